/*
 * Read-only grouping of time windows, IP address sets and a location region, kept as a list on
 * each access control rule.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface AccessControlContexts {
	List<String> getAccessControlWindow();
	AccessControlIpAddresses getAccessControlIpAddresses();
	LocationRegion getAccessControlLocationRegion();
}
