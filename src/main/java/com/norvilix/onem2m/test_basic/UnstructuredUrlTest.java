/*
 * JUnit test that checks lookups by resource ID return the same resources as lookups by structured
 * path, for both the AE and the latest content instance. It also creates a content instance from a
 * fetched Container object rather than from a path. The fixture comes from
 * SubscriptionTest.create_ae, and the test leaves the AE in place afterwards.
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

import org.junit.Assert;
import org.junit.Test;

public class UnstructuredUrlTest {

	OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
	ContentInstanceService cinSvc = new ContentInstanceService(m2m);
	ContainerService cntSvc = new ContainerService(m2m);
	AEService aeSvc = new AEService(m2m);
	
	@Test
	public void cseRelativeUnstructured() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		
		// create_ae is an instance method, so a SubscriptionTest object is built just to reuse its
		// fixture setup.
		SubscriptionTest t = new SubscriptionTest();
		t.create_ae();

		// AE unstruct
	
		AE ae = aeSvc.getAE("JUNIT_AE");
	
		// Fetches the AE again through the resource ID obtained from the path lookup, and its name
		// must still be JUNIT_AE.
		ae = (AE) m2m.getById(ae.getResourceID());
		
		Assert.assertEquals(ae.getResourceName(), "JUNIT_AE");
		
		// CIN unstruct
		
		ContentInstance cin = cinSvc.getLatest("/JUNIT_AE/test_container");
		
		ContentInstance cin2 = (ContentInstance) m2m.getById(cin.getResourceID());
		
		Assert.assertEquals(cin.getResourceID(), cin2.getResourceID());
		
		// CREATE unstruct 
		
		Container cnt = cntSvc.getContainer("/JUNIT_AE/test_container");
		
		// Creates content from the Container object instead of a path string, and only checks that
		// a result comes back.
		cin2 = cinSvc.createContent(cnt, null, null, "plain/text", "hello world");
		
		Assert.assertTrue(cin2 != null);
		
	}

}
