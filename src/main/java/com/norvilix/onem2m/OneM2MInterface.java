/*
 * Declares a request/response client: connect to a server with credentials, send create, register,
 * update, get or delete requests as OneM2MRequest objects, then close. The resource factory used
 * to build resources is exposed and replaceable.
 */
package com.norvilix.onem2m;

import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResponse;
import com.norvilix.onem2m.resource.ResourceFactory;

public interface OneM2MInterface {

	OneM2MResponse create(OneM2MRequest request);
	
	OneM2MResponse register(OneM2MRequest request);
	
	OneM2MResponse delete(OneM2MRequest request);
	
	OneM2MResponse update(OneM2MRequest request);
	
	OneM2MResponse get(OneM2MRequest request);
	
	void connect(String serverURI, String username, String password);
	void close();
	
	ResourceFactory getResourceFactory();
	void setResourceFactory(ResourceFactory resourceFactory);
}
