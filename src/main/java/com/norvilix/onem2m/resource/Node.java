/*
 * Node resource linking a node ID to its hosting CSE link and management client address, with
 * lists of device capabilities and device info.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface Node extends AnnounceableResource {
	String getNodeID();
	void setNodeID(String nodeID);
	
	String getHostedCSELink();
	void setHostedCSELink(String hostedCSELink);
	
	String getMgmtClientAddress();
	void setMgmtClientAddres(String mgmtClientAddress);
	
	List<DeviceCapability> getDeviceCapability();
	List<DeviceInfo> getDeviceInfo();

}
