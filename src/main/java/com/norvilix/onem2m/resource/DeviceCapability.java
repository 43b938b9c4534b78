package com.norvilix.onem2m.resource;

/**
 * Management resource for one device capability, with attached, current state, enable and disable
 * flags; the action status object has a getter only.
 */
public interface DeviceCapability extends MgmtResource {
	String getCapabilityName();
	void setCapabilityName(String capabilityName);
	
	Boolean getAttached();
	void setAttached(Boolean attached);
	
	ActionStatus getCapabilityActionStatus();
	
	Boolean getCurrentState();
	void setCurrentState(Boolean currentState);
	
	Boolean getEnable();
	void setEnable(Boolean enable);
	
	Boolean getDisable();
	void setDisable(Boolean disable);
}
