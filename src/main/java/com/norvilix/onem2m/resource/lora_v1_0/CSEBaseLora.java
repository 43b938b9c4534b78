package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.AccessControlPolicy;
import com.norvilix.onem2m.resource.CSEBase;
import com.norvilix.onem2m.resource.Node;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;

/**
 * <p>oneM2M CSEBase Java class for CSEBase.
 * @see CSEBase
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "cb", namespace = "http://www.onem2m.org/xml/protocols")
public class CSEBaseLora extends RegularResourceLora implements CSEBase {
  /**
   * <b>Resource Attribute </b> <br>
   * "CSE Type": Describes the type of CSE.
   */
  @XmlElement(name = "cst")
  protected Integer cseType;

  /**
   * <b>Resource Attribute </b> <br>
   * "Point of Access": Contains the address of the Access IP Address for the CSE. <br>
   * This is list.
   */
  @XmlElement(name = "poa")
  @XmlList
  protected List<String> pointOfAccess;

  /**
   * <b>Resource Attribute </b> <br>
   * "CSE-ID": Contains the unique CSE specified as an identifier by the service provider
   */
  @XmlElement(name = "csi")
  protected String cseid;

  /**
   * <b>Child Resource </b> <br>
   */
  @XmlElement(name = "acp", namespace = "http://www.onem2m.org/xml/protocols")
  protected List<AccessControlPolicyLora> accessControlPolicy;

  /**
   * <b>Child Resource </b> <br>
   */
  @XmlElement(name = "ae", namespace = "http://www.onem2m.org/xml/protocols")
  protected List<AELora> ae;

  /**
   * <b>Child Resource </b> <br>
   */
  @XmlElement(name = "nod", namespace = "http://www.onem2m.org/xml/protocols")
  protected List<NodeLora> node;

  /**
   * @return cseType
   */
  @Override
  public Integer getCseType() {
    // A nullable Integer, where null means cst was absent.
    return cseType;
  }

  /**
   * @param cseType - CSE Type
   */
  @Override
  public void setCseType(Integer cseType) {
    this.cseType = cseType;
  }

  /**
   * @return CSEID attribute
   */
  @Override
  public String getCseid() {
    return cseid;
  }

  /**
   * @param cseid - cseid attribute
   */
  @Override
  public void setCseid(String cseid) {
    this.cseid = cseid;
  }

  /**
   * Get List of Point Of Access
   *
   * @return - List of point of access
   */
  @Override
  public List<String> getPointOfAccess() {
    // Unlike the child lists below, this is not created on demand. It is null when poa was absent
    // and holds space-separated values from one element.
    return pointOfAccess;
  }

  /**
   * Gets the instance of AccessControlPolicy
   *
   * @return acp
   */
  @Override
  public List<AccessControlPolicy> getAccessControlPolicy() {
    // Created on first access so children can be added. It is the field itself through an
    // unchecked cast, so only AccessControlPolicyLora instances may be added.
    if( this.accessControlPolicy == null ) {
      this.accessControlPolicy = new ArrayList<>();
    }
    return List.class.cast(accessControlPolicy);
  }

  /**
   * Gets the instance of ApplicationEntity
   *
   * @return ae
   */
  @Override
  public List<AE> getAe() {
    // Same pattern as the policy list: only AELora instances may go into the returned list.
    if( this.ae == null ) {
      this.ae = new ArrayList<>();
    }
    return List.class.cast(ae);
  }

  /**
   * Gets the instance of Node
   *
   * @return node
   */
  @Override
  public List<Node> getNode() {
    // Same pattern again: only NodeLora instances may go into the returned list.
    if( this.node == null ) {
      this.node = new ArrayList<>();
    }
    return List.class.cast(node);
  }
}
