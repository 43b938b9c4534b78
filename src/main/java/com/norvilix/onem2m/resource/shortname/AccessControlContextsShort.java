/*
 * Holds the optional context conditions of an access control rule, namely time windows, IP
 * addresses and a location region, for JAXB binding with short element names. Each getter creates
 * its value on first read, so callers can fill the context in place.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.AccessControlContexts;
import com.norvilix.onem2m.resource.AccessControlIpAddresses;
import com.norvilix.onem2m.resource.LocationRegion;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

@XmlAccessorType(XmlAccessType.FIELD)
public class AccessControlContextsShort implements AccessControlContexts {

    /**
     * Without XmlList, each window string is bound as its own actw element.
     */
    @XmlElement(name = "actw")
    protected List<String> accessControlWindow;

    @XmlElement(name = "acip")
    protected AccessControlIpAddressesShort accessControlIpAddresses;

    @XmlElement(name = "aclr")
    protected LocationRegionShort accessControlLocationRegion;

    /**
     * Returns the field's own list, so additions made by callers are what gets marshalled.
     */
    @Override
    public List<String> getAccessControlWindow() {
        if (accessControlWindow == null) {
            accessControlWindow = new ArrayList<>();
        }
        return this.accessControlWindow;
    }

    /**
     * Creates the Short implementation when absent, so it is non-null after the first call.
     */
    @Override
    public AccessControlIpAddresses getAccessControlIpAddresses() {
        if (accessControlIpAddresses == null) {
            accessControlIpAddresses = new AccessControlIpAddressesShort();
        }
        return accessControlIpAddresses;
    }

    @Override
    public LocationRegion getAccessControlLocationRegion() {
        if (accessControlLocationRegion == null) {
            accessControlLocationRegion = new LocationRegionShort();
        }
        return accessControlLocationRegion;
    }
}
