/*
 * Event body holding the resource representation, operation monitor and event type.
 */
package com.norvilix.onem2m.resource;

public interface NotificationEvent {
	OneM2MResource getRepresentation();
	
	OperationMonitor getOperationMonitor();

	NotificationEventType getNotificationEventType();
}
