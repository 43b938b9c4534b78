/*
 * Notification rate cap: a maximum count within a Duration time window.
 */
package com.norvilix.onem2m.resource;

import javax.xml.datatype.Duration;

public interface RateLimit {
	void setTimeWindow(Duration timeWindow);
	Duration getTimeWindow();
	
	void setMaxNrOfNotify(Integer maxNrOfNotify);
	Integer getMaxNrOfNotify();
}
