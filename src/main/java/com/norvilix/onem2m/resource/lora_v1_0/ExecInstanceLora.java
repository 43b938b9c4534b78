/*
 * JAXB-bound form of an execution instance, read from and written to an exin element in the oneM2M
 * namespace, with each field carrying its short element name. JAXB reads and writes the fields
 * directly, so the getters and setters only pass values through. Most of these accessors come from
 * the ExecInstance interface. Only the result-context getter does any work: it creates its list on
 * first use and returns the live field.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.AnyArgType;
import com.norvilix.onem2m.resource.ExecInstance;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;
import javax.xml.datatype.Duration;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "exin", namespace = "http://www.onem2m.org/xml/protocols")
public class ExecInstanceLora extends RegularResourceLora implements ExecInstance {
    /**
     * Status, result and mode are kept as raw integer codes; nothing in this class maps them to
     * named values.
     */
    @XmlElement(name = "exs")
	protected Integer execStatus;

    @XmlElement(name = "exr")
    protected Integer execResult;

    @XmlElement(name = "exd")
    protected Boolean execDisable;

    @XmlElement(name = "cmt")
    protected String cmdType;

    /**
     * On unmarshalling, CollapsedStringAdapter trims the text and folds inner whitespace runs to
     * one space, so "  a   b " is stored as "a b".
     */
    @XmlElement(name = "ext"   )
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String execTarget;

    @XmlElement(name = "exm")
    protected Integer execMode;

    @XmlElement(name = "exf"   )
    protected Duration execFrequency;

    @XmlElement(name = "exy"   )
    protected Duration execDelay;

    /**
     * The schema type affects only the generated schema; nothing in this class keeps the Integer
     * non-negative.
     */
    @XmlElement(name = "exn")
    @XmlSchemaType(name = "nonNegativeInteger")
    protected Integer execNumber;

    @XmlElement(name = "exra")
    protected String execReqArgs;

    /**
     * Each erc child becomes one entry, in document order.
     */
    @XmlElement(name = "erc")
    protected List<AnyArgTypeLora> execResultContext;

	@Override
	public Integer getExecStatus() {
		return execStatus;
	}

	@Override
	public void setExecStatus(Integer execStatus) {
		this.execStatus = execStatus;
	}

	@Override
	public Integer getExecResult() {
		return execResult;
	}

	@Override
	public void setExecResult(Integer execResult) {
		this.execResult = execResult;
	}

	@Override
	public Boolean getExecDisable() {
		return execDisable;
	}

	@Override
	public void setExecDisable(Boolean execDisable) {
		this.execDisable = execDisable;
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
	public Integer getExecNumber() {
		return execNumber;
	}

	@Override
	public void setExecNumber(Integer execNumber) {
		this.execNumber = execNumber;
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
	public List<AnyArgType> getExecResultContext() {
		// The list is created lazily so callers can add results without a null check; because JAXB
		// binds the field, an unused list stays null until this getter runs.
		if ( execResultContext == null ) {
			execResultContext = new ArrayList<AnyArgTypeLora>();
		}
		// The raw List cast returns the list of AnyArgTypeLora as List<AnyArgType> without
		// copying, so entries added through it are written out as erc elements.
		return List.class.cast(execResultContext) ;

	}

	public String getCmdType() {
		return cmdType;
	}

	public void setCmdType(String cmdType) {
		this.cmdType = cmdType;
	}

}
