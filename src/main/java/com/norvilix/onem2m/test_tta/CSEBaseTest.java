/*
 * Checks that the CSE base can be retrieved, once over HTTP and once over MQTT, with the same
 * fixed originator. The helper makes a single getByPath call on the root, so a test passes when
 * that call returns without throwing and fails on any declared exception. It creates nothing, so
 * there is no cleanup step.
 */
package com.norvilix.onem2m.test_tta;

import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.OneM2mAddressGenerator;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.impl.OneM2mInterfaceMQTT;

import org.junit.Test;

public class CSEBaseTest {

	private void test(OneM2MSimpleInterface m2m)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		// The root path is the same parent the other tests create their AEs under.
		m2m.getByPath("/");
	}

	@Test
	public void CSEBase_http() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("C00000000000001", AllTests.address, AllTests.cseId, AllTests.cseName);
		test(m2m);
	}

	@Test
	public void CSEBase_mqtt() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"), "C00000000000001", OneM2mAddressGenerator.createSpRelativeAddressGenerator(AllTests.mqtt_address, AllTests.cseId, AllTests.cseName));
		test(m2m);
	}

}
