/*
 * Binds an aggregated response, a list of response primitives in rsp elements in the protocol
 * namespace, on top of the common resource attributes. The getter creates the list on first read
 * and returns the stored list itself under the OneM2MResponse element type.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.AggregatedResponse;
import com.norvilix.onem2m.resource.OneM2MResponse;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "agr", propOrder = {
    "responsePrimitive"
})
@XmlRootElement(name = "agr", namespace = "http://www.onem2m.org/xml/protocols")
public class AggregatedResponseShort extends RegularResourceShort implements AggregatedResponse {

    // required marks the rsp element as mandatory in the generated schema.
    @XmlElement(name = "rsp", namespace = "http://www.onem2m.org/xml/protocols", required = true)
    protected ArrayList<ResponsePrimitiveShort> responsePrimitive;

    // The cast keeps the same list object, so responses a caller adds are stored in this resource
    // and marshalled with it.
    @Override
    public List<OneM2MResponse> getResponsePrimitive() {
        if (responsePrimitive == null) {
            responsePrimitive = new ArrayList<>();
        }

        return List.class.cast(responsePrimitive);
    }

}
