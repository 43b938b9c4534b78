/*
 * Holds the criteria a request uses to narrow the resources it acts on, bound through JAXB under
 * short element names in the fixed order given by propOrder. Scalar criteria pass through plain
 * getters and setters. The three list criteria are created on first read so callers can add to
 * them in place. Like EventNotificationCriteriaShort, it is a named type with no root element and
 * appears only nested in another element.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.Attribute;
import com.norvilix.onem2m.resource.FilterCriteria;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for filterCriteriaShort Element.
 *
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "filterCriteria", 
propOrder = { "createdBefore", "createdAfter", "modifiedSince", "unmodifiedSince", "stateTagSmaller", "stateTagBigger",
		"expireBefore", "expireAfter", "labels", "resourceType", "sizeAbove", "sizeBelow", "contentType", "attribute",
		"filterUsage", "limit" })
public class FilterCriteriaShort implements FilterCriteria {
	// Every bound field must appear in propOrder above, and JAXB fails to build its context if one
	// is left out, so any new field needs an entry there too.
	@XmlElement(name = "crb")
	protected String createdBefore;
	@XmlElement(name = "cra")
	protected String createdAfter;
	@XmlElement(name = "ms")
	protected String modifiedSince;
	@XmlElement(name = "us")
	protected String unmodifiedSince;
	// The schema type positiveInteger means a value of at least 1, unlike "stb" and "sza", which
	// allow 0; nothing in Java enforces either.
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
	// XmlList packs all labels into one element separated by whitespace, so ["a","b"] marshals as
	// a single "lbl" element with the text "a b". A label that itself contains whitespace reads
	// back as several labels.
	@XmlElement(name = "lbl")
	@XmlList
	protected List<String> labels;
	@XmlElement(name = "ty")
	protected Integer resourceType;
	@XmlElement(name = "sza")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected Integer sizeAbove;
	@XmlElement(name = "szb")
	@XmlSchemaType(name = "positiveInteger")
	protected Integer sizeBelow;
	// Without XmlList each content type is written as a separate "cty" element.
	@XmlElement(name = "cty")
	protected List<String> contentType;
	@XmlElement(name = "atr")
	protected List<AttributeShort> attribute;
	@XmlElement(name = "fu")
	protected Integer filterUsage;
	// Declared nonNegativeInteger, so the schema allows 0; this class does not check the value.
	@XmlElement(name = "lim")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected Integer limit;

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

	@Override
	public void setResourceType(Integer value) {
		this.resourceType = value;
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

	@Override
	public Integer getResourceType() {
		return resourceType;
	}

	// Never returns null. The created list is stored in the field, so later additions are
	// marshalled.
	public List<String> getLabels() {
		if (labels == null) {
			labels = new ArrayList<String>();
		}
		return labels;
	}

	public Integer getFilterUsage() {
		return filterUsage;
	}

	public void setFilterUsage(Integer value) {
		this.filterUsage = value;
	}

	public Integer getLimit() {
		return limit;
	}

	public void setLimit(Integer value) {
		this.limit = value;
	}

	public List<String> getContentType() {
		if (contentType == null) {
			contentType = new ArrayList<String>();
		}
		return contentType;
	}

	// The raw cast hands back the stored AttributeShort list unchecked, so only AttributeShort
	// instances should be added.
	@Override
	public List<Attribute> getAttribute() {
		if (attribute == null) {
			attribute = new ArrayList<>();
		}
		return List.class.cast(attribute);
	}
}
