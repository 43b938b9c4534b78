/*
 * JUnit tests that drive a oneM2M CSE over MQTT through the service wrappers; each test builds its
 * own OneM2MSimpleInterface on a OneM2mInterfaceMQTT and hands it to AEService, ContainerService
 * or ContentInstanceService. The main test walks a lifecycle in a fixed order: clear a leftover
 * AE, create and read it back, switch the originator to the new AE ID, update it, add a container,
 * fill it past its instance limit, read and delete instances, then delete the container and the
 * AE. All tests need a reachable broker and CSE, and they share server state through the fixed
 * name JUNIT_AE, so each starts by calling deleteAE on it.
 */
package com.norvilix.onem2m.test_mqtt;

import com.norvilix.onem2m.AEService;
import com.norvilix.onem2m.ContainerService;
import com.norvilix.onem2m.ContentInstanceService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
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

import org.junit.Assert;
import org.junit.Test;

public class MqttTest {


	@Test
	public void MqttTest() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT(), "/in-cse/Csmartphone_ae", "tcp://localhost", "in-cse", "junit_test");
		AEService service = new AEService(m2m);
		// Removes any JUNIT_AE left on the server so the create below does not collide with it;
		// every exception is ignored because the AE is usually absent.
		try {
			service.deleteAE("JUNIT_AE");
		} catch(Exception e) {
			// ignore
		}

		// The arguments are resource name, app ID, point of access and node link, as the read-back
		// assertions below confirm.
		AE ae = service.createAE("JUNIT_AE", "merong", "http://192.168.3.30:9005", "abcdefg1234567890", null);
		Assert.assertNotNull(ae);

		AE ae1 = service.getAE("JUNIT_AE");
		Assert.assertNotNull(ae1);

		Assert.assertEquals("JUNIT_AE",ae1.getResourceName());
		Assert.assertEquals("merong",ae1.getAppID());
		// Point of access comes back as a list; only its first entry is compared.
		Assert.assertEquals("http://192.168.3.30:9005",ae1.getPointOfAccess().get(0));
		Assert.assertEquals("abcdefg1234567890",ae1.getNodeLink());
		Assert.assertEquals(OneM2MResourceType.AE, ae1.getResourceType());
		// Field-by-field comparison shows that the object returned by create matches a fresh read
		// of the same resource.
		Assert.assertEquals(ae.getAeID(), ae1.getAeID());
		Assert.assertEquals(ae.getAppID(),ae1.getAppID());
		Assert.assertEquals(ae.getAppName(),ae1.getAppName());
		Assert.assertEquals(ae.getCreationTime(),ae1.getCreationTime());
		Assert.assertEquals(ae.getExpirationTime(),ae1.getExpirationTime());
		Assert.assertEquals(ae.getLastModifiedTime(),ae1.getLastModifiedTime());
		Assert.assertEquals(ae.getNodeLink(),ae1.getNodeLink());
		Assert.assertEquals(ae.getOntologyRef(),ae1.getOntologyRef());
		Assert.assertEquals(ae.getParentID(),ae1.getParentID());
		Assert.assertEquals(ae.getPointOfAccess().get(0),ae1.getPointOfAccess().get(0));
		Assert.assertEquals(ae.getResourceID(),ae1.getResourceID());
		Assert.assertEquals(ae.getResourceName(),ae1.getResourceName());
		Assert.assertEquals(ae.getResourceType(),ae1.getResourceType());


		// From here on, requests made through m2m use the new AE's ID as the originator instead of
		// the one given at construction.
		m2m.setFrom(ae1.getAeID());

		service.updateAE("JUNIT_AE", "http://127.0.0.1:9005");
		ae1 = service.getAE("JUNIT_AE");
		Assert.assertNotNull(ae1);
		Assert.assertEquals("http://127.0.0.1:9005",ae1.getPointOfAccess().get(0));

		ContainerService cs = new ContainerService(m2m);
		// Creates the container under the AE with ontology ref "something", at most 4 instances
		// and a maximum instance age of 60, which are the values asserted below.
		Container container = cs.createContainer("/JUNIT_AE", "test_container", "something", 4L, 60L);

		Assert.assertNotNull(container);

		Container container1 = cs.getContainer("/JUNIT_AE/test_container");

		Assert.assertNotNull(container1);

		Assert.assertEquals(ae.getResourceID(), container1.getParentID());
		Assert.assertEquals("test_container", container1.getResourceName());
		Assert.assertEquals("something", container1.getOntologyRef());
		Assert.assertEquals(4L, container1.getMaxNrOfInstances().longValue());
		Assert.assertEquals(60L, container1.getMaxInstanceAge().longValue());
		// A freshly created container is expected to report state tag 0.
		Assert.assertEquals(0L, container1.getStateTag().longValue());
		Assert.assertEquals(OneM2MResourceType.container, container1.getResourceType());

		Assert.assertEquals(container.getCreationTime(),container1.getCreationTime());
		Assert.assertEquals(container.getCreator(),container1.getCreator());
		Assert.assertEquals(container.getCurrentByteSize(),container1.getCurrentByteSize());
		Assert.assertEquals(container.getCurrentNrOfInstances(),container1.getCurrentNrOfInstances());
		Assert.assertEquals(container.getExpirationTime(),container1.getExpirationTime());
		Assert.assertEquals(container.getLastModifiedTime(),container1.getLastModifiedTime());
		Assert.assertEquals(container.getLocationID(),container1.getLocationID());
		Assert.assertEquals(container.getMaxByteSize(),container1.getMaxByteSize());
		Assert.assertEquals(container.getMaxInstanceAge(),container1.getMaxInstanceAge());
		Assert.assertEquals(container.getMaxNrOfInstances(),container1.getMaxNrOfInstances());
		Assert.assertEquals(container.getOntologyRef(),container1.getOntologyRef());
		Assert.assertEquals(container.getParentID(),container1.getParentID());
		Assert.assertEquals(container.getResourceID(),container1.getResourceID());
		Assert.assertEquals(container.getResourceName(),container1.getResourceName());
		Assert.assertEquals(container.getResourceType(),container1.getResourceType());
		Assert.assertEquals(container.getStateTag(),container1.getStateTag());

		// Reading the container again must leave the state tag at 0.
		Assert.assertEquals(0L, cs.getContainer("/JUNIT_AE/test_container").getStateTag().longValue());

		ContentInstanceService cin = new ContentInstanceService(m2m);
		// The arguments are parent path, instance name, ontology ref, content info and content;
		// five instances go into a container limited to 4, so data1 is expected to be evicted and
		// data2 to data5 kept.
		cin.createContent("/JUNIT_AE/test_container", "data1", "merong1", "text/plain:0", "hello world1");
		ContentInstance instance2 = cin.createContent("/JUNIT_AE/test_container", "data2", "merong2", "text/plain:0", "hello world2");
		cin.createContent("/JUNIT_AE/test_container", "data3", "merong3", "text/plain:0", "hello world3");
		cin.createContent("/JUNIT_AE/test_container", "data4", "merong4", "text/plain:0", "hello world4");
		cin.createContent("/JUNIT_AE/test_container", "data5", "merong5", "text/plain:0", "hello world5");

		// The short pause before reading the state tag gives the CSE time to finish handling the
		// five creations.
		try {
			Thread.sleep(50);
		} catch(InterruptedException e) {
			e.printStackTrace();
		}
		// Starting from 0, the test expects the state tag to read 6 after the five creations.
		Assert.assertEquals(6L, cs.getContainer("/JUNIT_AE/test_container").getStateTag().longValue());
		try {
			// data1 was pushed out by the fifth creation, so this lookup must throw not-found.
			// Reaching the next line means the lookup succeeded and fails the test. The other
			// listed exceptions print and fail, and anything else propagates out of the test.
			cin.getContent("/JUNIT_AE/test_container/data1");
			Assert.assertTrue(false);
		} catch(OneM2mNotFoundException e) {
			Assert.assertTrue(true);
		} catch(OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		ContentInstance ins = cin.getContent("/JUNIT_AE/test_container/data2");
		Assert.assertEquals(container.getResourceID(), ins.getParentID());
		Assert.assertEquals("data2", ins.getResourceName());
		Assert.assertEquals("merong2", ins.getOntologyRef());
		Assert.assertEquals("text/plain:0", ins.getContentInfo());
		Assert.assertEquals("hello world2", ins.getContent());
		Assert.assertEquals(OneM2MResourceType.contentInstance, ins.getResourceType());

		Assert.assertEquals(instance2.getContent(), ins.getContent());
		Assert.assertEquals(instance2.getContentInfo(),ins.getContentInfo());
		Assert.assertEquals(instance2.getContentSize(),ins.getContentSize());
		Assert.assertEquals(instance2.getCreationTime(),ins.getCreationTime());
		Assert.assertEquals(instance2.getCreator(),ins.getCreator());
		Assert.assertEquals(instance2.getExpirationTime(),ins.getExpirationTime());
		Assert.assertEquals(instance2.getLastModifiedTime(),ins.getLastModifiedTime());
		Assert.assertEquals(instance2.getOntologyRef(),ins.getOntologyRef());
		Assert.assertEquals(instance2.getParentID(),ins.getParentID());
		Assert.assertEquals(instance2.getResourceID(),ins.getResourceID());
		Assert.assertEquals(instance2.getResourceName(),ins.getResourceName());
		Assert.assertEquals(instance2.getResourceType(),ins.getResourceType());
		Assert.assertEquals(instance2.getStateTag(),ins.getStateTag());

		// "latest" resolves to the newest surviving instance, data5.
		ins = cin.getContent("/JUNIT_AE/test_container/latest");
		Assert.assertEquals(container.getResourceID(), ins.getParentID());
		Assert.assertEquals("data5", ins.getResourceName());
		Assert.assertEquals("merong5", ins.getOntologyRef());
		Assert.assertEquals("text/plain:0", ins.getContentInfo());
		Assert.assertEquals("hello world5", ins.getContent());
		Assert.assertEquals(OneM2MResourceType.contentInstance, ins.getResourceType());

		// "oldest" resolves to data2, because data1 was evicted.
		ins = cin.getContent("/JUNIT_AE/test_container/oldest");
		Assert.assertEquals(container.getResourceID(), ins.getParentID());
		Assert.assertEquals("data2", ins.getResourceName());
		Assert.assertEquals("merong2", ins.getOntologyRef());
		Assert.assertEquals("text/plain:0", ins.getContentInfo());
		Assert.assertEquals("hello world2", ins.getContent());
		Assert.assertEquals(OneM2MResourceType.contentInstance, ins.getResourceType());

		// Deleting through the latest path removes data5, which the lookup below confirms by name.
		cin.deleteContent("/JUNIT_AE/test_container/latest");
		try {
			ins = cin.getContent("/JUNIT_AE/test_container/data5");
			Assert.assertTrue(false);
		} catch(OneM2mNotFoundException e) {
			Assert.assertTrue(true);
		} catch(OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		// With data5 gone, oldest still points at data2, so this deletes data2.
		cin.deleteContent("/JUNIT_AE/test_container/oldest");
		try {
			ins = cin.getContent("/JUNIT_AE/test_container/data2");
			Assert.assertTrue(false);
		} catch(OneM2mNotFoundException e) {
			Assert.assertTrue(true);
		} catch(OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		// Deletes by the instance's own name; only data4 remains after this.
		cin.deleteContent("/JUNIT_AE/test_container/data3");
		try {
			ins = cin.getContent("/JUNIT_AE/test_container/data3");
			Assert.assertTrue(false);
		} catch(OneM2mNotFoundException e) {
			Assert.assertTrue(true);
		} catch(OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}



		// The container is removed before its parent AE. The following lookup uses the same
		// not-found pattern as above.
		cs.deleteContainer("/JUNIT_AE/test_container");
		try {
			container1 = cs.getContainer("/JUNIT_AE/test_container");
			Assert.assertTrue(false);
		} catch(OneM2mNotFoundException e) {
			Assert.assertTrue(true);
		} catch(OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		// Final cleanup. The not-found check confirms the AE no longer exists.
		service.deleteAE("JUNIT_AE");
		try {
			ae1 = service.getAE("JUNIT_AE");
			Assert.assertTrue(false);
		} catch(OneM2mNotFoundException e) {
			Assert.assertTrue(true);
		} catch(OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

	}

	/**
	 * Clears JUNIT_AE through a non-TLS interface that has an originator path, then creates and
	 * deletes it through a TLS interface built with a null originator path.
	 */
	@Test
	public void mqttTlsRegi() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		OneM2MSimpleInterface m2m_notls = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT(), "/in-cse/Csmartphone_ae", "tcp://localhost", "in-cse", "junit_test");
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT(), null, "ssl://mqtt-broker.example:8883", "in-cse", "junit_test");

		AEService service = new AEService(m2m_notls);
		try {
			service.deleteAE("JUNIT_AE");
		} catch(Exception e) {
			e.printStackTrace();
		}

		service = new AEService(m2m);
		AE ae = service.createAE("JUNIT_AE", "merong", "http://192.168.3.30:9005", "abcdefg1234567890", null);
		Assert.assertNotNull(ae);
		m2m.setFrom(ae.getAeID());
		service.deleteAE("JUNIT_AE");
	}

	/**
	 * Same flow as the TLS case, but the create and delete go over plain TCP through an interface
	 * that has a credential set and a null originator path.
	 */
	@Test
	public void mqttNonTlsRegi() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		OneM2MSimpleInterface m2m_delete = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT(), "/in-cse/Csmartphone_ae", "tcp://localhost", "in-cse", "junit_test");
		// Cleanup uses the separate m2m_delete interface; this one is used only after the cleanup.
		OneM2MSimpleInterface m2m_notls = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT().setCredential("01-12345678"), null, "tcp://localhost", "in-cse", "junit_test");
		AEService service = new AEService(m2m_delete);
		try {
			service.deleteAE("JUNIT_AE");
		} catch(Exception e) {
			e.printStackTrace();
		}

		// setFrom is called after create, so the following delete is sent as the newly created AE.
		service = new AEService(m2m_notls);
		AE ae = service.createAE("JUNIT_AE", "merong", "http://192.168.3.30:9005", "abcdefg1234567890", null);
		Assert.assertNotNull(ae);
		m2m_notls.setFrom(ae.getAeID());
		service.deleteAE("JUNIT_AE");
	}

	/**
	 * Passes only when deleteAE throws over TLS with a null originator path. Reaching the last
	 * assertion means the delete succeeded and fails the test.
	 */
	@Test
	public void mqttTlsNotRegiDeleteFail() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT(), null, "ssl://mqtt-broker.example:8883", "in-cse", "junit_test");
		AEService service = new AEService(m2m);
		try {
			service.deleteAE("JUNIT_AE");
		} catch(Exception e) {
			// ok
			Assert.assertTrue(true);
			return;
		}
		Assert.assertTrue(false);
	}

}
