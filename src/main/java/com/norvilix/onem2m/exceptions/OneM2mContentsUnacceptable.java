/*
 * Signals content the server would not accept, passing the response and message to the base
 * exception.
 */
package com.norvilix.onem2m.exceptions;

import com.norvilix.onem2m.resource.OneM2MResponse;

public class OneM2mContentsUnacceptable extends OneM2mException {
	public OneM2mContentsUnacceptable(OneM2MResponse res, String message) {
		super(res, message);
	}
}
