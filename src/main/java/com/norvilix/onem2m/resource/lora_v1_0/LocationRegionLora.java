/*
 * Holds a location region as a list of country codes and an optional circle given as three floats,
 * bound as a nested XML type rather than as a root element.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.LocationRegion;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "locationRegion")
public class LocationRegionLora implements LocationRegion {
    @XmlList
    @XmlElement(name = "accc")
	protected List<String> countryCode;
    /**
     * Stored as one space-separated element, e.g. <accr>1.5 2.5 10</accr>, which holds longitude,
     * latitude and radius in the order setCircRegion writes them.
     */
    @XmlList
    @XmlElement(name = "accr", type=Float.class)
	protected List<Float> circRegion;

	@Override
	public List<String> getCountryCode() {
		if( countryCode == null ) {
			countryCode = new ArrayList<String>();
		}
		return countryCode;
	}

	@Override
	public float[] getCircRegion() {
		float[] ret = new float[3];
		// No element, or any count other than three, yields {0, 0, 0}; a fresh array on each call
		// means callers cannot change the field through it.
		if ( circRegion == null || circRegion.size() != 3 ) {
			return ret;
		}
		ret[0] = circRegion.get(0);
		ret[1] = circRegion.get(1);
		ret[2] = circRegion.get(2);
		return ret;
	}

	@Override
	public void setCircRegion(float longi, float lati, float radius) {
		// Replaces any earlier list instead of appending to it.
		circRegion = new ArrayList<Float>();

		circRegion.add(longi);
		circRegion.add(lati);
		circRegion.add(radius);
	}

}
