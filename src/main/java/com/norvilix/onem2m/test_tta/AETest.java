/*
 * Runs a create, read, update and delete cycle for an AE against the CSE, once over HTTP and once
 * over MQTT built with the "xml" argument, through one shared helper. The helper first creates an
 * access control policy at the root that lists the class's originator, links the policy's resource
 * ID into a new AE, creates and reads the AE, then updates it. The finally block removes only what
 * was recorded as created, the AE before the policy it references.
 */
package com.norvilix.onem2m.test_tta;

import com.norvilix.onem2m.AccessControlPolicyService;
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

import org.junit.Test;

public class AETest {
	/**
	 * The only originator listed in the policy's rule; both tests send their requests under this
	 * same ID.
	 */
	static String originator = "S000000000065976226104";

	private void test(OneM2MSimpleInterface m2m)
			throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		// Both stay null until the matching create succeeds, and the finally block checks that
		// before deleting anything.
		String resourceName = null;
		String acpName = null;
		try {
			AccessControlPolicyService as = new AccessControlPolicyService(m2m);
			AccessControlPolicy acp = as.createAccessControlPolicy("/", null, new String[] {originator}, null, null,
					OneM2MOperation.CREATE, OneM2MOperation.DELETE, OneM2MOperation.UPDATE, OneM2MOperation.RETRIEVE, OneM2MOperation.DISCOVERY);
			acpName = acp.getResourceName();
			
			AE resource = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
			resource.setResourceName("ae-acp-test-tta3");
			resource.setAppID("acp-test-tta3");
			resource.setRequestReachability(false);
			resource.getAccessControlPolicyIDs().add(acp.getResourceID());
			// The returned AE replaces the local one, so the name kept for reading and cleanup is
			// the one the CSE reports.
			resource = (AE) m2m.create("/", null, resource);
			resourceName = resource.getResourceName();
			m2m.getByPath(resourceName);
			
			// A fresh AE carrying only requestReachability is the update body, instead of the
			// created resource.
			resource = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
			resource.setRequestReachability(true);
			m2m.update(resourceName, resource);
		} finally {
			if(resourceName != null)	m2m.deleteByPath(resourceName);
			if(acpName != null)		m2m.deleteByPath(acpName);
		}
	}
	
	@Test
	public void AE_http() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(originator, AllTests.address, AllTests.cseId, AllTests.cseName);
		test(m2m);
	}

	@Test
	public void AE_mqtt() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"), originator, OneM2mAddressGenerator.createSpRelativeAddressGenerator(AllTests.mqtt_address, AllTests.cseId, AllTests.cseName));
		test(m2m);
	}
	

}
