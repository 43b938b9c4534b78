/*
 * Keeps one MqttNotiHandlerMultiCallback per broker and client ID, so callers asking for the same
 * pair share one persistent connection and its listener dispatch.
 */
package com.norvilix.mqtt;

import java.net.URI;
import java.net.URISyntaxException;
import java.util.concurrent.ConcurrentHashMap;

import org.eclipse.paho.client.mqttv3.MqttException;

public class MqttSingletonConnectionFactory {

	private static ConcurrentHashMap<String, MqttNotiHandlerMultiCallback> noti_handlers = new ConcurrentHashMap<>();

	private static String getMqttServerAddress(String address) throws URISyntaxException {
		URI url = new URI(address);
		String broker = null;

		if(url.getScheme().equals("mqtt") || url.getScheme().equals("tcp")) {
			broker = "tcp://" + url.getHost();

			if(url.getPort() != -1) {
				broker += ":" + url.getPort();
			}
		}
		else if(url.getScheme().equals("mqtts") || url.getScheme().equals("ssl")) {
			broker = "ssl://" + url.getHost();

			if(url.getPort() != -1) {
				broker += ":" + url.getPort();
			}
		}
		else {
			broker = address;
		}

		return broker;
	}
	
	/**
	 * Synchronized so concurrent first calls for one key build only one handler.
	 */
	public static synchronized MqttNotiHandlerMultiCallback getNotiHandler(String address, String clientId) throws MqttException {
		try {
			String key = getMqttServerAddress(address) + "#" + clientId;
			
			MqttNotiHandlerMultiCallback notiHandler = noti_handlers.get(key);
			if(notiHandler == null) {
				MqttConnection c = new MqttConnection(address, clientId);
				c.setPersistence(true);
				notiHandler = new MqttNotiHandlerMultiCallback(c);
				noti_handlers.put(key, notiHandler);
			}
			else {
				// A key match made from a different raw address, such as other credentials or the
				// other scheme name, is refused as a duplicated client ID.
				if(notiHandler.connection.address.equals(address) == false)
					throw new MqttException(new Exception("clientId duplicated : " + clientId));
			}
			return notiHandler;
		} catch (URISyntaxException e) {
			throw new MqttException(e);
		}
	}

}
