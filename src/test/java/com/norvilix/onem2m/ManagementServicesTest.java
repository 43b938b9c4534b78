package com.norvilix.onem2m;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.AccessControlPolicy;
import com.norvilix.onem2m.resource.AccessControlRule;
import com.norvilix.onem2m.resource.AggregatedResponse;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.ContentInstance;
import com.norvilix.onem2m.resource.DeviceCapability;
import com.norvilix.onem2m.resource.ExecInstance;
import com.norvilix.onem2m.resource.Group;
import com.norvilix.onem2m.resource.MgmtCmd;
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.OneM2MOperation;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2MResponse;

import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The ACP, group, node and mgmtCmd services against the CSE stand-in.
 */
public class ManagementServicesTest {
	@ClassRule
	public static CseStandInRule host = new CseStandInRule();

	OneM2MSimpleInterface m2m() {
		return new OneM2MSimpleInterface("Cadmin", host.address, "cse");
	}

	@Test
	public void accessControlPolicy() throws Exception {
		AccessControlPolicyService acps = new AccessControlPolicyService(m2m());
		acps.createAccessControlPolicy(null, "acp1", new String[] { "Cone", "Ctwo" }, new String[] { "127.0.0.1" }, null,
				OneM2MOperation.CREATE, OneM2MOperation.RETRIEVE);
		acps.updateAccessControlPolicy("acp1", new String[] { "Cthree" }, null, null, OneM2MOperation.DELETE);
		AccessControlPolicy acp = acps.getAccessControlPolicy("acp1");
		AccessControlRule rule = acp.getPrivileges().getAccessControlRule().get(0);
		assertEquals(Arrays.asList("Cthree"), rule.getAccessControlOriginators());
		assertArrayEquals(new OneM2MOperation[] { OneM2MOperation.DELETE }, rule.getAccessControlOperations());
		assertTrue(rule.getAccessControlContexts().isEmpty());
		assertEquals(Arrays.asList("Cthree"), acp.getSelfPrivileges().getAccessControlRule().get(0).getAccessControlOriginators());

		acps.createAccessControlPolicy(null, "acp2", new String[] { "Cone", "Ctwo" }, new String[] { "127.0.0.1" }, null,
				OneM2MOperation.CREATE, OneM2MOperation.RETRIEVE);
		rule = acps.getAccessControlPolicy("acp2").getPrivileges().getAccessControlRule().get(0);
		assertEquals(Arrays.asList("Cone", "Ctwo"), rule.getAccessControlOriginators());
		assertArrayEquals(new OneM2MOperation[] { OneM2MOperation.RETRIEVE, OneM2MOperation.CREATE }, rule.getAccessControlOperations());
		assertEquals(Arrays.asList("127.0.0.1"), rule.getAccessControlContexts().get(0).getAccessControlIpAddresses().getIpv4Addresses());
		// a repeated operation counts once
		acps.updateAccessControlPolicy("acp2", new String[] { "Cone" }, null, null, OneM2MOperation.RETRIEVE, OneM2MOperation.RETRIEVE);
		rule = acps.getAccessControlPolicy("acp2").getPrivileges().getAccessControlRule().get(0);
		assertArrayEquals(new OneM2MOperation[] { OneM2MOperation.RETRIEVE }, rule.getAccessControlOperations());
		acps.deleteAccessControlPolicy("acp1");
		try {
			acps.getAccessControlPolicy("acp1");
			fail();
		} catch (OneM2mNotFoundException e) {
		}
	}

	@Test
	public void groupFanOut() throws Exception {
		OneM2MSimpleInterface m2m = m2m();
		ContainerService cs = new ContainerService(m2m);
		Container a = cs.createContainer(null, "memberA", null, null, null);
		cs.createContainer(null, "memberB", null, null, null);
		GroupService gs = new GroupService(m2m);
		Group g = gs.createGroup("grp1", 3, 5, new String[] { a.getResourceID(), "cse/memberB" }, null, null, "two");
		assertEquals(Arrays.asList(a.getResourceID(), "cse/memberB"), g.getMemberIDs());

		ContentInstance cin = (ContentInstance) m2m.getResourceFactory().createResource(OneM2MResourceType.contentInstance);
		cin.setContent("both");
		AggregatedResponse agr = gs.createFanOutPoint("grp1/fopt", "reading", cin);
		assertEquals(2, agr.getResponsePrimitive().size());
		for (OneM2MResponse one : agr.getResponsePrimitive()) {
			assertEquals(2001, one.getResponseStatusCode());
		}
		assertEquals("both", new ContentInstanceService(m2m).getContent("memberA/reading").getContent());
		assertEquals("both", new ContentInstanceService(m2m).getContent("memberB/reading").getContent());

		agr = gs.getFanOutPoint("grp1/fopt/reading");
		assertEquals("both", ((ContentInstance) agr.getResponsePrimitive().get(1).getContent()).getContent());
		assertEquals(2, gs.deleteFanOutPoint("grp1/fopt/reading").getResponsePrimitive().size());
		assertEquals("three", gs.updateGroup("grp1", null, null, null, "three").getGroupName());
		gs.deleteGroup("grp1");
	}

	@Test
	public void nodeWithMgmtObjs() throws Exception {
		NodeService ns = new NodeService(m2m());
		ns.createNode("node1", "NI-1", "127.0.0.1:5683");
		assertNull(ns.getNode("node1").getDeviceCapability());
		ns.createDeviceInfo("node1", "info", "oid1", "a/b", "desc", "label", "acme", "m1", "sensor", "1.0", "2.0", "3.0");
		DeviceCapability capa = ns.createDeviceCapability("node1", "power", "oid2", "c/d", false, "power");
		assertTrue(capa.getAttached());
		assertTrue(ns.enableDeviceCapability("node1", "power").getEnable());
		assertTrue(ns.disableDeviceCapability("node1", "power").getDisable());
		assertTrue(ns.updateDeviceCapability("node1", "power", true).getCurrentState());

		Node node = ns.getNode("node1");
		assertEquals("NI-1", node.getNodeID());
		assertEquals("acme", node.getDeviceInfo().get(0).getManufacturer());
		assertEquals(Arrays.asList("a%2Fb"), node.getDeviceInfo().get(0).getObjectPaths());
		DeviceCapability read = node.getDeviceCapability().get(0);
		assertTrue(read.getEnable() && read.getDisable() && read.getCurrentState());
		assertEquals("power", read.getCapabilityActionStatus().getAction());
		ns.deleteDeviceCapability("node1", "power");
		assertNull(ns.getNode("node1").getDeviceCapability());
		ns.deleteNode("node1");
	}

	@Test
	public void mgmtCmdAndExecInstances() throws Exception {
		OneM2MSimpleInterface m2m = m2m();
		MgmtCmdService ms = new MgmtCmdService(m2m);
		MgmtCmd cmd = ms.createMgmtCmd("reboot", "reset", new String[] { "now", "hard" }, "NI-9", "restart it");
		assertEquals("now,hard", cmd.getExecReqArgs());
		ExecInstance exin = ms.executeMgmtCmd("reboot", "soft").getExecInstance();
		assertEquals("soft", exin.getExecReqArgs());
		assertEquals("NI-9", exin.getExecTarget());

		ExecInstanceService es = new ExecInstanceService(m2m);
		es.updateSuccess("reboot", exin.getResourceName(), new String[] { "took" }, new Object[] { "3s" });
		ExecInstance done = es.getExecInstance("reboot/" + exin.getResourceName());
		assertEquals(Integer.valueOf(3), done.getExecStatus());
		assertEquals(Integer.valueOf(0), done.getExecResult());
		assertEquals("took", done.getExecResultContext().get(0).getName());
		assertEquals("3s", done.getExecResultContext().get(0).getValue());

		String second = ms.executeMgmtCmd("reboot").getExecInstance().getResourceName();
		es.updateFailure("reboot", second, 7);
		assertEquals(Integer.valueOf(7), es.getExecInstance("reboot/" + second).getExecResult());
		MgmtCmd read = ms.getMgmtCmd("reboot");
		assertEquals("reset", read.getCmdType());
		// read with its child exec instances
		assertNotNull(read.getExecInstance());
		es.deleteExecInstance("reboot/" + second);
		ms.deleteMgmtCmd("reboot");
		try {
			es.getExecInstance("reboot/" + exin.getResourceName());
			fail();
		} catch (OneM2mNotFoundException e) {
		}
	}
}
