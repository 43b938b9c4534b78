/*
 * Integration tests that drive the CSE at AllTests.cseUrl through the AE, container and
 * contentInstance services and compare each create response with a fresh read. Both tests use the
 * fixed name JUNIT_AE, so each first deletes it and only prints a failure. In test, one
 * OneM2MSimpleInterface instance is shared by all three services, so the originator set on it
 * before the update carries over to the container and content calls. The steps must run in this
 * order because each later check relies on the resources and counts left by the earlier ones.
 */
package com.norvilix.onem2m.test_basic;

import com.norvilix.onem2m.AEService;
import com.norvilix.onem2m.ContainerService;
import com.norvilix.onem2m.ContentInstanceService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.ContentInstance;
import com.norvilix.onem2m.resource.OneM2MResourceType;

import javax.xml.bind.JAXBException;

import org.junit.Assert;
import org.junit.Test;

public class AETest {

	/**
	 * Off by default because turning it on adds a 120 s sleep to test; when on, the test also
	 * checks that the last content instance expires.
	 */
	boolean maxInstanceAgeTest = false;

	@Test
	public void reRegistration() throws JAXBException, OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);

		AEService service = new AEService(m2m);

		try {
			// Clears a JUNIT_AE left over from an earlier run; a failure, such as nothing to
			// delete, is only printed.
			service.deleteAE("JUNIT_AE");
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		try {
			// Registers with the caller-chosen AE-ID S123456; the checks expect the CSE to keep
			// that ID and to build the resource ID from it as ae-S123456.
			AE ae = service.reRegisterAE("S123456", "JUNIT_AE", "merong", "http://192.168.3.30:9005", "abcdefg1234567890", null);
			Assert.assertEquals(ae.getAeID(), "S123456");
			Assert.assertEquals(ae.getResourceID(), "ae-"+ae.getAeID());
			
			try {
				// The same AE-ID under the different name JUNIT_AE2 must be rejected with a
				// conflict; returning on it is the pass path, and reaching the assertion below
				// fails the test.
				service.reRegisterAE("S123456", "JUNIT_AE2", "merong", "http://192.168.3.30:9005", "abcdefg12345678902", null);
			}
			catch (OneM2mConflictException e) {
				return;
			}
			Assert.assertTrue(false);

		}
		finally {
			// Runs after the return above as well, so JUNIT_AE is removed on pass and on failure.
			service.deleteAE("JUNIT_AE");
		}
	}
	
	@Test
	public void test() throws JAXBException, OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
		
		AEService service = new AEService(m2m);
		
		try {
			service.deleteAE("JUNIT_AE");
		}
		catch (Exception e) {
			e.printStackTrace();
		}
		
		// AE Test 
		AE ae = service.createAE("JUNIT_AE", "merong", "http://192.168.3.30:9005", "abcdefg1234567890", null, "property");
		Assert.assertNotNull(ae);
		
		// Reads back by name and compares every field with the create response, so create and
		// retrieve must return the same representation.
		AE ae1 = service.getAE("JUNIT_AE");
		Assert.assertNotNull(ae1);
		
		// The create arguments map in order to resource name, app ID, point of access, node link
		// and, last, property; the null between them is not read back.
		Assert.assertEquals("JUNIT_AE", ae1.getResourceName());
		Assert.assertEquals("merong", ae1.getAppID());
		Assert.assertEquals("http://192.168.3.30:9005", ae1.getPointOfAccess().get(0));
		Assert.assertEquals("abcdefg1234567890", ae1.getNodeLink());
		Assert.assertEquals("property", ae1.getProperty());
		Assert.assertEquals(OneM2MResourceType.AE, ae1.getResourceType());
		
		Assert.assertEquals(ae.getAeID(), ae1.getAeID());
		Assert.assertEquals(ae.getAppID(), ae1.getAppID());
		Assert.assertEquals(ae.getAppName(), ae1.getAppName());
		Assert.assertEquals(ae.getCreationTime(), ae1.getCreationTime());
		Assert.assertEquals(ae.getExpirationTime(), ae1.getExpirationTime());
		Assert.assertEquals(ae.getLastModifiedTime(), ae1.getLastModifiedTime());
		Assert.assertEquals(ae.getNodeLink(), ae1.getNodeLink());
		Assert.assertEquals(ae.getOntologyRef(), ae1.getOntologyRef());
		Assert.assertEquals(ae.getParentID(), ae1.getParentID());
		Assert.assertEquals(ae.getPointOfAccess().get(0), ae1.getPointOfAccess().get(0));
		Assert.assertEquals(ae.getResourceID(), ae1.getResourceID());
		Assert.assertEquals(ae.getResourceName(), ae1.getResourceName());
		Assert.assertEquals(ae.getResourceType(), ae1.getResourceType());
		
		// Update Test
		m2m.setFrom(ae1.getAeID());
		// Runs after setFrom switched the originator to the AE's own ID; the new point of access
		// replaces the old one at index 0, as checked below.
		service.updateAE("JUNIT_AE", "http://127.0.0.1:9005");
		ae1 = service.getAE("JUNIT_AE");
		Assert.assertNotNull(ae1);
		Assert.assertEquals("http://127.0.0.1:9005", ae1.getPointOfAccess().get(0));
		
		// Container Test
		ContainerService cs = new ContainerService(m2m);
		// The arguments map to parent path, name, ontologyRef, maxNrOfInstances 4, maxInstanceAge
		// 60 and property; the limit of 4 decides which content instances survive later.
		Container container = cs.createContainer("/JUNIT_AE", "test_container", "something", 4L, 60L, "containerProperty");
		Assert.assertNotNull(container);
		
		Container container1 = cs.getContainer("/JUNIT_AE/test_container");
		Assert.assertNotNull(container1);
		Assert.assertEquals(ae.getResourceID(), container1.getParentID());
		Assert.assertEquals("test_container", container1.getResourceName());
		Assert.assertEquals("something", container1.getOntologyRef());
		Assert.assertEquals(4, container1.getMaxNrOfInstances().longValue());
		Assert.assertEquals(60, container1.getMaxInstanceAge().longValue());
		// A new container is expected to start with stateTag 0.
		Assert.assertEquals(0, container1.getStateTag().longValue());
		Assert.assertEquals("containerProperty", container1.getProperty());
		Assert.assertEquals(OneM2MResourceType.container, container1.getResourceType());
		
		Assert.assertEquals(container.getCreationTime(), container1.getCreationTime());
		Assert.assertEquals(container.getCreator(), container1.getCreator());
		Assert.assertEquals(container.getCurrentByteSize(), container1.getCurrentByteSize());
		Assert.assertEquals(container.getCurrentNrOfInstances(), container1.getCurrentNrOfInstances());
		Assert.assertEquals(container.getExpirationTime(), container1.getExpirationTime());
		Assert.assertEquals(container.getLastModifiedTime(), container1.getLastModifiedTime());
		Assert.assertEquals(container.getLocationID(), container1.getLocationID());
		Assert.assertEquals(container.getMaxByteSize(), container1.getMaxByteSize());
		Assert.assertEquals(container.getMaxInstanceAge(), container1.getMaxInstanceAge());
		Assert.assertEquals(container.getMaxNrOfInstances(), container1.getMaxNrOfInstances());
		Assert.assertEquals(container.getOntologyRef(), container1.getOntologyRef());
		Assert.assertEquals(container.getParentID(), container1.getParentID());
		Assert.assertEquals(container.getResourceID(), container1.getResourceID());
		Assert.assertEquals(container.getResourceName(), container1.getResourceName());
		Assert.assertEquals(container.getResourceType(), container1.getResourceType());
		Assert.assertEquals(container.getStateTag(), container1.getStateTag());

		Assert.assertEquals(0, cs.getContainer("/JUNIT_AE/test_container").getStateTag().longValue());
		
		// ContentInstance Test
		ContentInstanceService cin = new ContentInstanceService(m2m);
		// Five instances against a limit of 4: the checks below expect data1 to be gone and data2
		// to data5 to remain, so oldest is data2 and latest is data5.
		cin.createContent("/JUNIT_AE/test_container", "data1", "merong1", "text/plain:0", "hello world1");
		ContentInstance instance2 = cin.createContent("/JUNIT_AE/test_container", "data2", "merong2", "text/plain:0", "hello world2");
		cin.createContent("/JUNIT_AE/test_container", "data3", "merong3", "text/plain:0", "hello world3");
		cin.createContent("/JUNIT_AE/test_container", "data4", "merong4", "text/plain:0", "hello world4");
		cin.createContent("/JUNIT_AE/test_container", "data5", "merong5", "text/plain:0", "hello world5");
		
		try {
			// Short pause before the container is read again; an interruption is only printed.
			Thread.sleep(100);
		} catch (InterruptedException e1) {
			e1.printStackTrace();
		}
		// Expects the tag to have gone from 0 to 6 across the five creations.
		Assert.assertEquals(6, cs.getContainer("/JUNIT_AE/test_container").getStateTag().longValue());
		
		try {
			// Each block of this shape passes only on OneM2mNotFoundException; any other oneM2M
			// error, or a normal return, fails the test.
			ContentInstance ins = cin.getContent("/JUNIT_AE/test_container/data1");
			Assert.assertTrue(false);
		}
		catch (OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		}
		catch (OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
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
		Assert.assertEquals(instance2.getContentInfo(), ins.getContentInfo());
		Assert.assertEquals(instance2.getContentSize(), ins.getContentSize());
		Assert.assertEquals(instance2.getCreationTime(), ins.getCreationTime());
		Assert.assertEquals(instance2.getCreator(), ins.getCreator());
		Assert.assertEquals(instance2.getExpirationTime(), ins.getExpirationTime());
		Assert.assertEquals(instance2.getLastModifiedTime(), ins.getLastModifiedTime());
		Assert.assertEquals(instance2.getOntologyRef(), ins.getOntologyRef());
		Assert.assertEquals(instance2.getParentID(), ins.getParentID());
		Assert.assertEquals(instance2.getResourceID(), ins.getResourceID());
		Assert.assertEquals(instance2.getResourceName(), ins.getResourceName());
		Assert.assertEquals(instance2.getResourceType(), ins.getResourceType());
		Assert.assertEquals(instance2.getStateTag(), ins.getStateTag());
		
		
		// latest and oldest are resolved by the CSE rather than stored as names; here they must
		// give data5 and data2.
		ins = cin.getContent("/JUNIT_AE/test_container/latest");
		Assert.assertEquals(container.getResourceID(), ins.getParentID());
		Assert.assertEquals("data5", ins.getResourceName());
		Assert.assertEquals("merong5", ins.getOntologyRef());
		Assert.assertEquals("text/plain:0", ins.getContentInfo());
		Assert.assertEquals("hello world5", ins.getContent());
		Assert.assertEquals(OneM2MResourceType.contentInstance, ins.getResourceType());

		ins = cin.getContent("/JUNIT_AE/test_container/oldest");
		Assert.assertEquals(container.getResourceID(), ins.getParentID());
		Assert.assertEquals("data2", ins.getResourceName());
		Assert.assertEquals("merong2", ins.getOntologyRef());
		Assert.assertEquals("text/plain:0", ins.getContentInfo());
		Assert.assertEquals("hello world2", ins.getContent());
		Assert.assertEquals(OneM2MResourceType.contentInstance, ins.getResourceType());

		// Deleting through latest must remove data5 itself, which the failing read of data5 by
		// name shows; oldest below removes data2 the same way.
		cin.deleteContent("/JUNIT_AE/test_container/latest");
		try {
			ins = cin.getContent("/JUNIT_AE/test_container/data5");
			Assert.assertTrue(false);
		}
		catch (OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		}
		catch (OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		cin.deleteContent("/JUNIT_AE/test_container/oldest");
		try {
			ins = cin.getContent("/JUNIT_AE/test_container/data2");
			Assert.assertTrue(false);
		}
		catch (OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		}
		catch (OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		// A delete by plain name; after these three deletes only data4 is left.
		cin.deleteContent("/JUNIT_AE/test_container/data3");
		try {
			ins = cin.getContent("/JUNIT_AE/test_container/data3");
			Assert.assertTrue(false);
		}
		catch (OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		}
		catch (OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		
		// 마지막 남은 data4는 maxInstanceAge =60이기 때문에, 지연이 필요 
		if ( maxInstanceAgeTest ) {
			try {
				// Waits 120 s, twice the container's maxInstanceAge; in this branch a missing
				// instance is expected as a null return rather than an exception.
				Thread.sleep(120*1000);
			}
			catch (InterruptedException e) {
			}
			ins = cin.getContent("/JUNIT_AE/test_container/data4");
			Assert.assertNull(ins);
			ins = cin.getContent("/JUNIT_AE/test_container/latest");
			Assert.assertNull(ins);
			ins = cin.getContent("/JUNIT_AE/test_container/oldest");
			Assert.assertNull(ins);
		}
		
		// The container is deleted before the AE that holds it, and the read after it must report
		// not found.
		cs.deleteContainer("/JUNIT_AE/test_container");
		
		try {
			container1 = cs.getContainer("/JUNIT_AE/test_container");
			Assert.assertTrue(false);
		}
		catch (OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		}
		catch (OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		// Deletes the AE last; the read after it must report not found, which also leaves no
		// JUNIT_AE for the next run.
		service.deleteAE("JUNIT_AE");
		
		try {
			ae1 = service.getAE("JUNIT_AE");
			Assert.assertTrue(false);
		}
		catch (OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		}
		catch (OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}
	}
}
