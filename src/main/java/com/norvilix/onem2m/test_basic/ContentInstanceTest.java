/*
 * Tests content instances under /JUNIT_AE/test_container, which SubscriptionTest.create_ae is
 * relied on to build: stateTag counting, reading the latest instance and writing to a missing
 * container.
 */
package com.norvilix.onem2m.test_basic;

import com.norvilix.onem2m.AEService;
import com.norvilix.onem2m.ContentInstanceService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.ContentInstance;

import javax.xml.bind.JAXBException;

import org.junit.Assert;
import org.junit.Test;

public class ContentInstanceTest {
	/**
	 * JUnit makes a new test object for each method, so each test gets its own interface, with no
	 * originator set here.
	 */
	OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
	
	@Test
	public void stateTag() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, JAXBException, OneM2mContentsUnacceptable {
		try {
			new SubscriptionTest().create_ae();
			ContentInstanceService cin = new ContentInstanceService(m2m);
			ContentInstance c = cin.createContent("/JUNIT_AE/test_container", null, null, "plain/text", "hello");
			// The first instance is expected at stateTag 2 and each further one adds 1, so the
			// second gives 3.
			Assert.assertTrue(c.getStateTag() == 2L);

			c = cin.createContent("/JUNIT_AE/test_container", null, null, "plain/text", "hello2");
			Assert.assertTrue(c.getStateTag() == 3L);
			
			// getLatest must return the second instance, hence stateTag 3.
			c = cin.getLatest("/JUNIT_AE/test_container");
			System.out.println("c = "+m2m.getResourceFactory().toXML(c));
			Assert.assertEquals(3, c.getStateTag().intValue());
			
			boolean receivedException = false;
			try {
				// test_container2 is never created, so only not found counts; any other exception
				// escapes the test.
				c = cin.createContent("/JUNIT_AE/test_container2", null, null, "plain/text", "hello");
			} catch (OneM2mNotFoundException e) {
				receivedException = true;
			}
			Assert.assertTrue(receivedException);
		} finally {
			AEService a = new AEService(m2m);
			a.deleteAE("JUNIT_AE");
		}
	}
	
	@Test
	public void expireTest() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		new SubscriptionTest().create_ae();
		ContentInstanceService cin = new ContentInstanceService(m2m);
		ContentInstance c = cin.createContent("/JUNIT_AE/test_container", null, null, "plain/text", "hello");
		Assert.assertTrue(c.getStateTag() == 2L);
		
		c = cin.createContent("/JUNIT_AE/test_container", null, null, "plain/text", "hello2");
	}
}
