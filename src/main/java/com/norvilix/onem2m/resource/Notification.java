/*
 * Notification message: its event, verification and subscription deletion flags, subscription
 * reference, creator and forwarding URI.
 */
package com.norvilix.onem2m.resource;

public interface Notification {
	
	/**
	 * The event has a getter only and carries the representation, operation monitor and event
	 * type.
	 */
	NotificationEvent getNotificationEvent();
	
	Boolean getVerificationRequest();
	void setVerificationRequest(Boolean verificationRequest);

	Boolean getSubscriptionDeletion();
	void setSubscriptionDeletion(Boolean subscriptionDeletion);
	
	String getSubscriptionReference();
	void setSubscriptionReference(String subscriptionReference);
	
	String getCreator();
	void setCreator(String creator);
	
	String getNotificationForwardingURI();
	void setNotificationForwardingURI(String notificationForwardingURI);
	
	
}
