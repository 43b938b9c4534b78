/*
 * Batch settings: a notification count as Integer and a time span as an XML Duration.
 */
package com.norvilix.onem2m.resource;

import javax.xml.datatype.Duration;

public interface BatchNotify {
	Integer getNumber();
	
	void setNumber(Integer number);
	
	Duration getDuration();
	
	void setDuration(Duration duration);
}
