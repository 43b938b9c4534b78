/*
 * Holds one named attribute, with the name in "nm" and an untyped value in "val", bound by JAXB
 * field access.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.Attribute;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "attribute")
public class AttributeLora implements Attribute {

    @XmlElement(name = "nm")
    protected String name;

    /**
     * JAXB treats an Object field as xs:anyType. When marshalling, the value's runtime class
     * decides its XML form, and callers reading it must check its type.
     */
    @XmlElement(name = "val")
    protected Object value;

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String nw) {
        name = nw;
    }

    @Override
    public Object getValue() {
        return value;
    }

    @Override
    public void setValue(Object nw) {
        value = nw;
    }
}
