/*
 * Mutable holder for one incoming management request. Which fields are filled depends on the
 * request: the tests read getMgmtObj in object callbacks and getExecInstance in executeMgmtCmd.
 * Fields that are never set stay null.
 */
package com.norvilix.onem2m.management;

import com.norvilix.onem2m.resource.ExecInstance;
import com.norvilix.onem2m.resource.MgmtResource;

public class NorvilixMsRequest {

	String body;
	String mgmtCmdName;
	String mgmtClientAddress;
	
	MgmtResource mgmtObj;
	ExecInstance exin;
	public String getBody() {
		return body;
	}
	public void setBody(String body) {
		this.body = body;
	}
	public String getMgmtCmdName() {
		return mgmtCmdName;
	}
	public void setMgmtCmdName(String mgmtCmdName) {
		this.mgmtCmdName = mgmtCmdName;
	}
	public String getMgmtClientAddress() {
		return mgmtClientAddress;
	}
	public void setMgmtClientAddress(String mgmtClientAddress) {
		this.mgmtClientAddress = mgmtClientAddress;
	}
	public void setMgmtObj(MgmtResource mgmtObj) {
		this.mgmtObj = mgmtObj;
		
	}
	public MgmtResource getMgmtObj() {
		return mgmtObj;
	}
	public void setExecInstance(ExecInstance exin) {
		this.exin = exin;
		
	}
	public ExecInstance getExecInstance() {
		
		return exin;
	}
	
}
