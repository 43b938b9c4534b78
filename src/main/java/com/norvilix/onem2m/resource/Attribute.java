/*
 * Named attribute whose value is an untyped Object, readable and writable.
 */
package com.norvilix.onem2m.resource;

public interface Attribute {
	String getName();
	void setName(String name);
	Object getValue();
	void setValue(Object value); 
}
