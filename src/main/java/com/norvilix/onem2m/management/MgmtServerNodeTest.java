/*
 * Drives the management interface directly, with no listener, through node create and retrieve and
 * a management object create, retrieve and update. It uses the custom type TestMgmtObject under
 * definition code 3123, and the same code is registered both with the default resource factory and
 * with the interface. A final read through the plain oneM2M client builds its path from the
 * resource names the server returned.
 */
package com.norvilix.onem2m.management;

import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.management.exceptions.NorvilixMsException;
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.OneM2mMgmtDefinition;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import org.junit.Assert;
import org.junit.Test;

public class MgmtServerNodeTest {

	@Test
	public void test() throws NorvilixMsException, OneM2mNotFoundException, OneM2mConflictException,
			OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		NorvilixMsInterface intf = new NorvilixMsInterface("http://127.0.0.1:7581", "MS1", "127.0.0.1", 10050, null);
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("http://127.0.0.1:7579/junit_test");
		ResourceFactoryShort.getDefault().addMgmtObjDef(3123, TestMgmtObject.class);
		
		String nodeId = "NI123456";
		String objId = "hello";
		String objPath = "world";
		
		
		// add mgmt definition
		intf.registerMgmtServer(0, true, OneM2mMgmtDefinition.deviceInfo, OneM2mMgmtDefinition.deviceCapability);
		intf.addMgmtObjDef(3123, 0, true, TestMgmtObject.class);
		// The pattern NI.* matches the node id NI123456 used below.
		intf.addNodeIdPattern("test", "NI.*");

		try {
			// Clears a node from a previous run; the exception is only printed, so the test goes
			// on.
			intf.deleteNode(nodeId);

		} catch (Exception e) {
			e.printStackTrace();
		}
		Node node = intf.createNode(nodeId);
		
		Assert.assertEquals(node.getNodeID(), nodeId);
		node = intf.getNode(nodeId);
		Assert.assertEquals(node.getNodeID(), nodeId);
		String nodeName = node.getResourceName();
	
		TestMgmtObject capa = new TestMgmtObject();
		capa.name = "power";
		capa.currentState = false;
		// Replaces the local object with the one returned, whose resource name forms the path read
		// at the end.
		capa = intf.createMgmtObj(nodeId, objId, objPath, capa);
		String capaName = capa.getResourceName();

		capa = (TestMgmtObject)intf.getMgmtObj("NI123456", "hello", "world");
		System.out.println("capa name = " + capa.name );
	
		// The update object sets only currentState; name stays null.
		capa = new TestMgmtObject();
		capa.currentState = false;
		 intf.updateMgmtObj(nodeId, objId, objPath, capa);
		
		capa = (TestMgmtObject)m2m.getByPath(nodeName + "/" + capaName);
	
	}

}
