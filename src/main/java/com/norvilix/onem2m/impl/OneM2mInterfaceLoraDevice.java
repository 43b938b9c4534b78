/*
 * Sends oneM2M HTTP requests like its parent, but every request also carries a dKey header holding
 * the key passed to the constructor.
 */
package com.norvilix.onem2m.impl;

import org.apache.http.client.methods.HttpRequestBase;

public class OneM2mInterfaceLoraDevice extends OneM2MInterfaceImpl {
	String dKey;
	public OneM2mInterfaceLoraDevice(String dKey) {
		this.dKey = dKey;
	}

	@Override
	protected void setCustomHeader(HttpRequestBase base) {
		base.addHeader("dKey", dKey);
	}
	
}
