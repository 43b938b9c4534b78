/*
 * The reply a listener gives for a management command. It is either a bare status code, or status
 * 200 with the received ExecInstance and a FutureTask wrapping the work that produces the final
 * result.
 */
package com.norvilix.onem2m.management;

import com.norvilix.onem2m.resource.ExecInstance;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

public class NorvilixMsMgmtCmdResponse {

	int responseStatus;
	FutureTask<ExecInstance> task;
	ExecInstance invoke;
	/**
	 * This constructor leaves task and invoke null.
	 */
	public NorvilixMsMgmtCmdResponse(int code) {
		responseStatus = code;
	}

	public NorvilixMsMgmtCmdResponse(ExecInstance invoke, Callable<ExecInstance> task) {
		super();
		this.invoke = invoke;
		// FutureTask does not run the Callable until its run method is called, so the result is
		// computed only when whoever holds getTask runs it.
		this.task = new FutureTask<ExecInstance>(task);
		this.responseStatus = 200;
	}
	public int getResponseStatusCode() {
		
		return responseStatus;
	}

	
	public FutureTask<ExecInstance> getTask() {
		
		return this.task;
	}

}
