/*
 * Binds the oneM2M node resource, root element "nod", with JAXB field access: node ID "ni", hosted
 * CSE link "hcl" and management client address "mga". It also holds child lists of device info
 * "dvi" and device capability "dvc", both in the oneM2M protocols namespace. The lists hold the
 * Short classes and are handed out retyped to the Node interface's element types.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.DeviceCapability;
import com.norvilix.onem2m.resource.DeviceInfo;
import com.norvilix.onem2m.resource.Node;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for nodeShort Element.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "nod", namespace = "http://www.onem2m.org/xml/protocols")
public class NodeShort extends AnnounceableResourceShort implements Node {
	@XmlElement(name = "ni")
	protected String nodeID;
	@XmlElement(name = "hcl")
	protected String hostedCSELink;
	@XmlElement(name = "mga")
	protected String mgmtClientAddress;

	/**
	 * Each dvi child is read as a DeviceInfoShort, whose own root element is also named dvi.
	 */
	@XmlElement(name = "dvi", namespace = "http://www.onem2m.org/xml/protocols")
	protected List<DeviceInfoShort> deviceInfo;

	@XmlElement(name = "dvc", namespace = "http://www.onem2m.org/xml/protocols")
	protected List<DeviceCapabilityShort> deviceCapability;

    @Override
    public String getNodeID() {
        return nodeID;
    }

    @Override
    public void setNodeID(String value) {
        this.nodeID = value;
    }

    @Override
    public String getHostedCSELink() {
        return hostedCSELink;
    }

    @Override
    public void setHostedCSELink(String value) {
        this.hostedCSELink = value;
    }

    @Override
    public String getMgmtClientAddress() {
        return mgmtClientAddress;
    }

    @Override
    public void setMgmtClientAddres(String value) {
        this.mgmtClientAddress = value;
    }

    /**
     * Returns null when no dvc child was read.
     */
    @Override
    public List<DeviceCapability> getDeviceCapability() {
        // Class.cast hands back the field's own list object, not a copy, retyped through a raw
        // List.
        return List.class.cast(deviceCapability);
    }

    @Override
    public List<DeviceInfo> getDeviceInfo() {
        // Returns the same list object as the field, or null when no dvi child was read.
        return List.class.cast(deviceInfo);
    }
}
