/*
 * Creates, reads, updates and deletes a node resource at the CSE root, once over HTTP and once
 * over MQTT with XML content. Both test methods share one body and differ only in how the client
 * is built.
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
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.OneM2MResourceType;

import org.junit.Test;

public class NodeTest {
	static String originator = "S000000000065976226104";
	
	
	/**
	 * Creates a node, reads it back by its server-assigned name, then changes its node ID. The
	 * finally block deletes it whenever create returned a name.
	 */
	private void test(OneM2MSimpleInterface m2m) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		String resourceName = null;
		
		String acpName = null;
		try {
			
		
			Node resource = (Node) m2m.getResourceFactory().createResource(OneM2MResourceType.node);
			
			resource.setNodeID("0123456789012345678900909");	
			resource = (Node) m2m.create("/", null, resource);
			resourceName = resource.getResourceName();
			
			m2m.getByPath(resourceName);
			
			// A fresh resource carrying only the new node ID is sent, rather than the
			// representation returned by create.
			resource = (Node) m2m.getResourceFactory().createResource(OneM2MResourceType.node);
			resource.setNodeID("0101010230230128323982");	
			m2m.update(resourceName, resource);
						
		}
		finally {		
			if(resourceName != null)
				m2m.deleteByPath(resourceName);
			if(acpName != null)
				m2m.deleteByPath(acpName);
		}
	}
	


	@Test
	public void node_http() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(originator, AllTests.address, AllTests.cseId, AllTests.cseName);		
		test(m2m);
	}
	
	@Test
	public void node_mqtt() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		// MQTT with XML content, using SP-relative addresses built from the broker address and the
		// shared CSE id and name.
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"), originator, 
				OneM2mAddressGenerator.createSpRelativeAddressGenerator(AllTests.mqtt_address, AllTests.cseId, AllTests.cseName));		
		test(m2m);
	}
	
}
