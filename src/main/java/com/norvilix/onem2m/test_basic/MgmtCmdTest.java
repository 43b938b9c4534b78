/*
 * Runs a full management-command round trip against the CSE with a local management server in the
 * loop. start_ms_server builds a NorvilixMsInterface whose listener logs each callback and echoes
 * or builds a reply, then starts it, registers it and adds a node-ID pattern. The test then
 * creates a node and a mgmtCmd aimed at that node, reads the command back, and executes it. After
 * a one-second wait it checks that the exec instance stored on the CSE carries the status and
 * result the listener produced. The server must be started before any command is executed, and the
 * finally block stops it.
 */
package com.norvilix.onem2m.test_basic;

import com.norvilix.onem2m.ExecInstanceService;
import com.norvilix.onem2m.MgmtCmdService;
import com.norvilix.onem2m.NodeService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.management.NorvilixMSInterfaceListener;
import com.norvilix.onem2m.management.NorvilixMsInterface;
import com.norvilix.onem2m.management.NorvilixMsMgmtCmdResponse;
import com.norvilix.onem2m.management.NorvilixMsRequest;
import com.norvilix.onem2m.management.NorvilixMsResponse;
import com.norvilix.onem2m.resource.DeviceCapability;
import com.norvilix.onem2m.resource.ExecInstance;
import com.norvilix.onem2m.resource.MgmtCmd;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import org.junit.Assert;
import org.junit.Test;

public class MgmtCmdTest {
	OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
	MgmtCmdService mgmtCmdService = new MgmtCmdService(m2m);
	ExecInstanceService exinService = new ExecInstanceService(m2m);
	/**
	 * Set by start_ms_server and cleared by stop_ms_server; the test calls them in that order.
	 */
	NorvilixMsInterface ms_server;
	
	private void start_ms_server() throws Exception {
		ms_server = new NorvilixMsInterface("http://127.0.0.1:7581", "MS1", "127.0.0.1", 10050, new NorvilixMSInterfaceListener (){

			@Override
			public NorvilixMsResponse updateMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req, String mgd_path,
					int mgd_id) {
				System.out.println("receive update mgmt obj , req body = " + req.getMgmtObj());
				// Echoes the received management object back unchanged.
				return new NorvilixMsResponse(req.getMgmtObj());
			}

			@Override
			public NorvilixMsResponse retrieveMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req, String mgd_path,
					int mgd_id) {
				System.out.println("receive get mgmt obj , req oid = " + req.getMgmtObj().getObjectIDs().get(0));
				return new NorvilixMsResponse();
			}

			@Override
			public NorvilixMsMgmtCmdResponse executeMgmtCmd(NorvilixMsInterface intf, NorvilixMsRequest req) {
				System.out.println("receive mgmt cmd execute ");
				ExecInstance exin = req.getExecInstance();
				System.out.println("req args = " + exin.getExecReqArgs());
				// The response carries the received exec instance plus a lambda that builds the
				// final result, which the test later reads from the CSE.
				return new NorvilixMsMgmtCmdResponse(exin, ()->{
					ExecInstance result = (ExecInstance) ResourceFactoryShort.getDefault().createResource(OneM2MResourceType.execInstance);
					result.setExecStatus(3); // 3  Finished.
					// Result 0 and status 3 must stay in step with the assertions near the end of
					// test().
					result.setExecResult(0);
					System.out.println("return execInstance Result");
					return result;
				});
			}

			@Override
			public NorvilixMsResponse deleteMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req, String mgd_path,
					int mgd_id) {
				System.out.println("receive delete mgmt obj , req oid = " + req.getMgmtObj().getObjectIDs().get(0));
				return new NorvilixMsResponse();
			}

			@Override
			public NorvilixMsResponse createMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req, String mgd_path,
					int mgd_id) {
				System.out.println("receive create mgmt obj , req body = " + req.getMgmtObj());
				DeviceCapability capa = (DeviceCapability)req.getMgmtObj();
				// Marks the capability as active before sending it back.
				capa.setCurrentState(true);
				return new NorvilixMsResponse(req.getMgmtObj());
			}
			
		});
		ms_server.start();
		ms_server.registerMgmtServer(0, true);
		// The test node ID "ND0000123456" matches the pattern "ND0000.*" registered here.
		ms_server.addNodeIdPattern("tta_test", "ND0000.*");
	}
	
	private void stop_ms_server() throws Exception {
		ms_server.stop();
		// Cleared so a stopped interface is not reused.
		ms_server = null;
	}
	
	private static String testNodeName = "test_node";
	/**
	 * Must keep matching the "ND0000.*" pattern registered in start_ms_server.
	 */
	private static String testNodeId = "ND0000123456";
	@Test
	public void test() throws Exception {
		
		// Called outside the try, so if starting fails, stop_ms_server is not called.
		start_ms_server();
		try {
			
			NodeService ns = new NodeService(m2m);
			try {
				// Clears a node left over from an earlier run; any error means there was nothing
				// to delete.
				ns.deleteNode(testNodeName);
			} catch (Exception e) {
				
			}
			
			try {
				// Same cleanup for the command, but only the four service exceptions are ignored
				// here.
				mgmtCmdService.deleteMgmtCmd("turn_off_something");
			} catch (OneM2mNotFoundException | OneM2mConflictException | OneM2mBadRequestException
					| OneM2mAccessDeniedException e) {
				
			}
			
			
			ns.createNode(testNodeName, testNodeId);
			// The argument array {"1", "2"} is stored as the comma-joined string "1,2", as the
			// next assertions check.
			MgmtCmd cmd = mgmtCmdService.createMgmtCmd("turn_off_something", "turn_off", new String[] {"1", "2"}, testNodeId, "turn off something");
			Assert.assertNotNull(cmd);
			Assert.assertEquals("turn_off_something", cmd.getResourceName());
			Assert.assertEquals("turn_off", cmd.getCmdType());
			Assert.assertEquals("1,2", cmd.getExecReqArgs());
			Assert.assertEquals(testNodeId, cmd.getExecTarget());
			
			// Reading the command back confirms it was stored on the CSE with the mgmtCmd resource
			// type.
			MgmtCmd cmd1 = mgmtCmdService.getMgmtCmd("turn_off_something");
			Assert.assertNotNull(cmd1);
			Assert.assertEquals("turn_off_something", cmd1.getResourceName());
			Assert.assertEquals("turn_off", cmd1.getCmdType());
			Assert.assertEquals("1,2", cmd1.getExecReqArgs());
			Assert.assertEquals(testNodeId, cmd1.getExecTarget());
			Assert.assertEquals(OneM2MResourceType.mgmtCmd, cmd1.getResourceType());
			
			// Executing returns the command with execEnable unset and a new exec instance whose
			// parent ID is the command's resource ID.
			cmd1 = mgmtCmdService.executeMgmtCmd("turn_off_something");
			Assert.assertNotNull(cmd1);
			Assert.assertNull(cmd1.getExecEnable());
			
			ExecInstance instance = cmd1.getExecInstance();
			String exinName = instance.getResourceName();
			Assert.assertNotNull(instance);
			Assert.assertEquals(cmd.getResourceID(), instance.getParentID());
			Assert.assertEquals("1,2", instance.getExecReqArgs());
			Assert.assertEquals(testNodeId, instance.getExecTarget());
			Assert.assertEquals(OneM2MResourceType.execInstance, instance.getResourceType());
			
			// A fixed one-second wait gives the listener's result time to reach the CSE before the
			// instance is read again.
			Thread.sleep(1000);
			// The exec instance is addressed under its command, e.g. "turn_off_something/<instance
			// name>".
			instance = exinService.getExecInstance("turn_off_something/" + exinName);
			Assert.assertNotNull(instance);
			Assert.assertEquals(3, instance.getExecStatus().intValue());
			Assert.assertEquals(0, instance.getExecResult().intValue());
		
		} finally {
			// Stops the management server even when an assertion or call above fails.
			stop_ms_server();
		}
		
		
	}
	
}
