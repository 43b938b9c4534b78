/*
 * Notification triggers with numeric codes 1 to 4, read through getCode.
 */
package com.norvilix.onem2m.resource;

public enum NotificationEventType {
	
	Update_of_Resource(1),
	Delete_of_Resource(2),
	Create_of_Direct_Child_Resource(3),
	Delete_of_Direct_Child_Resource(4);

	
	/**
	 * All lists every constant in code order, the same order that values() returns.
	 */
	public static NotificationEventType All[] = new NotificationEventType[] { 
			Update_of_Resource, // 1
			Delete_of_Resource, // 2
			Create_of_Direct_Child_Resource, // 3
			Delete_of_Direct_Child_Resource, // 4
	};
	
	int code;
	
	private NotificationEventType(int code) {
		this.code = code;
	}
	
	public int getCode() {
		return this.code;
	}
}
