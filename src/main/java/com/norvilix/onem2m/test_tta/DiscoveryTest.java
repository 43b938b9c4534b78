/*
 * Runs the same discovery check against a live CSE over HTTP and over MQTT. The shared body builds
 * an AE with a labelled container under it, adds three content instances, then sends discovery
 * queries from the root and checks how many URIs come back. It deletes the AE at the end. Setup
 * stores the container path in an instance field that every later create uses, so setup has to run
 * first.
 */
package com.norvilix.onem2m.test_tta;

import com.norvilix.onem2m.ContentInstanceService;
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
import com.norvilix.onem2m.resource.ContentInstance;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.URIList;

import org.junit.Assert;
import org.junit.Test;

public class DiscoveryTest {
	static String originator = "S000000000065976226104";
	static String testAeName = "ae-acp-test-tta10";
	String testContainerPath = null;
	
	/**
	 * Creates the AE at the root, then a container labelled "hello" under it. A conflict on either
	 * create is swallowed, so a resource left over from an earlier run does not fail the test.
	 */
	private void createTestAE(OneM2MSimpleInterface m2m) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		
		
		try {
			AE resource = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
			resource.setResourceName(testAeName);	
			resource.setAppID("acp-test-tta3");
			resource.setRequestReachability(false);
			resource = (AE) m2m.create("/", null, resource);
		} catch(OneM2mConflictException e) {
			//만들라다가 이미 만들어졌음
		}
		try {
			Container resource = (Container) m2m.getResourceFactory().createResource(OneM2MResourceType.container);
			resource.getLabels().add("hello");
			resource = (Container) m2m.create(testAeName, null, resource);
			// The container's name is assigned by the server, so the path is built from the
			// returned resource.
			testContainerPath = testAeName + "/" + resource.getResourceName();
		} catch(OneM2mConflictException e) {
			//만들라다가 이미 만들어졌음
		}
	}
	
	private void test(OneM2MSimpleInterface m2m) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		String resourceName = null;
		try {
			
			createTestAE(m2m);
			
			ContentInstance resource = (ContentInstance) m2m.getResourceFactory().createResource(OneM2MResourceType.contentInstance);
			resource.setContent("1");
			resource = (ContentInstance) m2m.create(testContainerPath, null, resource);
			resourceName = resource.getResourceName();

			m2m.getByPath(testContainerPath + "/" + resourceName);
			
			ContentInstanceService cs = new ContentInstanceService(m2m);
			cs.createContent(testContainerPath, null, null, null, "2");
			cs.createContent(testContainerPath, null, null, null, "3");
			
			// From the root, the unfiltered query must return 5 URIs, lbl=hello must return 1 (the
			// label set on the container in setup), and lim=2 caps the list at 2.
			URIList list = (URIList) m2m.discovery("/", "fu=1");
			
			Assert.assertEquals(5, list.getUriList().size());
			
			list = (URIList) m2m.discovery("/", "fu=1&lbl=hello");
			Assert.assertEquals(1, list.getUriList().size());
			
			list = (URIList) m2m.discovery("/", "fu=1&lim=2");
			Assert.assertEquals(2, list.getUriList().size());
			
		}
		finally {		
			// Runs even when an assertion fails. Deleting the AE also removes the container and
			// instances beneath it.
			m2m.deleteByPath(testAeName);
		}
	}
	
	@Test
	public void discovery_http() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(originator, AllTests.address, AllTests.cseId, AllTests.cseName);
		test(m2m);
	}

	@Test
	public void discovery_mqtt() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		// MQTT with XML content, using SP-relative addresses built from the broker address and the
		// same CSE id and name.
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"), originator,
				OneM2mAddressGenerator.createSpRelativeAddressGenerator(AllTests.mqtt_address, AllTests.cseId, AllTests.cseName));
		test(m2m);
	}
}
