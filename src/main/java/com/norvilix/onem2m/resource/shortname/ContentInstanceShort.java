/*
 * Binds a content instance, the "cin" element, between JAXB and the ContentInstance interface
 * using short element names. As a root element it can be marshalled on its own or appear in
 * ContainerShort's child list. The getters and setters only pass values through, with no checks.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.ContentInstance;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for contentInstanceShort Element.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cin", namespace = "http://www.onem2m.org/xml/protocols")
public class ContentInstanceShort extends AnnounceableResourceShort implements ContentInstance {
	/**
	 * Boxed, so an absent "st" element leaves null instead of 0.
	 */
	@XmlElement(name = "st")
	@XmlSchemaType(name = "nonNegativeInteger")
    protected Long stateTag;
	@XmlElement(name = "cr")
    protected String creator;
	@XmlElement(name = "cnf")
    protected String contentInfo;
	/**
	 * Kept apart from content and never derived from it, so setting content leaves contentSize
	 * unchanged and callers must set both.
	 */
	@XmlElement(name = "cs")
	@XmlSchemaType(name = "nonNegativeInteger")
    protected Long contentSize;
	@XmlElement(name = "or")
	@XmlSchemaType(name = "anyURI")
    protected String ontologyRef;
	/**
	 * Held as a plain string; nothing described by contentInfo is applied to it here.
	 */
	@XmlElement(name = "con")
    protected String content;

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

    public String getContentInfo() {
        return contentInfo;
    }

    public void setContentInfo(String value) {
        this.contentInfo = value;
    }

    public Long getContentSize() {
        return contentSize;
    }

    public void setContentSize(Long value) {
        this.contentSize = value;
    }

    public String getOntologyRef() {
        return ontologyRef;
    }

    public void setOntologyRef(String value) {
        this.ontologyRef = value;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String value) {
        this.content = value;
    }

}
