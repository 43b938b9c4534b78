/*
 * Hands each calling thread its own Apache HttpClient, kept in a ThreadLocal and built on that
 * thread's first get(). The setters only store settings and stamp the change time. get() compares
 * that stamp with the time the thread's client was built, closes and rebuilds a stale one, so new
 * settings reach each thread lazily on its next call. A build with no proxy and an existing
 * keystore file gets an SSL socket factory from that keystore; any other build gets a plain client
 * with the same request config.
 */
package com.norvilix.http;

import com.norvilix.onem2m.OneM2mLogger;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.security.KeyManagementException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.security.cert.CertificateException;
import java.util.Date;

import javax.net.ssl.SSLContext;

import org.apache.http.HttpHost;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.ssl.SSLContexts;

/*
 * ThreadLocalHttpClient 는 스레드별 HttpClient 를 편하게 생성해주는 helper class 이다.
 * 클라이언트 인증하는 경우 Keystore 위치와 패스워드를 지정해주면 된다.
 */

public class ThreadLocalHttpClient implements HttpClientConfigure {

	OneM2mLogger logger = OneM2mLogger.getLogger(getClass());
	
	ThreadLocal<ThreadLocalEntry> client = new ThreadLocal<>();
	/**
	 * Milliseconds of the last setter call, or of construction; a thread's client built at or
	 * before this time is replaced.
	 */
	long lastConfigModifiedTime;
	
	static class ThreadLocalEntry {
		long created_time;
		HttpClient client;
		
		public ThreadLocalEntry(HttpClient httpclient) {
			this.client = httpclient;
			this.created_time = new Date().getTime();
		}
	}
	
    private File keystore_file = null;
    private String keystore_pass = "";
    /**
     * In seconds; createHttpClient multiplies by 1000, so 5 gives 5000 ms, and zero or less leaves
     * the library's default socket timeout.
     */
    private int socketTimeout = 5;
    private String proxyServer;
    private int proxyPort;

    public ThreadLocalHttpClient() {
        lastConfigModifiedTime = new Date().getTime();
    }

	@Override
	public ThreadLocalHttpClient setKeystore(File keystoreFile, String pass) {
		configChanged();
		this.keystore_file = keystoreFile;
		this.keystore_pass = pass;
		return this;
	}

	@Override
	public ThreadLocalHttpClient setSocketTimeout(int nSec) {
		configChanged();
		this.socketTimeout = nSec;
		return this;
	}

	@Override
	public ThreadLocalHttpClient setProxy(String proxyServer, int proxyPort) {
		configChanged();
		this.proxyServer = proxyServer;
		this.proxyPort = proxyPort;
		return this;
	}

	private void configChanged() {
		this.lastConfigModifiedTime = new Date().getTime();
	}
	
	public HttpClient get() throws IOException {
		// The staleness test uses <=, so a client built in the same millisecond as a setter call
		// is rebuilt rather than kept with the old settings.
		ThreadLocalEntry entry = client.get();
		if(entry == null) { 
			entry = createHttpClient();
			client.set(entry);
		}
		else if(entry.created_time <= this.lastConfigModifiedTime) {
			// The replaced client's connection pool is released.
			if(entry.client instanceof Closeable) ((Closeable) entry.client).close();
			entry = createHttpClient();
			client.set(entry);
		}
		
		return entry.client;
	}
	
	private ThreadLocalEntry createHttpClient() throws IOException {
		RequestConfig config = null;
		
		RequestConfig.Builder custom = RequestConfig.custom();
		if(socketTimeout > 0) custom.setSocketTimeout(socketTimeout*1000);
		if(proxyServer != null) {
			custom.setProxy(new HttpHost(proxyServer, proxyPort));
		}
		config = custom.build();
				
		// With no keystore set, the fields themselves are filled with $HOME/.keystore and a
		// default password, so later builds reuse them.
		if(keystore_file == null) {
			keystore_file = new File(System.getenv("HOME") + "/.keystore");
			keystore_pass = "changeit";
		}
			
		// A proxied client never gets the keystore-based SSL setup, even when the keystore file
		// exists.
		if(proxyServer == null &&  keystore_file.exists()) {
			try {
				// The one keystore serves as both key store and trust store.
				SSLContext sslcontext = SSLContexts.custom()
						.loadKeyMaterial(keystore_file, keystore_pass.toCharArray(), keystore_pass.toCharArray())
						.loadTrustMaterial(keystore_file, keystore_pass.toCharArray())
						.build();
				
				SSLConnectionSocketFactory sslsf = new SSLConnectionSocketFactory(
						sslcontext,
						null,
						null,
						SSLConnectionSocketFactory.getDefaultHostnameVerifier());

				HttpClient httpclient = HttpClients.custom()
						.setSSLSocketFactory(sslsf)
						.setDefaultRequestConfig(config)
						.build();
				
				return new ThreadLocalEntry(httpclient);
			} catch (KeyManagementException | NoSuchAlgorithmException | KeyStoreException
					| CertificateException | IOException | UnrecoverableKeyException e) {
				// Any keystore or SSL failure is logged and rethrown as IOException, so get()
				// throws before storing a new entry for the thread.
				logger.printStackTrace(e);
				throw new IOException(e);
			}
		}
		else {
			HttpClient httpclient = HttpClients.custom().setDefaultRequestConfig(config).build();
			
			return new ThreadLocalEntry(httpclient);
		}
	}
}
