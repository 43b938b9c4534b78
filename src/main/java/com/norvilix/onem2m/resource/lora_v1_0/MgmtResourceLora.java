/*
 * Shared fields of a management resource: a definition code, object ID and path lists, and a
 * description, bound by field. The class declares no root element, so JAXB has no element name of
 * its own for it.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.MgmtResource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;

@XmlAccessorType(XmlAccessType.FIELD)
public class MgmtResourceLora extends AnnounceableResourceLora implements MgmtResource {
    @XmlElement(name = "mgd")
	protected Integer mgmtDefinition;

	/**
	 * Both lists travel as single space-separated elements, and their getters create them empty on
	 * first call and return the live list.
	 */
	@XmlList
    @XmlElement(name = "obis")
	protected List<String> objectIDs;

	@XmlList
    @XmlElement(name = "obps")
	protected List<String> objectPaths;

    @XmlElement(name = "dc")
	protected String description;

	/**
	 * Unboxes the Integer field to int, 0 when it is unset.
	 */
	@Override
	public int getMgmtDefinition() {
		// A 0 from here cannot be told apart from an explicit 0 in the XML.
		return mgmtDefinition == null ? 0 : mgmtDefinition;
	}

	@Override
	public void setMgmtDefinition(Integer mgmtDefinition) {
		this.mgmtDefinition = mgmtDefinition;
	}

	@Override
	public String getDescription() {
		return description;
	}

	@Override
	public void setDescription(String description) {
		this.description = description;
	}

	@Override
	public List<String> getObjectIDs() {
		if ( objectIDs == null ) {
			objectIDs = new ArrayList<String>();
		}
		return objectIDs;
	}

	@Override
	public List<String> getObjectPaths() {
		if ( objectPaths == null ) {
			objectPaths = new ArrayList<String>();
		}
		return objectPaths;
	}

}
