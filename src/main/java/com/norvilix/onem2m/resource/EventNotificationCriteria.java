package com.norvilix.onem2m.resource;

import java.util.List;

/**
 * Notification conditions: time bounds as strings, state tag and size thresholds as Integers, and
 * lists of event types, monitored operations and attributes with getters only.
 */
public interface EventNotificationCriteria {
	/**
	 * Time bounds are plain strings here, not the Long values that OneM2MDateType converts.
	 */
	String getCreatedBefore();
	void setCreatedBefore(String createdBefore);
	
	String getCreatedAfter();
	void setCreatedAfter(String createdAfter);
	
	String getModifiedSince();
	void setModifiedSince(String modifiedSince);
	
	String getUnmodifiedSince();
	void setUnmodifiedSince(String unmodifiedSince);
	
	Integer getStateTagSmaller();
	void setStateTagSmaller(Integer stateTagSmaller);
	
	Integer getStateTagBigger();
	void setStateTagBigger(Integer stateTagBigger);
	
	String getExpireBefore();
	void setExpireBefore(String expireBefore);
	
	String getExpireAfter();
	void setExpireAfter(String expireAfter);
	
	Integer getSizeAbove();
	void setSizeAbove(Integer sizeAbove);
	
	Integer getSizeBelow();
	void setSizeBelow(Integer sizeBelow);
	
	/**
	 * Event types are raw integers rather than NotificationEventType values, so a caller storing
	 * an enum passes getCode, e.g. 3 for Create_of_Direct_Child_Resource.
	 */
	List<Integer> getNotificationEventType();
	
	List<Integer> getOperationMonitor();
	
	List<Attribute> getAttribute();
	
}
