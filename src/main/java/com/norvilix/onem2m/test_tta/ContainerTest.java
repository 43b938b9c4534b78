/*
 * Creates a container beneath the shared test AE, reads it back, updates its labels and deletes
 * both, once over HTTP and once over MQTT. createTestAE ignores a conflict, so an AE with the same
 * name left by an earlier run or another test class is reused, and test calls delete on the AE in
 * its finally block.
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
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.OneM2MResourceType;

import org.junit.Test;

public class ContainerTest {
	static String originator = "S000000000065976226104";
	static String testAeName = "ae-acp-test-tta10";

	/**
	 * Swallows only a conflict, treating an existing AE of this name as the one to use.
	 */
	private void createTestAE(OneM2MSimpleInterface m2m)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		try {
			AE resource = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
			resource.setResourceName(testAeName);
			resource.setAppID("acp-test-tta3");
			resource.setRequestReachability(false);
			resource = (AE) m2m.create("/", null, resource);
		}catch(OneM2mConflictException e) {}
	}

	private void test(OneM2MSimpleInterface m2m)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		String resourceName = null;
		try {
			createTestAE(m2m);
			Container resource = (Container) m2m.getResourceFactory().createResource(OneM2MResourceType.container);
			// No name is set, so the path used afterwards is built from the name returned by
			// create.
			resource = (Container) m2m.create(testAeName, null, resource);
			resourceName = resource.getResourceName();
			m2m.getByPath(testAeName + "/" + resourceName);
			
			// A fresh container holding only the heartbeat label is the update body.
			resource = (Container) m2m.getResourceFactory().createResource(OneM2MResourceType.container);
			resource.getLabels().add("heartbeat");
			m2m.update(testAeName + "/" + resourceName, resource);
		} finally {
			// The child goes first, then the AE; the AE delete runs whether or not the container
			// was created.
			if(resourceName != null)	m2m.deleteByPath(testAeName + "/" + resourceName);
			m2m.deleteByPath(testAeName);
		}
	}

	@Test
	public void container_http() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(originator, AllTests.address, AllTests.cseId, AllTests.cseName);
		test(m2m);
	}

	@Test
	public void container_mqtt() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"), originator, OneM2mAddressGenerator.createSpRelativeAddressGenerator(AllTests.mqtt_address, AllTests.cseId, AllTests.cseName));
		test(m2m);
	}
	

}
