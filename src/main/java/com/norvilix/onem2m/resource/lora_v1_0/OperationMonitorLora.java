/*
 * Carries a notification's operation monitor: the operation code from opr and the originator from
 * org. JAXB binds the fields directly, and the accessors just pass them through for the
 * OperationMonitor interface.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.OperationMonitor;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class OperationMonitorLora implements OperationMonitor {
    @XmlElement(name = "opr")
	protected Integer operation;
    @XmlElement(name = "org")
	protected String originator;

	@Override
	public Integer getOperation() {
		return operation;
	}

	@Override
	public void setOperation(Integer operation) {
		this.operation = operation;
	}

	@Override
	public String getOriginator() {
		return originator;
	}

	@Override
	public void setOriginator(String originator) {
		this.originator = originator;
	}

}
