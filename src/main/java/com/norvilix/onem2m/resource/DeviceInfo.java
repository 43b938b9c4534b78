package com.norvilix.onem2m.resource;

/**
 * Management resource describing a device through plain string properties: label, manufacturer,
 * model, type, and firmware, software and hardware versions, all readable and writable.
 */
public interface DeviceInfo extends  MgmtResource {
	String getDeviceLabel();
	void setDeviceLabel(String deviceLabel);
	
	String getManufacturer();
	void setManufacturer(String manufacturer);
	
	String getModel();
	void setModel(String model);
	
	String getDeviceType();
	void setDeviceType(String deviceType);
	
	String getFwVersion();
	void setFwVersion(String fwVersion);
	
	String getSwVersion();
	void setSwVersion(String swVersion);
	
	String getHwVersion();
	void setHwVersion(String hwVersion);
}
