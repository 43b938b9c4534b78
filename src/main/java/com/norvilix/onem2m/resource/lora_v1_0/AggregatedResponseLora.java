/*
 * Wraps a list of response primitives under the agr root element. Each primitive is marshalled as
 * an rsp element in the oneM2M protocols namespace.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.AggregatedResponse;
import com.norvilix.onem2m.resource.OneM2MResponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>oneM2M Aggregated Response Java class for AggregatedResponse.
 * @see AggregatedResponse
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "agr", propOrder = {
    "responsePrimitive"
})
@XmlRootElement(name = "agr", namespace = "http://www.onem2m.org/xml/protocols")
public class AggregatedResponseLora extends RegularResourceLora implements AggregatedResponse {
  // Declared as ArrayList rather than List, and the getter keeps this concrete type when it
  // creates the list.
  @XmlElement(namespace = "http://www.onem2m.org/xml/protocols", required = true, name = "rsp")
  protected ArrayList<ResponsePrimitiveLora> responsePrimitive;

  /**
   * Gets the list of aggregated response primitives.
   * @return
   *     list of responses
   */
  @Override
  public List<OneM2MResponse> getResponsePrimitive() {
    // Lazy creation gives callers a list they can add response primitives to, and those additions
    // are what JAXB writes.
    if (responsePrimitive == null) {
      responsePrimitive = new ArrayList<ResponsePrimitiveLora>();
    }
    // The cast returns the very list held in the field, typed by its interface. Entries added
    // through it should be ResponsePrimitiveLora objects so that the field's element type still
    // holds.
    return List.class.cast(responsePrimitive);
  }

}
