/*
 * Holds a count in "num" and a Duration in "dur", both bound by JAXB field access and both null
 * when their element is absent.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.BatchNotify;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "batchNotify")
public class BatchNotifyLora implements BatchNotify {

    /**
     * The field is declared as xs:positiveInteger for the schema, but setNumber stores whatever
     * Integer it is given, including null.
     */
    @XmlElement(name="num")
    @XmlSchemaType(name = "positiveInteger")
    protected Integer number;

    /**
     * Read from the xs:duration lexical form; for example, PT30S is thirty seconds.
     */
    @XmlElement(name="dur")
    protected Duration duration;

    @Override
    public Integer getNumber() {
        return number;
    }

    @Override
    public void setNumber(Integer nw) {
        number = nw;
    }

    @Override
    public Duration getDuration() {
        return duration;
    }

    @Override
    public void setDuration(Duration nw) {
        duration = nw;
    }
}
