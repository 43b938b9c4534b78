/*
 * Checks the error responses a live CSE at AllTests.cseUrl gives to create requests that should
 * fail. The not-found and conflict cases go through NodeService and expect typed exceptions. The
 * bad-request and invalid-child cases send raw request primitives through OneM2MInterfaceImpl and
 * expect status code 4000. JUnit 4 builds a new instance for each test method, so the three fields
 * are fresh in every test.
 */
package com.norvilix.onem2m.test_basic;

import com.norvilix.onem2m.NodeService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.impl.OneM2MInterfaceImpl;
import com.norvilix.onem2m.resource.DeviceCapability;
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2MResponse;
import com.norvilix.onem2m.resource.OneM2mMgmtDefinition;

import org.junit.Assert;
import org.junit.Test;

public class CreateErrorCodeTest {
	OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
	/**
	 * Built without a URL, since each raw request names its target through setTo.
	 */
	OneM2MInterfaceImpl raw_m2m = new OneM2MInterfaceImpl();
	NodeService service = new NodeService(m2m);

	@Test
	public void not_found() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		try {
			// The parent "no_such_device" must not exist on the CSE, so the service is expected to
			// throw OneM2mNotFoundException.
			service.createDeviceInfo("no_such_device", "info", "1", "1234", "haha", "1234", "aaa", "bbb", "ccc", "1.0", "1.2", "2.0");
		} catch(OneM2mNotFoundException e) {
			Assert.assertTrue(true);
			return;
		}
		// Reached only when no exception was thrown, so the test fails.
		Assert.assertTrue(false);
	}
	
	@Test
	public void bad_request_np() throws OneM2mNotFoundException {
		
		OneM2MRequest request = m2m.getResourceFactory().createRequestPrimitive();
		String url = AllTests.cseUrl;
		request.setTo(url);
		Node content = (Node) m2m.getResourceFactory().createResource(OneM2MResourceType.node);
		content.setResourceName("bad_request");
		// This node sets a resource ID, and the CSE is still expected to reject it with 4000.
		content.setResourceID("1234567");
		request.setContent(content);
		OneM2MResponse response = raw_m2m.create(request);
		Assert.assertEquals(4000, response.getResponseStatusCode());
	}
	
	
	@Test
	public void bad_request_m_missing() throws OneM2mNotFoundException {
		OneM2MRequest request = m2m.getResourceFactory().createRequestPrimitive();
		String url = AllTests.cseUrl;
		request.setTo(url);
		Node content = (Node) m2m.getResourceFactory().createResource(OneM2MResourceType.node);
		content.setResourceName("bad_request");
		// Same request as bad_request_np but with no resource ID set, which must also give 4000.
		request.setContent(content);
		OneM2MResponse response = raw_m2m.create(request);
		Assert.assertEquals(4000, response.getResponseStatusCode());
	}
	
	@Test
	public void conflict() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		try {
			// If this first create throws, the finally block still tries the delete and the
			// exception fails the test.
			service.createNode("conflict_node", "12345678");
			try {
				service.createNode("conflict_node", "123456789");
				Assert.fail("a second node with the same name was accepted");
			} catch (OneM2mConflictException e) {
	
			}
		} finally {
			// Runs even when the assertion fails, so no "conflict_node" is left behind for later
			// runs.
			service.deleteNode("conflict_node");
		}
	}
	
	@Test
	public void invalid_child() {
		
		try {
			// Removes any leftover from an earlier run; errors are ignored because the resource
			// may not exist.
			service.deleteNode("invalid_child");
		} catch(Exception e) {
			
		}
		
		OneM2MRequest request = m2m.getResourceFactory().createRequestPrimitive();
		String url = AllTests.cseUrl;
		request.setTo(url);
		// A deviceCapability created directly under the CSE URL, which the test expects the CSE to
		// refuse with 4000.
		DeviceCapability content = (DeviceCapability) m2m.getResourceFactory().createMgmtObj(OneM2mMgmtDefinition.deviceCapability);
		content.setResourceName("invalid_child");
		content.setCapabilityName("invalid_child");
		content.setCurrentState(false);
		content.getCapabilityActionStatus().setAction("hello");
		content.setAttached(true);
		request.setContent(content);
		OneM2MResponse response = raw_m2m.create(request);
		Assert.assertEquals(4000, response.getResponseStatusCode());
	}
}
