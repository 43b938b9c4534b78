/*
 * Mutable pair of an action name and an integer status code.
 */
package com.norvilix.onem2m.resource;

public interface ActionStatus {
	String getAction();
	void setAction(String action);
	
	Integer getStatus();
	void setStatus(Integer status);
	
}
