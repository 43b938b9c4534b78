/*
 * Holds the optional window, IP-address and location-region parts of an access control context,
 * and JAXB maps each part from its own short XML element. Every getter creates its part on the
 * first call and stores it in the field. Callers therefore fill the returned object in place, and
 * those changes are what gets marshalled.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.AccessControlContexts;
import com.norvilix.onem2m.resource.AccessControlIpAddresses;
import com.norvilix.onem2m.resource.LocationRegion;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;

/**
 * <p>oneM2M Access Control Contexts class file
 * @see AccessControlContexts
 * @see AccessControlIpAddresses
 * @see LocationRegion
 */

@XmlAccessorType(XmlAccessType.FIELD)
public class AccessControlContextsLora implements AccessControlContexts {
  /**
   * Each window string is one repeated actw element. When no actw element is present, the field
   * stays null until the getter runs.
   */
  @XmlElement(required = false, name = "actw")
  protected List<String> accessControlWindow;
  @XmlElement(required = false, name = "acip")
  protected AccessControlIpAddressesLora accessControlIpAddresses;
  @XmlElement(required = false, name = "aclr")
  protected LocationRegionLora accessControlLocationRegion;

  /**
   * @return Access Control Window
   */
  @Override
  public List<String> getAccessControlWindow() {
    // Without this lazy creation, a context read from XML with no actw would give callers null
    // instead of a list they can add to.
    if( this.accessControlWindow == null) {
      this.accessControlWindow = new ArrayList<>();
    }
    return this.accessControlWindow;
  }
  /**
   * @return Access Control IP
   */
  @Override
  public AccessControlIpAddresses getAccessControlIpAddresses() {
    // The field stores the concrete Lora type even though the interface type is returned, so JAXB
    // marshals it by the declared field type.
    if( this.accessControlIpAddresses == null ) {
      this.accessControlIpAddresses = new AccessControlIpAddressesLora();
    }
    return this.accessControlIpAddresses;
  }

  /**
   * @return Specifies Location
   */
  @Override
  public LocationRegion getAccessControlLocationRegion() {
    if( this.accessControlLocationRegion == null ) {
      this.accessControlLocationRegion = new LocationRegionLora();
    }
    return this.accessControlLocationRegion;
  }
}
