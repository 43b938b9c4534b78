/*
 * Pairs an action name in "acn" with an Integer status in "sus", bound by JAXB field access. The
 * status is boxed, so an absent element reads as null rather than zero.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.ActionStatus;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "actionStatus")
public class ActionStatusLora implements ActionStatus {

    @XmlElement(name = "acn")
    protected String action;

    @XmlElement(name = "sus")
    protected Integer status;

    @Override
    public String getAction() {
        return action;
    }

    @Override
    public void setAction(String nw) {
        action = nw;
    }

    @Override
    public Integer getStatus() {
        return status;
    }

    @Override
    public void setStatus(Integer nw) {
        status = nw;
    }
}
