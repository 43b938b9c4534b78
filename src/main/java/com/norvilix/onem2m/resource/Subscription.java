/*
 * Extends OneM2MResource with the attributes of a subscription: notification targets and
 * forwarding, expiration counter, group, pending and pre-subscription notification settings,
 * storage priority, content type, event category, creator and subscriber.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface Subscription extends OneM2MResource {
	
	Integer getExpirationCounter();	
	public void setExpirationCounter(Integer value);
	List<String> getNotificationURI();
	String getGroupID();
	public void setGroupID(String groupID);
	String getNotificationForwardingURI();
	public void setNotificationForwardingURI(String notificationForwardingURI);
	Integer getPreSubscriptionNotify();
	public void setPreSubscriptionNotify(Integer preSubscriptionNotify);
	Integer getPendingNotification();
	public void setPendingNotification(Integer pendingNotification);
	Integer getNotificationStoragePriority();
	public void setNotificationStoragePriority(Integer notificationStoragePriority);
	Boolean getLatestNotify();
	public void setLatestNotify(Boolean latestNotify);
	
	Integer getNotificationContentType();
	public void setNotificationContentType(Integer notificationContentType);
	String getNotificationEventCat();
	public void setNotificationEventCat(String notificationEventCat);
	String getCreator();
	public void setCreator(String creator);
	String getSubscriberURI();
	public void setSubscriberURI(String subscriberURI);
	
	/**
	 * The nested criteria, batch notification and rate limit objects are read through getters.
	 * Only the event notification criteria also have a setter here.
	 */
	public EventNotificationCriteria getEventNotificationCriteria();
	public BatchNotify getBatchNotify();
	public RateLimit getRateLimit();
	
	public void setEventNotificationCriteria(EventNotificationCriteria eventNotificationCriteria);
}
