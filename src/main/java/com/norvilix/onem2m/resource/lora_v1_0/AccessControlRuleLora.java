package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.AccessControlContexts;
import com.norvilix.onem2m.resource.AccessControlRule;
import com.norvilix.onem2m.resource.OneM2MOperation;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>oneM2M common API Interface.
 * @see AccessControlRule
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "accessControlRule")
public class AccessControlRuleLora implements AccessControlRule {
  /**
   * Originators go out as one acor element holding space-separated values.
   */
  @XmlList
  @XmlElement(name = "acor")
  protected List<String> accessControlOriginators;
  @XmlElement(name = "acop")
  protected Integer accessControlOperations;
  @XmlElement(name = "acco")
  protected List<AccessControlContextsLora> accessControlContexts;

  /**
   * @return List of allowed Request Primitive Operations
   * @see OneM2MOperation
   */
  @Override
  public OneM2MOperation[] getAccessControlOperations() {
    // Decodes the acop sum by walking the enum from its last constant to its first and taking each
    // code that still fits in the remainder. For example, with codes 1, 2 and 4 and acop 5, it
    // takes 4, then 1. The result is in reverse declaration order.
    List<OneM2MOperation> ops = new ArrayList<>();
    // Unboxing throws NullPointerException when acop was never set or was absent.
    int acpOps = accessControlOperations;
    OneM2MOperation[] enums = OneM2MOperation.values();
    for(int i = enums.length-1 ; i >= 0 ; --i) {
      if(acpOps - enums[i].getAcpCode() >= 0) {
        ops.add(enums[i]);
        acpOps -= enums[i].getAcpCode();
      }
    }
    return ops.toArray(new OneM2MOperation[0]);
  }

  /**
   * @param op - List of allowed Request Primitive Operations
   * @see OneM2MOperation
   */
  @Override
  public void setAccessControlOperations(OneM2MOperation... op) {
    // Codes are OR-ed, so a repeated operation counts once. With no arguments the result is 0.
    accessControlOperations = 0;
    for( int i = 0 ; i < op.length ; i++) {
      accessControlOperations |= op[i].getAcpCode();
    }
  }

  /**
   * @return List of Originators
   */
  @Override
  public List<String> getAccessControlOriginators() {
    if( accessControlOriginators == null) {
      accessControlOriginators = new ArrayList<String>();
    }
    return accessControlOriginators;
  }

  /**
   * @return List of context in which Originator has privileges to perform
   * operation specified in accessControlContext
   */
  @Override
  public List<AccessControlContexts> getAccessControlContexts() {
    if( accessControlContexts == null) {
      accessControlContexts = new ArrayList<AccessControlContextsLora>();
    }
    return List.class.cast(accessControlContexts);
  }
}
