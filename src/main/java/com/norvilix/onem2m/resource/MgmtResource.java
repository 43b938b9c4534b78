/*
 * Base for management resources: an int definition code, a description, and object ID and path
 * lists with getters only.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface MgmtResource extends AnnounceableResource {
	int getMgmtDefinition();
	void setMgmtDefinition(Integer mgmtDefinition);
	String getDescription();
	void setDescription(String description);
	List<String> getObjectIDs();
	List<String> getObjectPaths();
}
