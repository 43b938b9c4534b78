/*
 * Extends RegularResourceLora with the announceTo and announcedAttribute lists for the abstract
 * announceable resource types, and JAXB writes them in that order. Both getters return the field
 * as it stands, which is null when nothing was read or set.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.AnnounceableResource;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>oneM2M AnnounceableResource Java class for AnnounceableResource.
 * @see AnnounceableResource
 */

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "announceableResource", propOrder = { "announceTo", "announcedAttribute" })
public abstract class AnnounceableResourceLora extends RegularResourceLora  implements AnnounceableResource {
  // XmlList packs all entries into a single at element as whitespace-separated text, so an entry
  // must not itself contain whitespace.
  @XmlList
  @XmlElement(name = "at")
  protected List<String> announceTo;
  @XmlList
  @XmlElement(name = "aa")
  protected List<String> announcedAttribute;

  /**
   * @return announceTo
   */
  @Override
  public List<String> getAnnounceTo() {
    return announceTo;
  }

  /**
   * @return announcedAttribute
   */
  @Override
  public List<String> getAnnouncedAttribute() {
    return announcedAttribute;
  }
}
