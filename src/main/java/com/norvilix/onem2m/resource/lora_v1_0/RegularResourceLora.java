/*
 * Abstract base that holds the attributes shared by the resource classes and maps each field to a
 * short XML element name through JAXB. Time fields are stored as Long values and pass through the
 * LoraDateType adapter when written or read. The resource type is kept in two forms: a numeric
 * code that comes from XML, and an enum that is set in code and not written to XML. The list
 * getters create empty lists on demand, so callers can add entries to the returned list.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * FIELD access makes JAXB read and write the fields directly, so the field annotations, not the
 * getters, decide the element names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "regularResource")
public abstract class RegularResourceLora implements OneM2MResource {
    @XmlElement(name = "ri")
    String resourceID;
    @XmlElement(name = "ty")
    Integer resourceType;
    /**
     * Filled only by setResourceType, which leaves the numeric resourceType unchanged, so after
     * unmarshalling only the code is present.
     */
    @XmlTransient
    OneM2MResourceType ty;
    @XmlElement(name = "rn")
    String resourceName;
    @XmlElement(name = "pi")
    String parentID;
    @XmlElement(name = "ct")
    @XmlJavaTypeAdapter(LoraDateType.class)
    Long creationTime;
    @XmlElement(name = "lt")
    @XmlJavaTypeAdapter(LoraDateType.class)
    Long lastModifiedTime;
    /**
     * XmlList writes the whole list as one element with values separated by spaces, e.g. ["a","b"]
     * becomes <lbl>a b</lbl>.
     */
    @XmlList
    @XmlElement(name = "lbl")
    List<String> labels;
    @XmlList
    @XmlElement(name = "acpi")
    List<String> accessControlPolicyIDs;
    
    @XmlElement(name = "et")
    @XmlJavaTypeAdapter(LoraDateType.class)
    Long expirationTime;
    
    @XmlElement(name = "sr")
    protected String source;
    
    @Override
	public String getResourceID() {
        return resourceID;
    }

    @Override
	public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    /**
     * Returns the explicitly set type, falling back to the numeric type code.
     */
    @Override
	public OneM2MResourceType getResourceType() {
        if (ty != null) {
            return ty;
        }
        if (resourceType != null) {
            return OneM2MResourceType.getResourceType(resourceType);
        }
        // Neither form is set, so the type is unknown.
        return null;
    }

    @Override
	public void setResourceType(OneM2MResourceType resourceType) {
        ty = resourceType;
    }

    @Override
	public String getResourceName() {
        return resourceName;
    }

    @Override
	public void setResourceName(String resourceName) {
        this.resourceName = resourceName;
    }

    @Override
	public String getParentID() {
        return parentID;
    }

    @Override
	public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    @Override
	public List<String> getAccessControlPolicyIDs() {
        // This class has no setter for this list, so adding to the returned list is the way to
        // fill it in code.
        if (accessControlPolicyIDs == null) {
            accessControlPolicyIDs = new ArrayList<String>();
        }
        return accessControlPolicyIDs;
    }

    @Override
	public Long getCreationTime() {
        return creationTime;
    }

    @Override
	public void setCreationTime(long creationTime) {
        // The primitive parameter is boxed, so these time setters can never reset a field back to
        // null.
        this.creationTime = creationTime;
    }

    @Override
	public Long getExpirationTime() {
        return expirationTime;
    }

    @Override
	public void setExpirationTime(long expirationTime) {
        this.expirationTime = expirationTime;
    }

    @Override
	public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
	public void setLastModifiedTime(long lastModifiedTime) {
        this.lastModifiedTime = lastModifiedTime;
    }

    @Override
	public List<String> getLabels() {
        if (labels == null) {
            labels = new ArrayList<String>();
        }
        return labels;
    }
    
    public String getSource() {
        return source;
    }
    
    public void setSource(String source) {
        this.source = source;
    }

    /**
     * A null argument here makes the next getLabels call create a new empty list.
     */
    @Override
	public void setLabels(List<String> labels) {
        this.labels = labels;
    }
}
