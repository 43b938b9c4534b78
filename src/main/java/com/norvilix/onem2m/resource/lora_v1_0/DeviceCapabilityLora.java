package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.ActionStatus;
import com.norvilix.onem2m.resource.DeviceCapability;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>oneM2M DeviceCapability Java class for DeviceCapability.
 * @see DeviceCapability
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "dvc", namespace = "http://www.onem2m.org/xml/protocols")
public class DeviceCapabilityLora  extends MgmtResourceLora  implements DeviceCapability {
  /**
   * <b> Resource Attribute </b> <br>
   * "Capability Name": Name of the capability service.
   */
  @XmlElement(name = "can")
  protected String capabilityName;
  /**
   * <b> Resource Attribute </b> <br>
   * "Attached": This attribute is true when the Device is attached to the M2M
   * Device.
   */
  @XmlElement(name = "att")
  protected Boolean attached;
  /**
   * <b> Resource Attribute </b> <br>
   * "Capability Action Status": Status of capability action.
   */
  @XmlElement(name = "cas")
  protected ActionStatusLora capabilityActionStatus;
  /**
   * <b> Resource Attribute </b> <br>
   * "Current State": This attribute indicates the current state of the Device. <br>
   * It can be ‘True’ or ‘False’.This attribute is provided by the M2M Node. <br>
   * The Attribute is updated immediately when the “enable” or “disable”
   * attribute are updated.
   */
  @XmlElement(name = "cus")
  protected Boolean currentState;
  /**
   * <b> Resource Attribute </b> <br>
   * "Enable": This attribute can be set to ‘True’ or ‘False’. <br>
   * This attribute is provided by the SCL and stored by the M2M Node. <br>
   * By default, this attribute is set to ‘False’.
   */
  @XmlElement(name = "ena")
  protected Boolean enable;
  /**
   * <b> Resource Attribute </b> <br>
   * "Disable": This attribute can be set to ‘True’ or ‘False’. <br>
   * This attribute is provided by the SCL and stored by the M2M Node. <br>
   * By default, this attribute is set to ‘False’.
   */
  @XmlElement(name = "dis")
  protected Boolean disable;

  /**
   * Gets the capabilityName
   * @return capabilityName
   */
  @Override
  public String getCapabilityName() {
    return this.capabilityName;
  }

  /**
   * Sets the value of the capabilityName
   * @param capabilityName
   */
  @Override
  public void setCapabilityName(String capabilityName) {
    this.capabilityName = capabilityName;
  }

  /**
   * Gets the attached
   * @return attached
   */
  @Override
  public Boolean getAttached() {
    // These Boolean attributes are tri-state. null means the element was absent, which differs
    // from false, so unboxing without a null check throws.
    return this.attached;
  }

  /**
   * Sets the value of the attached
   * @param attached
   */
  @Override
  public void setAttached(Boolean attached) {
    this.attached = attached;
  }

  /**
   * Gets the capabilityActionStatus
   * @return capabilityActionStatus
   */
  @Override
  public ActionStatus getCapabilityActionStatus() {
    // cas is the only attribute here created on demand. Reading it on an empty object makes
    // marshalling write an empty cas element.
    if( this.capabilityActionStatus == null ) {
      this.capabilityActionStatus = new ActionStatusLora();
    }
    return this.capabilityActionStatus;
  }

  /**
   * Gets the currentState
   * @return currentState
   */
  @Override
  public Boolean getCurrentState() {
    return this.currentState;
  }

  /**
   * Sets the value of the currentState
   * @param currentState
   */
  @Override
  public void setCurrentState(Boolean currentState) {
    this.currentState = currentState;
  }

  /**
   * Gets the enable
   * @return enable
   */
  @Override
  public Boolean getEnable() {
    // enable and disable are stored independently. Nothing here keeps them exclusive or updates
    // currentState when they change.
    return this.enable;
  }

  /**
   * Sets the value of the enable
   * @param enable
   */
  @Override
  public void setEnable(Boolean enable) {
    this.enable = enable;
  }

  /**
   * Gets the disable
   * @return disable
   */
  @Override
  public Boolean getDisable() {
    return this.disable;
  }

  /**
   * Sets the value of the disable
   * @param disable
   */
  @Override
  public void setDisable(Boolean disable) {
    this.disable = disable;
  }

}
