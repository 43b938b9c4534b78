/*
 * Round-trips resources and request and response primitives through the short-name ResourceFactory
 * in XML and JSON. It also checks the helper parsers and encoders for filter-criteria strings, URI
 * components and resource-type codes. Most tests build or parse an object, print it and parse it
 * again, then compare fields. Several start from literal XML or JSON with short element names, so
 * they also fix the wire format.
 */
package com.norvilix.onem2m.resource;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import java.util.Arrays;

import org.junit.Test;

/**
 * The short-name codec as the library's callers use it, through ResourceFactoryShort.getDefault().
 */
public class ResourceCodecTest {
	/**
	 * Literal XML needs this declaration on its root element for the m2m: prefixes to resolve.
	 */
	static final String NS = "xmlns:m2m=\"http://www.onem2m.org/xml/protocols\"";
	ResourceFactory rf = ResourceFactoryShort.getDefault();

	@Test
	public void aeGoesToXmlAndJsonAndBack() throws Exception {
		AE ae = (AE) rf.createResource(OneM2MResourceType.AE);
		ae.setResourceName("ae1");
		ae.setAppID("app");
		ae.getPointOfAccess().add("http://127.0.0.1:9000");
		ae.getPointOfAccess().add("mqtt://127.0.0.1");
		ae.setRequestReachability(true);
		ae.setProperty("p=1");

		// The XML round trip must keep both points of access in their original order.
		AE back = (AE) rf.toObject(rf.toXML(ae));
		assertEquals("ae1", back.getResourceName());
		assertEquals("app", back.getAppID());
		assertEquals(Arrays.asList("http://127.0.0.1:9000", "mqtt://127.0.0.1"), back.getPointOfAccess());
		assertTrue(back.getRequestReachability());
		assertEquals("p=1", back.getProperty());

		// The replace puts "ty":2 right after the m2m:ae key, because parseResourceJson picks the
		// class from ty. It matches only if toJsonWithElementName writes exactly this spacing, and
		// otherwise leaves the JSON unchanged.
		String json = rf.toJsonWithElementName(ae).replace("{ \"m2m:ae\": {", "{ \"m2m:ae\": {\"ty\":2,");
		AE fromJson = (AE) rf.parseResourceJson(json);
		assertEquals("app", fromJson.getAppID());
		assertEquals(ae.getPointOfAccess(), fromJson.getPointOfAccess());
		assertEquals("p=1", fromJson.getProperty());
	}

	@Test
	public void containerAndNodeKeepTheirChildren() throws Exception {
		String cnt = "<m2m:cnt " + NS + " rn=\"c\"><ty>3</ty><cni>1</cni>"
				+ "<m2m:cin rn=\"i1\"><ty>4</ty><cnf>text/plain</cnf><con>hello</con></m2m:cin></m2m:cnt>";
		// Parse, print and parse again: the nested cin must survive as the container's first
		// child.
		Container c = (Container) rf.toObject(rf.toXML(rf.toObject(cnt)));
		assertEquals(OneM2MResourceType.container, c.getResourceType());
		assertEquals(Long.valueOf(1), c.getCurrentNrOfInstances());
		assertEquals("hello", c.getContentInstance().get(0).getContent());
		assertEquals("i1", c.getContentInstance().get(0).getResourceName());

		String nod = "<m2m:nod " + NS + " rn=\"n\"><ty>14</ty><ni>NI1</ni>"
				+ "<m2m:dvi rn=\"d\"><ty>13</ty><mgd>1007</mgd><man>acme</man><mod>m1</mod></m2m:dvi></m2m:nod>";
		Node n = (Node) rf.toObject(rf.toXML(rf.toObject(nod)));
		assertEquals("NI1", n.getNodeID());
		DeviceInfo dvi = n.getDeviceInfo().get(0);
		assertEquals("acme", dvi.getManufacturer());
		// The mgd value 1007 in the XML is read back as deviceInfo's code.
		assertEquals(OneM2mMgmtDefinition.deviceInfo.getCode(), dvi.getMgmtDefinition());
		// With no dvc children, the getter returns null rather than an empty list.
		assertNull(n.getDeviceCapability());
	}

	@Test
	public void notificationCarriesItsRepresentation() throws Exception {
		String sgn = "<m2m:sgn " + NS + "><nev><rep><m2m:cin rn=\"i1\"><ty>4</ty><con>42</con></m2m:cin></rep>"
				+ "<net>3</net></nev><sur>/cse/ae/cnt/sub</sur></m2m:sgn>";
		Notification noti = (Notification) rf.toObject(rf.toXML(rf.toObject(sgn)));
		assertEquals("/cse/ae/cnt/sub", noti.getSubscriptionReference());
		// net 3 is read as Create_of_Direct_Child_Resource, and the cin inside rep is decoded as a
		// ContentInstance.
		assertEquals(NotificationEventType.Create_of_Direct_Child_Resource,
				noti.getNotificationEvent().getNotificationEventType());
		assertEquals("42", ((ContentInstance) noti.getNotificationEvent().getRepresentation()).getContent());
	}

	@Test
	public void primitivesGoToXmlAndJsonAndBack() throws Exception {
		ContentInstance cin = (ContentInstance) rf.createResource(OneM2MResourceType.contentInstance);
		cin.setContent("42");
		OneM2MRequest rqp = rf.createRequestPrimitive();
		rqp.setOperation(1);
		rqp.setTo("/in-cse/cse/cnt");
		rqp.setFrom("Cae");
		rqp.setRequestIdentifier("Cae/1");
		rqp.setResourceType(4);
		rqp.setContent(cin);

		OneM2MRequest back = rf.parseRequestPrimitiveXml(rf.toXML(rqp));
		assertEquals("/in-cse/cse/cnt", back.getTo());
		assertEquals("Cae/1", back.getRequestIdentifier());
		assertEquals("42", ((ContentInstance) back.getContent()).getContent());

		// The JSON form uses the short keys op, fr and pc, with the content under m2m:cin.
		JsonNode json = new ObjectMapper().readTree(rf.toJson(rqp));
		assertEquals(1, json.get("op").asInt());
		assertEquals("Cae", json.get("fr").asText());
		assertEquals("42", json.get("pc").get("m2m:cin").get("con").asText());

		OneM2MResponse rsp = rf.createResponsePrimitive();
		rsp.setResponseStatusCode(2001);
		rsp.setRequestIdentifier("Cae/1");
		rsp.setContent(cin);
		OneM2MResponse rspBack = rf.parseResponsePrimitiveXml(rf.toXML(rsp));
		assertEquals(2001, rspBack.getResponseStatusCode());
		assertEquals("42", ((ContentInstance) rspBack.getContent()).getContent());

		// In JSON the ty of 4 inside pc selects ContentInstance for the content.
		rspBack = rf.parseResponsePrimitiveJson("{\"rsc\":2000,\"rqi\":\"Cae/2\",\"pc\":{\"m2m:cin\":{\"ty\":4,\"con\":\"7\"}}}");
		assertEquals(2000, rspBack.getResponseStatusCode());
		assertEquals("Cae/2", rspBack.getRequestIdentifier());
		assertEquals("7", ((ContentInstance) rspBack.getContent()).getContent());
	}

	@Test
	public void primitivesWithoutTheirOptionalFields() throws Exception {
		OneM2MRequest rqp = rf.parseRequestPrimitiveXml("<m2m:rqp " + NS + "><op>2</op><fr>Cae</fr><rqi>1</rqi></m2m:rqp>");
		// Timestamps missing from the XML read as 0, and a missing to reads as null.
		assertEquals(0, rqp.getOriginatingTimestamp());
		assertEquals(0, rqp.getRequestExpirationTimestamp());
		assertEquals(0, rqp.getOperationExecutionTime());
		assertNull(rqp.getTo());
		// toJson must still produce op when the content is null.
		rqp.setContent(null);
		assertEquals(2, new ObjectMapper().readTree(rf.toJson(rqp)).get("op").asInt());
		OneM2MResponse rsp = rf.parseResponsePrimitiveXml("<m2m:rsp " + NS + "><rsc>2000</rsc><rqi>1</rqi></m2m:rsp>");
		assertEquals(0, rsp.getOrginatingTimestamp());
		assertEquals(0, rsp.getResultExpirationTimestamp());
		MgmtResource dvc = (MgmtResource) rf.toObject("<m2m:dvc " + NS + " rn=\"d\"><ty>13</ty><can>power</can></m2m:dvc>");
		// A dvc with no mgd element reads its definition as 0.
		assertEquals(0, dvc.getMgmtDefinition());
	}

	@Test
	public void aPlainTargetReplacesAStructuredOne() {
		OneM2MRequest rqp = rf.createRequestPrimitive();
		rqp.setTo("http://127.0.0.1:1", "cse", "old");
		// After a structured target is set, a plain URL set later is what getRequestUrl returns.
		rqp.setTo("http://127.0.0.1:2/cse/new");
		assertEquals("http://127.0.0.1:2/cse/new", rqp.getRequestUrl());
	}

	@Test
	public void criteriaBuiltThroughTheListGetters() throws Exception {
		EventNotificationCriteria enc = (EventNotificationCriteria) rf.createXmlTypeInstance("EventNotificationCriteria");
		// The lists returned by the getters are the ones serialized, so adding 3 and 1 shows up as
		// net and om elements.
		enc.getNotificationEventType().add(3);
		enc.getOperationMonitor().add(1);
		Subscription sub = (Subscription) rf.createResource(OneM2MResourceType.subscription);
		sub.setEventNotificationCriteria(enc);
		String xml = rf.toXML(sub);
		assertTrue(xml, xml.contains("<net>3</net>") && xml.contains("<om>1</om>"));
	}

	@Test
	public void parseResourceJsonPicksTheClassByTy() {
		assertTrue(rf.parseResourceJson("{\"m2m:x\":{\"ty\":3,\"mni\":5}}") instanceof Container);
		assertTrue(rf.parseResourceJson("{\"m2m:x\":{\"ty\":14,\"ni\":\"N\"}}") instanceof Node);
		// An unknown ty of 999, and a top-level uril with no ty at all, both give null.
		assertNull(rf.parseResourceJson("{\"m2m:x\":{\"ty\":999}}"));
		assertNull(rf.parseResourceJson("{\"m2m:uril\":[\"cse/a\"]}"));
	}

	@Test
	public void filterCriteriaSurvivesParseAndPrint() {
		// The unknown key foo is kept as a generic attribute. The printed order is not fixed, so
		// the parts are compared as a set.
		FilterCriteria fc = rf.parseFilterCriteria("lbl=a&lbl=b&ty=3&foo=bar", null);
		assertEquals("bar", fc.getAttribute().get(0).getValue());
		String s = rf.filterCriteriaToString(fc);
		for (String part : new String[] { "lbl=a", "lbl=b", "ty=3", "foo=bar" }) {
			assertTrue(s, Arrays.asList(s.split("&")).contains(part));
		}
	}

	@Test
	public void uriComponentsEncodeAndDecode() {
		// Space and slash are percent-encoded, while parentheses, ~ and ! stay as they are.
		// Decoding null returns null.
		assertEquals("a%20b(c)%2F~!", ResourceFactory.encodeURIComponent("a b(c)/~!"));
		assertEquals("a b(c)/~!", ResourceFactory.decodeURIComponent("a%20b(c)%2F~!"));
		assertNull(ResourceFactory.decodeURIComponent(null));
	}

	@Test
	public void resourceTypeByCode() {
		assertEquals(OneM2MResourceType.subscription, OneM2MResourceType.getResourceType(23));
		assertEquals(4, OneM2MResourceType.contentInstance.getCode());
		// Code 6 has no resource type and gives null.
		assertNull(OneM2MResourceType.getResourceType(6));
	}
}
