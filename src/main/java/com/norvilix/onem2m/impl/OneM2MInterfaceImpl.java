/*
 * Sends oneM2M requests over HTTP. create, get, update, delete and register each set the request's
 * operation code and call op, which builds an Apache HttpClient request and turns the reply into a
 * OneM2MResponse. op sets the method, the URL with its query string, the oneM2M headers and an XML
 * body, then executes the request. The resource factory, defaulting to the short-name one,
 * serializes content and parses replies. Subclasses add headers through setCustomHeader, and every
 * call on an instance shares one request-id counter.
 */
package com.norvilix.onem2m.impl;

import com.norvilix.http.HttpClientConfigure;
import com.norvilix.http.ThreadLocalHttpClient;
import com.norvilix.onem2m.OneM2MInterface;
import com.norvilix.onem2m.OneM2mLogger;
import com.norvilix.onem2m.resource.MgmtResource;
import com.norvilix.onem2m.resource.OneM2MOperation;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResponse;
import com.norvilix.onem2m.resource.ResourceFactory;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import java.io.IOException;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.bind.JAXBException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpEntityEnclosingRequestBase;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.entity.StringEntity;
import org.apache.http.util.EntityUtils;

public class OneM2MInterfaceImpl implements OneM2MInterface {

	// HTTP status code -> oneM2M response status code, used when no X-M2M-RSC header is returned
    private static HashMap<Integer, Integer> responseCodeMap = new HashMap<>();

	static {
		// Only these ten HTTP codes are translated; for example a 404 without X-M2M-RSC becomes
		// 4004 and a 409 becomes 4105, while a code such as 302 is copied unchanged in op.
		responseCodeMap.put(202, 1000);
		responseCodeMap.put(201, 2001);

		responseCodeMap.put(400, 4000);
		responseCodeMap.put(403, 4103);
		responseCodeMap.put(404, 4004);
		responseCodeMap.put(405, 4005);
		responseCodeMap.put(408, 4008);
		responseCodeMap.put(409, 4105);

		responseCodeMap.put(500, 5000);
		responseCodeMap.put(501, 5001);
	}

	OneM2mLogger logger = OneM2mLogger.getLogger(this.getClass());

	/**
	 * getAndIncrement gives each request on this instance its own suffix, even across threads; a
	 * seed of 42 yields ids ending /42, /43 and so on.
	 */
	AtomicLong ri = new AtomicLong(Math.abs(new Random().nextLong()));

	static int httpTimeOut = 5;
	// when set, requests are routed through a local debugging proxy
	public static boolean charles = false;
	ThreadLocalHttpClient client = new ThreadLocalHttpClient();

	ResourceFactory rf;

	public OneM2MInterfaceImpl() {
		if (charles) client.setProxy("127.0.0.1", 8888);
	}

	/**
	 * Returns the same client object that op uses, so settings made through it affect every later
	 * request from this instance.
	 */
	public HttpClientConfigure getHttpClientConfig() {
		return client;
	}

	@Override
	public ResourceFactory getResourceFactory() {
		// Null means no factory was set, so setResourceFactory(null) falls back to the short-name
		// default again.
		if(rf == null) return ResourceFactoryShort.getDefault();
		return rf;
	}


	/**
	 * Builds the query from up to six optional request parts in fixed order, putting '&' only
	 * between parts. With only result content and discovery result type set, it joins their
	 * encoded forms with one '&'; with none set it returns an empty string. Delivery aggregation
	 * is added only when TRUE, not merely non-null.
	 */
	public static String getQueryString(OneM2MRequest request){
		StringBuilder ret = new StringBuilder();
		String fc = request.getFilterCriteriaUrlEncodedForm();
		if(fc!=null) ret.append(fc);

		if(request.getResultContent()!=null) {
			if(ret.length()>0) ret.append('&');
			ret.append(request.getResultContentUrlEncodedForm());
		}
		
		if(request.getResponseTypeInfo()!=null) {
			if(ret.length()>0) ret.append('&');
			ret.append(request.getResponseTypeInfoUrlEncodedForm());
		}

		if(request.getResultPersistence()!=null) {
			if(ret.length()>0) ret.append('&');
			ret.append(request.getResultPersistenceUrlEncodedForm());
		}
		
		if(request.isDeliveryAggregation()!=null && request.isDeliveryAggregation()){
			if(ret.length()>0) ret.append('&');
			ret.append(request.getDeliveryAggregationUrlEncodedForm());
		}

		if(request.getDiscoveryResultType()!=null) {
			if(ret.length()>0) ret.append('&');
			ret.append(request.getDiscoveryResultTypeUrlEncodedForm());
		}

		return ret.toString();
	}

	/**
	 * Maps operation codes 1 to 4 to POST, GET, PUT and DELETE. A response object is always
	 * returned; transport errors are reported through its status code rather than thrown.
	 */
	public OneM2MResponse op(OneM2MRequest request){
		HttpRequestBase httpRequest = null;

		switch (request.getOperation()) {
		case 1:
			httpRequest = new HttpPost();
			break;
		case 2:
			httpRequest = new HttpGet();
			break;
		case 3:
			httpRequest = new HttpPut();
			break;
		case 4:
			httpRequest = new HttpDelete();
			break;
		}

		String url = request.getRequestUrl();
		if(url.endsWith("/")) url = url.substring(0, url.length()-1);

		String fc = getQueryString(request);
		if(!fc.isEmpty()) url += "?" + fc;
		
		httpRequest.setURI(URI.create(url));
		
		httpRequest.addHeader("Accept", "application/xml");
		// The request id joins the originator and the counter, for example an originator S1 with
		// counter 42 gives S1/42.
		httpRequest.addHeader("X-M2M-RI", request.getFrom() + "/" + String.valueOf(ri.getAndIncrement()));
		httpRequest.addHeader("X-M2M-Origin", request.getFrom());
		
		logger.info("request : %s", httpRequest.toString());
		
		if(request.getContent() != null) {
			if(request.getContent().getResourceName()!=null) {
				httpRequest.addHeader("X-M2M-NM", request.getContent().getResourceName());
			}

			// The ty parameter carries the numeric code of the content's resource type.
			String contentType = "application/vnd.onem2m-res+xml; ty=" + request.getContent().getResourceType().getCode();
			httpRequest.addHeader("Content-Type", contentType);

			try {
				String xml = getResourceFactory().toXML(request.getContent());
				logger.info("xml body = %s", xml);
				((HttpEntityEnclosingRequestBase) httpRequest).setEntity(new StringEntity(xml, "UTF-8"));
			} catch (JAXBException e1) {
			}
		}

		// Runs after the standard and content headers are set, so subclasses add theirs just
		// before sending.
		setCustomHeader(httpRequest);
		OneM2MResponse ret = getResourceFactory().createResponsePrimitive();
		
		try {
			HttpResponse response = client.get().execute(httpRequest);
			// A response such as 204 has no entity.
			String body = response.getEntity() != null ? EntityUtils.toString(response.getEntity()) : null;
			
			// The status is taken first from the server's X-M2M-RSC header, then from the
			// responseCodeMap translation, and last from the raw HTTP code.
			Header resultCodeHeader = response.getFirstHeader("X-M2M-RSC");
			
			if(resultCodeHeader != null) {
				ret.setResponseStatusCode(Integer.valueOf(resultCodeHeader.getValue()));
			}
			else {
				Integer code = responseCodeMap.get(response.getStatusLine().getStatusCode());
				if(code != null) {
					ret.setResponseStatusCode(code);
				}
				else {
					ret.setResponseStatusCode(response.getStatusLine().getStatusCode());
				}
			}

			// Success is judged on the HTTP status, not the oneM2M code: a body is parsed into
			// content only for non-empty 2xx replies, and the raw text is kept alongside.
			if(isSuccess(response.getStatusLine().getStatusCode())){
				if(body != null && !body.equals("")) {
				
					logger.info("response = %s", body);
					OneM2MResource resource = getResourceFactory().toObject(body);
					ret.setContent(resource);
					ret.setRawBody(body);
				}
			}

			// Content-Location is copied whatever the status.
			Header contentLocation = response.getFirstHeader("Content-Location");
			if(contentLocation != null) {
				ret.setConetntLocation(contentLocation.getValue());
			}

		} catch (SocketTimeoutException e){
			// A timeout is reported as 408 and any other I/O failure as 400; these values are set
			// directly, not passed through responseCodeMap. The timeout catch must precede
			// IOException because it is a subclass.
			logger.printStackTrace(e);
			ret.setResponseStatusCode(408);
		} catch (IOException e) {
			logger.printStackTrace(e);
			ret.setResponseStatusCode(400);
		}
		
		return ret;
	}

	// hook for subclasses to add extra request headers
	protected void setCustomHeader(HttpRequestBase base) {

	}

	private static boolean isSuccess(int statusCode) {
		if (statusCode >= 200 && statusCode < 300) {
			return true;
		}
		return false;
	}


	/**
	 * Does nothing; op needs no prior connect, since each request carries its own target URL.
	 */
	@Override
	public void connect(String address, String from, String cseId) {
	}

	@Override
	public OneM2MResponse create(OneM2MRequest request) {
		request.setOperation(OneM2MOperation.CREATE.getCode());
		return op(request);
	}

	@Override
	public OneM2MResponse delete(OneM2MRequest request) {
		request.setOperation(OneM2MOperation.DELETE.getCode());
		return op(request);
	}

	@Override
	public OneM2MResponse update(OneM2MRequest request) {
		// Clears mgmtDefinition on the caller's own content object, so it stays null after the
		// call returns.
		if(request.getContent() instanceof MgmtResource) ((MgmtResource)request.getContent()).setMgmtDefinition(null);
		request.setOperation(OneM2MOperation.UPDATE.getCode());
		return op(request);
	}

	@Override
	public OneM2MResponse get(OneM2MRequest request) {
		request.setOperation(OneM2MOperation.RETRIEVE.getCode());
		return op(request);
	}

	@Override
	public void close() {
	}

	@Override
	public OneM2MResponse register(OneM2MRequest request){
		// Registration is sent as a plain CREATE, exactly like create.
		request.setOperation(OneM2MOperation.CREATE.getCode());
		return op(request);
	}

	@Override
	public void setResourceFactory(ResourceFactory rf) {
		this.rf = rf;
	}
}
