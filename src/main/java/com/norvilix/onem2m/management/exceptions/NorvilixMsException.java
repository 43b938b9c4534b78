/*
 * Checked exception built from a cause, a message or a NorvilixMsResponse; getResponse yields null
 * unless the response constructor was used.
 */
package com.norvilix.onem2m.management.exceptions;

import com.norvilix.onem2m.management.NorvilixMsResponse;

public class NorvilixMsException extends Exception {

	private NorvilixMsResponse res;

	public NorvilixMsException(Exception e) {
		super(e);
	}
	
	public NorvilixMsException(NorvilixMsResponse res) {
		this.res = res;
	}
	
	public NorvilixMsException(String msg) {
		super(msg);
	}
	
	public NorvilixMsResponse getResponse() {
		return res;
	}
}
