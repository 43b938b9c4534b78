package com.norvilix.mqtt;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.junit.Test;

public class mqtt_test {

    @Test
    public void mqtt_test() throws MqttException, InterruptedException {
        MqttConnection nh = new MqttConnection("mqtt://127.0.0.1", "hello", (topic, payload) -> {
            System.out.printf("topic = %s , payload = %s\n", topic, payload);
        });
        
        nh.connect();

        nh.subscribe("hello");
        
        // Never returns, so the test keeps printing messages until it is stopped.
        while(true) {
            Thread.sleep(1000);
        }
    }

    @Test
    public void mqtt_test2() throws MqttException, InterruptedException {
        // Goes through the factory, so the connection is persistent with the fixed client ID
        // "hello".
        MqttNotiHandlerMultiCallback nh = MqttSingletonConnectionFactory.getNotiHandler("mqtt://127.0.0.1", "hello");
        nh.connect();
        nh.subscribe("hello/+/world", (topic, payload) -> {
            System.out.printf("topic = %s , payload = %s\n", topic, payload);
        });
        
        while(true) {
            Thread.sleep(1000);
        }
    }
}
