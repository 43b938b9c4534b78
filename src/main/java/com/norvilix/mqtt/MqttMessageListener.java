/*
 * Callback receiving each MQTT message's topic and payload as a string.
 */
package com.norvilix.mqtt;

public interface MqttMessageListener {
    void messageArrived(String topic, String payload);
}
