/*
 * Holds the IPv4 and IPv6 address lists of an access control rule, each bound by JAXB as one
 * element whose text is the addresses separated by whitespace.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.AccessControlIpAddresses;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accessControlIpAddresses")
public class AccessControlIpAddressesLora implements AccessControlIpAddresses {

    /**
     * An ipv4 element holding two addresses separated by a space reads as two entries, so an entry
     * that contains whitespace is split on the next read.
     */
    @XmlList
    @XmlElement(name = "ipv4")
    protected List<String> ipv4Addresses;

    @XmlList
    @XmlElement(name = "ipv6")
    protected List<String> ipv6Addresses;

    /**
     * Both lists are created on first use, so callers can add to them.
     */
    @Override
    public List<String> getIpv4Addresses() {
        if (ipv4Addresses == null) {
            ipv4Addresses = new ArrayList<>();
        }
        return ipv4Addresses;
    }

    @Override
    public List<String> getIpv6Addresses() {
        if (ipv6Addresses == null) {
            ipv6Addresses = new ArrayList<>();
        }
        return ipv6Addresses;
    }
}
