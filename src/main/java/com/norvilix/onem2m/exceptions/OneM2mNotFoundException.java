/*
 * Signals a missing oneM2M resource, passing the response and message to the base exception.
 */
package com.norvilix.onem2m.exceptions;

import com.norvilix.onem2m.resource.OneM2MResponse;

public class OneM2mNotFoundException extends OneM2mException {
	public OneM2mNotFoundException(OneM2MResponse res, String message) {
		super(res, message);
	}

}
