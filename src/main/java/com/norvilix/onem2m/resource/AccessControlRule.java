/*
 * One access rule: the operations it covers, set as varargs, plus originator and context lists
 * with getters only.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface AccessControlRule {
	/**
	 * Each OneM2MOperation carries an acpCode bit, so the operations here can be combined into one
	 * mask.
	 */
	OneM2MOperation[] getAccessControlOperations();
	void setAccessControlOperations(OneM2MOperation... ops);
	List<String> getAccessControlOriginators();
	
	List<AccessControlContexts> getAccessControlContexts(); 
}
