/*
 * Read-only contract exposing IPv4 and IPv6 addresses as separate string lists.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface AccessControlIpAddresses {
	List<String> getIpv4Addresses();
	List<String> getIpv6Addresses();
}
