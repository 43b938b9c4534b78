/*
 * End-to-end check that node and deviceCapability create, update and delete requests made through
 * the plain oneM2M client reach this management server's listener, and that executing a management
 * command triggers executeMgmtCmd. It expects services at the two local addresses below. The
 * listener echoes received objects back and marks created capabilities active. It releases a
 * semaphore when a command arrives so the test can wait for that asynchronous callback.
 */
package com.norvilix.onem2m.management;

import com.norvilix.onem2m.MgmtCmdService;
import com.norvilix.onem2m.NodeService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.resource.DeviceCapability;
import com.norvilix.onem2m.resource.ExecInstance;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2mMgmtDefinition;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import java.util.concurrent.Semaphore;

import org.junit.Assert;
import org.junit.Test;

public class MgmtServerAeInitiatedMgmtObjCRUDTest {

	@Test
	public void test() throws Exception {
		// Starts with zero permits, so the acquire near the end blocks until executeMgmtCmd
		// releases one.
		Semaphore sem = new Semaphore(0);
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("http://127.0.0.1:7579/junit_test");
		NorvilixMsInterface intf = new NorvilixMsInterface("http://127.0.0.1:7581", "MS1", "127.0.0.1", 10050,
				new NorvilixMSInterfaceListener() {
					
					@Override
					public NorvilixMsResponse updateMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId, int mgd) {
						System.out.println("receive update mgmt obj , req body = " + req.getMgmtObj());
						
						return new NorvilixMsResponse(req.getMgmtObj());
					}
					
					@Override
					public NorvilixMsResponse retrieveMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId, int mgd) {
						System.out.println("receive get mgmt obj , req oid = " + req.getMgmtObj().getObjectIDs().get(0));
						return new NorvilixMsResponse();
					}
					
					@Override
					public NorvilixMsMgmtCmdResponse executeMgmtCmd(NorvilixMsInterface intf, NorvilixMsRequest req) {
						System.out.println("receive mgmt cmd execute ");
	
						ExecInstance exin = req.getExecInstance();
						System.out.println("req args = " + exin.getExecReqArgs());
						sem.release();
						// The response carries the received ExecInstance now and a Callable that
						// builds the final result later; that later result has execStatus 3.
						return new NorvilixMsMgmtCmdResponse(exin, () -> {
							ExecInstance result = (ExecInstance) ResourceFactoryShort.getDefault()
									.createResource(OneM2MResourceType.execInstance);
							result.setExecStatus(3);
							System.out.println("return execInstance Result");
							return result;

						});
						
					}
					
					@Override
					public NorvilixMsResponse deleteMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId, int mgd) {
						System.out.println("receive delete mgmt obj , req oid = " + req.getMgmtObj().getObjectIDs().get(0));
						return new NorvilixMsResponse();
					}
					
					@Override
					public NorvilixMsResponse createMgmtObj(NorvilixMsInterface intf,NorvilixMsRequest req, String nodeId, int mgd) {
						System.out.println("receive create mgmt obj , req body = " + req.getMgmtObj());
						// The cast holds because this test only creates deviceCapability objects.
						// Setting currentState to true here is what the assertion after creation
						// checks.
						DeviceCapability capa = (DeviceCapability)req.getMgmtObj();
						capa.setCurrentState(true);
						
						return new NorvilixMsResponse(req.getMgmtObj());
					}
				});
		intf.start();
		NodeService ns = new NodeService(m2m);
		try {
			// Removes a node left by an earlier run; any failure, such as the node not existing,
			// is ignored.
			ns.deleteNode("test_node");
		} catch (Exception e) {
		}
		//add mgmt definition
		intf.registerMgmtServer(0, true, OneM2mMgmtDefinition.deviceInfo,OneM2mMgmtDefinition.deviceCapability);
		// The regular expression NI123.* matches the node id NI1234567 used below, so requests for
		// that node fit this pattern.
		intf.addNodeIdPattern("server1", "NI123.*");
		ns.createNode("test_node", "NI1234567");
		DeviceCapability capa = ns.createDeviceCapability("test_node", "power","12345", "67890", false, "power");
		// This is true only because the createMgmtObj callback flipped the false value sent in the
		// request.
		Assert.assertEquals(capa.getCurrentState(),true);
		capa = (DeviceCapability)m2m.getByPath("test_node/power");
		capa = ns.updateDeviceCapability("test_node", "power", false);
		Assert.assertEquals(capa.getCurrentState(),false);
		ns.getNode("test_node");
		ns.deleteDeviceCapability("test_node", "power");
		MgmtCmdService ms = new MgmtCmdService(m2m);
		try {
			ms.deleteMgmtCmd("test_node_powr");
		} catch (Exception e) {
		}
		// The command targets node NI1234567 with two arguments; executing it is what reaches
		// executeMgmtCmd in the listener.
		ms.createMgmtCmd("test_node_powr", "power", new String[] { "hello", "world" }, "NI1234567","power hello");
		
		ms.executeMgmtCmd("test_node_powr", "guraaa");
		// Blocks until the listener has received the command.
		sem.acquire(1);
		// Keeps the test running for two seconds after the callback, leaving time for the deferred
		// result task to be used.
		Thread.sleep(2000);
		
	}

}
