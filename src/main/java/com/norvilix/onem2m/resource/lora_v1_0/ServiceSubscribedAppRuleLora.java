/*
 * Holds the three identifier lists of a service-subscribed application rule. Each list binds to
 * XML as a single element whose text is a whitespace-separated list.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.ServiceSubscribedAppRule;

import java.util.ArrayList;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "asar", namespace = "http://www.onem2m.org/xml/protocols")
public class ServiceSubscribedAppRuleLora extends RegularResourceLora implements ServiceSubscribedAppRule {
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
		// Each getter creates its list on first access and returns the stored list itself. Callers
		// add entries by changing the returned list, since there is no setter.
		if (applicableCredIds == null) {
			applicableCredIds = new ArrayList<String>();
		}
		return applicableCredIds;
	}

	@Override
	public ArrayList<String> getAllowedAppIds() {
		if (allowedAppIds == null) {
			allowedAppIds = new ArrayList<String>();
		}
		return allowedAppIds;
	}

	@Override
	public ArrayList<String> getAllowedAEs() {
		if (allowedAEs == null) {
			allowedAEs = new ArrayList<String>();
		}
		return allowedAEs;
	}
}
