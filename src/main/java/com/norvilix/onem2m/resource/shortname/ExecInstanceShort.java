package com.norvilix.onem2m.resource.shortname;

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

/**
 * <p>Java class for execInstanceShort Element.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "exin", namespace = "http://www.onem2m.org/xml/protocols")
public class ExecInstanceShort extends RegularResourceShort implements ExecInstance {
	/**
	 * Status, result and mode are raw Integer codes with no range check in this class.
	 */
	@XmlElement(name = "exs")
	protected Integer execStatus; // type = Integer
	@XmlElement(name = "exr")
	protected Integer execResult; // type = Integer
	@XmlElement(name = "exd")
	protected Boolean execDisable; // type = Boolean
	@XmlElement(name = "cmt")
	protected String cmdType; // type = String
	/**
	 * CollapsedStringAdapter trims and collapses whitespace in both directions: "  node\n  01 " is
	 * read as "node 01". Exact spacing does not survive a round trip.
	 */
	@XmlElement(name = "ext")
	@XmlJavaTypeAdapter(CollapsedStringAdapter.class)
	protected String execTarget; // type = String
	@XmlElement(name = "exm")
	protected Integer execMode; // type = Integer
	/**
	 * Frequency and delay use the xs:duration lexical form, for example PT30S for thirty seconds
	 * or P1D for one day. A null value leaves the element out.
	 */
	@XmlElement(name = "exf")
	protected Duration execFrequency; // type = Duration
	@XmlElement(name = "exy")
	protected Duration execDelay; // type = Duration
	/**
	 * Held as Integer, so values cap at 2147483647, and negative values are not rejected here
	 * despite the schema type.
	 */
	@XmlElement(name = "exn")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected Integer execNumber; // type = Integer    
	@XmlElement(name = "exra")
	protected String execReqArgs; // type = String
	@XmlElement(name = "erc")
	protected List<AnyArgTypeShort> execResultContext; // type = AnyArgType

	/**
	 * Gets the value of the execStatus property.
	 *
	 */
	@Override
	public Integer getExecStatus() {
		return execStatus;
	}

	/**
	 * Sets the value of the execStatus property.
	 *
	 */
	@Override
	public void setExecStatus(Integer value) {
		this.execStatus = value;
	}

	/**
	 * Gets the value of the execResult property.
	 *
	 */
	@Override
	public Integer getExecResult() {
		return execResult;
	}

	/**
	 * Sets the value of the execResult property.
	 *
	 */
	@Override
	public void setExecResult(Integer value) {
		this.execResult = value;
	}

	/**
	 * Gets the value of the execDisable property.
	 *
	 */
	@Override
	public Boolean getExecDisable() {
		return execDisable;
	}

	/**
	 * Sets the value of the execDisable property.
	 *
	 */
	@Override
	public void setExecDisable(Boolean value) {
		this.execDisable = value;
	}

	/**
	 * Gets the value of the execTarget property.
	 *
	 */
	@Override
	public String getExecTarget() {
		return execTarget;
	}

	/**
	 * Sets the value of the execTarget property.
	 *
	 */
	@Override
	public void setExecTarget(String value) {
		this.execTarget = value;
	}

	/**
	 * Gets the value of the execMode property.
	 *
	 */
	@Override
	public Integer getExecMode() {
		return execMode;
	}

	/**
	 * Sets the value of the execMode property.
	 *
	 */
	@Override
	public void setExecMode(Integer value) {
		this.execMode = value;
	}

	/**
	 * Gets the value of the execFrequency property.
	 *
	 */
	@Override
	public Duration getExecFrequency() {
		return execFrequency;
	}

	/**
	 * Sets the value of the execFrequency property.
	 *
	 */
	@Override
	public void setExecFrequency(Duration value) {
		this.execFrequency = value;
	}

	/**
	 * Gets the value of the execDelay property.
	 *
	 */
	@Override
	public Duration getExecDelay() {
		return execDelay;
	}

	/**
	 * Sets the value of the execDelay property.
	 *
	 */
	@Override
	public void setExecDelay(Duration value) {
		this.execDelay = value;
	}

	/**
	 * Gets the value of the execNumber property.
	 *
	 */
	@Override
	public Integer getExecNumber() {
		return execNumber;
	}

	/**
	 * Sets the value of the execNumber property.
	 *
	 */
	@Override
	public void setExecNumber(Integer value) {
		this.execNumber = value;
	}

	/**
	 * Gets the value of the execReqArgs property.
	 * 
	 */
	@Override
	public String getExecReqArgs() {
		return execReqArgs;
	}

	/**
	 * Sets the value of the execReqArgs property.
	 * 
	 */
	@Override
	public void setExecReqArgs(String value) {
		this.execReqArgs = value;
	}

	/**
	 * Gets the value of the execResultContext property.
	 * 
	 */
	@Override
	public List<AnyArgType> getExecResultContext() {
		// Creates the list on first access so it never returns null. The unchecked cast exposes
		// the same backing list, whose elements are AnyArgTypeShort once unmarshalled. Anything
		// added is marshalled as erc elements.
		if (execResultContext == null) {
			execResultContext = new ArrayList<>(); 
		}
		return List.class.cast(execResultContext);
	}
}
