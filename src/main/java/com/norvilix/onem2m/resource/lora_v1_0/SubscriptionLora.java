/*
 * Maps a oneM2M subscription to and from XML using short element names, on top of the common
 * attributes inherited from RegularResourceLora. Most accessors read or write one field directly.
 * The notification URI list and the event notification criteria are created on first read, so
 * callers can fill them in place. The criteria setter always ends up holding the Lora-specific
 * criteria type: it stores such an instance as given and copies any other implementation field by
 * field into a new one.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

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
 * FIELD access makes JAXB bind the annotated fields directly rather than the getters, and the root
 * element is sub in the oneM2M protocol namespace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "sub", namespace = "http://www.onem2m.org/xml/protocols")
public class SubscriptionLora extends RegularResourceLora implements Subscription {

    /**
     * Declared as the concrete Lora type so JAXB knows which class to build on unmarshalling;
     * setEventNotificationCriteria converts other implementations into it.
     */
    @XmlElement(name = "enc")
    protected EventNotificationCriteriaLora eventNotificationCriteria;

    /**
     * Boxed so an unset counter stays null and is left out of the XML instead of being written as
     * zero.
     */
    @XmlElement(name = "exc")
    @XmlSchemaType(name = "positiveInteger")
    protected Integer expirationCounter;

    /**
     * With XmlList, all entries go into a single nu element as whitespace-separated text rather
     * than one element per URI.
     */
    @XmlList
    @XmlElement(name = "nu")
    protected List<String> notificationURI;

    @XmlElement(name = "gid")
    @XmlSchemaType(name = "anyURI")
    protected String groupID;

    @XmlElement(name = "nfu")
    @XmlSchemaType(name = "anyURI")
    protected String notificationForwardingURI;

    /**
     * No setter is shown for this field or for rateLimit, so in this class they are filled only
     * from parsed XML.
     */
    @XmlElement(name = "bn")
    protected BatchNotifyLora batchNotify;

    @XmlElement(name = "rl")
    protected RateLimitLora rateLimit;

    @XmlElement(name = "psn")
    @XmlSchemaType(name = "positiveInteger")
    protected Integer preSubscriptionNotify;

    /**
     * Unlike the counters around it, this field carries no positiveInteger schema type.
     */
    @XmlElement(name = "pn")
    protected Integer pendingNotification;

    @XmlElement(name = "nsp")
    @XmlSchemaType(name = "positiveInteger")
    protected Integer notificationStoragePriority;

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

    @Override
    public Integer getExpirationCounter() {
        return expirationCounter;
    }

    @Override
    public void setExpirationCounter(Integer expirationCounter) {
        this.expirationCounter = expirationCounter;
    }

    /**
     * Returns the field's own list, so callers add URIs to it directly and the additions become
     * part of the marshalled resource.
     */
    @Override
    public List<String> getNotificationURI() {
        if (notificationURI == null) {
            notificationURI = new ArrayList<>();
        }
        return notificationURI;
    }

    @Override
    public String getGroupID() {
        return groupID;
    }

    @Override
    public void setGroupID(String groupID) {
        this.groupID = groupID;
    }

    @Override
    public String getNotificationForwardingURI() {
        return notificationForwardingURI;
    }

    @Override
    public void setNotificationForwardingURI(String notificationForwardingURI) {
        this.notificationForwardingURI = notificationForwardingURI;
    }

    @Override
    public Integer getPreSubscriptionNotify() {
        return preSubscriptionNotify;
    }

    @Override
    public void setPreSubscriptionNotify(Integer preSubscriptionNotify) {
        this.preSubscriptionNotify = preSubscriptionNotify;
    }

    @Override
    public Integer getPendingNotification() {
        return pendingNotification;
    }

    @Override
    public void setPendingNotification(Integer pendingNotification) {
        this.pendingNotification = pendingNotification;
    }

    @Override
    public Integer getNotificationStoragePriority() {
        return notificationStoragePriority;
    }

    @Override
    public void setNotificationStoragePriority(Integer notificationStoragePriority) {
        this.notificationStoragePriority = notificationStoragePriority;
    }

    @Override
    public Boolean getLatestNotify() {
        return latestNotify;
    }

    @Override
    public void setLatestNotify(Boolean latestNotify) {
        this.latestNotify = latestNotify;
    }

    @Override
    public Integer getNotificationContentType() {
        return notificationContentType;
    }

    @Override
    public void setNotificationContentType(Integer notificationContentType) {
        this.notificationContentType = notificationContentType;
    }

    @Override
    public String getNotificationEventCat() {
        return notificationEventCat;
    }

    @Override
    public void setNotificationEventCat(String notificationEventCat) {
        this.notificationEventCat = notificationEventCat;
    }

    @Override
    public String getCreator() {
        return creator;
    }

    @Override
    public void setCreator(String creator) {
        this.creator = creator;
    }

    @Override
    public String getSubscriberURI() {
        return subscriberURI;
    }

    @Override
    public void setSubscriberURI(String subscriberURI) {
        this.subscriberURI = subscriberURI;
    }

    /**
     * Created on first read so callers can set criteria without a null check, unlike
     * getBatchNotify and getRateLimit, which return null when absent.
     */
    @Override
    public EventNotificationCriteria getEventNotificationCriteria() {
        if (eventNotificationCriteria == null) {
            eventNotificationCriteria = new EventNotificationCriteriaLora();
        }
        return eventNotificationCriteria;
    }

    @Override
    public BatchNotify getBatchNotify() {
        return batchNotify;
    }

    @Override
    public RateLimit getRateLimit() {
        return rateLimit;
    }

    /**
     * A Lora instance is kept by reference with no copy, so later changes made through the
     * caller's reference also show up in this subscription.
     */
    @Override
    public void setEventNotificationCriteria(EventNotificationCriteria eventNotificationCriteria) {
        if (eventNotificationCriteria instanceof EventNotificationCriteriaLora) {
            this.eventNotificationCriteria = (EventNotificationCriteriaLora) eventNotificationCriteria;
        } else {
            // copy a foreign implementation into the Lora-specific type
            this.eventNotificationCriteria = new EventNotificationCriteriaLora();

            // Ten scalar criteria are copied one to one, including any null values, so unset
            // fields stay unset in the copy.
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

            // Entries are appended one at a time to the new criteria's own lists, so the copy does
            // not share list objects with the source.
            for (Integer op : eventNotificationCriteria.getOperationMonitor()) {
                this.eventNotificationCriteria.getOperationMonitor().add(op);
            }

            for (Integer et : eventNotificationCriteria.getNotificationEventType()) {
                this.eventNotificationCriteria.getNotificationEventType().add(et);
            }
        }
    }
}
