/*
 * Binds a container resource to and from its short-name XML form, the "cnt" element in the oneM2M
 * protocols namespace, through JAXB field access. The marshaller reads and writes the fields
 * directly, and the accessors serve Java callers. Attributes inherited from
 * AnnounceableResourceShort are bound alongside these. Child content instances and child
 * containers are held as lists of the short-name classes, so a container can nest other containers
 * to any depth.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.ContentInstance;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for containerShort Element.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cnt", namespace = "http://www.onem2m.org/xml/protocols")
public class ContainerShort extends AnnounceableResourceShort implements Container {
	/**
	 * Numeric attributes are boxed so that an absent element stays null instead of reading as 0.
	 */
	@XmlElement(name = "st")
	@XmlSchemaType(name = "nonNegativeInteger")
	protected Long stateTag;
	@XmlElement(name = "cr")
	protected String creator;
	@XmlElement(name = "mni")
	@XmlSchemaType(name = "nonNegativeInteger")
    protected Long maxNrOfInstances;
	@XmlElement(name = "mbs")
	@XmlSchemaType(name = "nonNegativeInteger")
    protected Long maxByteSize;
	@XmlElement(name = "mia")
	@XmlSchemaType(name = "nonNegativeInteger")
    protected Long maxInstanceAge;
	@XmlElement(name = "cni")
	@XmlSchemaType(name = "nonNegativeInteger")
    protected Long currentNrOfInstances;
	@XmlElement(name = "cbs")
	@XmlSchemaType(name = "nonNegativeInteger")
    protected Long currentByteSize;
	@XmlElement(name = "ppt")
	protected String property;
	@XmlElement(name = "li")
	@XmlSchemaType(name = "anyURI")
    protected String locationID;
	@XmlElement(name = "or")
	@XmlSchemaType(name = "anyURI")
    protected String ontologyRef;
	/**
	 * latest and oldest have no accessors here, but with field access JAXB still fills and writes
	 * them.
	 */
	@XmlElement(name = "la")
	@XmlSchemaType(name = "anyURI")
    protected String latest;
	@XmlElement(name = "ol")
	@XmlSchemaType(name = "anyURI")
    protected String oldest;
    
    /**
     * Child resources name the protocols namespace explicitly, unlike the attribute elements
     * above.
     */
    @XmlElement(name = "cin", namespace = "http://www.onem2m.org/xml/protocols")
    protected List<ContentInstanceShort> contentInstance;
    
    @XmlElement(name = "cnt", namespace = "http://www.onem2m.org/xml/protocols")
    protected List<ContainerShort> container;

    public Long getStateTag() {
        return stateTag;
    }

    public void setStateTag(Long value) {
        this.stateTag = value;
    }

    public String getCreator() {
        return creator;
    }

    public void setCreator(String value) {
        this.creator = value;
    }

    public Long getMaxNrOfInstances() {
        return maxNrOfInstances;
    }

    /**
     * Takes a primitive long that is boxed on assignment, so unlike the Long setters it cannot put
     * the field back to null; the same holds for the next two setters.
     */
    public void setMaxNrOfInstances(long value) {
        this.maxNrOfInstances = value;
    }

    public Long getMaxByteSize() {
        return maxByteSize;
    }

    public void setMaxByteSize(long value) {
        this.maxByteSize = value;
    }

    public Long getMaxInstanceAge() {
        return maxInstanceAge;
    }

    public void setMaxInstanceAge(long value) {
        this.maxInstanceAge = value;
    }

    public Long getCurrentNrOfInstances() {
        return currentNrOfInstances;
    }

    public void setCurrentNrOfInstances(Long value) {
        this.currentNrOfInstances = value;
    }

    public Long getCurrentByteSize() {
        return currentByteSize;
    }

    public void setCurrentByteSize(Long value) {
        this.currentByteSize = value;
    }

    public String getLocationID() {
        return locationID;
    }

    public void setLocationID(String value) {
        this.locationID = value;
    }

    public String getOntologyRef() {
        return ontologyRef;
    }

    public void setOntologyRef(String value) {
        this.ontologyRef = value;
    }

    public String getProperty() {
        return property;
    }
    
    public void setProperty(String value) {
        this.property = value;
    }
    
    /**
     * Returns the field itself through an unchecked raw cast, not a copy, so anything added
     * reaches the marshalled list. The list is never created here, so this returns null when no
     * "cin" element was read or set. Only ContentInstanceShort items should be added, since that
     * is the field's element type.
     */
    public List<ContentInstance> getContentInstance() {
    	return List.class.cast(contentInstance);
    }
    
    /**
     * Uses the same unchecked cast over the nested containers and is likewise null when none are
     * present.
     */
    public List<Container> getContainer() {
    	return List.class.cast(container);
    }
}
