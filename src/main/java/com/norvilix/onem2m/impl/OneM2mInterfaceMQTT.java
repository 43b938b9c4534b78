/*
 * Implements a oneM2M client over MQTT. connect picks a client ID from the originator, a
 * credential ID, or a SHA-256 hash of a keystore certificate, connects a notification handler, and
 * subscribes a response topic. create, delete, update and get set an operation code and pass
 * through op, which stamps the originator and a fresh request identifier. TransactionManager then
 * serializes the request as JSON or XML, publishes it, and blocks until messageArrived delivers
 * the response with the same identifier or 5 seconds pass. qos, persistence and keystore settings
 * are read only in connect, so set them before calling it.
 */
package com.norvilix.onem2m.impl;

import com.norvilix.mqtt.MqttMessageListener;
import com.norvilix.mqtt.MqttNotiHandlerMultiCallback;
import com.norvilix.mqtt.MqttSingletonConnectionFactory;
import com.norvilix.onem2m.OneM2MInterface;
import com.norvilix.onem2m.OneM2mLogger;
import com.norvilix.onem2m.resource.MgmtResource;
import com.norvilix.onem2m.resource.OneM2MOperation;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResponse;
import com.norvilix.onem2m.resource.ResourceFactory;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.security.cert.CertificateException;
import java.util.Base64;
import java.util.Enumeration;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicLong;

import javax.net.ssl.SSLContext;
import javax.xml.bind.JAXBException;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttConnectOptions;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.MqttPersistenceException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * # NAME
 * - OneM2MInterface 인터페이스의 MQTT 방식 구현체
 * # DESCRIPTION
 * - OneM2MInterface 인터페이스를 MQTT 방식으로 구현한 클래스이다.
 * - 각 API 함수에 대한 설명은 OneM2MInterface 함수 인터페이스의 설명을 참고
 */
public class OneM2mInterfaceMQTT implements OneM2MInterface {

	OneM2mLogger logger = OneM2mLogger.getLogger(this.getClass());

	/**
	 * Copied onto the connection in connect; changing it later has no effect until the next
	 * connect.
	 */
	boolean persistence = false;

	public static final int JSON = 0;
	public static final int XML = 1;
	/**
	 * Read on every send and every received message, so requests and parsed responses always use
	 * the same encoding.
	 */
	private int format = JSON;	//0 = json . 1 = xml
	File keystorePath;
	String credentialID;
	String broker;
	String cseId;
	String from;
	String clientID;
	int qos = 1;
	String reqTopic;
	String regReqTopic;
	/**
	 * The random start makes identifiers from separate instances unlikely to collide; each request
	 * takes the next value and appends it after the originator.
	 */
	AtomicLong ri = new AtomicLong(Math.abs(new Random().nextLong()));
	/**
	 * Set only when an originator is given: a leading slash is dropped and the remaining slashes
	 * become colons, e.g. "/in-cse/Cae1" becomes "in-cse:Cae1".
	 */
	String mqttClientIdTopic;
	private MqttNotiHandlerMultiCallback client;
	private String keystorePass;
	ResourceFactory rf;

	public OneM2mInterfaceMQTT() {
	}
	public OneM2mInterfaceMQTT(String format) {
		 // Any value other than "xml" keeps JSON; a null argument throws NullPointerException.
		 if(format.equals("xml")) {
			 this.format = XML;
		 }
	}
	public OneM2mInterfaceMQTT(boolean persistence) {
		this.persistence = persistence;
	}

	/**
	 * payload format 설정, 문자열 관련해서 xml을 사용할때는 반드시 위 설정을 해줘야 함
	 * @param format "xml" / "json"
	 * @return
	 */
	public OneM2mInterfaceMQTT setPayloadFormat(String format) {
		 // Any string other than "xml", including "XML", selects JSON.
		 if(format.equals("xml")) {
			 this.format = XML;
		 } else {
			 this.format = JSON;
		 }
		 return this;
	}

	/**
	 * mqtt 에 적용할 default QOS
	 * @param qos 0 / 1 / 2
	 * @return
	 */
	public OneM2mInterfaceMQTT setDefaultQos(int qos) {
		// Handed to the notification handler only inside connect.
		this.qos = qos;
		return this;
	}


	/**
	 * 연결 시 MQTT 연결에 적용할 persistence 설정
	 * @param persistence
	 * @return
	 */
	public OneM2mInterfaceMQTT setPersistence(boolean persistence) {
		this.persistence = persistence;
		return this;
	}

	/**
	 * 클라이언트 인증서를 이용해 아이디를 생성하도록 설정된 키스토어의 java.security.KeyStore
		<br> 예) <pre>{@code
		 KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
			FileInputStream stream = new FileInputStream(keystorePath);
			store.load(stream, keystorePass.toCharArray());
		).setCredential(new File("/keystore"), "changeit")
		 * }</pre>
	 * @param keystorePath
	 * @param pass
	 * @return
	 */
	public OneM2mInterfaceMQTT setCredential(File keystorePath, String pass) {
		// When set, connect hands this keystore to the connection and skips the default keystore
		// under HOME.
		this.keystorePath = keystorePath;
		this.keystorePass = pass;
		return this;
	}

	/**
	 * Used as the MQTT client ID when no originator is given, and as the topic key in register.
	 */
	public OneM2mInterfaceMQTT setCredential(String credentialID) {
		this.credentialID = credentialID;
		return this;
	}

	@Override
	public ResourceFactory getResourceFactory() {
		// rf stays null here, so every call asks for the default factory again until
		// setResourceFactory is used.
		if(rf == null) return ResourceFactoryShort.getDefault();
		return rf;
	}

	/**
	 * A one-shot latch paired with a response slot; messageArrived fills rsp before counting down,
	 * so the waiting thread sees the response once await returns.
	 */
	static class Waiting { CountDownLatch latch = new CountDownLatch(1) ; OneM2MResponse rsp ; }

	@Override
	public void connect(String broker, String from, String cseId) {
		// Reconnecting first unsubscribes the previous response topic through close.
		if(this.client != null) {
			this.close();
		}
		logger.info("broker = %s , from = %s , to = %s", broker,from,cseId);
		this.broker = broker;
		this.from = from;
		this.cseId = cseId;
		//security
		if(from != null) {
			this.clientID = from;
			this.mqttClientIdTopic = this.clientID;
			// An empty originator string makes charAt(0) throw StringIndexOutOfBoundsException.
			if(mqttClientIdTopic.charAt(0) == '/')
				mqttClientIdTopic = mqttClientIdTopic.substring(1);
			mqttClientIdTopic = mqttClientIdTopic.replace('/', ':');
		} else if(this.credentialID != null) {
			this.clientID = this.credentialID;
		}
		else {
			// Without a configured keystore, the file ".keystore" under HOME is tried with the
			// fixed password.
			if(keystorePath == null) {
				keystorePath = new File(System.getenv("HOME")+"/.keystore");
				keystorePass = "changeit";
			}
			//키스토어의 클라이언트 인증서 SHA-256 해시를 "01-" 접두어와 함께 클라이언트 아이디로 사용
			try (FileInputStream stream = new FileInputStream(keystorePath)) {
				KeyStore store = KeyStore.getInstance(KeyStore.getDefaultType());
				store.load(stream, this.keystorePass.toCharArray());
				Enumeration<String> aliases = store.aliases();
				// Each key entry overwrites credentialID, so with several key entries the last
				// alias enumerated wins; on any listed exception the error is logged and
				// credentialID keeps its previous value, possibly null.
				while(aliases.hasMoreElements()) {
					String alias = aliases.nextElement();
					if(store.isKeyEntry(alias)) {
						byte[] b = store.getCertificate(alias).getEncoded();
						MessageDigest md = MessageDigest.getInstance("SHA-256");
						byte[] d = md.digest(b);
						this.credentialID = "01-"+Base64.getEncoder().encodeToString(d);
					}
				}

			} catch (KeyStoreException | NoSuchAlgorithmException | CertificateException | IOException e1) {
				logger.printStackTrace(e1);
			}
			clientID = this.credentialID;
		}
		try {
			// Obtains the handler for this broker and client ID; persistence, QoS and keystore
			// must be applied before client.connect().
			client = MqttSingletonConnectionFactory.getNotiHandler(broker,clientID);
			client.getConnection().setPersistence(persistence);
			//try connect
			client.setDefaultQos(qos);
			if(this.keystorePath != null)
				client.getConnection().setKeystore(this.keystorePath, this.keystorePass);
			client.connect();
			// Only the originator path builds topics here; in the credential paths reqTopic stays
			// null and register subscribes its own response topic.
			if(mqttClientIdTopic != null) {
				// Example: mqttClientIdTopic "in-cse:Cae1" and cseId "in-cse" give
				// "/oneM2M/resp/in-cse:Cae1/+" and "/oneM2M/req/in-cse:Cae1/in-cse"; "+" is the
				// MQTT single-level wildcard.
				resTopic = "/oneM2M/resp/"+mqttClientIdTopic+"/+";
				reqTopic = "/oneM2M/req/"+mqttClientIdTopic+"/" + cseId;
				//subscribe response
				client.subscribe(resTopic, tm);
				logger.info("MQTT topic to subscibe : %s", resTopic);
				logger.info("MQTT topic to publish : %s", reqTopic);
			}
		} catch (MqttException e) {
			// MQTT failures during connect surface to the caller as unchecked RuntimeException.
			throw new RuntimeException(e);
		}
	}


	class TransactionManager implements MqttMessageListener {
		/**
		 * Maps request identifier to its waiting caller; concurrent because the MQTT callback
		 * thread and requesting threads touch it at once.
		 */
		Map<String,Waiting> waiting = new ConcurrentHashMap<String, Waiting>();
		@Override
		public void messageArrived(String topic, String content) {
			logger.info("receive resposne = %s\n", content);
			OneM2MResponse rsp ;
			if(format == JSON) {
				rsp = getResourceFactory().parseResponsePrimitiveJson(content);
			} else {
				rsp = getResourceFactory().parseResponsePrimitiveXml(content);
			}
			// Responses that fail to parse, or whose identifier has no entry (for example after a
			// timeout), are dropped silently.
			if( rsp != null) {
				String ri = rsp.getRequestIdentifier();
				Waiting w = waiting.get(ri);
				if(w != null) {
					w.rsp = rsp;
					w.latch.countDown();
				}
			}
		}

		public OneM2MResponse sendRequest(String requestTopic, OneM2MRequest request) throws MqttException  {
			String content;
			if(format == JSON) {
				content = getResourceFactory().toJson(request);
				// toJson gives null when the content cannot be serialized
				if(content == null) throw new MqttException(MqttException.REASON_CODE_CLIENT_EXCEPTION);
			}
			else {
				try {
					content = getResourceFactory().toXML(request);
				} catch (JAXBException e) {
					throw new MqttException(e);
				}
			}
			logger.info("send request %s",content);
			Waiting w = new Waiting();
			// Registered before publishing so that a response arriving immediately still finds its
			// entry.
			waiting.put(request.getRequestIdentifier(), w);
			client.publish(requestTopic,content);
			try {
				// The boolean result of await is ignored; a timeout is detected below by rsp still
				// being null.
				w.latch.await(5000, TimeUnit.MILLISECONDS);
			} catch (InterruptedException e1) {
				logger.printStackTrace(e1);
			}
			// Removed whether or not a response came, so a late reply finds no entry and is
			// discarded.
			waiting.remove(request.getRequestIdentifier());
			if(w.rsp == null) {//message time out
				// A locally built response with status 4008 reports the timeout to the caller.
				OneM2MResponse ret = getResourceFactory().createResponsePrimitive();
				ret.setResponseStatusCode(4008);
				return ret;
			}
			return w.rsp;
		}
	}

	TransactionManager tm = new TransactionManager();
	private String resTopic;

	public OneM2MResponse op(OneM2MRequest request) {
		// Without an originator nothing is sent and a 6024 response is returned instead.
		if(this.from ==null) {
			OneM2MResponse res = getResourceFactory().createResponsePrimitive();
			res.setResponseStatusCode(6024);
			return res;
		}
		try {
			request.setFrom(from);
			// Example: originator "Cae1" and counter value 42 give identifier "Cae1/42", the key
			// messageArrived looks up.
			request.setRequestIdentifier(request.getFrom()+"/"+String.valueOf(ri.getAndIncrement()));
			return tm.sendRequest(reqTopic,request);
		} catch (MqttPersistenceException e1) {
			logger.printStackTrace(e1);
		} catch (MqttException e1) {
			logger.printStackTrace(e1);
		}
		// Reached only after an MQTT exception, which is logged and reported as status 4008.
		OneM2MResponse ret = getResourceFactory().createResponsePrimitive();
		ret.setResponseStatusCode(4008);
		return ret;
	}

	@Override
	public OneM2MResponse create(OneM2MRequest request) {
		request.setOperation(OneM2MOperation.CREATE.getCode());
		// The resource type is taken from the content, so a request without content throws
		// NullPointerException.
		request.setResourceType(request.getContent().getResourceType().getCode());
		return op(request);
	}

	@Override
	public OneM2MResponse delete(OneM2MRequest request) {
		request.setOperation(OneM2MOperation.DELETE.getCode());
		return op(request);
	}

	@Override
	public OneM2MResponse update(OneM2MRequest request) {
		// For management resources the definition is cleared before the update is sent.
		if(request.getContent() instanceof MgmtResource) {
			((MgmtResource)request.getContent()).setMgmtDefinition(null);
		}
		request.setOperation(OneM2MOperation.UPDATE.getCode());
		return op(request);
	}

	@Override
	public OneM2MResponse get(OneM2MRequest request) {
		request.setOperation(OneM2MOperation.RETRIEVE.getCode());
		return op(request);
	}

	/**
	 * Standalone demo that publishes one message to a local broker with its own client; the
	 * interface methods never call it.
	 */
	public static void main(String[] args) {
		String topic        = "MQTT Examples";
		String content      = "Message from MqttPublishSample";
		int qos             = 2;
		String broker       = "tcp://127.0.0.1:1883";
		String clientId     = "JavaSample";
		MemoryPersistence persistence = new MemoryPersistence();

		try {
			MqttClient sampleClient = new MqttClient(broker, clientId, persistence);
			MqttConnectOptions connOpts = new MqttConnectOptions();
			connOpts.setCleanSession(true);
			System.out.println("Connecting to broker: "+broker);
			sampleClient.connect(connOpts);
			System.out.println("Connected");
			System.out.println("Publishing message: "+content);
			MqttMessage message = new MqttMessage(content.getBytes());
			message.setQos(qos);
			sampleClient.publish(topic, message);
			System.out.println("Message published");
			sampleClient.disconnect();
			System.out.println("Disconnected");
			System.exit(0);
		} catch(MqttException me) {
			System.out.println("reason "+me.getReasonCode());
			System.out.println("msg "+me.getMessage());
			System.out.println("loc "+me.getLocalizedMessage());
			System.out.println("cause "+me.getCause());
			System.out.println("excep "+me);
			me.printStackTrace();
		}
	}

	@Override
	public OneM2MResponse register(OneM2MRequest request) {
		// With an originator, registration is an ordinary create on the normal request topic.
		if(this.from != null) return this.create(request);
		SSLContext sslcontext = this.client.getConnection().getSslContext();
		// Otherwise the local certificate of the first TLS client session is hashed with the same
		// "01-" plus Base64 SHA-256 scheme as connect, replacing any credential ID set earlier.
		if(sslcontext != null &&
				sslcontext.getClientSessionContext() != null && 
				sslcontext.getClientSessionContext().getIds().hasMoreElements()) {
			try {
				Certificate cert = sslcontext.getClientSessionContext().getSession(sslcontext.getClientSessionContext().getIds().nextElement()).getLocalCertificates()[0];
				byte[] b = cert.getEncoded();
				MessageDigest md = MessageDigest.getInstance("SHA-256");
				byte[] d = md.digest(b);
				this.credentialID = "01-"+Base64.getEncoder().encodeToString(d);
			} catch (CertificateEncodingException e) {
				logger.printStackTrace(e);
			} catch (NoSuchAlgorithmException e) {
				logger.printStackTrace(e);
			}
		}
		// When no credential ID could be found, register returns null rather than a response.
		if(credentialID != null) {
			try {
				regReqTopic = "/oneM2M/reg_req/"+credentialID+"/"+cseId;
				// resTopic is replaced, so a later close unsubscribes the reg_resp topic, not the
				// earlier resp topic.
				resTopic = "/oneM2M/reg_resp/"+credentialID+"/+";
				//subscribe response
				client.subscribe(resTopic, tm);
				request.setOperation(OneM2MOperation.CREATE.getCode());
				request.setResourceType(request.getContent().getResourceType().getCode());
				// Unlike op, the originator is not set here, so the identifier is built from
				// whatever From the caller put in the request.
				request.setRequestIdentifier(request.getFrom()+"/"+String.valueOf(ri.getAndIncrement()));
				return tm.sendRequest(regReqTopic,request);
			} catch (MqttPersistenceException e1) {
				logger.printStackTrace(e1);
			} catch (MqttException e1) {
				logger.printStackTrace(e1);
			}
		}
		return null;
	}
	

	@Override
	public void setResourceFactory(ResourceFactory rf) {
		this.rf = rf;
	}
	@Override
	public void close() {
		// Only the response subscription is removed; the handler stays assigned, so the next
		// connect calls close again.
		if(this.client != null) {
			client.unsubscribe(this.resTopic, tm);
			
		}
	}
}
