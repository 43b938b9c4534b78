/*
 * Binds a device capability management resource, the "dvc" element, under short names through JAXB
 * field access, adding capability attributes to those from MgmtResourceShort. The action status is
 * the only nested object. It is created on first read, and because it has no setter, callers fill
 * it in place.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.ActionStatus;
import com.norvilix.onem2m.resource.DeviceCapability;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for deviceCapabilityShort Element.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "dvc", namespace = "http://www.onem2m.org/xml/protocols")
public class DeviceCapabilityShort extends MgmtResourceShort implements DeviceCapability {
	@XmlElement(name = "can")
    protected String capabilityName; // type = String
	@XmlElement(name = "att")
    protected Boolean attached; // type = Boolean
	/**
	 * Has no setter; changes go through the object that getCapabilityActionStatus returns.
	 */
	@XmlElement(name = "cas")
    protected ActionStatusShort capabilityActionStatus;
	/**
	 * Boolean fields are boxed, so an absent element stays null, and null, true and false are
	 * three distinct states.
	 */
	@XmlElement(name = "cus")
    protected Boolean currentState; // type = Boolean
	@XmlElement(name = "ena")
    protected Boolean enable; // type = Boolean
	@XmlElement(name = "dis")
    protected Boolean disable; // type = Boolean

    @Override
    public String getCapabilityName() {
        return capabilityName;
    }

    @Override
    public void setCapabilityName(String value) {
        this.capabilityName = value;
    }

    @Override
    public Boolean getAttached() {
        return attached;
    }

    @Override
    public void setAttached(Boolean value) {
        this.attached = value;
    }
    
    /**
     * Never returns null. A missing status is replaced by an empty ActionStatusShort that is kept
     * in the field, so merely calling this makes a later marshal emit a "cas" element.
     */
    @Override
    public ActionStatus getCapabilityActionStatus() {
    	if (capabilityActionStatus == null) {
    		capabilityActionStatus = new ActionStatusShort(); 
    	}
        return capabilityActionStatus;
    }

    @Override
    public Boolean getCurrentState() {
        return currentState;
    }

    @Override
    public void setCurrentState(Boolean value) {
    	this.currentState = value;
    }

    @Override
    public Boolean getEnable() {
        return enable;
    }

    @Override
    public void setEnable(Boolean value) {
    	this.enable = value;
    }

    @Override
    public Boolean getDisable() {
        return disable;
    }

    @Override
    public void setDisable(Boolean value) {
    	this.disable = value;
    }
}
