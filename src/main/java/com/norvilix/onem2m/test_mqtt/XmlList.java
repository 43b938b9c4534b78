/*
 * Two JUnit tests read the CSE root "/" over MQTT and check how many supported resource types it
 * lists. One builds the MQTT interface with an "xml" argument and the other with the default
 * constructor. Both expect the same count of 13, so the two payload formats must decode to the
 * same list. The cast to CSEBaseShort throws ClassCastException if the root is returned as any
 * other type.
 */
package com.norvilix.onem2m.test_mqtt;

import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.impl.OneM2mInterfaceMQTT;
import com.norvilix.onem2m.resource.shortname.CSEBaseShort;

import org.junit.Assert;
import org.junit.Test;

public class XmlList {

	@Test
	public void xml_list() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		// The "xml" constructor argument is the only difference from the default-constructed
		// interface in xml_list_json.
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"), "/in-cse/Csmartphone_ae", "tcp://localhost", "in-cse", "junit_test");

		CSEBaseShort csebase = (CSEBaseShort) m2m.getByPath("/");
		Assert.assertEquals(13L,csebase.getSupportedResourceType().size());
	}
	@Test
	public void xml_list_json() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT(), "/in-cse/Csmartphone_ae", "tcp://localhost", "in-cse", "junit_test");

		CSEBaseShort csebase = (CSEBaseShort) m2m.getByPath("/");
		Assert.assertEquals(13L,csebase.getSupportedResourceType().size());
	}
}
