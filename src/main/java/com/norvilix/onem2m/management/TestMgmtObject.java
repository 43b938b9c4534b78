/*
 * Sample management object type that the tests use under definition code 3123. JAXB maps it to
 * root element tmo in the oneM2M namespace, with its two fields written as the short elements cus
 * and nam.
 */
package com.norvilix.onem2m.management;

import com.norvilix.onem2m.resource.shortname.MgmtResourceShort;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the public fields directly instead of going through getters.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "tmo",namespace="http://www.onem2m.org/xml/protocols")
public class TestMgmtObject extends MgmtResourceShort {

	
	@XmlElement(name = "cus")
	public Boolean currentState;
	@XmlElement(name = "nam")
	public String name;
	

}
