/*
 * Records an operation as an Integer code together with the originator string.
 */
package com.norvilix.onem2m.resource;

public interface OperationMonitor {
	Integer getOperation();
	void setOperation(Integer operation);
	
	String getOriginator();
	void setOriginator(String originator);

}
