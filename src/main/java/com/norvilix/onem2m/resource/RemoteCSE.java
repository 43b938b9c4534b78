/*
 * Remote CSE resource: type, base and ID, external ID, trigger recipient, reachability, node link,
 * property and points of access.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface RemoteCSE extends OneM2MResource {
	Integer getCseType();
	void setCseType(Integer cseType);
	
	String getCseBase();
	void setCseBase(String cseBase);
	
	String getCseID();
	void setCseID(String cseID);
	
	String getM2MExtID();
	void setM2MExtID(String m2mExtID);
	
	Long getTriggerRecipientID();
	void setTriggerRecipientID(Long triggerRecipientID);
	
	Boolean getRequestReachability();
	void setRequestReachability(Boolean requestReachability);
	
	String getNodeLink();
	void setNodeLink(String nodeLink);
	
	String getProperty();
	void setProserty(String property);
	
	/**
	 * Unlike AE and CSEBase, points of access here have a setter that replaces the whole list.
	 */
	List<String> getPointOfAccess();
	void setPointOfAccess(List<String> pointOfList);
	
}
