/*
 * JUnit tests of how update failures are reported. The first test sends an update to a node that
 * does not exist through NodeService and passes only when it raises a not-found or access-denied
 * exception. The second test creates a node, then sends a raw update through OneM2MInterfaceImpl
 * whose body carries a resource ID different from the node's own. That raw update must return
 * status code 4000.
 */
package com.norvilix.onem2m.test_basic;

import com.norvilix.onem2m.NodeService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.impl.OneM2MInterfaceImpl;
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2MResponse;

import org.junit.Assert;
import org.junit.Test;

public class UpdateErrorCodeTest {

	OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
	/**
	 * Built without a CSE URL; the request below supplies the full target address through setTo.
	 */
	OneM2MInterfaceImpl raw_m2m = new OneM2MInterfaceImpl();
	
	NodeService service = new NodeService(m2m);
	
	@Test
	public void not_found() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException {
		
		try {
			service.updateDeviceCapability("no_such_device", "no_such_capa", false);
		} catch (OneM2mNotFoundException | OneM2mAccessDeniedException e) {
			Assert.assertTrue(true);
			return;
		}
		
		// Reached only when no exception was thrown, which makes the test fail.
		Assert.assertTrue(false);
	}
	
	@Test
	public void bad_request_np() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		
		try {
			// Removes a node left over from an earlier run; any failure, including not found, is
			// ignored.
			service.deleteNode("bad_request");
		} catch (Throwable e) {
		}
		service.createNode("bad_request", "123456789000abcd");
		
		try {
			OneM2MRequest request = m2m.getResourceFactory().createRequestPrimitive();
			request.setTo(AllTests.cseUrl+"/bad_request");
			Node content = (Node)m2m.getResourceFactory().createResource(OneM2MResourceType.node);
			content.setResourceID("1234567890abcd"); // differs from the node's actual resource ID
			request.setContent(content);
			
			// The raw interface returns the response instead of throwing, so its status code can
			// be checked directly.
			OneM2MResponse response = raw_m2m.update(request);
			
			Assert.assertEquals(4000L, response.getResponseStatusCode());
			
		} finally {
			// The node is removed whether or not the status assertion passed.
			service.deleteNode("bad_request");
		}
		
	}

}
