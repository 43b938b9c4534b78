/*
 * Declares the accessors of a response primitive: status code, request identifier, to and from,
 * two timestamps, event category, content, raw body and content location.
 */
package com.norvilix.onem2m.resource;

public interface ResponsePrimitive {
	public int getResponseStatusCode();
	public void setResponseStatusCode(int responseStatusCode);
	public String getRequestIdentifier();
	public void setRequestIdentifier(String requestIdentifier);
	public String getTo() ;
	public void setTo(String to);
	public String getFrom() ;
	public void setFrom(String from);
	public  long getOrginatingTimestamp();
	public  void setOrginatingTimestamp(long orginatingTimestamp);
	public long getResultExpirationTimestamp();
	public void setResultExpirationTimestamp(long resultExpirationTimestamp);	
	public String getEventCategory();
	public void setEventCategory(String eventCategory);
	public OneM2MResource getContent();
	public void setContent(final OneM2MResource content);
	public String getRawBody();
	public void setRawBody(String rawBody);
	public String getConentLocation();
	public void setConetntLocation(String contentLocation);
	/**
	 * A second setContent form that takes an array, for content made of several resources.
	 */
	public void setContent(final OneM2MResource[] arrResource);
	
}
