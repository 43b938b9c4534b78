/*
 * Tests NorvilixMsInterface against an AdapterStandIn running over the shared CSE, in both
 * directions. Outgoing tests register a management server, edit node-ID patterns, mgmtObj and
 * mgmtCmd definitions, nodes and mgmtObj instances, and then read them back. The incoming test
 * creates resources on the CSE through NodeService and MgmtCmdService and checks that they reach a
 * NorvilixMSInterfaceListener whose answers decide what the CSE keeps. The adapter starts once for
 * the class, and each test uses its own server name and node IDs so they do not collide on it.
 */
package com.norvilix.onem2m.management;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norvilix.onem2m.CseStandInRule;
import com.norvilix.onem2m.ExecInstanceService;
import com.norvilix.onem2m.HttpResourceTest;
import com.norvilix.onem2m.MgmtCmdService;
import com.norvilix.onem2m.NodeService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.management.exceptions.NorvilixMsException;
import com.norvilix.onem2m.resource.DeviceCapability;
import com.norvilix.onem2m.resource.ExecInstance;
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2mMgmtDefinition;
import com.norvilix.onem2m.resource.shortname.MgmtResourceShort;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;
import com.norvilix.stubs.AdapterStandIn;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * NorvilixMsInterface against the management adapter stand-in, both ways.
 */
public class ManagementServerTest {
	@ClassRule
	public static CseStandInRule host = new CseStandInRule();
	/**
	 * Base URL of the adapter, built from the port it picked after starting on port 0.
	 */
	static String adapter;

	@BeforeClass
	public static void startAdapter() throws Exception {
		AdapterStandIn a = new AdapterStandIn(host.cse);
		a.start("127.0.0.1", 0);
		adapter = "http://127.0.0.1:" + a.getPort();
		// Registers definition 3123 with TestMgmtObject on the default short-name factory, so the
		// codec knows a class for that definition. The change is made on the factory returned by
		// getDefault(), not on a local copy.
		ResourceFactoryShort.getDefault().addMgmtObjDef(3123, TestMgmtObject.class);
	}

	/** A management server's own mgmtObj class, known to the stand-ins only by its definition. */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	@XmlRootElement(name = "pmp", namespace = "http://www.onem2m.org/xml/protocols")
	public static class PumpObject extends MgmtResourceShort {
		/**
		 * Only these two fields are added to what MgmtResourceShort carries: rpm and onf are their
		 * XML element names.
		 */
		@XmlElement(name = "rpm")
		public Integer speed;
		@XmlElement(name = "onf")
		public Boolean on;
	}

	/**
	 * Binds port 0 to get a free port and closes the socket at once. The port is passed to
	 * NorvilixMsInterface as its own listening port.
	 */
	static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	@Test
	public void outgoingRequests() throws Exception {
		// No listener is given, since this test only sends requests and never calls start().
		NorvilixMsInterface ms = new NorvilixMsInterface(adapter, "MS1", "127.0.0.1", freePort(), null);
		ms.registerMgmtServer(0, true, OneM2mMgmtDefinition.deviceInfo);
		// Port 1 is written only as the registered address and is then checked through
		// retrieveMgmtServer.
		ms.updateMgmtServer("http://127.0.0.1:1");
		assertTrue(ms.retrieveMgmtServer().contains("http://127.0.0.1:1"));
		assertTrue(ms.retrieveMgmtServerList().contains("MS1"));
		ms.addNodeIdPattern("p1", "NI1.*");
		ms.addNodeIdPattern("p2", "XX.*");
		ms.deleteNodeIdPattern("p2");
		// p2 was deleted, so the list returned as JSON holds only p1.
		assertEquals("{\"p1\":\"NI1.*\"}", ms.retrieveNodeIdPatternList());
		ms.addMgmtObjDef(3123, 0, true, TestMgmtObject.class);
		assertTrue(ms.retrieveMgmtObjDef(3123).contains("\"name_short\":\"tmo\""));
		ms.addMgmtCmdDef("reset", new Object[] { "mode" }, new int[] { 1 });

		Node node = ms.createNode("NI100");
		assertEquals("NI100", ms.getNode("NI100").getNodeID());
		TestMgmtObject obj = new TestMgmtObject();
		obj.name = "power";
		obj.currentState = false;
		// The object returned by createMgmtObj is kept because its resource name is needed below
		// to read the resource straight from the CSE.
		obj = ms.createMgmtObj("NI100", "hello", "a/b", obj);
		assertEquals("power", ((TestMgmtObject) ms.getMgmtObj("NI100", "hello", "a/b")).name);
		TestMgmtObject change = new TestMgmtObject();
		change.currentState = true;
		// The change object sets only currentState, and the returned object shows it as true.
		assertTrue(ms.updateMgmtObj("NI100", "hello", "a/b", change).currentState);
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("Cms", host.address, "cse");
		// Reading through a separate OneM2MSimpleInterface shows that both the original name and
		// the update were written to the CSE, under the node's resource.
		TestMgmtObject stored = (TestMgmtObject) m2m.getByPath(node.getResourceName() + "/" + obj.getResourceName());
		assertEquals("power", stored.name);
		assertTrue(stored.currentState);
		ms.deleteMgmtObj("NI100", "hello", "a/b");
		try {
			ms.getMgmtObj("NI100", "hello", "a/b");
			fail();
		} catch (NorvilixMsException e) {
			// A mgmtObj that no longer exists surfaces as NorvilixMsException carrying the
			// adapter's response with status 404.
			assertEquals(404, e.getResponse().getResponseStatusCode());
		}
		ms.deleteNode("NI100");
		ms.deleteMgmtObjDef(3123);
		ms.deleteMgmtServer();
		assertFalse(ms.retrieveMgmtServerList().contains("MS1"));
	}

	@Test
	public void instancesOfAServersOwnDefinition() throws Exception {
		NorvilixMsInterface ms = new NorvilixMsInterface(adapter, "MS3", "127.0.0.1", freePort(), null);
		ms.registerMgmtServer(0, true);
		// Definition 4001 maps to this server's own PumpObject class, which, unlike 3123, was not
		// registered on the default factory beforehand.
		ms.addMgmtObjDef(4001, 0, true, PumpObject.class);
		ms.createNode("NI300");
		PumpObject pump = new PumpObject();
		pump.speed = 1200;
		pump.on = false;
		ms.createMgmtObj("NI300", "pump", "p/1", pump);
		PumpObject read = (PumpObject) ms.getMgmtObj("NI300", "pump", "p/1");
		assertEquals(Integer.valueOf(1200), read.speed);
		assertEquals(4001, read.getMgmtDefinition());
		PumpObject change = new PumpObject();
		change.on = true;
		// The change sets only on, yet the result still has speed 1200, so the update keeps fields
		// the change leaves null.
		PumpObject updated = ms.updateMgmtObj("NI300", "pump", "p/1", change);
		assertTrue(updated.on);
		assertEquals(Integer.valueOf(1200), updated.speed);
		ms.deleteMgmtObj("NI300", "pump", "p/1");
		try {
			ms.getMgmtObj("NI300", "pump", "p/1");
			fail();
		} catch (NorvilixMsException e) {
			assertEquals(404, e.getResponse().getResponseStatusCode());
		}
		ms.deleteNode("NI300");
		// as from another process, which never added the definition
		new NorvilixMsInterface(adapter, "MS3", "127.0.0.1", freePort(), null).deleteMgmtObjDef(4001);
		try {
			ms.retrieveMgmtObjDef(4001);
			fail();
		} catch (NorvilixMsException e) {
			assertEquals(404, e.getResponse().getResponseStatusCode());
		}
	}

	@Test
	public void adapterAnswerWithoutABody() throws Exception {
		// answerOnce serves one canned 204 reply with no body. The test passes if deleteMgmtServer
		// returns without throwing on that empty answer.
		int port = HttpResourceTest.answerOnce("HTTP/1.1 204 No Content\r\n\r\n");
		new NorvilixMsInterface("http://127.0.0.1:" + port, "MS4", "127.0.0.1", freePort(), null).deleteMgmtServer();
	}

	@Test
	public void incomingRequestsReachTheListener() throws Exception {
		BlockingQueue<String> heard = new LinkedBlockingQueue<>();
		// Each listener call that matters is recorded as a string in heard, so the test thread can
		// wait for it with poll.
		NorvilixMsInterface ms = new NorvilixMsInterface(adapter, "MS2", "127.0.0.1", freePort(), new NorvilixMSInterfaceListener() {
			@Override
			public NorvilixMsResponse createMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req, String nodeId, int mgd) {
				// An object ID of "refuse" makes the listener answer 400. The test then expects
				// OneM2mBadRequestException on the CSE side and no stored resource.
				if (req.getMgmtObj().getObjectIDs().contains("refuse"))
					return new NorvilixMsResponse(400);
				heard.add("create " + nodeId + " " + mgd);
				((DeviceCapability) req.getMgmtObj()).setCurrentState(true);
				return new NorvilixMsResponse(req.getMgmtObj());
			}

			@Override
			public NorvilixMsResponse updateMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req, String nodeId, int mgd) {
				return new NorvilixMsResponse();
			}

			@Override
			public NorvilixMsResponse deleteMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req, String nodeId, int mgd) {
				heard.add("delete " + req.getMgmtObj().getObjectIDs().get(0));
				return new NorvilixMsResponse();
			}

			@Override
			public NorvilixMsResponse retrieveMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req, String nodeId, int mgd) {
				return new NorvilixMsResponse();
			}

			@Override
			public NorvilixMsMgmtCmdResponse executeMgmtCmd(NorvilixMsInterface intf, NorvilixMsRequest req) {
				heard.add("execute " + req.getMgmtCmdName() + " " + req.getMgmtClientAddress() + " " + req.getExecInstance().getExecReqArgs());
				// The response carries the request's exec instance plus a lambda that builds a
				// second ExecInstance with execStatus 3 and execResult 0. The test later expects
				// those values on the CSE.
				return new NorvilixMsMgmtCmdResponse(req.getExecInstance(), () -> {
					ExecInstance result = (ExecInstance) ResourceFactoryShort.getDefault().createResource(OneM2MResourceType.execInstance);
					result.setExecStatus(3);
					result.setExecResult(0);
					return result;
				});
			}
		});
		// start() is needed for incoming requests to reach the listener. The finally block stops
		// it again even when an assertion fails.
		ms.start();
		try {
			ms.registerMgmtServer(0, true, OneM2mMgmtDefinition.deviceCapability);
			// The pattern NI2.* matches node ID NI200, so management resources under that node are
			// forwarded to this server's listener.
			ms.addNodeIdPattern("mine", "NI2.*");
			OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("Cae", host.address, "cse");
			NodeService ns = new NodeService(m2m);
			ns.createNode("node2", "NI200", "coap://127.0.0.1");
			DeviceCapability capa = ns.createDeviceCapability("node2", "power", "1", "2", false, "on");
			// The listener receives node ID NI200 and mgd 1008 for the deviceCapability created
			// under node2.
			assertEquals("create NI200 1008", heard.poll(5, TimeUnit.SECONDS));
			assertTrue(capa.getCurrentState());
			try {
				ns.createDeviceCapability("node2", "refused", "refuse", "2", false, "on");
				fail();
			} catch (OneM2mBadRequestException e) {
			}
			try {
				m2m.getByPath("node2/refused");
				fail();
			} catch (OneM2mNotFoundException e) {
			}
			ns.deleteDeviceCapability("node2", "power");
			// The third argument given to createDeviceCapability, "1", arrives as the first object
			// ID of the delete request.
			assertEquals("delete 1", heard.poll(5, TimeUnit.SECONDS));

			MgmtCmdService cmds = new MgmtCmdService(m2m);
			cmds.createMgmtCmd("restart", "reset", "soft", "NI200", "restart node2");
			String exin = cmds.executeMgmtCmd("restart", "hard").getExecInstance().getResourceName();
			// The forwarded request names the command, the node address given at createNode and
			// the argument "hard" passed to executeMgmtCmd, not "soft" from createMgmtCmd.
			assertEquals("execute restart coap://127.0.0.1 hard", heard.poll(5, TimeUnit.SECONDS));
			ExecInstanceService es = new ExecInstanceService(m2m);
			// Polls up to 50 times, 100 ms apart (about five seconds), until the exec instance
			// shows status 3.
			for (int i = 0; i < 50 && es.getExecInstance("restart/" + exin).getExecStatus() != 3; i++)
				Thread.sleep(100);
			assertEquals(Integer.valueOf(3), es.getExecInstance("restart/" + exin).getExecStatus());
			assertEquals(Integer.valueOf(0), es.getExecInstance("restart/" + exin).getExecResult());
		} finally {
			ms.stop();
		}
	}
}
