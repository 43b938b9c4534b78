/*
 * Tests that subscriptions made through SubscriptionService on the CSE held by the class rule
 * produce notifications that reach a OneM2mNotificationHandler listening on a local port. Before
 * each test a free port is picked and a handler is started there, and its callback puts every
 * received Notification into a queue. Each test then creates resources, triggers events and takes
 * notifications from that queue with a five-second wait. The handler is stopped after each test,
 * so the next test can start a new one on a new port.
 */
package com.norvilix.onem2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.ContentInstance;
import com.norvilix.onem2m.resource.EventNotificationCriteria;
import com.norvilix.onem2m.resource.Notification;
import com.norvilix.onem2m.resource.NotificationEventType;

import java.net.ServerSocket;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * Subscriptions made with SubscriptionService, notifications received by
 * OneM2mNotificationHandler from the CSE stand-in.
 */
public class NotificationTest {
	/**
	 * A single CSE host serves every test in the class, so each test works on its own container
	 * name ("watched", "updated", "lines") to keep their resources and subscriptions apart.
	 */
	@ClassRule
	public static CseStandInRule host = new CseStandInRule();

	/**
	 * The handler's callback fills this queue on its own thread and next() drains it on the test
	 * thread, which is why a blocking queue is used. JUnit 4 builds a new instance per test, so
	 * each test starts with an empty queue.
	 */
	BlockingQueue<Notification> received = new LinkedBlockingQueue<>();
	OneM2mNotificationHandler handler;
	String uri;
	int port;

	@Before
	public void listen() throws Exception {
		// Port 0 makes the operating system pick a free port. The socket is closed straight away
		// so the handler can bind that port itself.
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		handler = OneM2mNotificationHandler.createNotificationHandler("127.0.0.1", port,
				(target, request, noti) -> received.add((Notification) noti.getContent()));
		// Subscriptions are given this URI as their notification target, so the CSE delivers to
		// the /noti path of this test's handler.
		uri = "http://127.0.0.1:" + port + "/noti";
	}

	@After
	public void stop() throws Exception {
		handler.stop();
	}

	@Test
	public void handlerListensOnItsOwnAddressOnly() throws Exception {
		// the port that listen() took on 127.0.0.1 is still free on 127.0.0.2
		OneM2mNotificationHandler.createNotificationHandler("127.0.0.2", port, null).stop();
	}

	Notification next() throws InterruptedException {
		// poll returns null after five seconds with nothing queued, and assertNotNull turns that
		// into a failure with a message instead of a hang.
		Notification n = received.poll(5, TimeUnit.SECONDS);
		assertNotNull("no notification arrived", n);
		return n;
	}

	@Test
	public void childCreateAndDeleteAreNotified() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("Csub", host.address, "cse");
		new ContainerService(m2m).createContainer(null, "watched", null, null, null);
		SubscriptionService subs = new SubscriptionService(m2m);
		// One subscription listens for both child creation and child deletion under "watched". Its
		// reference is later expected as "cse/watched/sub1": the CSE name, the container and the
		// subscription name.
		subs.createSubscription("watched", "sub1", uri, NotificationEventType.Create_of_Direct_Child_Resource,
				NotificationEventType.Delete_of_Direct_Child_Resource);

		new ContentInstanceService(m2m).createContent("watched", "i1", null, null, "on");
		Notification created = next();
		assertEquals(NotificationEventType.Create_of_Direct_Child_Resource, created.getNotificationEvent().getNotificationEventType());
		assertEquals("on", ((ContentInstance) created.getNotificationEvent().getRepresentation()).getContent());
		assertEquals("cse/watched/sub1", created.getSubscriptionReference());

		new ContentInstanceService(m2m).deleteContent("watched/i1");
		Notification deleted = next();
		assertEquals(NotificationEventType.Delete_of_Direct_Child_Resource, deleted.getNotificationEvent().getNotificationEventType());
		// For a deletion only the name of the removed instance, "i1", is checked, not its content.
		assertEquals("i1", deleted.getNotificationEvent().getRepresentation().getResourceName());
		subs.deleteSubscription("watched", "sub1");
	}

	@Test
	public void criteriaSubscriptionToAnAeHearsUpdatesOnly() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("Csub", host.address, "cse");
		AE ae = new AEService(m2m).createAE("listener", "app", uri, null, null);
		new ContainerService(m2m).createContainer(null, "updated", null, null, null);
		EventNotificationCriteria enc = (EventNotificationCriteria) m2m.getResourceFactory().createXmlTypeInstance("EventNotificationCriteria");
		enc.getNotificationEventType().add(NotificationEventType.Update_of_Resource.getCode());
		// The notification target here is the AE's resource ID rather than a URL. Delivery still
		// reaches the handler because the AE was created above with uri as its point of access.
		new SubscriptionService(m2m).createSubscription("updated", "sub2", ae.getResourceID(), enc);

		// Creating a content instance is a child creation, not an update of "updated", so it must
		// not notify. Setting maxNrOfInstances to 3 must produce the one notification. The final
		// size check confirms nothing else was queued behind it.
		new ContentInstanceService(m2m).createContent("updated", null, null, null, "ignored");
		new ContainerService(m2m).updateContainer("updated", "ontology", 3L, null);
		Notification n = next();
		assertEquals(NotificationEventType.Update_of_Resource, n.getNotificationEvent().getNotificationEventType());
		assertEquals(Long.valueOf(3), ((Container) n.getNotificationEvent().getRepresentation()).getMaxNrOfInstances());
		assertEquals(0, received.size());
	}

	@Test
	public void lineBreaksInContentAreNotified() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("Csub", host.address, "cse");
		new ContainerService(m2m).createContainer(null, "lines", null, null, null);
		new SubscriptionService(m2m).createSubscription("lines", "sub3", uri, NotificationEventType.Create_of_Direct_Child_Resource);

		// The content contains a newline, and it must come back unchanged through encoding and
		// delivery.
		new ContentInstanceService(m2m).createContent("lines", null, null, null, "line-one\nline-two");
		assertEquals("line-one\nline-two", ((ContentInstance) next().getNotificationEvent().getRepresentation()).getContent());
	}
}
