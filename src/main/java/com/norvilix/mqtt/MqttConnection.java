/*
 * Wraps one Eclipse Paho MqttClient, turning an mqtt/mqtts (or tcp/ssl) URL with optional
 * user:password into a Paho broker URI and credentials. connect() must run first, since it creates
 * the client that subscribe, publish and disconnect use. Subscribed topics are recorded and
 * replayed after each fresh connect and after Paho's automatic reconnect. The inner event handler
 * keeps the connected flag in step with the broker and hands payloads to the listener as strings.
 * The persistence flag chooses a fixed client ID, file-backed store and kept broker session over a
 * generated ID, memory store and clean session.
 */
package com.norvilix.mqtt;

import com.norvilix.onem2m.OneM2mLogger;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;

import javax.net.ssl.SSLContext;

import org.apache.http.ssl.SSLContexts;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;
import org.eclipse.paho.client.mqttv3.MqttTopic;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.eclipse.paho.client.mqttv3.persist.MqttDefaultFilePersistence;

public class MqttConnection {
    /**
     * Receives each incoming message; if null, the resulting exception is caught and logged by the
     * handler.
     */
    MqttMessageListener callback;
    /**
     * Kept exactly as given; the singleton factory compares it to detect a client ID reused with
     * another address.
     */
    String address;
    private String user;
    private String pass;
    private String broker;
    /**
     * Cleared on connection loss and disconnect, set after a connect; connect() does nothing while
     * it is true.
     */
    private boolean connected;
    private SSLContext sslcontext;
    private File keystorePath;
    private String keystorePass;
    MqttClient client;
    private String clientId;
    /**
     * The ID actually sent to the broker; for a non-persistent connection it is generated once and
     * reused by later connect calls.
     */
    private String clientIdGenerated;
    boolean persistence = false;
    /**
     * Used as a set of topics, key and value being equal.
     */
    ConcurrentHashMap<String, String> subscribed = new ConcurrentHashMap<>();
    
    OneM2mLogger logger = OneM2mLogger.getLogger(getClass());

    private class MqttEventHandler implements MqttCallbackExtended {

        @Override
        public void connectionLost(Throwable e) {
            // Clearing the flag lets a later connect() build a new client; Paho's automatic
            // reconnect may also set it again through connectComplete.
            connected = false;
            logger.info("mqtt connection lost. broker = %s ", address);
            logger.printStackTrace(e);
        }

        @Override
        public void deliveryComplete(IMqttDeliveryToken arg0) {
        }

        @Override
        public void messageArrived(String topic, MqttMessage message) throws Exception {
            try {
                // Payload bytes are decoded with the platform default charset. Any Throwable from
                // the listener is logged and not passed back to Paho.
                callback.messageArrived(topic, new String(message.getPayload()));
            } catch(Throwable e) {
                logger.printStackTrace(e);
            }
        }

        @Override
        public void connectComplete(boolean reconnect, String serverUri) {
            logger.info("reconnect = %s, serverURI = %s", reconnect, serverUri);
            connected = true;

            // A clean-session reconnect loses the broker's subscriptions, so each recorded topic
            // is subscribed again; a failing topic is logged and the rest still run.
            if(reconnect) {
                // subscribe again
                for(String topic : subscribed.values()) {
                    try {
                        client.subscribe(topic);
                    } catch (MqttException e) {
                        logger.printStackTrace(e);
                    }
                }
            }
        }
    }
    MqttEventHandler eventHandler = new MqttEventHandler();
    
    public MqttConnection(String address, String clientId) throws MqttException {
        this(address, clientId, false, null);
    }

    public MqttConnection(String address, String clientId, MqttMessageListener callback) throws MqttException {
        this(address, clientId, false, callback);
    }

    public MqttConnection(String address, String clientId, boolean persistence, MqttMessageListener callback) throws MqttException {
        this.address = address;
        this.callback = callback;
        this.persistence = persistence;

        try {
            URI url = new URI(address);
            String userInfo = url.getUserInfo();
            if(userInfo != null) {
                // With no ':' or one at index 0, the whole user info becomes the user name and
                // pass stays null.
                if(userInfo.indexOf(':') > 0) {
                    this.user = userInfo.substring(0, userInfo.indexOf(':'));
                    this.pass = userInfo.substring(userInfo.indexOf(':') + 1);
                } else {
                    this.user = userInfo;
                }
            }

            if(url.getScheme().equals("mqtt") || url.getScheme().equals("tcp")) {
                this.broker = "tcp://" + url.getHost();

                if(url.getPort() != -1) {
                    this.broker += ":" + url.getPort();
                }
            }
            else if(url.getScheme().equals("mqtts") || url.getScheme().equals("ssl")) {
                this.broker = "ssl://" + url.getHost();

                if(url.getPort() != -1) {
                    this.broker += ":" + url.getPort();
                }
            }
            else {
                // Any other scheme is passed to Paho unchanged.
                this.broker = address;
            }

            this.clientId = clientId;
        } catch (URISyntaxException e) {
            throw new MqttException(e);
        }
    }

    public MqttConnection setCallback(MqttMessageListener callback) {
        this.callback = callback; return this;
    }

    public MqttConnection setPersistence(boolean persistence) {
        this.persistence = persistence; return this;
    }

    /**
     * Read only when connect() builds options for an ssl broker, so it must be set before connect.
     */
    public MqttConnection setKeystore(File keystorePath, String pass) {
        this.keystorePath = keystorePath;
        this.keystorePass = pass;
        return this;
    }

    /**
     * Needs a prior connect, as the client is created only there; the payload is encoded with the
     * platform default charset and sent with defaultQos.
     */
    public void publish(String topic, String payload) throws MqttPersistenceException, MqttException {
        MqttMessage m = new MqttMessage(payload.getBytes());
        m.setQos(defaultQos);
        client.publish(topic, m);
    }
    
    private MqttConnectOptions createConnectOptions() {
        MqttConnectOptions options = new MqttConnectOptions();
        
        // A persistent connection asks the broker to keep its session and queued messages between
        // connections; otherwise each connect starts clean.
        if(persistence == false)
            options.setCleanSession(true);
        else if(persistence == true) {
            options.setCleanSession(false);
        }
        
        if(broker.startsWith("ssl")) {
            try {
                // With no keystore set, $HOME/.keystore and a default password are stored in the
                // fields, and used only if that file exists.
                if(keystorePath == null) {
                    keystorePath = new File(System.getenv("HOME") + "/.keystore");
                    keystorePass = "changeit";
                }

                // The keystore serves as both key store and trust store; without the file the
                // context is built with no material loaded.
                if(keystorePath != null && keystorePath.exists()) {
                    logger.info("load keystore file : %s", keystorePath.getAbsoluteFile());
                    this.sslcontext = SSLContexts.custom()
                            .loadKeyMaterial(keystorePath, keystorePass.toCharArray(), keystorePass.toCharArray())
                            .loadTrustMaterial(keystorePath, keystorePass.toCharArray())
                            .build();
                } else {
                    this.sslcontext = SSLContexts.custom()
                            .build();
                }

                options.setSocketFactory(this.sslcontext.getSocketFactory());
            } catch (KeyManagementException | UnrecoverableKeyException | NoSuchAlgorithmException | KeyStoreException | CertificateException | IOException e) {
                e.printStackTrace();
            }
        }

        // Credentials come from the address or setUser; a password is only sent together with a
        // user name.
        if(user != null) {
            options.setUserName(user);

            if(pass != null)
                options.setPassword(pass.toCharArray());
        }

        return options;
    }
    
    public void connect() throws MqttSecurityException, MqttException {
        if(connected == false) {
            // Example: clientId "hello" becomes "hello_<millis>_<0..9999>", kept for later
            // connects of this instance.
            if(persistence == false && clientIdGenerated == null)
                clientIdGenerated = this.clientId + "_" + System.currentTimeMillis() + "_" + Math.abs(new Random().nextInt() % 10000);
            // A persistent connection reuses the exact ID so the broker and the file store can
            // find its earlier session.
            if(persistence == true)
                clientIdGenerated = this.clientId;
            
            MqttConnectOptions options = createConnectOptions();
            // Paho then reconnects on its own after a loss and calls connectComplete with
            // reconnect set to true.
            options.setAutomaticReconnect(true);
            logger.error("CREATE MQTT CONNECTION. BROKER = %s , CLIENTID = %s", broker, clientIdGenerated);
            // A client left by a lost connection would otherwise go on reconnecting beside the new
            // one.
            if(client != null) client.close();

            if(persistence) {
                String uasys_home = System.getenv("UASYS_HOME");
                if(uasys_home == null) {
                    uasys_home = System.getProperty("user.home");
                }
                // Message store directory, $UASYS_HOME/mqtt_persistence or under the user's home
                // if UASYS_HOME is unset; created if missing.
                String pPath = uasys_home + "/mqtt_persistence";
                File f = new File(pPath);
                if(!f.exists()) f.mkdirs();
                MqttDefaultFilePersistence p = new MqttDefaultFilePersistence(pPath);
                this.client = new MqttClient(broker, clientIdGenerated, p);
            } else {
                this.client = new MqttClient(broker, clientIdGenerated, new MemoryPersistence());
            }

            // The handler is set before connecting so connectComplete and early messages reach it.
            client.setCallback(this.eventHandler);
            client.connect(options);
            // A new client has no broker subscriptions yet, so every recorded topic is subscribed
            // again.
            for(String topic : subscribed.values()) {
                client.subscribe(topic);
            }

            connected = true;
        }
    }

    /**
     * Needs a prior connect, as the client is created only there.
     */
    public synchronized void disconnect() throws MqttException {
        connected = false;
        client.disconnect();
        
        // A persistent session is cleared by connecting once more with a clean session and leaving
        // at once, so the broker drops this client ID's subscriptions and queued messages.
        if(persistence) {
            MqttConnectOptions options = createConnectOptions();
            options.setCleanSession(true);
            client.connect(options);
            client.disconnect();
        }
        logger.error("DESTROY MQTT CONNECTION. BROKER = %s , CLIENTID = %s", broker, clientIdGenerated);
    }

    /**
     * Overrides credentials parsed from the address; they take effect on the next connect.
     */
    public void setUser(String user, String pass) {
        this.user = user;
        this.pass = pass;
    }

    public void subscribe(String topic) throws MqttException {
        // The broker call comes before recording, so a failed subscribe leaves the topic
        // unrecorded and retryable. Needs a prior connect.
        if(!subscribed.containsKey(topic)) {
            logger.info("subscribe %s", topic);
            client.subscribe(topic);
            this.subscribed.put(topic, topic);
        }
    }

    /**
     * Null until connect() has built options for an ssl broker.
     */
    public SSLContext getSslContext() {
        return this.sslcontext;
    }
    
    /**
     * Like the two-argument publish, but with an explicit QoS for this message only.
     */
    public void publish(String topic, String payload, int qos) throws MqttPersistenceException, MqttException {
        MqttMessage m = new MqttMessage(payload.getBytes());
        m.setQos(qos);
        client.publish(topic, m);
    }

    public MqttTopic getTopic(String topic) {
        return client.getTopic(topic);
    }
    /**
     * Used by the two-argument publish; 0 until setDefaultQos changes it.
     */
    private int defaultQos = 0;
    public int getDefaultQos() {
        return defaultQos;
    }
    public void setDefaultQos(int qos) {
        this.defaultQos = qos;
    }
}
