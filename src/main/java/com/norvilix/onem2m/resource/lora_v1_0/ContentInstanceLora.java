package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.ContentInstance;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>oneM2MContentInstance Java class for ContentInstance.
 * @see ContentInstance
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cin", namespace = "http://www.onem2m.org/xml/protocols")
public class ContentInstanceLora  extends AnnounceableResourceLora  implements ContentInstance {
  /**
   * <b> Resource Attribute </b> <br>
   * "State Tag": The current container´s stateTag value at the time the
   * contentInstance was created and stored in the container.
   */
  @XmlElement(name = "st")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected Long stateTag;
  /**
   * <b> Resource Attribute </b> <br>
   * "Creator": Shall represent the "Creator" attribute of the Content Instance
   * Resource to be created. <br>
   * This attribute is provided by the Originator and stored by the "Hosting
   * CSE".
   */
  @XmlElement(name = "cr")
  protected String creator;
  /**
   * <b> Resource Attribute </b> <br>
   * "Content Info": Defines type and format of content.
   */
  @XmlElement(name = "cnf")
  protected String contentInfo;
  /**
   * <b> Resource Attribute </b> <br>
   * "Content Size": Size of the content in bytes.
   */
  @XmlElement(name = "cs")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected Long contentSize;
  /**
   * <b> Resource Attribute </b> <br>
   * "Ontology Reference": This attribute represents the URI of the resource describing ontologies used in this content instance.
   */
  @XmlElement(name = "or")
  @XmlSchemaType(name = "anyURI")
  protected String ontologyRef;
  /**
   * <b> Resource Attribute </b> <br>
   * Stores the contents of a data instance.
   */
  @XmlElement(name = "con")
  protected String content;

  /**
   * Gets the stateTag property.
   * @return stateTag
   */
  @Override
  public Long getStateTag() {
    // Meant to copy the parent container's stateTag at creation. Nothing here links the two, so
    // the value is only what a caller sets.
    return stateTag;
  }

  /**
   * Sets the value of the stateTag property.
   * @param stateTag - value
   */
  @Override
  public void setStateTag(final Long stateTag) {
    this.stateTag = stateTag;
  }

  /**
   * Gets the creator property.
   * @return creator
   */
  @Override
  public String getCreator() {
    return creator;
  }

  /**
   * Sets the value of the creator property.
   * @param creator value
   */
  @Override
  public void setCreator(String creator) {
    this.creator = creator;
  }

  /**
   * Gets the contentInfo property.
   * @return contentInfo
   */
  @Override
  public String getContentInfo() {
    // Free text. Nothing here checks it against content.
    return contentInfo;
  }

  /**
   * Sets the value of the contentInfo property.
   * @param contentInfo - value
   */
  @Override
  public void setContentInfo(String contentInfo) {
    this.contentInfo = contentInfo;
  }

  /**
   * Gets the contentSize property.
   * @return contentSize
   */
  @Override
  public Long getContentSize() {
    // Set independently of content: setContent does not update it, and it counts bytes, which can
    // differ from the String length.
    return contentSize;
  }

  /**
   * Sets the value of the contentSize property.
   * @param contentSize - Size
   */
  @Override
  public void setContentSize(Long contentSize) {
    this.contentSize = contentSize;
  }

  /**
   * Gets the ontologyRef property.
   * @return ontologyRef
   */
  @Override
  public String getOntologyRef() {
    return ontologyRef;
  }

  /**
   * Sets the value of the ontologyRef property.
   * @param ontologyRef - reference
   */
  @Override
  public void setOntologyRef(String ontologyRef) {
    this.ontologyRef = ontologyRef;
  }

  /**
   * Gets the content property.
   * @return content
   */
  @Override
  public String getContent() {
    // Content is a String, so a binary payload has to be encoded as text before it is stored.
    return content;
  }

  /**
   * Sets the value of the content property.
   * @param content - content contain
   */
  @Override
  public void setContent(String content) {
    this.content = content;
  }

}
