/*
 * Reads JSON or XML by whether the payload starts with a brace and subscribes only to topics with
 * two levels after req or reg_req, whereas oneM2M's MQTT binding adds the serialization as a third
 * topic level after the receiver and replies on a resp topic that carries it too.
 */
package com.norvilix.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResponse;
import com.norvilix.onem2m.resource.URIList;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.xml.bind.annotation.XmlRootElement;

import io.moquette.broker.Server;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallback;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * Stand-in for the MQTT binding of a oneM2M CSE: starts an embedded Moquette broker (a real broker
 * from Maven Central) and answers the oneM2M request topics from the tree of a {@link CseStandIn},
 * in the request's format, JSON or XML.
 */
public class CseMqttBinding implements MqttCallback {
	final CseStandIn cse;
	final Server broker = new Server();
	final ExecutorService worker = Executors.newSingleThreadExecutor();
	MqttClient client;
	int port;

	public CseMqttBinding(CseStandIn cse) {
		this.cse = cse;
	}

	/** Starts the broker on host:port (0 for a free port) and connects the CSE to it. */
	public void start(String host, int port) throws Exception {
		if (port == 0) {
			try (ServerSocket free = new ServerSocket(0)) {
				port = free.getLocalPort();
			}
		}
		Properties props = new Properties();
		props.setProperty("host", host);
		props.setProperty("port", String.valueOf(port));
		props.setProperty("allow_anonymous", "true");
		props.setProperty("persistence_enabled", "false");
		props.setProperty("websocket_port", "disabled");
		props.setProperty("netty.mqtt.message_size", "1048576");
		// Moquette otherwise reports telemetry to an outside host
		props.setProperty("telemetry_enabled", "false");
		broker.startServer(props);
		this.port = port;
		client = new MqttClient("tcp://" + host + ":" + port, "cse-" + cse.cseId, new MemoryPersistence());
		client.setCallback(this);
		client.connect();
		client.subscribe(new String[] { "/oneM2M/req/+/+", "/oneM2M/reg_req/+/+" });
	}

	/** The broker's port; Moquette's own getPort() may still read 0 right after the start. */
	public int getPort() {
		return port;
	}

	public void stop() throws MqttException {
		client.disconnect();
		broker.stopServer();
	}

	@Override
	public void messageArrived(String topic, MqttMessage message) {
		String payload = new String(message.getPayload(), StandardCharsets.UTF_8);
		worker.submit(() -> answer(topic, payload));
	}

	/** Serves one request primitive and publishes the response on the matching resp topic. */
	void answer(String topic, String payload) {
		String[] levels = topic.split("/");
		if (!levels[4].equals(cse.cseId))
			return;
		boolean json = payload.trim().startsWith("{");
		try {
			CseStandIn.Req q = new CseStandIn.Req();
			String rqi;
			if (json) {
				JsonNode rqp = cse.mapper.readTree(payload);
				q.op = rqp.path("op").asInt();
				q.to = rqp.path("to").asText();
				q.from = rqp.path("fr").asText(null);
				q.ty = rqp.has("ty") ? rqp.get("ty").asInt() : null;
				rqi = rqp.path("rqi").asText();
				if (rqp.has("pc")) {
					Map.Entry<String, JsonNode> pc = rqp.get("pc").fields().next();
					String root = pc.getKey().substring(pc.getKey().indexOf(':') + 1);
					q.pc = (OneM2MResource) cse.mapper.treeToValue(pc.getValue(), CseStandIn.classFor(q.rf, root));
				}
				query(q, rqp);
			} else {
				OneM2MRequest r = q.rf.parseRequestPrimitiveXml(payload);
				q.op = r.getOperation();
				q.to = r.getTo();
				q.from = r.getFrom();
				q.ty = r.getResourceType();
				q.pc = r.getContent();
				rqi = r.getRequestIdentifier();
				ObjectNode fields = cse.mapper.createObjectNode();
				if (r.getFilterCriteria() != null)
					fields.set("fc", cse.mapper.valueToTree(r.getFilterCriteria()));
				if (r.getResultContent() != null)
					fields.put("rcn", r.getResultContent());
				if (r.getDiscoveryResultType() != null)
					fields.put("drt", r.getDiscoveryResultType());
				query(q, fields);
			}
			CseStandIn.Rsp rsp = cse.handle(q);
			String body;
			if (json) {
				ObjectNode out = cse.mapper.createObjectNode().put("rsc", rsp.rsc).put("rqi", rqi);
				if (rsp.pc instanceof URIList) {
					out.putObject("pc").set("m2m:uril", cse.mapper.valueToTree(((URIList) rsp.pc).getUriList()));
				} else if (rsp.pc != null) {
					out.putObject("pc").set("m2m:" + rsp.pc.getClass().getAnnotation(XmlRootElement.class).name(),
							cse.mapper.valueToTree(rsp.pc));
				}
				body = out.toString();
			} else {
				OneM2MResponse r = ResourceFactoryShort.getDefault().createResponsePrimitive();
				r.setResponseStatusCode(rsp.rsc);
				r.setRequestIdentifier(rqi);
				if (rsp.pc != null)
					r.setContent(rsp.pc);
				body = ResourceFactoryShort.getDefault().toXML(r);
			}
			String kind = levels[2].equals("reg_req") ? "reg_resp" : "resp";
			client.publish("/oneM2M/" + kind + "/" + levels[3] + "/" + cse.cseId, body.getBytes(StandardCharsets.UTF_8), 1, false);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/** Moves rcn, drt and the filter criteria's fields into the query, as the HTTP binding has them. */
	void query(CseStandIn.Req q, JsonNode rqp) {
		List<Map.Entry<String, JsonNode>> fields = new ArrayList<>();
		rqp.path("fc").fields().forEachRemaining(fields::add);
		for (String key : new String[] { "rcn", "drt" }) {
			if (rqp.has(key))
				fields.add(Map.entry(key, rqp.get(key)));
		}
		for (Map.Entry<String, JsonNode> f : fields) {
			List<String> values = new ArrayList<>();
			if (f.getValue().isArray())
				f.getValue().forEach(v -> values.add(v.asText()));
			else
				values.add(f.getValue().asText());
			q.query.put(f.getKey(), values);
		}
	}

	@Override
	public void connectionLost(Throwable cause) {
	}

	@Override
	public void deliveryComplete(IMqttDeliveryToken token) {
	}
}
