/*
 * Untyped name and value pair, with the value held as Object.
 */
package com.norvilix.onem2m.resource;

public interface AnyArgType {
	void setValue(Object value);
	
	Object getValue();
	
	void setName(String name);
	
	String getName();

}
