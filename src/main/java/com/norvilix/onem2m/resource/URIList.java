/*
 * Exposes a list of URI strings through a single getter.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface URIList {
	List<String> getUriList();
}
