/*
 * Exercises the registration side of the management interface. It registers the server with the
 * deviceInfo and deviceCapability definitions, then adds, lists and deletes node id patterns and
 * updates the server address. It also adds, retrieves, lists and deletes one management object
 * definition. Each step prints the returned content rather than asserting on it, so results must
 * be read from the output. The listener stubs return null from every callback.
 */
package com.norvilix.onem2m.management;

import com.norvilix.onem2m.management.exceptions.NorvilixMsException;
import com.norvilix.onem2m.resource.OneM2mMgmtDefinition;

import org.junit.Test;

public class MgmtServerRegistrationTest {

	@Test
	public void test() throws NorvilixMsException {
		NorvilixMsInterface intf = new NorvilixMsInterface("http://127.0.0.1:7581", "MS1", "127.0.0.1", 10050,
				new NorvilixMSInterfaceListener() {

					@Override
					public NorvilixMsResponse updateMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId, int mgd) {
						return null;
					}

					@Override
					public NorvilixMsResponse retrieveMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId, int mgd) {
						return null;
					}

					@Override
					public NorvilixMsMgmtCmdResponse executeMgmtCmd(NorvilixMsInterface intf, NorvilixMsRequest req) {
						return null;
					}

					@Override
					public NorvilixMsResponse deleteMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId, int mgd) {
						return null;
					}

					@Override
					public NorvilixMsResponse createMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId, int mgd) {
						return null;
					}
				});
		String content;
		
		
		
		// add mgmt definition
		intf.registerMgmtServer(0, true, OneM2mMgmtDefinition.deviceInfo, OneM2mMgmtDefinition.deviceCapability);
		// Patterns are regular expressions on node ids; server2 is given two of them.
		intf.addNodeIdPattern("server1", "opc.tcp://127.0.0.1.*");
		intf.addNodeIdPattern("server2", "opc.tcp://192.168.3.*");
		intf.addNodeIdPattern("server2", "abcd.*");

		content = intf.retrieveMgmtServer();
		System.out.printf("mgmt server : %s\n", content);
		// Changes the address registered for this management server.
		intf.updateMgmtServer("http://192.168.3.40:10005");
		content = intf.retrieveNodeIdPatternList();
		System.out.printf("nodeId pattern list : %s\n", content);
		// The pattern list is printed before and after this call to show what removing server2
		// did.
		intf.deleteNodeIdPattern("server2");
		content = intf.retrieveNodeIdPatternList();
		System.out.printf("nodeId pattern list : %s\n", content);
		content = intf.retrieveMgmtServerList();
		System.out.printf("mgmt server list : %s\n", content);
	
		intf.addMgmtObjDef(3123, 0, true, TestMgmtObject.class);
		content = intf.retrieveMgmtObjDef(3123);
		System.out.printf("mgmt obj 2031 : %s\n", content);
		
		
		content = intf.retrieveMgmtObjDefList();
		System.out.printf("mgmt obj list : %s\n", content);
		// The definition list is printed again afterwards for comparison with the list before
		// deletion.
		intf.deleteMgmtObjDef(3123);
		content = intf.retrieveMgmtObjDefList();
		System.out.printf("mgmt obj list : %s\n", content);
	}
}
