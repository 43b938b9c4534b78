/*
 * Base class for resources that can be announced. It adds the announce-to targets and the
 * announced attribute names to the common resource attributes, each written as one
 * whitespace-separated XML list.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.AnnounceableResource;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "announceableResource", propOrder = {
    "announceTo", "announcedAttribute"
})
public abstract class AnnounceableResourceShort extends RegularResourceShort implements AnnounceableResource {
    @XmlList
    @XmlElement(name = "at")
    protected List<String> announceTo;

    @XmlList
    @XmlElement(name = "aa")
    protected List<String> announcedAttribute;

    // Neither getter creates its list, so both return null when the element was absent.
    @Override
    public List<String> getAnnounceTo() {
        return announceTo;
    }

    @Override
    public List<String> getAnnouncedAttribute() {
        return announcedAttribute;
    }
}
