/*
 * Exercises mgmtCmd resources on a CSE over HTTP and over MQTT, running both test bodies in order
 * on one client. The first body creates, reads and updates a mgmtCmd, then deletes it. The second
 * starts a local management server and creates a node and a mgmtCmd aimed at that node's ID. It
 * then enables execution and follows the resulting execInstance until it deletes it. The server
 * and the node name are instance fields, shared by start-up, the body and the cleanup in finally.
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
import com.norvilix.onem2m.management.NorvilixMSInterfaceListener;
import com.norvilix.onem2m.management.NorvilixMsInterface;
import com.norvilix.onem2m.management.NorvilixMsMgmtCmdResponse;
import com.norvilix.onem2m.management.NorvilixMsRequest;
import com.norvilix.onem2m.management.NorvilixMsResponse;
import com.norvilix.onem2m.resource.DeviceCapability;
import com.norvilix.onem2m.resource.ExecInstance;
import com.norvilix.onem2m.resource.MgmtCmd;
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import org.junit.Assert;
import org.junit.Test;

public class MgmtCmdTest {
	static String originator = "S000000000065976226104";

	/**
	 * Started by start_ms_server and stopped in the finally block of test_execute.
	 */
	NorvilixMsInterface ms_server;
	/**
	 * Server-assigned node name, which cleanup uses to delete the node.
	 */
	String nodeResourceName;
	
	private void start_ms_server() throws Exception {
		ms_server = new NorvilixMsInterface("http://127.0.0.1:7581", "MS1", "127.0.0.1", 10050, new NorvilixMSInterfaceListener() {
			@Override
			public NorvilixMsResponse updateMgmtObj(NorvilixMsInterface m2m, NorvilixMsRequest req, String nodeId, int mgd) {
				System.out.println("receive update mgmt obj , req body = "+req.getMgmtObj());
				return new NorvilixMsResponse(req.getMgmtObj());
			}
			@Override
			public NorvilixMsResponse retrieveMgmtObj(NorvilixMsInterface m2m, NorvilixMsRequest req, String nodeId, int mgd) {
				System.out.println("receive get mgmt obj , req oid = "+req.getMgmtObj().getObjectIDs().get(0));
				return new NorvilixMsResponse();
			}
			@Override
			public NorvilixMsMgmtCmdResponse executeMgmtCmd(NorvilixMsInterface m2m, NorvilixMsRequest req) {
				System.out.println("receive mgmt cmd execute ");
				// Replies with the received execInstance. The supplier builds a new execInstance
				// with status 3 and result 0.
				ExecInstance exin = req.getExecInstance();
				System.out.println("req args = "+exin.getExecReqArgs());
				// Supplies the execInstance result once the command has run
				return new NorvilixMsMgmtCmdResponse(exin,  () -> {
					ExecInstance result = (ExecInstance) ResourceFactoryShort.getDefault().createResource(OneM2MResourceType.execInstance);
					result.setExecStatus(3);
					result.setExecResult(0);
					System.out.println("return execInstance Result");
					return result;
				});
			}
			@Override
			public NorvilixMsResponse deleteMgmtObj(NorvilixMsInterface m2m, NorvilixMsRequest req, String nodeId, int mgd) {
				System.out.println("receive delete mgmt obj , req oid = "+req.getMgmtObj().getObjectIDs().get(0));
				return new NorvilixMsResponse();
			}
			@Override
			public NorvilixMsResponse createMgmtObj(NorvilixMsInterface m2m, NorvilixMsRequest req, String nodeId, int mgd) {
				System.out.println("receive create mgmt obj , req body = "+req.getMgmtObj());
				// Casts to DeviceCapability, so this handler accepts only that type. It sets the
				// current state to true before echoing the object back.
				DeviceCapability capa = (DeviceCapability) req.getMgmtObj();
				capa.setCurrentState(true);
				return new NorvilixMsResponse(req.getMgmtObj());
			}
		});
		ms_server.start();
		
		ms_server.registerMgmtServer(0, true);
		ms_server.addNodeIdPattern("tta_test", "ND0000.*");
	}
	
	private void createTestNode(OneM2MSimpleInterface m2m) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		try {
			Node resource = (Node) m2m.getResourceFactory().createResource(OneM2MResourceType.node);
			
			resource.setNodeID("0123456789012345678900909");	
			resource = (Node) m2m.create("/", null, resource);
			nodeResourceName = resource.getResourceName();
		} catch(OneM2mConflictException e) {
			//만들라다가 이미 만들어졌음
		}
	}
	
	/**
	 * Creates a mgmtCmd at the root with exec mode 1, reads it back by its server-given name, then
	 * changes its exec target.
	 */
	private void test(OneM2MSimpleInterface m2m) throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		String resourceName = null;
		
		String acpName = null;
		try {
			
			
			MgmtCmd resource = (MgmtCmd) m2m.getResourceFactory().createResource(OneM2MResourceType.mgmtCmd);
			resource.setCmdType("1");
			resource.setExecTarget("ND00000000000000000313");
			resource.setExecMode(1);
			resource = (MgmtCmd) m2m.create("/", null, resource);
			resourceName = resource.getResourceName();
			
			m2m.getByPath(resourceName);
			
			// Built empty and given only execTarget, so the update carries that attribute rather
			// than the representation returned by create.
			resource = (MgmtCmd) m2m.getResourceFactory().createResource(OneM2MResourceType.mgmtCmd);
			resource.setExecTarget("ND00000000000000000301");
			m2m.update(resourceName, resource);
						
		}
		finally {		
			// Deletes only what create returned, so a failed create does not add a second error
			// from cleanup.
			if(resourceName != null)
				m2m.deleteByPath(resourceName);
			if(acpName != null)
				m2m.deleteByPath(acpName);
		}
	}
	
	
	private void test_execute(OneM2MSimpleInterface m2m) throws Exception {
		
		start_ms_server();
		
		String resourceName = null;
		
		String acpName = null;
		try {

			Node node = (Node) m2m.getResourceFactory().createResource(OneM2MResourceType.node);
			// This ID matches the pattern registered with the management server, and the mgmtCmd
			// below targets the same ID.
			node.setNodeID("ND00000000000000000301");	
			node = (Node) m2m.create("/", null, node);
			nodeResourceName = node.getResourceName();
			
			MgmtCmd resource = (MgmtCmd) m2m.getResourceFactory().createResource(OneM2MResourceType.mgmtCmd);
			resource.setCmdType("1");
			resource.setExecTarget("ND00000000000000000301");
			resource.setExecMode(1);
			resource = (MgmtCmd) m2m.create("/", null, resource);
			resourceName = resource.getResourceName();
			
			
			
			resource = (MgmtCmd) m2m.getResourceFactory().createResource(OneM2MResourceType.mgmtCmd);
			resource.setExecEnable(true);
			// With execution enabled, the update response carries an execInstance, whose name
			// addresses it beneath the mgmtCmd.
			resource = (MgmtCmd) m2m.update(resourceName, resource);
			
			m2m.getByPath(resourceName + "/" + resource.getExecInstance().getResourceName());
			
			// The instance is read before and after a one-second pause, so the second read can
			// reflect a result the management server delivered in between.
			Thread.sleep(1000);
			
			m2m.getByPath(resourceName + "/" + resource.getExecInstance().getResourceName());
			
			ExecInstance exin = (ExecInstance) m2m.getResourceFactory().createResource(OneM2MResourceType.execInstance);
			exin.setExecDisable(true);
			// Disabling may be refused. A RuntimeException must have exactly the message "response
			// code = 6028", while any other exception type propagates. Success simply continues.
			try {
			 m2m.update(resourceName + "/" + resource.getExecInstance().getResourceName(), exin);
			}
			catch(RuntimeException e) {
				Assert.assertEquals("response code = 6028", e.getMessage());
			}
			m2m.deleteByPath(resourceName + "/" + resource.getExecInstance().getResourceName());
		}
		finally {		
			try {
				// Stop errors are swallowed so the deletes below still run.
				ms_server.stop();
			} catch (Throwable e) {
			}
			if(resourceName != null)
				m2m.deleteByPath(resourceName);
			
			// The node is deleted after the mgmtCmd that targets it.
			if(nodeResourceName != null)
				m2m.deleteByPath(nodeResourceName);
		}
	}

	@Test
	public void mgmtcmd_http() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(originator, AllTests.address, AllTests.cseId, AllTests.cseName);
		
		test(m2m);
		
		// Runs after test on the same client. Each call starts its own management server and stops
		// it in finally.
		test_execute(m2m);
	}
	
	@Test
	public void mgmtcmd_mqtt() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"), originator, 
				OneM2mAddressGenerator.createSpRelativeAddressGenerator(AllTests.mqtt_address, AllTests.cseId, AllTests.cseName));
		
		test(m2m);
		test_execute(m2m);
	}
}
