/*
 * A JAXB field-bound rate limit pairing a maximum notification count with a time window, exposed
 * through plain getters and setters that store values unchanged.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.RateLimit;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.datatype.Duration;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "rateLimit")
public class RateLimitShort implements RateLimit {

    /**
     * nonNegativeInteger only shapes the schema type, and the Integer setter stores any value,
     * including null.
     */
    @XmlElement(name="mnn")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected Integer maxNrOfNotify;

    /**
     * The window uses the xs:duration lexical form, for example PT1M for one minute.
     */
    @XmlElement(name="tww")
    protected Duration timeWindow;

    @Override
    public Integer getMaxNrOfNotify() {
        return maxNrOfNotify;
    }

    @Override
    public void setMaxNrOfNotify(Integer nw) {
        maxNrOfNotify = nw;
    }

    @Override
    public Duration getTimeWindow() {
        return timeWindow;
    }

    @Override
    public void setTimeWindow(Duration nw) {
        timeWindow = nw;
    }


}
