/*
 * Binds a group resource to XML through JAXB field access, as the root element grp in the oneM2M
 * protocols namespace, with each field mapped to the short element name in its annotation. JAXB
 * fills the fields when unmarshalling, and the getters return them directly. Each list getter
 * creates an empty ArrayList on first access and returns that live list, so callers add or remove
 * members on the returned list. Only memberType, maxNrOfMembers, consistencyStrategy and groupName
 * have setters here, so creator, the member count, memberTypeValidated and fanOutPoint are
 * read-only through this class.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.Group;
import com.norvilix.onem2m.resource.Subscription;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "grp", namespace = "http://www.onem2m.org/xml/protocols")
public class GroupShort extends AnnounceableResourceShort implements Group {

    @XmlElement(name="cr")
    protected String creator;

    @XmlElement(name="mt")
    protected Integer memberType;

    @XmlElement(name="cnm")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected Integer currentNrOfMembers;

    @XmlElement(name="mnm")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected Integer maxNrOfMembers;

    @XmlList
    @XmlElement(name = "mid")
    protected List<String> memberIDs;

    @XmlElement(name = "macp")
    @XmlList
    protected List<String> membersAccessControlPolicyIDs;

    @XmlElement(name="mtv")
    protected Boolean memberTypeValidated;

    @XmlElement(name="csy")
    protected Integer consistencyStrategy;

    @XmlElement(name="gn")
    protected String groupName;

    @XmlElement(name="fopt", required = true)
    @XmlSchemaType(name = "anyURI")
    protected String fanOutPoint;

    /**
     * Unlike the ID lists, each subscription is its own repeated sub child element, unmarshalled
     * as a SubscriptionShort.
     */
    @XmlElement(name="sub", namespace = "http://www.onem2m.org/xml/protocols")
    protected List<SubscriptionShort> subscription;

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public void setMemberType(Integer nw) {memberType = nw;}

    @Override
    public Integer getMemberType() {
        return memberType;
    }

    @Override
    public Integer getCurrentNrOfMembers() {return currentNrOfMembers;}

    @Override
    public void setMaxNrOfMembers(Integer nw) {maxNrOfMembers = nw;}

    @Override
    public Integer getMaxNrOfMembers() {return maxNrOfMembers;}

    /**
     * This is created lazily, so the result is never null and changes to it are serialized.
     */
    @Override
    public List<String> getMemberIDs() {
        if (memberIDs == null) {
            memberIDs = new ArrayList<>();
        }
        return memberIDs;
    }

    @Override
    public List<String> getMembersAccessControlPolicyIDs() {
        if (membersAccessControlPolicyIDs == null) {
            membersAccessControlPolicyIDs = new ArrayList<>();
        }
        return membersAccessControlPolicyIDs;
    }

    @Override
    public Boolean getMemberTypeValidated() {
        return memberTypeValidated;
    }

    @Override
    public void setConsistencyStrategy(Integer nw) {consistencyStrategy = nw;}

    @Override
    public Integer getConsistencyStrategy() {
        return consistencyStrategy;
    }

    @Override
    public void setGroupName(String nw) {groupName = nw;}

    @Override
    public String getGroupName() {
        return groupName;
    }

    /**
     * This returns the same backing list viewed as List<Subscription> through an unchecked cast.
     * Elements added through this view are not checked against SubscriptionShort, the element type
     * that JAXB marshals.
     */
    @Override
    public List<Subscription> getSubscription() {
        if (subscription == null) {
            subscription = new ArrayList<>();
        }
        return List.class.cast(subscription);
    }

    @Override
    public String getFanOutPoint() {
        return fanOutPoint;
    }



}
