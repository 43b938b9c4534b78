/*
 * Receives MQTT messages and parses each non-null payload as an XML request primitive with the
 * default LoRa factory. It then hands the topic and the parsed request to the callback; null
 * payloads are dropped without calling it.
 */
package com.norvilix.onem2m.impl;

import com.norvilix.mqtt.MqttConnection;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.lora_v1_0.ResourceFactoryLora;

import java.util.function.BiConsumer;

import org.eclipse.paho.client.mqttv3.MqttException;

public class LoraMqttNotiHandler extends MqttConnection {

	public LoraMqttNotiHandler(String address, String clientId, boolean persistence, String userName, String uKey, BiConsumer<String, OneM2MRequest> callback) throws MqttException {
		super(address, clientId, persistence, (topic, payload)->{
			if (payload != null) {
				callback.accept(topic, ResourceFactoryLora.getDefault().parseRequestPrimitiveXml(payload));
			}
		});
		this.setUser(userName, uKey);
	}

}
