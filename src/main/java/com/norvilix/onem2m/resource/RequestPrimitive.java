/*
 * Request message contract: operation, request ID, target, originator, filter criteria,
 * timestamps, response, result and discovery options, content and resource type. Several options
 * also have UrlEncodedForm getters next to their plain getters, giving a second rendering of the
 * same value.
 */
package com.norvilix.onem2m.resource;

import com.norvilix.onem2m.OneM2mResourceAddress;

public interface RequestPrimitive {
	/**
	 * Operation is a raw int that can hold OneM2MOperation codes; RETRIEVE and DISCOVERY both give
	 * 2, so the two cannot be told apart by this value alone.
	 */
	int getOperation();
	void setOperation(int operation);
	
	String getRequestIdentifier();
	void setRequestIdentifier(String requestIdentifier);

	String getTo();
	String getRequestUrl();
	void setTo(String to);
	/**
	 * The target can be set from a raw string, from CSE base, CSE ID and resource name, or from a
	 * OneM2mResourceAddress; getRequestUrl is read separately from getTo.
	 */
	void setTo(String cseBase, String cseID, String resourceName);
	void setTo(OneM2mResourceAddress oneM2mResourceAddress);
	
	String getFrom();
	void setFrom(String from);
	
	FilterCriteria getFilterCriteria();
	String getFilterCriteriaUrlEncodedForm();
	/**
	 * Filter criteria can be set from a string here or from a FilterCriteria object further below.
	 */
	void setFilterCriteria(String filterCriteria);
	
	/**
	 * The three timestamps are primitive long, so unlike the Long resource times they always have
	 * a value.
	 */
	long getOriginatingTimestamp();
	void setOriginatingTimestamp(long originatingTimestamp);
	
	long getRequestExpirationTimestamp();
	void setRequestExpirationTimestamp(long requestExpirationTimestamp);
	
	long getOperationExecutionTime();
	void setOperationExecutionTime(long operationExecutionTime);
	
	Integer getResponseTypeInfo();
	void setResponseTypeInfo(Integer responseTypeInfo);
	
	Long getResultPersistence();
	void setResultPersistence(Long resultPersistence);
	
	String getEventCategory();
	void setEventCategory(String eventCategory);
	
	/**
	 * The getter returns Boolean while the setter takes primitive boolean, so null can be read but
	 * not written.
	 */
	Boolean isDeliveryAggregation();
	void setDeliveryAggregation(boolean deliveryAggregation);
	
	String getGroupRequestIdentifier();
	void setGroupRequestIdentifier(String groupRequestIdentifier);
	
	String getDiscoveryResultType();
	void setDiscoveryResultType(String typeList);

	/**
	 * Content is any OneM2MResource, so one request type carries every resource kind.
	 */
	OneM2MResource getContent();
	void setContent(OneM2MResource repr);
	
	Integer getResourceType();
	void setResourceType(Integer resourceType);
	
	/**
	 * Overload taking a FilterCriteria object, next to the string form declared above.
	 */
	void setFilterCriteria(FilterCriteria filterCon);
	
	void setResultContent(Integer resultContent);
	Integer getResultContent();
	String getResultContentUrlEncodedForm();
	
	String getResponseTypeInfoUrlEncodedForm();
	String getResultPersistenceUrlEncodedForm();
	String getDeliveryAggregationUrlEncodedForm();
	
	String getDiscoveryResultTypeUrlEncodedForm();
}
