/*
 * Tests access control policies beneath a shared AE, over HTTP and over MQTT. Each helper first
 * calls createTestAE; test then creates a policy as the AE's child, reads it and replaces its
 * privileges, while test_acp links a policy to the AE itself and asserts that updates to the AE
 * are denied. Both helpers delete the AE in finally, which is why each of them starts by creating
 * it again.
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
import com.norvilix.onem2m.resource.AccessControlPolicy;
import com.norvilix.onem2m.resource.OneM2MOperation;
import com.norvilix.onem2m.resource.OneM2MResourceType;

import org.junit.Assert;
import org.junit.Test;

public class AccessControlPolicyTest {
	static String originator = "S000000000072928503309";
	/**
	 * ContainerTest and ContentInstanceTest use the same AE name, so an AE left over by any of
	 * them is reused here.
	 */
	static String testAeName = "ae-acp-test-tta10";

	private void createTestAE(OneM2MSimpleInterface m2m)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		// A conflict means an AE with this name already exists; it is swallowed and that AE is
		// used as it is, with whatever attributes and policy links it already has, while other
		// failures propagate.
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
			AccessControlPolicy resource = (AccessControlPolicy) m2m.getResourceFactory().createResource(OneM2MResourceType.accessControlPolicy);
			// privileges apply to resources that link this policy and selfPrivileges to the policy
			// resource itself; here only the originator gets create, retrieve and update on linked
			// resources.
			resource.getPrivileges().setAccessControlRule(new String[] {originator}, null, null, OneM2MOperation.CREATE, OneM2MOperation.RETRIEVE, OneM2MOperation.UPDATE);
			resource.getSelfPrivileges().setAccessControlRule(new String[] {originator}, null, null, OneM2MOperation.DISCOVERY, OneM2MOperation.NOTIFY, OneM2MOperation.DELETE, OneM2MOperation.UPDATE, OneM2MOperation.RETRIEVE, OneM2MOperation.CREATE);
			// Created under the AE, so every later path is the AE name, a slash and the returned
			// name.
			resource = (AccessControlPolicy) m2m.create(testAeName, null, resource);
			resourceName = resource.getResourceName();
			m2m.getByPath(testAeName + "/" + resourceName);

			resource = (AccessControlPolicy) m2m.getResourceFactory().createResource(OneM2MResourceType.accessControlPolicy);
			// The replacement privileges drop UPDATE and add DELETE.
			resource.getPrivileges().setAccessControlRule(new String[] {originator}, null, null, OneM2MOperation.DELETE, OneM2MOperation.RETRIEVE, OneM2MOperation.CREATE);
			m2m.update(testAeName + "/" + resourceName, resource);
		} finally {
			// The policy is deleted before its parent AE, and the AE delete runs even when the
			// policy was never created.
			if(resourceName != null)	m2m.deleteByPath(testAeName + "/" + resourceName);
			m2m.deleteByPath(testAeName);
		}
	}

	private void test_acp(OneM2MSimpleInterface m2m)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		String resourceName = null;
		try {
			createTestAE(m2m);
			AccessControlPolicy resource = (AccessControlPolicy) m2m.getResourceFactory().createResource(OneM2MResourceType.accessControlPolicy);
			// Unlike in test, the privileges grant create, retrieve and delete but not update,
			// which the two denied updates below rely on.
			resource.getPrivileges().setAccessControlRule(new String[] {originator}, null, null, OneM2MOperation.CREATE, OneM2MOperation.RETRIEVE, OneM2MOperation.DELETE);
			resource.getSelfPrivileges().setAccessControlRule(new String[] {originator}, null, null, OneM2MOperation.DISCOVERY, OneM2MOperation.NOTIFY, OneM2MOperation.DELETE, OneM2MOperation.UPDATE, OneM2MOperation.RETRIEVE, OneM2MOperation.CREATE);
			resource = (AccessControlPolicy) m2m.create(testAeName, null, resource);
			resourceName = resource.getResourceName();
			AE ae = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
			// Linking the policy makes later requests on the AE follow the privileges set above.
			ae.getAccessControlPolicyIDs().add(resource.getResourceID());
			m2m.update(testAeName, ae);
			// Retrieve is granted, so this read by the listed originator is expected to succeed.
			m2m.getByPath(testAeName);
			
			// an originator not listed in the policy must be denied
			m2m.setFrom("S000000000091126354310");
			ae = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
			ae.getLabels().add("accessTest");
			// Only OneM2mAccessDeniedException sets the flag; a successful update leaves it false
			// and fails the assertion, and any other exception ends the test.
			boolean testResult = false;
			try {
				m2m.update(testAeName, ae);
			}catch(OneM2mAccessDeniedException e) {
				testResult = true;
				e.printStackTrace();
			}
			Assert.assertTrue(testResult);
			
			// the policy grants no UPDATE, so the listed originator is denied as well
			m2m.setFrom(originator);
			ae = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
			ae.getPointOfAccess().add("http://203.0.113.10:9090/push");
			ae.setRequestReachability(true);
			testResult = false;
			try {
				m2m.update(testAeName, ae);
			}catch(OneM2mAccessDeniedException e) {
				testResult = true;
				e.printStackTrace();
			}
			Assert.assertTrue(testResult);
		} finally {
			// DELETE is granted, so the originator can still remove the AE after the policy is
			// linked; the child policy is not deleted on its own.
			m2m.deleteByPath(testAeName);
		}
	}

	
	@Test
	public void acp_http() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(originator, AllTests.address, AllTests.cseId, AllTests.cseName);
		// test deletes the AE in its finally, so test_acp starts by creating it again.
		test(m2m);
		test_acp(m2m);
	}

	@Test
	public void acp_mqtt() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"), originator, OneM2mAddressGenerator.createSpRelativeAddressGenerator(AllTests.mqtt_address, AllTests.cseId, AllTests.cseName));
		test(m2m);
		test_acp(m2m);
}

}
