/*
 * Signals an access-denied oneM2M outcome, passing the response and message to the base exception.
 */
package com.norvilix.onem2m.exceptions;

import com.norvilix.onem2m.resource.OneM2MResponse;

public class OneM2mAccessDeniedException extends OneM2mException {
	public OneM2mAccessDeniedException(OneM2MResponse res, String message) {
		super(res, message);
	}

}
