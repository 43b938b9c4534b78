/*
 * Binds a management command resource to XML as the root element mgc in the oneM2M protocols
 * namespace. It inherits the common identity, time and label fields from RegularResourceShort. The
 * command fields are exposed as plain getter and setter pairs that store the value as given. The
 * nested execInstance has only a getter, so within this class it is set only by unmarshalling or
 * by code in the same package, because the field is package-private.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.ExecInstance;
import com.norvilix.onem2m.resource.MgmtCmd;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.Duration;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "mgc", namespace = "http://www.onem2m.org/xml/protocols")
public class MgmtCmdShort extends RegularResourceShort implements MgmtCmd {

    @XmlElement(name="dc")
    protected String description;

    @XmlElement(name="cmt")
    protected String cmdType;

    @XmlElement(name="exra")
    protected String execReqArgs;

    @XmlElement(name="exe")
    protected Boolean execEnable;

    /**
     * On unmarshal, CollapsedStringAdapter trims leading and trailing whitespace and reduces inner
     * runs to single spaces, so "  a   b " is read as "a b". Values are written as they are
     * stored.
     */
    @XmlElement(name="ext")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String execTarget;

    @XmlElement(name="exm")
    protected Integer execMode;

    /**
     * The javax.xml.datatype.Duration fields use the xs:duration lexical form, such as PT5S for
     * five seconds.
     */
    @XmlElement(name="exf")
    protected Duration execFrequency;

    @XmlElement(name="exy")
    protected Duration execDelay;

    /**
     * The schema type marks this as nonNegativeInteger, but the Long field itself accepts
     * negatives when set from code.
     */
    @XmlElement(name="exn")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected Long execNumber;

    /**
     * This single child element is read as the concrete ExecInstanceShort and returned through the
     * ExecInstance interface.
     */
    @XmlElement(name="exin", namespace = "http://www.onem2m.org/xml/protocols")
    ExecInstanceShort execInstance;

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getCmdType() {
        return cmdType;
    }

    @Override
    public void setCmdType(String cmdType) {
        this.cmdType = cmdType;
    }

    @Override
    public String getExecReqArgs() {
        return execReqArgs;
    }

    @Override
    public void setExecReqArgs(String execReqArgs) {
        this.execReqArgs = execReqArgs;
    }

    @Override
    public Boolean getExecEnable() {
        return execEnable;
    }

    @Override
    public void setExecEnable(Boolean execEnable) {
        this.execEnable = execEnable;
    }

    @Override
    public String getExecTarget() {
        return execTarget;
    }

    @Override
    public void setExecTarget(String execTarget) {
        this.execTarget = execTarget;
    }

    @Override
    public Integer getExecMode() {
        return execMode;
    }

    @Override
    public void setExecMode(Integer execMode) {
        this.execMode = execMode;
    }

    @Override
    public Duration getExecFrequency() {
        return execFrequency;
    }

    @Override
    public void setExecFrequency(Duration execFrequency) {
        this.execFrequency = execFrequency;
    }

    @Override
    public Duration getExecDelay() {
        return execDelay;
    }

    @Override
    public void setExecDelay(Duration execDelay) {
        this.execDelay = execDelay;
    }

    @Override
    public Long getExecNumber() {
        return execNumber;
    }

    @Override
    public void setExecNumber(Long execNumber) {
        this.execNumber = execNumber;
    }

    @Override
    public ExecInstance getExecInstance() {
        return execInstance;
    }

}
