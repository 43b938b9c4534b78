/*
 * Base checked exception for oneM2M failures; it keeps the response that caused it, readable
 * through getResopnse, alongside the message.
 */
package com.norvilix.onem2m.exceptions;

import com.norvilix.onem2m.resource.OneM2MResponse;

public class OneM2mException extends Exception {
	private OneM2MResponse response;
	public OneM2mException(OneM2MResponse res, String message) {
		super(message);
		this.response = res;
	}

	public OneM2MResponse getResopnse() {
		return response;
	}

}
