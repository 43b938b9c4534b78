package com.norvilix.onem2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norvilix.http.ThreadLocalHttpClient;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.impl.OneM2MInterfaceImpl;
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.ContentInstance;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2MResponse;
import com.norvilix.onem2m.resource.URIList;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.net.Socket;
import java.security.KeyStore;
import java.util.Arrays;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The resource services and OneM2MSimpleInterface against the CSE stand-in over HTTP.
 */
public class HttpResourceTest {
	@ClassRule
	public static CseStandInRule host = new CseStandInRule();

	Container container(OneM2MSimpleInterface m2m) {
		return (Container) m2m.getResourceFactory().createResource(OneM2MResourceType.container);
	}

	@Test
	public void resourcesByPathCseAndSpRelative() throws Exception {
		OneM2MSimpleInterface cse = new OneM2MSimpleInterface("Cpath", host.address, "cse");
		OneM2MSimpleInterface sp = new OneM2MSimpleInterface("Cpath", host.address, "in-cse", "cse");
		OneM2MSimpleInterface url = new OneM2MSimpleInterface(host.address + "/cse");

		Container c = (Container) cse.create("/", "byPath", container(cse));
		assertEquals("byPath", c.getResourceName());
		assertEquals("cse/byPath/sub1", sp.createNothing("byPath", "sub1", container(sp)));
		assertEquals("sub2", url.createAgr("byPath", "sub2", container(url)).getResourceName());
		assertEquals(OneM2MResourceType.container, sp.getByPath("byPath/sub1").getResourceType());

		Container change = container(cse);
		change.setMaxNrOfInstances(7);
		assertEquals(Long.valueOf(7), ((Container) sp.update("byPath", change)).getMaxNrOfInstances());
		assertEquals(Long.valueOf(7), ((Container) url.getByPath("byPath")).getMaxNrOfInstances());

		assertNull(cse.deleteByPath("byPath"));
		try {
			sp.getByPath("byPath/sub1");
			fail();
		} catch (OneM2mNotFoundException e) {
			assertEquals(4004, e.getResopnse().getResponseStatusCode());
		}
	}

	@Test
	public void resourcesByResourceId() throws Exception {
		OneM2MSimpleInterface sp = new OneM2MSimpleInterface("Cid", host.address, "in-cse", "cse");
		Container parent = (Container) sp.create(null, "byId", container(sp));
		Container child = (Container) sp.createById(parent.getResourceID(), "child", container(sp));
		assertEquals(parent.getResourceID(), child.getParentID());
		assertEquals("child", new OneM2MSimpleInterface("Cid", host.address, "cse").getById(child.getResourceID()).getResourceName());
		sp.deleteById(parent.getResourceID());
		try {
			sp.getById(child.getResourceID());
			fail();
		} catch (OneM2mNotFoundException e) {
		}
	}

	@Test
	public void aeRegistration() throws Exception {
		OneM2MSimpleInterface cse = new OneM2MSimpleInterface("Creg", host.address, "cse");
		OneM2MSimpleInterface sp = new OneM2MSimpleInterface("Creg", host.address, "in-cse", "cse");
		AE ae = (AE) cse.getResourceFactory().createResource(OneM2MResourceType.AE);
		ae.setAppID("app");
		assertTrue(cse.registerAE(null, "aeC", ae, AEType.CSE_Assigned).getAeID().startsWith("C"));
		assertTrue(sp.registerAE(null, "aeS", ae, AEType.SP_Assigned).getAeID().startsWith("S"));
		assertEquals("cse/aeN", cse.registerAENothing(null, "aeN", ae, AEType.CSE_Assigned));
		assertEquals("Cmine", cse.reRegisterAE("Cmine", null, "aeR", ae).getAeID());

		AEService service = new AEService(cse);
		AE created = service.createAE("aeService", "app2", "http://127.0.0.1:1", null, new String[] { "acp1" }, "p");
		assertEquals(Arrays.asList("http://127.0.0.1:1"), created.getPointOfAccess());
		assertEquals("S9", service.reRegisterAE("S9", "aeAgain", "app2", null, null, null).getAeID());
		assertEquals(Arrays.asList("http://127.0.0.1:2"),
				service.updateAE("aeService", "http://127.0.0.1:2").getPointOfAccess());
		assertEquals("app2", service.getAE("aeService").getAppID());
		service.deleteAE("aeService");
		try {
			service.getAE("aeService");
			fail();
		} catch (OneM2mNotFoundException e) {
		}
	}

	@Test
	public void discovery() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("Cdis", host.address, "cse");
		m2m.create(null, "dis", container(m2m));
		Container labelled = container(m2m);
		labelled.getLabels().add("hot");
		m2m.create("dis", "a", labelled);
		m2m.create("dis", "b", container(m2m));
		new ContentInstanceService(m2m).createContent("dis/a", "i", null, null, "x");

		URIList hot = (URIList) m2m.discovery("dis", "fu=1&lbl=hot");
		assertEquals(Arrays.asList("cse/dis/a"), hot.getUriList());
		assertEquals(3, ((URIList) m2m.discovery("dis", "fu=1")).getUriList().size());
		assertEquals(Arrays.asList("cse/dis/a/i"), ((URIList) m2m.discovery("dis", "fu=1&ty=4")).getUriList());
		assertEquals(1, ((URIList) m2m.discovery("dis", "fu=1&ty=3&lim=1")).getUriList().size());

		Container withChildren = (Container) m2m.discovery("dis", "rcn=4");
		assertEquals(2, withChildren.getContainer().size());
	}

	@Test
	public void discoveryByLabelsHoldingReservedCharacters() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("Cdis", host.address, "cse");
		m2m.create(null, "dis2", container(m2m));
		Container labelled = container(m2m);
		labelled.getLabels().add("dept:R&D");
		labelled.getLabels().add("humidity:40%");
		m2m.create("dis2", "rd", labelled);

		assertEquals(Arrays.asList("cse/dis2/rd"), ((URIList) m2m.discovery("dis2", "fu=1&lbl=dept%3AR%26D")).getUriList());
		assertEquals(Arrays.asList("cse/dis2/rd"), ((URIList) m2m.discovery("dis2", "fu=1&lbl=humidity%3A40%25")).getUriList());
	}

	@Test
	public void containersAndContentInstances() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("Ccnt", host.address, "cse");
		ContainerService containers = new ContainerService(m2m);
		ContentInstanceService contents = new ContentInstanceService(m2m);
		Container c = containers.createContainer(null, "limited", null, 2L, null);
		assertEquals(Long.valueOf(2), c.getMaxNrOfInstances());
		contents.createContent("limited", "first", null, "text/plain", "1");
		contents.createContent(c, "second", null, "text/plain", "22");
		contents.createContent("limited", "third", null, "text/plain", "333");

		Container now = containers.getContainer("limited");
		assertEquals(Long.valueOf(2), now.getCurrentNrOfInstances());
		assertEquals(Long.valueOf(5), now.getCurrentByteSize());
		assertEquals("333", contents.getLatest("limited").getContent());
		assertNull(contents.getContent("limited"));
		try {
			contents.getContent("limited/first");
			fail();
		} catch (OneM2mNotFoundException e) {
		}
		assertEquals("22", ((ContentInstance) m2m.getByPath("limited/ol")).getContent());
		contents.deleteContent("limited/third");
		assertEquals("ont", containers.updateContainer("limited", "ont", 4L, null).getOntologyRef());
		containers.deleteContainer("limited");
	}

	@Test
	public void rawInterfaceAnswersWithoutThrowing() {
		OneM2MInterfaceImpl raw = new OneM2MInterfaceImpl();
		OneM2MRequest request = raw.getResourceFactory().createRequestPrimitive();
		request.setFrom("Craw");
		request.setTo(host.address + "/cse/nothing/here");
		request.setFilterCriteria("lbl=a&rcn=4");
		assertEquals("lbl=a&rcn=4", OneM2MInterfaceImpl.getQueryString(request));
		OneM2MResponse response = raw.get(request);
		assertEquals(4004, response.getResponseStatusCode());
		assertNull(response.getContent());

		request.setTo(host.address + "/cse");
		assertEquals(OneM2MResourceType.CSEBase, raw.get(request).getContent().getResourceType());
	}

	/** A server on a free loopback port that answers one request with the given response. */
	public static int answerOnce(String response) throws Exception {
		ServerSocket server = new ServerSocket(0);
		Thread answer = new Thread(() -> {
			try (server; Socket s = server.accept()) {
				BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
				for (String line = in.readLine(); line != null && !line.isEmpty(); line = in.readLine()) {
				}
				s.getOutputStream().write(response.getBytes());
			} catch (Exception e) {
			}
		});
		answer.setDaemon(true);
		answer.start();
		return server.getLocalPort();
	}

	@Test
	public void answerWithoutABody() throws Exception {
		int port = answerOnce("HTTP/1.1 204 No Content\r\nX-M2M-RSC: 2002\r\n\r\n");
		OneM2MInterfaceImpl raw = new OneM2MInterfaceImpl();
		OneM2MRequest request = raw.getResourceFactory().createRequestPrimitive();
		request.setTo("http://127.0.0.1:" + port + "/cse/gone");
		assertEquals(2002, raw.delete(request).getResponseStatusCode());
	}

	@Test
	public void socketTimeoutComesBackAs408() throws Exception {
		try (ServerSocket silent = new ServerSocket(0)) {
			Thread accept = new Thread(() -> {
				try (Socket s = silent.accept()) {
					Thread.sleep(5000);
				} catch (Exception e) {
				}
			});
			accept.setDaemon(true);
			accept.start();
			OneM2MInterfaceImpl raw = new OneM2MInterfaceImpl();
			raw.getHttpClientConfig().setSocketTimeout(1);
			OneM2MRequest request = raw.getResourceFactory().createRequestPrimitive();
			request.setTo("http://127.0.0.1:" + silent.getLocalPort() + "/cse");
			assertEquals(408, raw.get(request).getResponseStatusCode());
		}
	}

	@Test
	public void proxyAndKeystoreSettingsRebuildTheThreadsClient() throws Exception {
		OneM2MInterfaceImpl raw = new OneM2MInterfaceImpl();
		OneM2MRequest request = raw.getResourceFactory().createRequestPrimitive();
		request.setTo("http://cse.invalid/cse");
		assertEquals(400, raw.get(request).getResponseStatusCode());
		raw.getHttpClientConfig().setProxy("127.0.0.1", host.cse.getPort());
		assertEquals(OneM2MResourceType.CSEBase, raw.get(request).getContent().getResourceType());

		File store = File.createTempFile("client", ".p12");
		KeyStore ks = KeyStore.getInstance("PKCS12");
		ks.load(null, null);
		try (FileOutputStream out = new FileOutputStream(store)) {
			ks.store(out, "secret".toCharArray());
		}
		OneM2MInterfaceImpl withKeys = new OneM2MInterfaceImpl();
		request.setTo(host.address + "/cse");
		withKeys.getHttpClientConfig().setKeystore(store, "secret");
		assertEquals(OneM2MResourceType.CSEBase, withKeys.get(request).getContent().getResourceType());
		withKeys.getHttpClientConfig().setKeystore(store, "wrong");
		assertEquals(400, withKeys.get(request).getResponseStatusCode());
	}

	@Test
	public void proxySetRightAfterTheThreadsClientIsBuiltIsUsed() throws Exception {
		// repeated so that the setting falls in the same millisecond as the build
		for (int i = 0; i < 20; i++) {
			OneM2MInterfaceImpl raw = new OneM2MInterfaceImpl();
			OneM2MRequest request = raw.getResourceFactory().createRequestPrimitive();
			request.setTo("http://cse.invalid/cse");
			ThreadLocalHttpClient config = (ThreadLocalHttpClient) raw.getHttpClientConfig();
			config.get();
			config.setProxy("127.0.0.1", host.cse.getPort());
			assertEquals(OneM2MResourceType.CSEBase, raw.get(request).getContent().getResourceType());
		}
	}

	@Test
	public void errorCodesBecomeExceptions() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("Cerr", host.address, "cse");
		try {
			m2m.create("no/such/parent", "x", container(m2m));
			fail();
		} catch (OneM2mNotFoundException e) {
		}
		m2m.create(null, "taken", container(m2m));
		try {
			m2m.create(null, "taken", container(m2m));
			fail();
		} catch (OneM2mConflictException e) {
			assertEquals(4105, e.getResopnse().getResponseStatusCode());
		}
		try {
			m2m.update("missing", container(m2m));
			fail();
		} catch (OneM2mNotFoundException e) {
		}
		assertNotNull(m2m.getByPath("taken"));
	}
}
