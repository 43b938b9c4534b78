/*
 * Holds a notification rate limit as a nested XML type: a maximum notification count in mnn and a
 * time window in tww as an xs:duration, such as PT10S. The class only stores these values; no
 * counting or limiting happens here.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.RateLimit;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rateLimit")
public class RateLimitLora implements RateLimit {
    @XmlSchemaType(name = "nonNegativeInteger")
    @XmlElement(name = "mnn")
    protected Integer maxNrOfNotify;
	
    @XmlElement(name = "tww")
    protected Duration timeWindow;

	@Override
	public Integer getMaxNrOfNotify() {
		return maxNrOfNotify;
	}

	@Override
	public void setMaxNrOfNotify(Integer maxNrOfNotify) {
		this.maxNrOfNotify = maxNrOfNotify;
	}

	@Override
	public Duration getTimeWindow() {
		return timeWindow;
	}

	@Override
	public void setTimeWindow(Duration timeWindow) {
		this.timeWindow = timeWindow;
	}


}
