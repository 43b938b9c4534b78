/*
 * Runs the LoRa variant of the codec, obtained from ResourceFactoryLora.getDefault(), on the same
 * resource and primitive types as the short-name codec. Tests build or parse XML, print it and
 * parse it again. They check that the resource name is written as an element and that creation
 * time survives, and that caller-built access rules and criteria serialize. They also check that
 * missing optional fields read as zero or null, and that request primitives with cin or sgn
 * content decode.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.AccessControlPolicy;
import com.norvilix.onem2m.resource.ContentInstance;
import com.norvilix.onem2m.resource.EventNotificationCriteria;
import com.norvilix.onem2m.resource.MgmtResource;
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.Notification;
import com.norvilix.onem2m.resource.NotificationEventType;
import com.norvilix.onem2m.resource.OneM2MOperation;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2MResponse;
import com.norvilix.onem2m.resource.ResourceFactory;
import com.norvilix.onem2m.resource.Subscription;

import java.util.Arrays;

import org.junit.Test;

/**
 * The LoRa codec through ResourceFactoryLora.getDefault(): rn is an element and times are ISO 8601.
 */
public class ResourceFactoryLoraTest {
	static final String NS = "xmlns:m2m=\"http://www.onem2m.org/xml/protocols\"";
	ResourceFactory rf = ResourceFactoryLora.getDefault();

	@Test
	public void aeNodeAndNotificationGoToXmlAndBack() throws Exception {
		AE ae = (AE) rf.createResource(OneM2MResourceType.AE);
		ae.setResourceName("ae1");
		// Creation time is set in epoch milliseconds, and 1700000000000 must come back exactly
		// after the text form.
		ae.setCreationTime(1700000000000L);
		ae.getPointOfAccess().add("http://127.0.0.1:9000");
		ae.setAppID("app");
		String xml = rf.toXML(ae);
		// The name must appear as an rn element, not an attribute.
		assertTrue(xml, xml.contains("<rn>ae1</rn>"));
		AE back = (AE) rf.toObject(xml);
		assertEquals("ae1", back.getResourceName());
		assertEquals(Long.valueOf(1700000000000L), back.getCreationTime());
		assertEquals(Arrays.asList("http://127.0.0.1:9000"), back.getPointOfAccess());

		String nod = "<m2m:nod " + NS + "><rn>n</rn><ni>NI1</ni>"
				+ "<m2m:dvi><rn>d</rn><mgd>1007</mgd><mod>m1</mod></m2m:dvi></m2m:nod>";
		Node n = (Node) rf.toObject(rf.toXML(rf.toObject(nod)));
		assertEquals("m1", n.getDeviceInfo().get(0).getModel());

		String sgn = "<m2m:sgn " + NS + "><nev><rep><m2m:cin><rn>i1</rn><con>42</con></m2m:cin></rep>"
				+ "<net>4</net></nev><sur>/in-cse/cse/sub</sur></m2m:sgn>";
		Notification noti = (Notification) rf.toObject(rf.toXML(rf.toObject(sgn)));
		assertEquals("/in-cse/cse/sub", noti.getSubscriptionReference());
		// net 4 is read as Delete_of_Direct_Child_Resource.
		assertEquals(NotificationEventType.Delete_of_Direct_Child_Resource,
				noti.getNotificationEvent().getNotificationEventType());
		assertEquals("42", ((ContentInstance) noti.getNotificationEvent().getRepresentation()).getContent());
	}

	@Test
	public void rulesAndCriteriaBuiltByCallers() throws Exception {
		AccessControlPolicy acp = (AccessControlPolicy) rf.createResource(OneM2MResourceType.accessControlPolicy);
		// RETRIEVE is passed twice for originator Cae, yet after the round trip the operations
		// array holds it once.
		acp.getPrivileges().setAccessControlRule(new String[] { "Cae" }, null, null, OneM2MOperation.RETRIEVE, OneM2MOperation.RETRIEVE);
		acp = (AccessControlPolicy) rf.toObject(rf.toXML(acp));
		assertArrayEquals(new OneM2MOperation[] { OneM2MOperation.RETRIEVE },
				acp.getPrivileges().getAccessControlRule().get(0).getAccessControlOperations());

		EventNotificationCriteria enc = (EventNotificationCriteria) rf.createXmlTypeInstance("EventNotificationCriteria");
		enc.getOperationMonitor().add(1);
		Subscription sub = (Subscription) rf.createResource(OneM2MResourceType.subscription);
		sub.setEventNotificationCriteria(enc);
		assertTrue(rf.toXML(sub).contains("<om>1</om>"));

		MgmtResource dvi = (MgmtResource) rf.toObject("<m2m:dvi " + NS + "><rn>d</rn><mod>m1</mod></m2m:dvi>");
		// A dvi with no mgd element reads its definition as 0.
		assertEquals(0, dvi.getMgmtDefinition());
	}

	@Test
	public void primitivesWithoutTheirOptionalFields() throws Exception {
		// The root element here is m2m:req, not the m2m:rqp used by the short-name codec.
		OneM2MRequest req = rf.parseRequestPrimitiveXml("<m2m:req " + NS + "><op>2</op><fr>/in-cse</fr></m2m:req>");
		assertEquals(0, req.getOriginatingTimestamp());
		assertEquals(0, req.getRequestExpirationTimestamp());
		assertEquals(0, req.getOperationExecutionTime());
		assertNull(req.getTo());
		// As with the short-name codec, the plain URL set last wins over the structured target.
		req.setTo("http://127.0.0.1:1", "cse", "old");
		req.setTo("http://127.0.0.1:2/cse/new");
		assertEquals("http://127.0.0.1:2/cse/new", req.getRequestUrl());

		// A response whose content is a uril list parses, and only its header fields are checked.
		OneM2MResponse rsp = rf.parseResponsePrimitiveJson("{\"rsc\":2000,\"rqi\":\"1\",\"pc\":{\"m2m:uril\":[\"cse/a\"]}}");
		assertEquals(2000, rsp.getResponseStatusCode());
		assertEquals(0, rsp.getOrginatingTimestamp());
		assertEquals(0, rsp.getResultExpirationTimestamp());
	}

	@Test
	public void requestPrimitivesAsLoraMqttNotiHandlerReceivesThem() {
		OneM2MRequest req = rf.parseRequestPrimitiveXml("<m2m:req " + NS + "><op>1</op><to>/in-cse/cse/ae/cnt</to>"
				+ "<fr>/in-cse</fr><ty>4</ty><pc><cin><rn>i1</rn><cnf>text/plain</cnf><con>AQID</con></cin></pc></m2m:req>");
		assertEquals(1, req.getOperation());
		assertEquals("AQID", ((ContentInstance) req.getContent()).getContent());

		req = rf.parseRequestPrimitiveXml("<m2m:req " + NS + "><op>5</op><to>/app</to><pc><m2m:sgn><nev><rep>"
				+ "<m2m:cin><rn>i2</rn><con>9</con></m2m:cin></rep><net>3</net></nev></m2m:sgn></pc></m2m:req>");
		Notification noti = (Notification) req.getContent();
		assertEquals("9", ((ContentInstance) noti.getNotificationEvent().getRepresentation()).getContent());
	}
}
