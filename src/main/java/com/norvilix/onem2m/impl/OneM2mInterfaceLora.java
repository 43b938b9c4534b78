/*
 * Sends oneM2M HTTP requests like its parent, adding a uKey header with the value given at
 * construction to every request.
 */
package com.norvilix.onem2m.impl;

import org.apache.http.client.methods.HttpRequestBase;

public class OneM2mInterfaceLora extends OneM2MInterfaceImpl {
	String uKey;
	public OneM2mInterfaceLora(String uKey) {
		this.uKey = uKey;
	}

	@Override
	protected void setCustomHeader(HttpRequestBase base) {
		base.addHeader("uKey", uKey);
	}
	
}
