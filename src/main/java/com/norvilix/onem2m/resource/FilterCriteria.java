/*
 * Query filter for requests: creation, modification and expiry bounds, state tag and size bounds,
 * labels, resource type, content types, attributes, filter usage and a result limit.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface FilterCriteria {
	/**
	 * Time bounds are strings, as in EventNotificationCriteria, not Long timestamps.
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
	
	/**
	 * Labels, content types and attributes have no setters; they are reached only through their
	 * returned lists.
	 */
	List<String> getLabels();
	// setLables는 없음
	
	Integer getResourceType();
	/**
	 * Resource type is a raw Integer here, unlike the OneM2MResourceType that OneM2MResource uses.
	 */
	void setResourceType(Integer resourceType);
	
	Integer getSizeAbove();
	void setSizeAbove(Integer sizeAbove);
	
	Integer getSizeBelow();
	void setSizeBelow(Integer sizeBelow);
	
	List<String> getContentType();
	// setContentType은 없음
	List<Attribute> getAttribute();
	// setAttribute는 없음
	
	Integer getFilterUsage();
	void setFilterUsage(Integer filterUsage);

	Integer getLimit();
	void setLimit(Integer limit);
}
