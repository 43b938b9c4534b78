package com.norvilix.onem2m.resource;

import java.util.List;

/**
 * Region given as country codes or as a circle set from latitude, longitude and radius and read
 * back as a float array.
 */
public interface LocationRegion {
	List<String> getCountryCode();
	float[] getCircRegion();
	void setCircRegion(float centerLatitude, float centerLongitude, float radius);
}
