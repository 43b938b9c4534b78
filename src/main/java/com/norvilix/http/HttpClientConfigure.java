/*
 * Chainable setters for the keystore, socket timeout and proxy used when ThreadLocalHttpClient
 * builds its clients.
 */
package com.norvilix.http;

import java.io.File;

public interface HttpClientConfigure {

    ThreadLocalHttpClient setKeystore(File keyStore, String pass);

    ThreadLocalHttpClient setSocketTimeout(int nSec);
    
    ThreadLocalHttpClient setProxy(String proxyServer, int proxyPort);

}
