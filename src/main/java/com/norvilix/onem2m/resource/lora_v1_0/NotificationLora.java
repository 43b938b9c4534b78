/*
 * Maps the notification body "sgn" to JAXB fields: the event in "nev", the verification-request
 * and subscription-deletion flags, the subscription reference, the creator and the forwarding URI.
 * The event is the only nested object. Every other value is a single string or Boolean element,
 * and each can be null when its element is absent. Only the notification fields hold state; the
 * OneM2MResource methods below keep none.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.Notification;
import com.norvilix.onem2m.resource.NotificationEvent;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;

import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Notification request body "sgn". It is also a OneM2MResource so that toObject hands it on; the
 * common resource attributes are not stored: those getters return null and the setters discard
 * their argument.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "sgn", namespace = "http://www.onem2m.org/xml/protocols")
public class NotificationLora implements Notification, OneM2MResource {

	/**
	 * Typed as NotificationEventLora so that JAXB knows which class to build for nev.
	 * getNotificationEvent hands it out as the interface, and with no setter it is filled only by
	 * unmarshalling.
	 */
	@XmlElement(name = "nev")
	protected NotificationEventLora notificationEvent;
	/**
	 * vrq and sud are boxed, so an absent element reads as null, and callers must tell that apart
	 * from false.
	 */
	@XmlElement(name = "vrq")
	protected Boolean verificationRequest;
	@XmlElement(name = "sud")
	protected Boolean subscriptionDeletion;
	@XmlElement(name = "sur")
	protected String subscriptionReference;
	@XmlElement(name = "cr")
	protected String creator;
	@XmlElement(name = "nfu")
	protected String notificationForwardingURI;

	@Override
	public NotificationEvent getNotificationEvent() {
		return notificationEvent;
	}

	@Override
	public Boolean getVerificationRequest() {
		return verificationRequest;
	}

	@Override
	public void setVerificationRequest(Boolean value) {
		this.verificationRequest = value;
	}

	@Override
	public Boolean getSubscriptionDeletion() {
		return subscriptionDeletion;
	}

	@Override
	public void setSubscriptionDeletion(Boolean value) {
		this.subscriptionDeletion = value;
	}

	@Override
	public String getSubscriptionReference() {
		return subscriptionReference;
	}

	@Override
	public void setSubscriptionReference(String value) {
		this.subscriptionReference = value;
	}

	@Override
	public String getCreator() {
		return creator;
	}

	@Override
	public void setCreator(String value) {
		this.creator = value;
	}

	@Override
	public String getNotificationForwardingURI() {
		return notificationForwardingURI;
	}

	@Override
	public void setNotificationForwardingURI(String value) {
		this.notificationForwardingURI = value;
	}

	@Override
	public String getResourceID() {
		return null;
	}

	@Override
	public void setResourceID(String resourceID) {
	}

	/**
	 * Returns null rather than a OneM2MResourceType, so a switch on the result throws
	 * NullPointerException.
	 */
	@Override
	public OneM2MResourceType getResourceType() {
		return null;
	}

	@Override
	public void setResourceType(OneM2MResourceType resourceType) {
	}

	@Override
	public String getResourceName() {
		return null;
	}

	@Override
	public void setResourceName(String resourceName) {
	}

	@Override
	public String getParentID() {
		return null;
	}

	@Override
	public void setParentID(String parentID) {
	}

	/**
	 * Returns null, not an empty list, so code that loops over the access control policy IDs of
	 * any OneM2MResource must check for null first.
	 */
	@Override
	public List<String> getAccessControlPolicyIDs() {
		return null;
	}

	/**
	 * The time getters return a null Long while the setters take a primitive long, so unboxing a
	 * result into long throws NullPointerException.
	 */
	@Override
	public Long getCreationTime() {
		return null;
	}

	@Override
	public void setCreationTime(long creationTime) {
	}

	@Override
	public Long getExpirationTime() {
		return null;
	}

	@Override
	public void setExpirationTime(long expirationTime) {
	}

	@Override
	public Long getLastModifiedTime() {
		return null;
	}

	@Override
	public void setLastModifiedTime(long lastModifiedTime) {
	}

	/**
	 * Labels also come back null, whatever setLabels was given.
	 */
	@Override
	public List<String> getLabels() {
		return null;
	}

	@Override
	public void setLabels(List<String> labels) {
	}
}
