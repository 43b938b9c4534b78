/*
 * Common contract for resources: ID, type, name, parent, policy IDs, labels, and creation,
 * expiration and last modified times held as Long.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface OneM2MResource {
	String getResourceID();

	void setResourceID(String resourceID);
	
	OneM2MResourceType getResourceType();
	
	void setResourceType(OneM2MResourceType resourceType);

	String getResourceName();

	void setResourceName(String resourceName);

	String getParentID();

	void setParentID(String parentID);

	/**
	 * Policy IDs have a getter only; the list is the sole access path.
	 */
	List<String> getAccessControlPolicyIDs();

	/**
	 * Time getters return Long while setters take primitive long, so a time cannot be cleared to
	 * null through these setters.
	 */
	Long getCreationTime();

	void setCreationTime(long time);

	Long getExpirationTime();

	void setExpirationTime(long time);

	Long getLastModifiedTime();

	void setLastModifiedTime(long time);

	List<String> getLabels();

	void setLabels(List<String> list);

}
