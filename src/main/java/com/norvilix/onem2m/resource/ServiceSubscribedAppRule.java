/*
 * A OneM2MResource that exposes three string lists: credential IDs, allowed app IDs and allowed
 * AEs.
 */
package com.norvilix.onem2m.resource;

import java.util.ArrayList;

public interface ServiceSubscribedAppRule extends OneM2MResource {

	public ArrayList<String> getApplicableCredIds();
	public ArrayList<String> getAllowedAppIds();
	public ArrayList<String> getAllowedAEs();
}
