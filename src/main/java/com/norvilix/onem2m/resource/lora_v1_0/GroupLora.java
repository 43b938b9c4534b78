/*
 * Maps a group resource to and from the grp element in the oneM2M namespace. It holds the member
 * type and counts, the member and access-policy ID lists, the consistency strategy, the name, the
 * fan-out point and nested subscriptions. JAXB fills the fields directly, and the accessors expose
 * them through the Group interface. Creator, current member count, member-type validation flag and
 * fan-out point have only getters here, so within this class they are filled by unmarshalling. The
 * list getters create empty lists on first call and return the live field.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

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
public class GroupLora extends AnnounceableResourceLora implements Group {
    @XmlElement(name = "cr")
	protected String creator;

    @XmlElement(name = "mt")
	protected Integer memberType;

    @XmlElement(name = "cnm")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected Integer currentNrOfMembers;

    @XmlElement(name = "mnm")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected Integer maxNrOfMembers;

	/**
	 * With XmlList the IDs travel as one element whose text is space-separated, so <mid>a b
	 * c</mid> yields three entries; macp works the same way.
	 */
	@XmlElement(name = "mid")
	@XmlList
	protected List<String> memberIDs;

	@XmlElement(name = "macp")
	@XmlList
	protected List<String> membersAccessControlPolicyIDs;

    @XmlElement(name = "mtv")
	protected Boolean memberTypeValidated;

    @XmlElement(name = "csy")
	protected Integer consistencyStrategy;

    @XmlElement(name = "gn")
	protected String groupName;

    /**
     * required=true marks the element as mandatory in a generated schema, but unmarshalling
     * without a schema does not reject a document that omits it, and the field is left null.
     */
    @XmlElement(name = "fopt", required=true)
	@XmlSchemaType(name = "anyURI")
	protected String fanOutPoint;

    /**
     * Each sub child must carry the oneM2M namespace to be bound into this list.
     */
    @XmlElement(name = "sub", namespace = "http://www.onem2m.org/xml/protocols")
	protected List<SubscriptionLora> subscription;

	@Override
	public String getCreator() {
		return creator;
	}

	@Override
	public void setMemberType(Integer memberType) {
		this.memberType = memberType;
	}

	@Override
	public Integer getMemberType() {
		return this.memberType;
	}

	@Override
	public Integer getCurrentNrOfMembers() {
		return currentNrOfMembers;
	}

	@Override
	public void setMaxNrOfMembers(Integer maxNrOfMembers) {
		this.maxNrOfMembers = maxNrOfMembers;
	}

	@Override
	public Integer getMaxNrOfMembers() {
		return maxNrOfMembers;
	}

	@Override
	public List<String> getMemberIDs() {
		// Callers get the live list, so their additions change what is marshalled next.
		if (memberIDs == null) {
			memberIDs = new ArrayList<String>();
		}
		return memberIDs;
	}

	@Override
	public List<String> getMembersAccessControlPolicyIDs() {
		if (membersAccessControlPolicyIDs == null) {
			membersAccessControlPolicyIDs = new ArrayList<String>();
		}
		return membersAccessControlPolicyIDs;
	}

	@Override
	public Boolean getMemberTypeValidated() {
		return memberTypeValidated;
	}

	@Override
	public void setConsistencyStrategy(Integer consistencyStrategy) {
		this.consistencyStrategy = consistencyStrategy;
	}

	@Override
	public Integer getConsistencyStrategy() {
		return consistencyStrategy;
	}

	@Override
	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	@Override
	public String getGroupName() {
		return this.groupName;
	}

	@Override
	public List<Subscription> getSubscription() {
		if (subscription == null) {
			subscription = new ArrayList<SubscriptionLora>();
		}
		// The raw cast returns the same list as List<Subscription>, without copying or converting
		// its entries.
		return List.class.cast(subscription);
	}

	@Override
	public String getFanOutPoint() {
		return this.fanOutPoint;
	}

}
