/*
 * Base for resources that expose announcement targets and announced attribute names as string
 * lists.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface AnnounceableResource extends OneM2MResource {
	List<String> getAnnounceTo();  
	List<String> getAnnouncedAttribute();
}
