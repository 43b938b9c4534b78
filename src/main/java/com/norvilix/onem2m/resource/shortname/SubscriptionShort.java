package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.BatchNotify;
import com.norvilix.onem2m.resource.EventNotificationCriteria;
import com.norvilix.onem2m.resource.RateLimit;
import com.norvilix.onem2m.resource.Subscription;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;

/**
 * Subscription resource mapped with short element names.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "sub", namespace = "http://www.onem2m.org/xml/protocols")
public class SubscriptionShort
    extends RegularResourceShort implements Subscription
{

    /**
     * Typed to the Short class so JAXB marshals "enc" with short element names.
     */
    @XmlElement(name = "enc")
    protected EventNotificationCriteriaShort eventNotificationCriteria;
    /**
     * Neither the setter nor JAXB here checks that the value is positive.
     */
    @XmlElement(name = "exc")
    @XmlSchemaType(name = "positiveInteger")
    protected Integer expirationCounter;
    @XmlList
    @XmlElement(name = "nu")
    protected List<String> notificationURI;
    @XmlElement(name = "gid")
    @XmlSchemaType(name = "anyURI")
    protected String groupID;
    @XmlElement(name = "nfu")
    @XmlSchemaType(name = "anyURI")
    protected String notificationForwardingURI;
    @XmlElement(name = "bn")
    protected BatchNotifyShort batchNotify;
    @XmlElement(name = "rl")
    protected RateLimitShort rateLimit;
    @XmlElement(name = "psn")
    @XmlSchemaType(name = "positiveInteger")
    protected Integer preSubscriptionNotify;
    @XmlElement(name = "pn")
    protected Integer pendingNotification;
    @XmlElement(name = "nsp")
    @XmlSchemaType(name = "positiveInteger")
    protected Integer notificationStoragePriority;
    /**
     * A null value leaves the "ln" element out of the XML.
     */
    @XmlElement(name = "ln")
    protected Boolean latestNotify;
    @XmlElement(name = "nct")
    protected Integer notificationContentType;
    @XmlElement(name = "nec")
    protected String notificationEventCat;
    @XmlElement(name = "cr")
    protected String creator;
    @XmlElement(name = "su")
    @XmlSchemaType(name = "anyURI")
    protected String subscriberURI;

    /**
     * Gets the value of the expirationCounter property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getExpirationCounter() {
        return expirationCounter;
    }

    /**
     * Sets the value of the expirationCounter property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setExpirationCounter(Integer value) {
        this.expirationCounter = value;
    }

    /**
     * Gets the value of the notificationURI property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * This is why there is not a <CODE>set</CODE> method for the notificationURI property.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getNotificationURI().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link String }
     * 
     * 
     */
    public List<String> getNotificationURI() {
        // Created on first use, so this never returns null; callers add URIs to the returned live
        // list.
        if (notificationURI == null) {
            notificationURI = new ArrayList<>();
        }
        return this.notificationURI;
    }

    /**
     * Gets the value of the groupID property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getGroupID() {
        return groupID;
    }

    /**
     * Sets the value of the groupID property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setGroupID(String value) {
        this.groupID = value;
    }

    /**
     * Gets the value of the notificationForwardingURI property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getNotificationForwardingURI() {
        return notificationForwardingURI;
    }

    /**
     * Sets the value of the notificationForwardingURI property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setNotificationForwardingURI(String value) {
        this.notificationForwardingURI = value;
    }

    /**
     * Gets the value of the preSubscriptionNotify property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPreSubscriptionNotify() {
        return preSubscriptionNotify;
    }

    /**
     * Sets the value of the preSubscriptionNotify property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPreSubscriptionNotify(Integer value) {
        this.preSubscriptionNotify = value;
    }

    /**
     * Gets the value of the pendingNotification property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getPendingNotification() {
        return pendingNotification;
    }

    /**
     * Sets the value of the pendingNotification property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setPendingNotification(Integer value) {
        this.pendingNotification = value;
    }

    /**
     * Gets the value of the notificationStoragePriority property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNotificationStoragePriority() {
        return notificationStoragePriority;
    }

    /**
     * Sets the value of the notificationStoragePriority property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNotificationStoragePriority(Integer value) {
        this.notificationStoragePriority = value;
    }

    /**
     * Gets the value of the latestNotify property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean getLatestNotify() {
        return latestNotify;
    }

    /**
     * Sets the value of the latestNotify property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setLatestNotify(Boolean value) {
        this.latestNotify = value;
    }

    /**
     * Gets the value of the notificationContentType property.
     * 
     * @return
     *     possible object is
     *     {@link Integer }
     *     
     */
    public Integer getNotificationContentType() {
        return notificationContentType;
    }

    /**
     * Sets the value of the notificationContentType property.
     * 
     * @param value
     *     allowed object is
     *     {@link Integer }
     *     
     */
    public void setNotificationContentType(Integer value) {
        this.notificationContentType = value;
    }

    /**
     * Gets the value of the notificationEventCat property.
     * 
     */
    public String getNotificationEventCat() {
        return this.notificationEventCat;
    }

    /**
     * Sets the value of the notificationEventCat property.
     * 
     */
    public void setNotificationEventCat(String value) {
        this.notificationEventCat = value;
    }

    /**
     * Gets the value of the creator property.
     * 
     */
    public String getCreator() {
        return this.creator;
    }

    /**
     * Sets the value of the creator property.
     * 
     */
    public void setCreator(String value) {
        this.creator = value;
    }

    /**
     * Gets the value of the subscriberURI property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getSubscriberURI() {
        return subscriberURI;
    }

    /**
     * Sets the value of the subscriberURI property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setSubscriberURI(String value) {
        this.subscriberURI = value;
    }

	/**
	 * Created on first use so callers can fill it in. Once this getter has been called, an "enc"
	 * element is written on marshalling even if nothing was set.
	 */
	@Override
	public EventNotificationCriteria getEventNotificationCriteria() {
		if (eventNotificationCriteria == null) {
			eventNotificationCriteria = new EventNotificationCriteriaShort();
		}
		return eventNotificationCriteria;
	}

	/**
	 * Not created on demand: null when no "bn" was set or parsed.
	 */
	@Override
	public BatchNotify getBatchNotify() {
		return batchNotify;
	}

	/**
	 * Not created on demand: null when no "rl" was set or parsed.
	 */
	@Override
	public RateLimit getRateLimit() {
		return rateLimit;
	}

    /**
     * The argument must be non-null, because a null argument falls into the copy branch and is
     * dereferenced. A Short instance is stored by reference, so later changes to it show up here.
     * Any other implementation is copied field by field into a new Short instance, because the
     * JAXB field accepts only that class.
     */
    @Override
    public void setEventNotificationCriteria(EventNotificationCriteria eventNotificationCriteria) {
    	if (!(eventNotificationCriteria instanceof EventNotificationCriteriaShort)) {
    		this.eventNotificationCriteria = new EventNotificationCriteriaShort();
    		this.eventNotificationCriteria.setCreatedAfter(eventNotificationCriteria.getCreatedAfter());
    		this.eventNotificationCriteria.setCreatedBefore(eventNotificationCriteria.getCreatedBefore());
    		this.eventNotificationCriteria.setModifiedSince(eventNotificationCriteria.getModifiedSince());
    		this.eventNotificationCriteria.setUnmodifiedSince(eventNotificationCriteria.getUnmodifiedSince());
    		this.eventNotificationCriteria.setStateTagSmaller(eventNotificationCriteria.getStateTagSmaller());
    		this.eventNotificationCriteria.setStateTagBigger(eventNotificationCriteria.getStateTagBigger());
    		this.eventNotificationCriteria.setExpireBefore(eventNotificationCriteria.getExpireBefore());
    		this.eventNotificationCriteria.setExpireAfter(eventNotificationCriteria.getExpireAfter());
    		this.eventNotificationCriteria.setSizeAbove(eventNotificationCriteria.getSizeAbove());
    		this.eventNotificationCriteria.setSizeBelow(eventNotificationCriteria.getSizeBelow());
    		// The lists are copied entry by entry into the new object's own lists, so the copy
    		// does not share list instances with the argument.
    		for (Integer i : eventNotificationCriteria.getOperationMonitor()) {
    			this.eventNotificationCriteria.getOperationMonitor().add(i);
    		}
    		
    		for (Integer i : eventNotificationCriteria.getNotificationEventType()) {
    			this.eventNotificationCriteria.getNotificationEventType().add(i);
    		}
    	} else {
    		this.eventNotificationCriteria = (EventNotificationCriteriaShort)eventNotificationCriteria;
    	}
    	
    }
}
