package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.Attribute;
import com.norvilix.onem2m.resource.EventNotificationCriteria;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>oneM2M Event Notification Criteria class file
 * @see EventNotificationCriteria
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "eventNotificationCriteria")
public class EventNotificationCriteriaLora implements EventNotificationCriteria {
  /**
   * Time criteria are kept as strings. No date parsing or before/after ordering check happens
   * here.
   */
  @XmlElement(name = "crb")
  protected String createdBefore;
  @XmlElement(name = "cra")
  protected String createdAfter;
  @XmlElement(name = "ms")
  protected String modifiedSince;
  @XmlElement(name = "us")
  protected String unmodifiedSince;
  /**
   * Schema types are positiveInteger for sts and szb and nonNegativeInteger for stb and sza. The
   * Integer fields still accept zero and negatives.
   */
  @XmlElement(name = "sts")
  @XmlSchemaType(name = "positiveInteger")
  protected Integer stateTagSmaller;
  @XmlElement(name = "stb")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected Integer stateTagBigger;
  @XmlElement(name = "exb")
  protected String expireBefore;
  @XmlElement(name = "exa")
  protected String expireAfter;
  @XmlElement(name = "sza")
  @XmlSchemaType(name = "nonNegativeInteger")
  protected Integer sizeAbove;
  @XmlElement(name = "szb")
  @XmlSchemaType(name = "positiveInteger")
  protected Integer sizeBelow;
  /**
   * rss and om are repeated elements with one value each, not space-separated lists.
   */
  @XmlElement(name = "rss")
  protected List<Integer> notificationEventType;
  @XmlElement(name = "om")
  protected List<Integer> operationMonitor;
  @XmlElement(name = "atr")
  protected List<AttributeLora> attribute;

  /**
   * Gets the value of the createdBefore property.
   *
   * @return createdBefore
   */
  @Override
  public String getCreatedBefore() {
    return createdBefore;
  }

  /**
   * Sets the value of the createdBefore property.
   * @param value createdBefore
   */
  @Override
  public void setCreatedBefore(String value) {
    this.createdBefore = value;
  }

  /**
   * Gets the value of the createdAfter property.
   *
   * @return createdAfter
   */
  @Override
  public String getCreatedAfter() {
    return createdAfter;
  }

  /**
   * Sets the value of the createdAfter property.
   * @param value createdAfter
   */
  @Override
  public void setCreatedAfter(String value) {
    this.createdAfter = value;
  }

  /**
   * Gets the value of the modifiedSince property.
   *
   * @return modifiedSince
   */
  @Override
  public String getModifiedSince() {
    return modifiedSince;
  }

  /**
   * Sets the value of the modifiedSince property.
   * @param value modifiedSince
   */
  @Override
  public void setModifiedSince(String value) {
    this.modifiedSince = value;
  }

  /**
   * Gets the value of the unmodifiedSince property.
   *
   * @return unmodifiedSince
   */
  @Override
  public String getUnmodifiedSince() {
    return unmodifiedSince;
  }

  /**
   * Sets the value of the unmodifiedSince property.
   * @param value unmodifiedSince
   */
  @Override
  public void setUnmodifiedSince(String value) {
    this.unmodifiedSince = value;
  }

  /**
   * Gets the value of the stateTagSmaller property.
   *
   * @return stateTagSmaller
   */
  @Override
  public Integer getStateTagSmaller() {
    return stateTagSmaller;
  }

  /**
   * Sets the value of the stateTagSmaller property.
   * @param value stateTagSmaller
   */
  @Override
  public void setStateTagSmaller(Integer value) {
    this.stateTagSmaller = value;
  }

  /**
   * Gets the value of the stateTagBigger property.
   *
   * @return stateTagBigger
   */
  @Override
  public Integer getStateTagBigger() {
    return stateTagBigger;
  }

  /**
   * Sets the value of the stateTagBigger property.
   * @param value stateTagBigger
   */
  @Override
  public void setStateTagBigger(Integer value) {
    this.stateTagBigger = value;
  }

  /**
   * Gets the value of the expireBefore property.
   *
   * @return expireBefore
   */
  @Override
  public String getExpireBefore() {
    return expireBefore;
  }

  /**
   * Sets the value of the expireBefore property.
   * @param value expireBefore
   */
  @Override
  public void setExpireBefore(String value) {
    this.expireBefore = value;
  }

  /**
   * Gets the value of the expireAfter property.
   *
   * @return expireAfter
   */
  @Override
  public String getExpireAfter() {
    return expireAfter;
  }

  /**
   * Sets the value of the expireAfter property.
   * @param value expireAfter
   */
  @Override
  public void setExpireAfter(String value) {
    this.expireAfter = value;
  }

  /**
   * Gets the value of the sizeAbove property.
   *
   * @return sizeAbove
   */
  @Override
  public Integer getSizeAbove() {
    return sizeAbove;
  }

  /**
   * Sets the value of the sizeAbove property.
   * @param value sizeAbove
   */
  @Override
  public void setSizeAbove(Integer value) {
    this.sizeAbove = value;
  }

  /**
   * Gets the value of the sizeBelow property.
   *
   * @return sizeBelow
   */
  @Override
  public Integer getSizeBelow() {
    return sizeBelow;
  }

  /**
   * Sets the value of the sizeBelow property.
   * @param value sizeBelow
   */
  @Override
  public void setSizeBelow(Integer value) {
    this.sizeBelow = value;
  }

  @Override
  public List<Integer> getOperationMonitor() {
    // Created on demand, like the other list getters.
    if(operationMonitor == null) {
      operationMonitor = new ArrayList<Integer>();
    }
    return operationMonitor;
  }

  @Override
  public List<Attribute> getAttribute() {
    // Created on demand. Only AttributeLora instances may be added through the cast view.
    if(attribute == null) {
      attribute = new ArrayList<>();
    }
    return List.class.cast(attribute);
  }

  @Override
  public List<Integer> getNotificationEventType() {
    // The remapping list exists only once this getter has run with the field null, and only
    // add(Integer) remaps. addAll, add(int, Integer) and set store values as given. Reads return
    // the mapped code, so add(1) then get(0) gives 3.
    if(notificationEventType == null) {
      // Added codes are remapped: 1 <-> 3 and 2 <-> 4; others are stored unchanged
      notificationEventType = new ArrayList<Integer>() {
        @Override
        public boolean add(Integer e) {
          // Switching on a null Integer throws NullPointerException, so null cannot be added.
          switch(e) {
            case 1:
              e = 3;
              break;
            case 2:
              e = 4;
              break;
            case 3:
              e = 1;
              break;
            case 4:
              e = 2;
              break;
          }
          return super.add(e);
        }
      };
    }
    return notificationEventType;
  }
}
