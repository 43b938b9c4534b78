/*
 * Creates, reads, updates and deletes a remoteCSE resource at the CSE root, over HTTP and over
 * MQTT with XML content. Both test methods share one body.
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
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.RemoteCSE;

import org.junit.Test;

public class remoteCSETest {
	
	private void test(OneM2MSimpleInterface m2m) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		String cseName = null;
		
		try {
		
			// Registered with CSE ID "/mn-0011" and base "mn-0011", and marked unreachable at
			// first.
			RemoteCSE cse = (RemoteCSE) m2m.getResourceFactory().createResource(OneM2MResourceType.remoteCSE);
			
			cse.setCseID("/mn-0011");
			cse.setCseBase("mn-0011");
			cse.setRequestReachability(false);
			
			cse = (RemoteCSE) m2m.create("/", null, cse);
			cseName = cse.getResourceName();
			
			m2m.getByPath(cseName);
			
			// A fresh resource sets only request reachability to true, so the update changes that
			// attribute alone.
			cse = (RemoteCSE) m2m.getResourceFactory().createResource(OneM2MResourceType.remoteCSE);
			cse.setRequestReachability(true);
			m2m.update(cseName, cse);
			
		
		}
		finally {
			// Deletes only if create returned a name, so a failed create is not followed by a
			// second error.
			if(cseName != null)
				m2m.deleteByPath(cseName);
		}
		
	}

	@Test
	public void remoteCSE_http() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {		
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("S000000000065976226104", 
				AllTests.address, AllTests.cseId, AllTests.cseName);		
		test(m2m);
	}
	

	@Test
	public void remoteCSE_mqtt() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		// MQTT with XML content and SP-relative addresses. It uses the same originator as the HTTP
		// test.
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"), "S000000000065976226104", 
				OneM2mAddressGenerator.createSpRelativeAddressGenerator(AllTests.mqtt_address, AllTests.cseId, AllTests.cseName));		
		test(m2m);
	}
	
}
