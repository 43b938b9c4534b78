/*
 * Signals a conflicting oneM2M request, passing the response and message to the base exception.
 */
package com.norvilix.onem2m.exceptions;

import com.norvilix.onem2m.resource.OneM2MResponse;

public class OneM2mConflictException extends OneM2mException {
	public OneM2mConflictException(OneM2MResponse res, String message) {
		super(res, message);
	}
}
