/*
 * Binds the device information management object, root element "dvi", as seven optional strings:
 * label, manufacturer, model, device type, and firmware, software and hardware versions. JAXB
 * reads and writes the fields directly, so the accessors serve only the DeviceInfo interface. The
 * class extends MgmtResourceLora.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.DeviceInfo;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for deviceInfoLora Element.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "dvi", namespace = "http://www.onem2m.org/xml/protocols")
public class DeviceInfoLora extends MgmtResourceLora implements DeviceInfo {
	/**
	 * Each field stays null when its element is absent, and no getter supplies a default in its
	 * place.
	 */
	@XmlElement(name = "dlb")
    protected String deviceLabel;
	@XmlElement(name = "man")
    protected String manufacturer;
	@XmlElement(name = "mod")
    protected String model;
	@XmlElement(name = "dty")
    protected String deviceType;
	@XmlElement(name = "fwv")
    protected String fwVersion;
	@XmlElement(name = "swv")
    protected String swVersion;
	@XmlElement(name = "hwv")
    protected String hwVersion;

    @Override
    public String getDeviceLabel() {
        return deviceLabel;
    }

    @Override
    public void setDeviceLabel(String value) {
        this.deviceLabel = value;
    }

    @Override
    public String getManufacturer() {
        return manufacturer;
    }

    @Override
    public void setManufacturer(String value) {
        this.manufacturer = value;
    }

    @Override
    public String getModel() {
        return model;
    }

    @Override
    public void setModel(String value) {
        this.model = value;
    }

    @Override
    public String getDeviceType() {
        return deviceType;
    }

    @Override
    public void setDeviceType(String value) {
        this.deviceType = value;
    }

    /**
     * The fwv, swv and hwv versions are held as plain strings. No version format is parsed or
     * compared here.
     */
    @Override
    public String getFwVersion() {
        return fwVersion;
    }

    @Override
    public void setFwVersion(String value) {
        this.fwVersion = value;
    }

    @Override
    public String getSwVersion() {
        return swVersion;
    }

    @Override
    public void setSwVersion(String value) {
        this.swVersion = value;
    }

    @Override
    public String getHwVersion() {
        return hwVersion;
    }

    @Override
    public void setHwVersion(String value) {
        this.hwVersion = value;
    }
}
