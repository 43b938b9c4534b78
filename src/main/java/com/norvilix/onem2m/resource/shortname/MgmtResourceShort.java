/*
 * Adds management fields, namely a definition code, object ID and path lists, and a description,
 * on top of AnnounceableResourceShort. It has no @XmlRootElement, so it is bound only as a nested
 * or base type. Like the other list fields in this package, the lists are created lazily and
 * mutated in place.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.MgmtResource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;

@XmlAccessorType(XmlAccessType.FIELD)
public class MgmtResourceShort extends AnnounceableResourceShort implements MgmtResource {

    @XmlElement(name = "mgd")
    protected Integer mgmtDefinition;

    /**
     * Both object lists are written as whitespace-separated text in a single element, so entries
     * must not contain spaces.
     */
    @XmlList
    @XmlElement(name="obis")
    protected List<String> objectIDs;

    @XmlList
    @XmlElement(name="obps")
    protected List<String> objectPaths;

    @XmlElement(name = "dc")
    protected String description;

    /**
     * This unboxes the field to an int, so an absent mgd element reads as 0 and cannot be told
     * apart from an explicit 0.
     */
    @Override
    public int getMgmtDefinition() {
        return mgmtDefinition == null ? 0 : mgmtDefinition;
    }

    @Override
    public void setMgmtDefinition(Integer nw) {
        mgmtDefinition = nw;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public void setDescription(String nw) {
        description = nw;
    }

    @Override
    public List<String> getObjectIDs() {
        if (objectIDs == null) {
            objectIDs = new ArrayList<>();
        }
        return objectIDs;
    }

    @Override
    public List<String> getObjectPaths() {
        if (objectPaths == null) {
            objectPaths = new ArrayList<>();
        }
        return objectPaths;
    }

}
