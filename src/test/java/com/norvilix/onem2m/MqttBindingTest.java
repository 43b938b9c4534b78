package com.norvilix.onem2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norvilix.mqtt.MqttConnection;
import com.norvilix.mqtt.MqttMessageListener;
import com.norvilix.mqtt.MqttNotiHandlerMultiCallback;
import com.norvilix.mqtt.MqttSingletonConnectionFactory;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.impl.OneM2mInterfaceMQTT;
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.URIList;
import com.norvilix.stubs.CseMqttBinding;

import java.lang.ref.WeakReference;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;

/**
 * The CSE over MQTT through the broker, and the mqtt package.
 */
public class MqttBindingTest {
	@ClassRule
	public static CseStandInRule host = new CseStandInRule();
	static CseMqttBinding mqtt;
	static String broker;

	@BeforeClass
	public static void startBroker() throws Exception {
		mqtt = new CseMqttBinding(host.cse);
		mqtt.start("127.0.0.1", 0);
		broker = "tcp://127.0.0.1:" + mqtt.getPort();
		// persistent connections keep their store under user.home
		System.setProperty("user.home", Files.createTempDirectory("mqtt-home").toString());
	}

	@AfterClass
	public static void stopBroker() throws Exception {
		mqtt.stop();
	}

	void aeLifecycleOver(OneM2mInterfaceMQTT intf, String from, String name) throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(intf, from, broker, "in-cse", "cse");
		AEService aes = new AEService(m2m);
		AE ae = aes.createAE(name, "app", "http://127.0.0.1:1", null, null);
		assertEquals(from, ae.getAeID());
		assertEquals("app", aes.getAE(name).getAppID());
		assertEquals(Arrays.asList("http://127.0.0.1:2"), aes.updateAE(name, "http://127.0.0.1:2").getPointOfAccess());
		Container cnt = (Container) m2m.getResourceFactory().createResource(OneM2MResourceType.container);
		// an MQTT response carries no content location
		assertNull(m2m.createNothing(name, "cnt", cnt));
		assertEquals(OneM2MResourceType.container, m2m.getByPath(name + "/cnt").getResourceType());
		assertEquals(Arrays.asList("cse/" + name + "/cnt"), ((URIList) m2m.discovery(name, "fu=1&ty=3")).getUriList());
		aes.deleteAE(name);
		try {
			aes.getAE(name);
			fail();
		} catch (OneM2mNotFoundException e) {
		}
		m2m.close();
	}

	@Test
	public void cseOverMqttInJson() throws Exception {
		aeLifecycleOver(new OneM2mInterfaceMQTT().setDefaultQos(2), "Cjson", "aeJson");
	}

	@Test
	public void cseOverMqttInXmlWithPersistence() throws Exception {
		aeLifecycleOver(new OneM2mInterfaceMQTT("xml").setPersistence(true), "/in-cse/Cxml", "aeXml");
	}

	@Test
	public void addressGeneratorConstructorConnects() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface("Cgen",
				OneM2mAddressGenerator.createSpRelativeAddressGenerator(broker, "in-cse", "cse"));
		assertEquals(OneM2MResourceType.CSEBase, m2m.getByPath(null).getResourceType());
		m2m.close();
	}

	@Test
	public void registrationWithCredentialOnRegReqTopics() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT().setCredential("cred-1"), null,
				broker, "in-cse", "cse");
		AE ae = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
		ae.setAppID("app");
		AE registered = m2m.registerAE(null, "aeCred", ae, AEType.CSE_Assigned);
		assertTrue(registered.getAeID().startsWith("C"));
		assertEquals("aeCred", registered.getResourceName());
	}

	@Test
	public void connectionsPublishAndSubscribe() throws Exception {
		BlockingQueue<String> got = new LinkedBlockingQueue<>();
		MqttConnection sub = new MqttConnection("mqtt://user:secret@127.0.0.1:" + mqtt.getPort(), "subscriber",
				(topic, payload) -> got.add(topic + "=" + payload));
		sub.connect();
		sub.subscribe("/plain/topic");
		MqttConnection pub = new MqttConnection(broker, "publisher");
		pub.connect();
		pub.publish("/plain/topic", "hello", 1);
		assertEquals("/plain/topic=hello", got.poll(5, TimeUnit.SECONDS));
		sub.disconnect();
		// connects again, with the recorded subscription
		sub.connect();
		pub.publish("/plain/topic", "again", 1);
		assertEquals("/plain/topic=again", got.poll(5, TimeUnit.SECONDS));
		pub.disconnect();
		sub.disconnect();
	}

	@Test
	public void connectAfterALostConnectionLeavesOneClient() throws Exception {
		BlockingQueue<String> got = new LinkedBlockingQueue<>();
		MqttConnection conn = new MqttConnection(broker, "taken-over", true, (topic, payload) -> got.add(payload));
		conn.connect();
		conn.subscribe("/lost/topic");
		// a client with the same id takes the session over, so the broker drops the first one
		MqttClient other = new MqttClient(broker, "taken-over", new MemoryPersistence());
		other.connect();
		Thread.sleep(200);
		other.disconnect();
		conn.connect();
		// the old client's automatic reconnect, 1 s after the loss, would drop the new one in turn
		for (int i = 0; i < 20; i++) {
			conn.publish("/lost/topic", "m" + i, 1);
			Thread.sleep(100);
		}
		assertEquals("m0", got.poll(5, TimeUnit.SECONDS));
		conn.disconnect();
	}

	@Test
	public void multiCallbackDeliversToMatchingFiltersOnly() throws Exception {
		MqttNotiHandlerMultiCallback nh = MqttSingletonConnectionFactory.getNotiHandler(broker, "multi/client:1");
		nh.connect();
		BlockingQueue<String> plus = new LinkedBlockingQueue<>(), exact = new LinkedBlockingQueue<>(), other = new LinkedBlockingQueue<>();
		MqttMessageListener l1 = (t, p) -> plus.add(p), l2 = (t, p) -> exact.add(p), l3 = (t, p) -> other.add(p);
		nh.subscribe("/dev/+/temp", l1);
		nh.subscribe("/dev/a/temp", l2);
		nh.subscribe("/dev/+/hum", l3);
		nh.publish("/dev/a/temp", "21", 1);
		assertEquals("21", plus.poll(5, TimeUnit.SECONDS));
		assertEquals("21", exact.poll(5, TimeUnit.SECONDS));
		assertNull(other.poll(500, TimeUnit.MILLISECONDS));
		List.of(l1, l2, l3); // the handler holds listeners weakly: keep them alive to here
	}

	@Test
	public void multiCallbackFiltersStartingOrEndingWithAWildcard() throws Exception {
		MqttNotiHandlerMultiCallback nh = MqttSingletonConnectionFactory.getNotiHandler(broker, "multi/client:2");
		nh.connect();
		BlockingQueue<String> multi = new LinkedBlockingQueue<>(), single = new LinkedBlockingQueue<>();
		MqttMessageListener l1 = (t, p) -> multi.add(t), l2 = (t, p) -> single.add(t);
		nh.subscribe("/wild/#", l1);
		nh.subscribe("+/level", l2);
		nh.publish("/wild/a/b", "x", 1);
		nh.publish("/wild", "x", 1);
		nh.publish("top/level", "x", 1);
		assertEquals("/wild/a/b", multi.poll(5, TimeUnit.SECONDS));
		assertEquals("/wild", multi.poll(5, TimeUnit.SECONDS));
		assertEquals("top/level", single.poll(5, TimeUnit.SECONDS));
		List.of(l1, l2);
	}

	@Test
	public void multiCallbackGoesOnPastACollectedListener() throws Exception {
		MqttNotiHandlerMultiCallback nh = MqttSingletonConnectionFactory.getNotiHandler(broker, "multi/client:3");
		nh.connect();
		WeakReference<MqttMessageListener> collected = subscribeAndDrop(nh, "/gc/a/b");
		BlockingQueue<String> got = new LinkedBlockingQueue<>();
		MqttMessageListener kept = (t, p) -> got.add(p);
		nh.subscribe("/gc/+/b", kept);
		for (int i = 0; i < 50 && collected.get() != null; i++) {
			System.gc();
			Thread.sleep(20);
		}
		nh.publish("/gc/a/b", "one", 1);
		nh.publish("/gc/a/b", "two", 1);
		assertEquals("one", got.poll(5, TimeUnit.SECONDS));
		assertEquals("two", got.poll(5, TimeUnit.SECONDS));
		List.of(kept);
	}

	static WeakReference<MqttMessageListener> subscribeAndDrop(MqttNotiHandlerMultiCallback nh, String topic) throws MqttException {
		MqttMessageListener l = (t, p) -> t.equals(topic);
		nh.subscribe(topic, l);
		return new WeakReference<>(l);
	}

	@Test
	public void multiCallbackSubscribesWhileDispatching() throws Exception {
		MqttNotiHandlerMultiCallback nh = MqttSingletonConnectionFactory.getNotiHandler(broker, "multi/client:4");
		nh.connect();
		AtomicInteger got = new AtomicInteger();
		MqttMessageListener counter = (t, p) -> got.incrementAndGet(), ignored = (t, p) -> {
		};
		// under the key "/", which the dispatch reaches after the list under "/busy/"
		nh.subscribe("/+/a/data", counter);
		// listeners under "/busy/" make each dispatch walk a long list
		int i = 0;
		for (; i < 300; i++) {
			nh.subscribe("/busy/+/other" + i, ignored);
		}
		// Paho may count a publish as in flight for a moment after it returned
		MqttClient pub = new MqttClient(broker, "busy-publisher", new MemoryPersistence());
		MqttConnectOptions options = new MqttConnectOptions();
		options.setMaxInflight(1000);
		pub.connect(options);
		Thread publisher = new Thread(() -> {
			try {
				for (int n = 0; n < 1000; n++) {
					pub.publish("/busy/a/data", "v".getBytes(), 1, false);
					Thread.sleep(1);
				}
			} catch (MqttException | InterruptedException e) {
				throw new IllegalStateException(e);
			}
		});
		publisher.start();
		// more are added while messages for that key are dispatched
		for (; got.get() < 1000 && i < 3000; i++) {
			nh.subscribe("/busy/+/other" + i, ignored);
		}
		for (int n = 0; n < 100 && got.get() < 1000; n++) {
			Thread.sleep(50);
		}
		assertEquals(1000, got.get());
		pub.disconnect();
		List.of(counter, ignored);
	}

	@Test
	public void singletonFactoryKeepsOneHandlerPerBrokerAndClient() throws MqttException {
		MqttNotiHandlerMultiCallback h = MqttSingletonConnectionFactory.getNotiHandler(broker, "same");
		assertSame(h, MqttSingletonConnectionFactory.getNotiHandler(broker, "same"));
		try {
			MqttSingletonConnectionFactory.getNotiHandler("mqtt://127.0.0.1:" + mqtt.getPort(), "same");
			fail();
		} catch (MqttException e) {
			assertTrue(e.getCause().getMessage().contains("clientId duplicated"));
		}
	}
}
