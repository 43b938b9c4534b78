package com.norvilix.onem2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.norvilix.mqtt.MqttConnection;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.impl.LoraMqttNotiHandler;
import com.norvilix.onem2m.impl.OneM2MInterfaceImpl;
import com.norvilix.onem2m.impl.OneM2mInterfaceLora;
import com.norvilix.onem2m.impl.OneM2mInterfaceLoraDevice;
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.ContentInstance;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.ResourceFactory;
import com.norvilix.onem2m.resource.lora_v1_0.ResourceFactoryLora;
import com.norvilix.stubs.CseMqttBinding;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.ClassRule;
import org.junit.Test;

/**
 * The LoRa interfaces with the LoRa address form and codec, and LoraMqttNotiHandler.
 */
public class LoraInterfaceTest {
	@ClassRule
	public static CseStandInRule host = new CseStandInRule();

	void resourcesThrough(OneM2MInterfaceImpl intf, String name) throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(intf, "/in-cse/" + name,
				new LoraAddressGenerator(host.address, "in-cse", "cse"));
		m2m.setResourceFactory(ResourceFactoryLora.getDefault());
		AE ae = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
		ae.setAppID("lora");
		assertTrue(m2m.registerAE(null, name, ae, AEType.CSE_Assigned).getAeID().startsWith("C"));
		new ContainerService(m2m).createContainer(name, "up", null, null, null);
		new ContentInstanceService(m2m).createContent(name + "/up", "frame", null, "application/octet-stream", "AQID");
		ContentInstance cin = new ContentInstanceService(m2m).getContent(name + "/up/frame");
		assertEquals("AQID", cin.getContent());
		assertNotNull(cin.getCreationTime());
		m2m.deleteByPath(name);
		try {
			m2m.getByPath(name + "/up");
			fail();
		} catch (OneM2mNotFoundException e) {
		}
	}

	@Test
	public void applicationKeyInterface() throws Exception {
		resourcesThrough(new OneM2mInterfaceLora("app-key"), "loraApp");
		assertEquals("uKey=app-key", host.cse.lastLoraKey);
	}

	@Test
	public void deviceKeyInterface() throws Exception {
		resourcesThrough(new OneM2mInterfaceLoraDevice("dev-key"), "loraDev");
		assertEquals("dKey=dev-key", host.cse.lastLoraKey);
	}

	@Test
	public void notiHandlerReceivesLoraRequestPrimitives() throws Exception {
		CseMqttBinding mqtt = new CseMqttBinding(host.cse);
		mqtt.start("127.0.0.1", 0);
		try {
			BlockingQueue<OneM2MRequest> got = new LinkedBlockingQueue<>();
			LoraMqttNotiHandler handler = new LoraMqttNotiHandler("tcp://127.0.0.1:" + mqtt.getPort(), "lora-app", false,
					"app", "app-key", (topic, request) -> got.add(request));
			handler.connect();
			handler.subscribe("/lora/app/up");

			ResourceFactory rf = ResourceFactoryLora.getDefault();
			ContentInstance cin = (ContentInstance) rf.createResource(OneM2MResourceType.contentInstance);
			cin.setContent("AQID");
			OneM2MRequest req = rf.createRequestPrimitive();
			req.setOperation(1);
			req.setTo("/in-cse/cse/loraApp/up");
			req.setContent(cin);
			MqttConnection device = new MqttConnection("tcp://127.0.0.1:" + mqtt.getPort(), "lora-device");
			device.connect();
			device.publish("/lora/app/up", rf.toXML(req), 1);

			OneM2MRequest received = got.poll(5, TimeUnit.SECONDS);
			assertEquals("/in-cse/cse/loraApp/up", received.getTo());
			assertEquals("AQID", ((ContentInstance) received.getContent()).getContent());
			device.disconnect();
			handler.disconnect();
		} finally {
			mqtt.stop();
		}
	}
}
