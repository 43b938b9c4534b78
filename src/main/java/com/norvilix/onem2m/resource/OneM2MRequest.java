/*
 * Subtype of RequestPrimitive that adds no members.
 */
package com.norvilix.onem2m.resource;

public interface OneM2MRequest extends RequestPrimitive {
	
}
