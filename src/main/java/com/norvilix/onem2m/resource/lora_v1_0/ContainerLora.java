package com.norvilix.onem2m.resource.lora_v1_0;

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
 * <p>oneM2M Container Java class for Container.
 * @see Container
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "cnt", namespace = "http://www.onem2m.org/xml/protocols")
public class ContainerLora extends AnnounceableResourceLora implements Container {

  /**
   * <b> Resource Attribute </b> <br>
   * "State Tag": Specifies the instance of Content Instance Resource currently
   * stored in the container (for the purpose of synchronizing Content Instance
   * Resource between nodes). <br>
   * This attribute is constructed from two parts: (<\current highest state tag
   * number> "." <\Instance in which it was created>). Both parts are expressed
   * as unsignedInt. First part is incremented for each new Content Instance
   * resource create in a container.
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
   * "Maximum Number of Instances": Maximum number of Content Instances allowed.
   * Once this number is reached,, an existing Content Instance is deleted
   * before a new one is created.
   */
  @XmlElement(name = "mni")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected Long maxNrOfInstances;

  /**
   * <b> Resource Attribute </b> <br>
   * "Maximum Byte Size": Maximum sum of the values of contentSize of all
   * contentInstances resources which can be stored as a child of a container.
   */
  @XmlElement(name = "mbs")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected Long maxByteSize;

  /**
   * <b> Resource Attribute </b> <br>
   * "Maximum Instance Age": Maximum valid duration of a contentInstance stored
   * in a container. If exceeded, the contentInstance is automatically deleted.
   * Used in combination with “expirationTime” attribute of the content
   * instance.
   */
  @XmlElement(name = "mia")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected Long maxInstanceAge;

  /**
   * <b> Resource Attribute </b> <br>
   * "Current Number of Instances": Number of Content Instances currently stored
   * in the container.
   */
  @XmlElement(name = "cni")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected Long currentNrOfInstances;

  /**
   * <b> Resource Attribute </b> <br>
   * "Current Byte Size": Size of data (in bytes) currently stored as child
   * resource of a container.
   */
  @XmlElement(name = "cbs")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected Long currentByteSize;

  /**
   * <b> Resource Attribute </b> <br>
   * "Container Properties": It is a set of properties of data instances shared
   * among all instances within that container. <br>
   * It is a set of PAEs(Property-Annotation Element). <br>
   * Possible properties are: "Memo", "Encoding format",
   * "Units", "Scale", "Offset", "Data type", "uncertainty" etc.
   */
  @XmlElement(name = "ppt")
  protected String property;

  /**
   * <b> Resource Attribute </b> <br>
   * "Location ID": URI of the location of the data instances.
   */
  @XmlElement(name = "li")
  @XmlSchemaType(name = "anyURI")
  protected String locationID;

  /**
   * <b> Resource Attribute </b> <br>
   * "Ontology Reference": URI of the resource describing ontologies used in
   * this container.
   */
  @XmlElement(name = "or")
  @XmlSchemaType(name = "anyURI")
  protected String ontologyRef;

  /**
   * <b> Resource Attribute </b> <br>
   * "Static Child Resources": The latest attribute identifies a contentInstances child resource
   * that represents the most recent (i.e. the youngest in creation time)
   * contentInstances stored in the container.
   */
  @XmlElement(name = "la")
  @XmlSchemaType(name = "anyURI")
  protected String latest;

  /**
   * <b> Resource Attribute </b> <br>
   * "Static Child Resources": The oldest attribute identifies a contentInstances child resource
   * that represents the most old (i.e. the oldest in creation time)
   * contentInstances stored in the container.
   */
  @XmlElement(name = "ol")
  @XmlSchemaType(name = "anyURI")
  protected String oldest;

  /**
   * <b> Child Resource </b> <br>
   */
  @XmlElement(namespace = "http://www.onem2m.org/xml/protocols", name = "cin")
  protected List<ContentInstanceLora> contentInstance;

  /**
   * <b> Child Resource </b> <br>
   */
  @XmlElement(namespace = "http://www.onem2m.org/xml/protocols", name = "cnt")
  protected List<ContainerLora> container;

  /**
   * @return stateTag
   */
  @Override
  public Long getStateTag() {
    // An xs:nonNegativeInteger in the schema, but nothing here rejects a negative value.
    return stateTag;
  }

  /**
   * @param stateTag - stateTag attribute
   */
  @Override
  public void setStateTag(final Long stateTag) {
    this.stateTag = stateTag;
  }

  /**
   * @return creator
   */
  @Override
  public String getCreator() {
    return creator;
  }

  /**
   * @param creator - creator attribute
   */
  @Override
  public void setCreator(String creator) {
    this.creator = creator;
  }

  /**
   * @return maxNrOfInstances
   */
  @Override
  public Long getMaxNrOfInstances() {
    return maxNrOfInstances;
  }

  /**
   * @param maxNrOfInstances - maximum number of instances
   */
  @Override
  public void setMaxNrOfInstances(long maxNrOfInstances) {
    // The max setters take primitive long, so they can set these limits but never clear them back
    // to null. The current-count setters take Long and can.
    this.maxNrOfInstances = maxNrOfInstances;
  }

  /**
   * @return maxByteSize
   */
  @Override
  public Long getMaxByteSize() {
    // Stored as given. Nothing here compares it with currentByteSize or rejects zero.
    return maxByteSize;
  }

  /**
   * @param maxByteSize - maximum size of byte
   */
  @Override
  public void setMaxByteSize(long maxByteSize) {
    this.maxByteSize = maxByteSize;
  }

  /**
   * @return the maximum Instance age
   */
  @Override
  public Long getMaxInstanceAge() {
    // Only the limit is stored. No expiry of instances happens in this class.
    return maxInstanceAge;
  }

  /**
   * @param maxInstanceAge - the maximum Instance age
   */
  @Override
  public void setMaxInstanceAge(long maxInstanceAge) {
    this.maxInstanceAge = maxInstanceAge;
  }

  /**
   * @return the current number of instances
   */
  @Override
  public Long getCurrentNrOfInstances() {
    // The current counters are plain stores. Nothing here keeps them in line with the cin list or
    // the max limits.
    return currentNrOfInstances;
  }

  /**
   * @param currentNrOfInstances - current number of instances
   */
  @Override
  public void setCurrentNrOfInstances(Long currentNrOfInstances) {
    this.currentNrOfInstances = currentNrOfInstances;
  }

  /**
   * @return the current byte size
   */
  @Override
  public Long getCurrentByteSize() {
    return currentByteSize;
  }

  /**
   * @param currentByteSize - current byte size
   */
  @Override
  public void setCurrentByteSize(Long currentByteSize) {
    this.currentByteSize = currentByteSize;
  }

  /**
   * @return the location of data instances
   */
  @Override
  public String getLocationID() {
    // Schema type is anyURI, but the value is stored as a String with no validation.
    return locationID;
  }

  /**
   * @param locationIDValue - location of data instances
   */
  @Override
  public void setLocationID(String locationIDValue) {
    locationID = locationIDValue;
  }

  /**
   * @return the ontology Reference
   */
  @Override
  public String getOntologyRef() {
    // Also anyURI in the schema, stored unchecked.
    return ontologyRef;
  }

  /**
   * @param ontologyRefValue - the ontology reference
   */
  @Override
  public void setOntologyRef(String ontologyRefValue) {
    ontologyRef = ontologyRefValue;
  }

  /**
   * @return the container properties
   */
  @Override
  public String getProperty() {
    // A single String, even though the attribute describes a set of properties. Any structure
    // inside it is left to callers.
    return property;
  }

  /**
   * @param properties - the container properties
   */
  @Override
  public void setProperty(String properties) {
    property = properties;
  }

  /**
   * Gets the instance of ContentInstance
   *
   * @return
   *     possible object is
   *     List<ContentInstance>
   */
  @Override
  public List<ContentInstance> getContentInstance() {
    // No lazy creation: returns null when no cin children were read. The list is the field itself
    // through an unchecked cast, so only ContentInstanceLora instances may be added.
    return List.class.cast(contentInstance);
  }

  /**
   * Gets the instance of Container
   *
   * @return
   *     possible object is
   *     List<Container>
   */
  @Override
  public List<Container> getContainer() {
    // Same as the cin list: null when absent, and only ContainerLora instances may be added.
    return List.class.cast(container);
  }
}
