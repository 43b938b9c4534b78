/*
 * Exposes a list of access control rules. Its setter takes originator, context and IP address
 * arrays plus any number of operations.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface SetOfAcrs {
	public List<AccessControlRule> getAccessControlRule();
	public void setAccessControlRule(String[] arrayOfOriginatorIDs, String[] arrayOfContextIDs
			, String[] arrayOfIPAddress , OneM2MOperation... arrayOfAccessControlOperations);
}
