/*
 * Binds the oneM2M resource with root element asar, holding three string lists: aci, aai and aae.
 * Because each is marked XmlList, the whole list is written as one element whose text is the
 * entries separated by whitespace. Each getter creates its list on first use and returns the live
 * list, so callers fill it by adding to the returned reference.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.ServiceSubscribedAppRule;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "asar", namespace = "http://www.onem2m.org/xml/protocols")
public class ServiceSubscribedAppRuleShort extends RegularResourceShort implements ServiceSubscribedAppRule{
	
	@XmlElement(name = "aci")
	@XmlList
	ArrayList<String> applicableCredIds;

    @XmlElement(name = "aai")
    @XmlList
    ArrayList<String> allowedAppIds;

    @XmlElement(name = "aae")
    @XmlList
    ArrayList<String> allowedAEs;

    @Override
    public ArrayList<String> getApplicableCredIds() {
    	// The lazy creation means this and the other two getters never return null, even when the
    	// element was absent.
    	if (applicableCredIds == null) {
    		applicableCredIds = new ArrayList<>();
    	}
        return applicableCredIds;
    }
    
    @Override
    public ArrayList<String> getAllowedAppIds() {
    	if (allowedAppIds == null) {
    		allowedAppIds = new ArrayList<>();
    	}
        return allowedAppIds;
    }

	@Override
	public ArrayList<String> getAllowedAEs() {
    	if (allowedAEs == null) {
    		allowedAEs = new ArrayList<>();
    	}
        return allowedAEs;
	}
	
}
