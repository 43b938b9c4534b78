/*
 * Holds a location region as country codes and a circular region, both serialized as
 * whitespace-separated @XmlList text. The circle is stored as three floats in the order longitude,
 * latitude, radius, and setCircRegion and getCircRegion share that order.
 */
package com.norvilix.onem2m.resource.shortname;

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
public class LocationRegionShort implements LocationRegion {

    @XmlList
    @XmlElement(name="accc")
    protected List<String> countryCode;

    @XmlList
    @XmlElement(name="accr", type=Float.class)
    protected List<Float> circRegion;

    @Override
    public List<String> getCountryCode() {
        if (countryCode == null) {
            countryCode = new ArrayList<>();
        }
        return countryCode;
    }

    /**
     * This always returns a new three-element array. If the list is absent or its size is not
     * exactly 3, every entry stays 0f, for example a parsed list [1.5, 2.0] yields {0, 0, 0}.
     */
    @Override
    public float[] getCircRegion() {
        float[] ret = new float[3];
        if (circRegion != null && circRegion.size() == 3) {
            ret[0] = circRegion.get(0);
            ret[1] = circRegion.get(1);
            ret[2] = circRegion.get(2);
        }
        return ret;
    }

    /**
     * This replaces any earlier list, so repeated calls never accumulate more than three values.
     */
    @Override
    public void setCircRegion(float longi, float lati, float radius) {
        circRegion = new ArrayList<>();
        circRegion.add(longi);
        circRegion.add(lati);
        circRegion.add(radius);
    }



}
