/*
 * Creates, reads, updates and deletes node resources and the deviceInfo and deviceCapability
 * management objects under them, through the shared OneM2MSimpleInterface. Nodes are created under
 * the root path "/". Management objects are created under "/" plus the device name, so the create
 * call for a child targets that node's path. The capability update methods each send a fresh
 * factory-made object that carries only the attribute they set. Capability names are URI-encoded
 * by the resource factory before being placed in a path.
 */
package com.norvilix.onem2m;

import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.DeviceCapability;
import com.norvilix.onem2m.resource.DeviceInfo;
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2mMgmtDefinition;

public class NodeService {
	OneM2MSimpleInterface m2m;
	
	public NodeService(OneM2MSimpleInterface m2m) {
		this.m2m = m2m;
	}
	
	public Node createNode(String name, String nodeId)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		Node node = (Node) this.m2m.getResourceFactory().createResource(OneM2MResourceType.node);
		node.setNodeID(nodeId);
		
		return (Node)this.m2m.create("/",name, node);
	}
	
	/**
	 * Does the same as the two-argument form but also records the management client address on the
	 * node.
	 */
	public Node createNode(String name, String nodeId, String mgmtClientAddress)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		Node node = (Node) this.m2m.getResourceFactory().createResource(OneM2MResourceType.node);
		node.setNodeID(nodeId);
		node.setMgmtClientAddres(mgmtClientAddress);

		return (Node)this.m2m.create("/", name, node);
	}
	
	public void deleteNode(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		this.m2m.deleteByPath(path);
	}
	
	/**
	 * Reads through discovery with the query "rcn=4" rather than a plain get, unlike
	 * getDeviceInfo, which uses getByPath. The result is cast to Node, so the path must name a
	 * node resource or a ClassCastException follows.
	 */
	public Node getNode(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		return (Node)this.m2m.discovery(path, "rcn=4");
	}
	
	/**
	 * Adds exactly one object ID and one object path to the lists the factory object already
	 * holds. The path is URI-encoded first, while the ID is stored as given. The object is created
	 * as a child of "/" + deviceName, so deviceName "dev1" gives parent "/dev1", with the new
	 * resource named by name.
	 */
	public DeviceInfo createDeviceInfo(String deviceName, String name, String objectID, String objectPath, String description, String deviceLabel, String manufacturer, String model, String deviceType, String fwVersion, String swVersion, String hwVersion) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		DeviceInfo deviceInfo = (DeviceInfo) this.m2m.getResourceFactory().createMgmtObj(OneM2mMgmtDefinition.deviceInfo);
		
		deviceInfo.getObjectIDs().add(objectID);
		deviceInfo.getObjectPaths().add(this.m2m.getResourceFactory().encodeURIComponent(objectPath));
		deviceInfo.setDescription(description);
		deviceInfo.setDeviceLabel(deviceLabel);
		deviceInfo.setManufacturer(manufacturer);
		deviceInfo.setModel(model);
		deviceInfo.setDeviceType(deviceType);
		deviceInfo.setHwVersion(hwVersion);
		deviceInfo.setFwVersion(fwVersion);
		deviceInfo.setSwVersion(swVersion);
		
		return (DeviceInfo) this.m2m.create("/" + deviceName, name, deviceInfo);
	}
	
	public void deleteDeviceInfo(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		this.m2m.deleteByPath(path);
	}
	
	public DeviceInfo getDeviceInfo(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		return (DeviceInfo)this.m2m.getByPath(path);
	}
	
	/**
	 * Sends the caller's DeviceInfo as the update body, so every attribute set on it is part of
	 * the request.
	 */
	public void updateDeviceInfo(String path, DeviceInfo info) throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		this.m2m.update(path, info);
	}
	
	/**
	 * Uses capaName both as the capabilityName attribute and as the resource name under "/" +
	 * deviceName. attached is always set to true. The action goes into the capability action
	 * status object held by the factory-made resource.
	 */
	public DeviceCapability createDeviceCapability(String deviceName, String capaName,  String objectId, String objectPath, boolean currentState, String action)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		DeviceCapability capa = (DeviceCapability) this.m2m.getResourceFactory().createMgmtObj(OneM2mMgmtDefinition.deviceCapability);
		
		capa.setCapabilityName(capaName);
		capa.getObjectIDs().add(objectId);
		capa.getObjectPaths().add(this.m2m.getResourceFactory().encodeURIComponent(objectPath));
		capa.setCurrentState(currentState);
		capa.getCapabilityActionStatus().setAction(action);
		capa.setAttached(true);
		
		return (DeviceCapability)this.m2m.create("/"+deviceName, capaName, capa);
	}
	
	public DeviceCapability enableDeviceCapability(String deviceName, String capaName)
			throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		DeviceCapability capa = (DeviceCapability) this.m2m.getResourceFactory().createMgmtObj(OneM2mMgmtDefinition.deviceCapability);
		
		capa.setEnable(true);
		
		// The target path is "/" + deviceName + "/" + the encoded capability name, the same path
		// that disable and update build.
		return (DeviceCapability)this.m2m.update("/" + deviceName + "/" + this.m2m.getResourceFactory().encodeURIComponent(capaName) , capa);
	}
	
	public DeviceCapability disableDeviceCapability(String deviceName, String capaName)
			throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		DeviceCapability capa = (DeviceCapability) this.m2m.getResourceFactory().createMgmtObj(OneM2mMgmtDefinition.deviceCapability);
		
		// Sets the disable flag to true rather than setting enable to false.
		capa.setDisable(true);
		
		return (DeviceCapability)this.m2m.update("/" + deviceName + "/" + this.m2m.getResourceFactory().encodeURIComponent(capaName)  , capa);
	}
	
	public DeviceCapability updateDeviceCapability(String deviceName, String capaName, boolean state) throws OneM2mNotFoundException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		DeviceCapability capa = (DeviceCapability) this.m2m.getResourceFactory().createMgmtObj(OneM2mMgmtDefinition.deviceCapability);
		
		capa.setCurrentState(state);
		
		return (DeviceCapability)this.m2m.update("/" + deviceName + "/" + this.m2m.getResourceFactory().encodeURIComponent(capaName)  , capa);
	}
	
	public void deleteDeviceCapability(String deviceName, String capaName)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		// Only the capability name is URI-encoded; deviceName is joined as given with a "/"
		// separator.
		this.m2m.deleteByPath(deviceName + "/" + this.m2m.getResourceFactory().encodeURIComponent(capaName));
	}
}
