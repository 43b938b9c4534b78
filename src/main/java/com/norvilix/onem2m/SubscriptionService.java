/*
 * Builds subscription resources through the resource factory of the wrapped interface, fills in
 * one notification URI and the event criteria, and creates them under a parent path with a given
 * name. Deletion and lookup go through the same interface by path. All three create overloads
 * return the created resource cast to Subscription, so a different resource type coming back fails
 * with ClassCastException.
 */
package com.norvilix.onem2m;

import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.EventNotificationCriteria;
import com.norvilix.onem2m.resource.NotificationEventType;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.Subscription;

public class SubscriptionService
{
	/**
	 * Every create, delete and read in this class goes through this interface.
	 */
	OneM2MSimpleInterface m2m;

	
	public SubscriptionService(OneM2MSimpleInterface m2m)
	{
		this.m2m = m2m;
	}
	
	/**
	 * Each event type is stored as its code; a null array adds no types, as does an empty one.
	 * With no event types at all, this call and the Integer overload both match, so the compiler
	 * rejects it unless the argument type is made explicit.
	 */
	public Subscription createSubscription(String path, String name, String notificationURI, NotificationEventType... eventTypes) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException
	{
		Subscription subscription = (Subscription) this.m2m.getResourceFactory().createResource(OneM2MResourceType.subscription);
		subscription.getNotificationURI().add(notificationURI);
		if (eventTypes != null)
		{
	        for (int i = 0; i < eventTypes.length; ++i)
	            subscription.getEventNotificationCriteria().getNotificationEventType().add(eventTypes[i].getCode());
		}
		
		// Both event-type overloads fix the content type at 2; the criteria overload leaves it as
		// the factory created it.
		subscription.setNotificationContentType(2);
			
		return (Subscription) this.m2m.create(path, name, subscription);
	}
	
	/**
	 * Same as the enum overload, but takes raw event-type codes.
	 */
	public Subscription createSubscription(String path, String name, String notificationURI, Integer... eventTypes) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException
	{
		Subscription subscription = (Subscription) this.m2m.getResourceFactory().createResource(OneM2MResourceType.subscription);
		subscription.getNotificationURI().add(notificationURI);
		if (eventTypes != null)
		{
	        for (int i = 0; i < eventTypes.length; ++i)
	            subscription.getEventNotificationCriteria().getNotificationEventType().add(eventTypes[i]);
		}
		
		subscription.setNotificationContentType(2);
			
		return (Subscription) this.m2m.create(path, name, subscription);
	}	
	
	/**
	 * The given criteria replace whatever criteria the factory put on the new resource.
	 */
	public Subscription createSubscription(String path, String name, String notificationURI, EventNotificationCriteria criteria) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException
	{
		Subscription subscription = (Subscription) this.m2m.getResourceFactory().createResource(OneM2MResourceType.subscription);
		subscription.setEventNotificationCriteria(criteria);
		subscription.getNotificationURI().add(notificationURI);
		
		return (Subscription) this.m2m.create(path, name, subscription);
	}
	
	public void deleteSubscription(String path, String name) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException
	{
		// A null, empty or "/" parent means the name alone is the path; otherwise parent "cse/ae1"
		// and name "sub1" give "cse/ae1/sub1".
		if (path == null || path.equals("") || path.equals("/"))
			this.m2m.deleteByPath(name);
		else
		    this.m2m.deleteByPath(path + "/" + name);
	}
	
	public Subscription getSubscription(String path) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable
	{
		OneM2MResource resource = this.m2m.getByPath(path);
		
		// Returns null when the resource at the path is not a subscription, including when the
		// lookup returns null.
		if (resource instanceof Subscription)
			return (Subscription) resource;
		else
			return null;
	}
}
