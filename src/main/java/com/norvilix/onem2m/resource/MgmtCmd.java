/*
 * Management command resource: description, type, request arguments, execution settings and its
 * ExecInstance.
 */
package com.norvilix.onem2m.resource;

import javax.xml.datatype.Duration;

public interface MgmtCmd extends OneM2MResource {

	String getDescription();
	void setDescription(String description);
	
	String getCmdType();
	void setCmdType(String cmdType);
	
	String getExecReqArgs();
	void setExecReqArgs(String execReqArgs);
	
	Boolean getExecEnable();
	void setExecEnable(Boolean execEnable);
	
	String getExecTarget();
	void setExecTarget(String execTarget);
	
	Integer getExecMode();
	void setExecMode(Integer execMode);
	
	Duration getExecFrequency();
	void setExecFrequency(Duration execFrequency);
	
	Duration getExecDelay();
	void setExecDelay(Duration execDelay);
	
	/**
	 * Execution count is a Long here, while ExecInstance keeps it as an Integer.
	 */
	Long getExecNumber();
	void setExecNumber(Long execNumber);

	/**
	 * ExecMode maps each mode to the integer stored through setExecMode; IMMEDIATEREPEAT, for
	 * example, is stored as 2 via getCode.
	 */
	public enum ExecMode {
		IMMEDIATEONCE(1),
		IMMEDIATEREPEAT(2),
		RANDOMONCE(3),
		RANDOMREPEAT(4);
		
		int code;
		
		private ExecMode(int code) {
			this.code = code;
		}
		
		public int getCode() {
			return this.code;
		}
		
	}
	
	ExecInstance getExecInstance();
	
}
