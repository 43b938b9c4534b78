/*
 * Resource that bundles several response primitives into one list.
 */
package com.norvilix.onem2m.resource;

import java.util.List;

public interface AggregatedResponse extends OneM2MResource {
	List<OneM2MResponse> getResponsePrimitive();
}
