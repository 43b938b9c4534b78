/*
 * The reply a listener returns for a management object request, holding a status code, optional
 * text content and an optional management object. Both constructors without a code default the
 * status to 200.
 */
package com.norvilix.onem2m.management;

import com.norvilix.onem2m.resource.MgmtResource;

public class NorvilixMsResponse {

	int responseStatus;
	String body;
	MgmtResource mgmtObj;
	
	public NorvilixMsResponse(MgmtResource mgmtObj) {
		responseStatus = 200;
		this.mgmtObj = mgmtObj;
		
	}
	public NorvilixMsResponse() {
		responseStatus = 200;
	}
	public NorvilixMsResponse(int code) {
		responseStatus = code;
	}

	
	public void setResponseStatusCode(int code) {
		responseStatus = code;
	}
	public void setContent(String body) {
		this.body = body;
	}

	public int getResponseStatusCode() {
		
		return responseStatus;
	}
	public String getContent() {
		return body;
	}
	public MgmtResource getMgmtObj() {
		return this.mgmtObj;
		
	}

	/**
	 * Any 2xx code counts as success: 204 gives true, while 300 or 404 gives false.
	 */
	public boolean isSuccess() {
		if (responseStatus >= 200 && responseStatus < 300) {
			return true;
		}
		return false;
	}

}
