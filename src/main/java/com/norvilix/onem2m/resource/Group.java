/*
 * Group resource: creator, member type and limits, member and policy ID lists, validation flag,
 * consistency strategy, name, subscriptions and fan-out point.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface Group extends AnnounceableResource {
	String getCreator();
	
	void setMemberType(Integer memberType);
	
	Integer getMemberType();
	
	/**
	 * Only member type, maximum member count, consistency strategy and group name can be set;
	 * every other value here is read-only.
	 */
	Integer getCurrentNrOfMembers();
	
	void setMaxNrOfMembers(Integer maxNrOfMembers);
	
	Integer getMaxNrOfMembers();
	
	List<String> getMemberIDs();
	
	List<String> getMembersAccessControlPolicyIDs();
	
	Boolean getMemberTypeValidated();
	
	void setConsistencyStrategy(Integer consistencyStrategy);
	
	Integer getConsistencyStrategy();
	
	void setGroupName(String groupName);
	
	String getGroupName();
	
	List<Subscription> getSubscription();
	
	String getFanOutPoint();

}
