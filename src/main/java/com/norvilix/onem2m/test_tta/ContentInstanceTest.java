/*
 * Creates content instances in a container under the shared test AE, over HTTP and over MQTT, and
 * reads and deletes them by name and by the latest and oldest shortcuts. createTestAE sets up the
 * AE and a container and records the container's path in an instance field, which test then uses
 * for every content path. After instance "1" is created and deleted by name, "2" and "3" are added
 * through ContentInstanceService, so the latest is "3" and, once that is deleted, the oldest left
 * is "2". Deleting the AE in finally is the only cleanup, and it covers the container.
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

import org.junit.Test;

public class ContentInstanceTest {
	static String originator = "S000000000065976226104";
	static String testAeName = "ae-acp-test-tta10";
	/**
	 * JUnit 4 makes a new instance for each test method, so this starts null in both tests; a
	 * conflict on container creation leaves it null.
	 */
	String testContainerPath = null;

	private void createTestAE(OneM2MSimpleInterface m2m)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		try {
			AE resource = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
			resource.setResourceName(testAeName);
			resource.setAppID("acp-test-tta3");
			resource.setRequestReachability(false);
			resource = (AE) m2m.create("/", null, resource);
		}catch(OneM2mConflictException e) {}
		// Runs after the AE block whether the AE was new or already there, so a reused AE still
		// gets a new container.
		try {
			Container resource = (Container) m2m.getResourceFactory().createResource(OneM2MResourceType.container);
			resource = (Container) m2m.create(testAeName, null, resource);
			testContainerPath = testAeName + "/" + resource.getResourceName();
		}catch(OneM2mConflictException e) {}
		
	}

	private void test(OneM2MSimpleInterface m2m)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		String resourceName = null;
		try {
			createTestAE(m2m);
			
			ContentInstance resource = (ContentInstance) m2m.getResourceFactory().createResource(OneM2MResourceType.contentInstance);
			resource.setContent("1");

			resource = (ContentInstance) m2m.create(testContainerPath, null, resource);
			resourceName = resource.getResourceName();
			m2m.getByPath(testContainerPath + "/" + resourceName);
			// Deleted right away, so the two instances created next are the only ones in the
			// container.
			m2m.deleteByPath(testContainerPath + "/" + resourceName);
			
			ContentInstanceService cs = new ContentInstanceService(m2m);
			cs.createContent(testContainerPath, null, null, null, "2");
			cs.createContent(testContainerPath, null, null, null, "3");
			// "la" and "ol" address the latest and oldest content instance
			m2m.getByPath(testContainerPath + "/la");
			m2m.deleteByPath(testContainerPath + "/la");
			
			m2m.getByPath(testContainerPath + "/ol");
			m2m.deleteByPath(testContainerPath + "/ol");
		} finally {
			m2m.deleteByPath(testAeName);
		}
	}

	@Test
	public void content_instance_http() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(originator, AllTests.address, AllTests.cseId, AllTests.cseName);
		test(m2m);
	}

	@Test
	public void content_instance_mqtt() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"), originator, OneM2mAddressGenerator.createSpRelativeAddressGenerator(AllTests.mqtt_address, AllTests.cseId, AllTests.cseName));
		test(m2m);
	}
	

}
