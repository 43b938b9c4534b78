/*
 * Binds an access control policy with short element names: the privileges and self-privileges rule
 * sets plus any child subscriptions. The two rule-set getters create their value on first read.
 * The subscription getter exposes the stored list under the interface's element type without
 * copying it.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.AccessControlPolicy;
import com.norvilix.onem2m.resource.SetOfAcrs;
import com.norvilix.onem2m.resource.Subscription;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "acp", namespace = "http://www.onem2m.org/xml/protocols")
public class AccessControlPolicyShort extends RegularResourceShort implements AccessControlPolicy {
    @XmlElement(name = "pv")
    protected SetOfAcrsShort privileges;

    @XmlElement(name = "pvs")
    protected SetOfAcrsShort selfPrivileges;

    /**
     * Child subscriptions appear as sub elements in the protocol namespace, and this field holds
     * them after unmarshalling.
     */
    @XmlElement(name = "sub", namespace = "http://www.onem2m.org/xml/protocols")
    protected List<SubscriptionShort> subscription;

    /**
     * Creates an empty rule set on first read, so callers can add rules without a null check;
     * getSelfPrivileges does the same.
     */
    @Override
    public SetOfAcrs getPrivileges() {
        if (privileges == null) {
            privileges = new SetOfAcrsShort();
        }

        return privileges;
    }

    @Override
    public SetOfAcrs getSelfPrivileges() {
        if (selfPrivileges == null) {
            selfPrivileges = new SetOfAcrsShort();
        }

        return selfPrivileges;
    }

    /**
     * Not lazily created, so this returns null when no sub elements were read. The cast returns
     * the same list object, not a copy.
     */
    @Override
    public List<Subscription> getSubscription() {
        return List.class.cast(subscription);
    }
}
