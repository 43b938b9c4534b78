/*
 * Binds a node resource, the nod element in the oneM2M namespace, with node ID, hosted CSE link,
 * management client address and nested lists of device info and device capabilities. An @XmlType
 * with an empty name makes it an anonymous schema type. JAXB fills the fields directly, and the
 * accessors serve the Node interface.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.DeviceCapability;
import com.norvilix.onem2m.resource.DeviceInfo;
import com.norvilix.onem2m.resource.Node;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "nod", namespace = "http://www.onem2m.org/xml/protocols")
public class NodeLora extends AnnounceableResourceLora implements Node {
    /**
     * Collapsed on read, so whitespace is trimmed from the ends of the ID and inner runs become
     * single spaces.
     */
    @XmlElement(name = "ni")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class )
    protected String nodeID;

    @XmlElement(name = "hcl")
    protected String hostedCSELink;

    /**
     * Each dvi or dvc child must be in the oneM2M namespace to be bound.
     */
    @XmlElement(name = "dvi", namespace = "http://www.onem2m.org/xml/protocols")
	protected List<DeviceInfoLora> deviceInfo;

    @XmlElement(name = "dvc", namespace = "http://www.onem2m.org/xml/protocols")
	protected List<DeviceCapabilityLora> deviceCapability;

    @XmlElement(name = "mga")
	protected String mgmtClientAddress;


	@Override
	public String getNodeID() {
		return nodeID;
	}

	@Override
	public void setNodeID(String nodeID) {
		this.nodeID = nodeID;
	}

	@Override
	public String getHostedCSELink() {
		return hostedCSELink;
	}

	@Override
	public void setHostedCSELink(String hostedCSELink) {
		this.hostedCSELink = hostedCSELink;
	}

	/**
	 * No list is created here, so both device getters return null when the XML had no matching
	 * children; the raw cast hands back the field as the interface element type without copying.
	 */
	@Override
	public List<DeviceCapability> getDeviceCapability() {
		return List.class.cast(deviceCapability);
	}

	@Override
	public List<DeviceInfo> getDeviceInfo() {
		return List.class.cast(deviceInfo);
	}

	@Override
	public String getMgmtClientAddress() {
		return mgmtClientAddress;
	}

	/**
	 * Writes the same field that getMgmtClientAddress reads.
	 */
	@Override
	public void setMgmtClientAddres(String mgmtClientAddress) {
		this.mgmtClientAddress = mgmtClientAddress;
	}

}
