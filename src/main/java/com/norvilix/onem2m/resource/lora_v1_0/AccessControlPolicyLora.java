/*
 * Maps an access control policy (root element acp) onto fields that JAXB reads and writes: its
 * privileges, its self-privileges and its child subscriptions. The two privilege getters create an
 * empty rule set on the first call and keep it. Edits made to the returned object therefore reach
 * the field.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.AccessControlPolicy;
import com.norvilix.onem2m.resource.SetOfAcrs;
import com.norvilix.onem2m.resource.Subscription;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * <p>oneM2M AccessControlPolicy Java class for AccessControlPolicy.
 * @see AccessControlPolicy
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "acp", namespace = "http://www.onem2m.org/xml/protocols")
public class AccessControlPolicyLora extends RegularResourceLora implements AccessControlPolicy {
  @XmlElement(name = "pv")
  protected SetOfAcrsLora privileges;
  @XmlElement(name = "pvs")
  protected SetOfAcrsLora selfPrivileges;
  @XmlElement(name = "sub", namespace = "http://www.onem2m.org/xml/protocols")
  protected List<SubscriptionLora> subscription;

  /**
   * @return privileges
   */
  @Override
  public SetOfAcrs getPrivileges() {
    // Once this set is created, it stays in the field, so later calls return the same instance.
    if( privileges == null) {
      this.privileges = new SetOfAcrsLora();
    }
    return privileges;
  }

  /**
   * @return selfPrivileges
   */
  @Override
  public SetOfAcrs getSelfPrivileges() {
    if( selfPrivileges == null) {
      this.selfPrivileges = new SetOfAcrsLora();
    }
    return selfPrivileges;
  }

  /**
   * Gets the value of the subscription property.
   * This is set of subscription.
   */
  @Override
  public List<Subscription> getSubscription() {
    // Returns the stored list itself, typed by its interface element type. Unlike the privilege
    // getters, this getter creates nothing, so the result is null when no sub element was read or
    // set.
    return List.class.cast(subscription);
  }
}
