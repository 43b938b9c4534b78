/*
 * Abstract base for resources, holding the common identity, parent, label, access-policy and time
 * attributes that subclasses inherit through JAXB field access. resourceName is bound as the XML
 * attribute rn, while the other values are child elements. The three timestamps are held as Long
 * and converted by the OneM2MDateType adapter. The fields are package-private, so code in this
 * package may read or write them without the accessors.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.OneM2MDateType;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "regularResource")
public abstract class RegularResourceShort implements OneM2MResource {

    @XmlElement(name = "ri")
    String resourceID;

    @XmlElement(name = "ty")
    Integer resourceType;

    /**
     * This transient override is set only through setResourceType and is never written to XML.
     */
    @XmlTransient
    OneM2MResourceType ty;

    @XmlAttribute(name = "rn")
    String resourceName;

    @XmlElement(name = "pi")
    String parentID;

    /**
     * The OneM2MDateType adapter converts the element text to and from the Long held here, and the
     * same applies to lt and et.
     */
    @XmlElement(name = "ct")
    @XmlJavaTypeAdapter(OneM2MDateType.class)
    Long creationTime;

    @XmlElement(name = "lt")
    @XmlJavaTypeAdapter(OneM2MDateType.class)
    Long lastModifiedTime;

    @XmlList
    @XmlElement(name = "lbl")
    List<String> labels;

    @XmlList
    @XmlElement(name = "acpi")
    List<String> accessControlPolicyIDs;

    @XmlElement(name = "et")
    @XmlJavaTypeAdapter(OneM2MDateType.class)
    Long expirationTime;

    @Override
    public String getResourceID() {
        return resourceID;
    }

    @Override
    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    /**
     * An explicit type from setResourceType wins. Otherwise the numeric ty element is looked up,
     * and with neither the result is null. Setting a type does not change resourceType, so the
     * marshalled ty element keeps its previous number.
     */
    @Override
    public OneM2MResourceType getResourceType() {
        if (ty != null) {
            return ty;
        }
        if (resourceType != null) {
            return OneM2MResourceType.getResourceType((int)resourceType);
        }
        return null;
    }

    @Override
    public void setResourceType(OneM2MResourceType type) {
        ty = type;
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
    public void setParentID(String parentID) { this.parentID = parentID; }

    /**
     * There is no setter, so callers change access-control policy IDs by mutating the returned
     * list.
     */
    @Override
    public List<String> getAccessControlPolicyIDs() {
        if (accessControlPolicyIDs == null) {
            accessControlPolicyIDs = new ArrayList<>();
        }
        return accessControlPolicyIDs;
    }

    @Override
    public Long getCreationTime() {
        return creationTime;
    }

    /**
     * The time setters take a primitive long, so a timestamp cannot be cleared back to null
     * through them.
     */
    @Override
    public void setCreationTime(long time) {
        creationTime = time;
    }

    @Override
    public Long getExpirationTime() {
        return expirationTime;
    }

    @Override
    public void setExpirationTime(long time) {
        expirationTime = time;
    }

    @Override
    public Long getLastModifiedTime() {
        return lastModifiedTime;
    }

    @Override
    public void setLastModifiedTime(long time) {
        lastModifiedTime = time;
    }

    @Override
    public List<String> getLabels() {
        if (labels == null) {
            labels = new ArrayList<>();
        }
        return labels;
    }

    /**
     * This stores the caller's list itself. If null is passed, the next getLabels call replaces it
     * with a new empty list.
     */
    @Override
    public void setLabels(List<String> nw) {
        this.labels = nw;
    }

}
