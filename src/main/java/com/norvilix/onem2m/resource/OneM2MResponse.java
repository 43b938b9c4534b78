package com.norvilix.onem2m.resource;

/**
 * Adds nothing to ResponsePrimitive; both names denote the same contract.
 */
public interface OneM2MResponse extends ResponsePrimitive {
	
}
