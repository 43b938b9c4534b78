/*
 * Execution record of a management command: status, result, disable flag, target, mode, timing,
 * count and request arguments.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

import javax.xml.datatype.Duration;

public interface ExecInstance extends OneM2MResource {
	Integer getExecStatus();
	void setExecStatus(Integer execStatus);

	Integer getExecResult();
	void setExecResult(Integer execResult);

	Boolean getExecDisable();
	void setExecDisable(Boolean execDisable);

	String getExecTarget();
	void setExecTarget(String execTarget);

	Integer getExecMode();
	void setExecMode(Integer execMode);

	/**
	 * Frequency and delay use javax.xml.datatype.Duration; the count below is Integer here but
	 * Long in MgmtCmd.
	 */
	Duration getExecFrequency();
	void setExecFrequency(Duration execFrequency);

	Duration getExecDelay();
	void setExecDelay(Duration execDelay);

	Integer getExecNumber();
	void setExecNumber(Integer execNumber);

	String getExecReqArgs();
	void setExecReqArgs(String execReqArgs);

	/**
	 * Result context is a list of untyped name and value arguments with a getter only.
	 */
	List<AnyArgType> getExecResultContext();
}
