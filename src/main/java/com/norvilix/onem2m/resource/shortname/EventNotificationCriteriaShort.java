/*
 * Carries event notification criteria bound through JAXB under many of the same short element
 * names that FilterCriteriaShort uses. It has only a type name and no root element, so it is
 * marshalled only as a child of another element. Time bounds stay strings, and sizes and state
 * tags stay integers, with no parsing or range checks here. The three lists are created on first
 * access so callers can add to them directly.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.Attribute;
import com.norvilix.onem2m.resource.EventNotificationCriteria;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for eventNotificationCriteriaShort Element.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eventNotificationCriteria")
public class EventNotificationCriteriaShort implements EventNotificationCriteria {
	/**
	 * Times are kept as raw strings, so their format is not checked when they are set or read.
	 */
	@XmlElement(name = "crb")
	protected String createdBefore;
	@XmlElement(name = "cra")
	protected String createdAfter;
	@XmlElement(name = "ms")
	protected String modifiedSince;
	@XmlElement(name = "us")
	protected String unmodifiedSince;
	/**
	 * The schema types differ: "sts" must be at least 1, while "stb" may be 0. The same split
	 * applies to "szb" and "sza", and Java enforces neither.
	 */
	@XmlElement(name = "sts")
	@XmlSchemaType(name = "positiveInteger")
	protected Integer stateTagSmaller;
	@XmlElement(name = "stb")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected Integer stateTagBigger;
	@XmlElement(name = "exb")
	protected String expireBefore;
	@XmlElement(name = "exa")
	protected String expireAfter;
	@XmlElement(name = "sza")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected Integer sizeAbove;
	@XmlElement(name = "szb")
	@XmlSchemaType(name = "positiveInteger")
	protected Integer sizeBelow;
	/**
	 * Without XmlList each value becomes its own element, so the values 1 and 3 marshal as two
	 * "net" elements.
	 */
	@XmlElement(name = "net")
	protected List<Integer> notificationEventType;
	@XmlElement(name = "om")
	protected List<Integer> operationMonitor;
	@XmlElement(name = "atr")
	protected List<AttributeShort> attribute;

	public String getCreatedBefore() {
		return createdBefore;
	}

	public void setCreatedBefore(String value) {
		this.createdBefore = value;
	}

	public String getCreatedAfter() {
		return createdAfter;
	}

	public void setCreatedAfter(String value) {
		this.createdAfter = value;
	}

	public String getModifiedSince() {
		return modifiedSince;
	}

	public void setModifiedSince(String value) {
		this.modifiedSince = value;
	}

	public String getUnmodifiedSince() {
		return unmodifiedSince;
	}

	public void setUnmodifiedSince(String value) {
		this.unmodifiedSince = value;
	}

	public Integer getStateTagSmaller() {
		return stateTagSmaller;
	}

	public void setStateTagSmaller(Integer value) {
		this.stateTagSmaller = value;
	}

	public Integer getStateTagBigger() {
		return stateTagBigger;
	}

	public void setStateTagBigger(Integer value) {
		this.stateTagBigger = value;
	}

	public String getExpireBefore() {
		return expireBefore;
	}

	public void setExpireBefore(String value) {
		this.expireBefore = value;
	}

	public String getExpireAfter() {
		return expireAfter;
	}

	public void setExpireAfter(String value) {
		this.expireAfter = value;
	}

	public Integer getSizeAbove() {
		return sizeAbove;
	}

	public void setSizeAbove(Integer value) {
		this.sizeAbove = value;
	}

	public Integer getSizeBelow() {
		return sizeBelow;
	}

	public void setSizeBelow(Integer value) {
		this.sizeBelow = value;
	}

	/**
	 * Created on demand, like the other list getters.
	 */
	@Override
	public List<Integer> getOperationMonitor() {
		if (operationMonitor == null) {
			operationMonitor = new ArrayList<>();
		}
		return operationMonitor;
	}

	/**
	 * The stored list holds AttributeShort. The raw cast returns that same list as List<Attribute>
	 * without checking, so only AttributeShort instances should be added.
	 */
	@Override
	public List<Attribute> getAttribute() {
		if (attribute == null) {
			attribute = new ArrayList<>();
		}
		return List.class.cast(attribute);
	}

	@Override
	public List<Integer> getNotificationEventType() {
		if (notificationEventType == null) {
			notificationEventType = new ArrayList<>();
		}
		return notificationEventType;
	}

}
