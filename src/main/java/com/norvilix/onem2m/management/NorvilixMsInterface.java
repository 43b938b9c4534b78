/*
 * Connects a management server to an HTTP adapter in both directions: it sends adapter requests
 * through sendRequest and serves an embedded Jetty endpoint whose RequestHandler passes incoming
 * management-object and management-command calls to a listener. The wrapper methods build adapter
 * paths under /management_servers/{msName} or /nodes/{nodeId}, and throw NorvilixMsException when
 * the returned status is not a success. addMgmtObjDef records each custom definition in three
 * lookup maps, and deleteMgmtObjDef removes it from them; incoming JSON is parsed through those
 * maps and outgoing objects take their definition code from them. Call start() before the listener
 * can receive calls, and add custom definitions before requests that carry those types arrive.
 */
package com.norvilix.onem2m.management;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.norvilix.http.HttpClientConfigure;
import com.norvilix.http.ThreadLocalHttpClient;
import com.norvilix.onem2m.OneM2mLogger;
import com.norvilix.onem2m.management.exceptions.NorvilixMsException;
import com.norvilix.onem2m.resource.ExecInstance;
import com.norvilix.onem2m.resource.MgmtResource;
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2mMgmtDefinition;
import com.norvilix.onem2m.resource.ResourceFactory;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Random;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.FutureTask;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;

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
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;

public class NorvilixMsInterface {

	OneM2mLogger logger = OneM2mLogger.getLogger(getClass());
	/**
	 * Base URL that every target path in sendRequest is appended to.
	 */
	private String cseAdapterUrl;
	String keyStorePath = null;
	/**
	 * Each outgoing request takes the next value for its X-M2M-RI header, so request IDs from one
	 * instance do not repeat; the counter starts from a random value.
	 */
	AtomicLong ri = new AtomicLong(Math.abs(new Random().nextLong()));
	/**
	 * sendRequest calls client.get() to obtain the HttpClient that executes each request.
	 */
	ThreadLocalHttpClient client;
	/**
	 * Used as the path segment under /management_servers/, as the X-M2M-Origin header and as the
	 * prefix of each request ID.
	 */
	private String msName;
	/**
	 * Only advertised in the point_of_access sent by registerMgmtServer; Jetty is bound using
	 * serverPort alone.
	 */
	private String serverAddress;
	private int serverPort;
	/**
	 * When null, every incoming request gets 403 because no response is ever built.
	 */
	private NorvilixMSInterfaceListener listener;
	private Server server;
	/**
	 * Short root-element name to custom class; parseResourceJson uses it to pick the class for
	 * incoming JSON.
	 */
	private HashMap<String, Class<? extends MgmtResource>> mgdRootElementMap = new HashMap<String, Class<? extends MgmtResource>>();
	/**
	 * These three maps are filled together in addMgmtObjDef and cleared together in
	 * deleteMgmtObjDef, so they always hold the same set of definitions.
	 */
	private HashMap<Integer, Class<? extends MgmtResource>> mgdMap = new HashMap<Integer, Class<? extends MgmtResource>>();
	private HashMap<Class<? extends MgmtResource>, Integer> mgdClassMap = new HashMap<Class<? extends MgmtResource>, Integer>();
	/**
	 * A cached pool, so the nested submit/execute pair used for command tasks gets a new thread
	 * whenever no idle one exists.
	 */
	ExecutorService es = Executors.newCachedThreadPool();

	/**
	 * Sorts each request by path shape into a management-object call or a management-command call,
	 * and writes back the listener's response.
	 */
	private class RequestHandler extends AbstractHandler {

		@Override
		public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response) throws IOException, ServletException {
			try {
				// Drops the leading slash before splitting, so "/n1/mgmtObjs/5" gives
				// ["n1","mgmtObjs","5"] (length 3, object call), while "/x/c1/mgmtCmds/reboot"
				// gives length 4 with command name "reboot" and client "c1".
				String[] arr = request.getRequestURI().substring(1).split("/");
				BufferedReader reader = new BufferedReader(new InputStreamReader(request.getInputStream()));

				String body = "";
				String s;
				// readLine strips line terminators, so a multi-line body is joined with no
				// newlines between its lines.
				while ((s = reader.readLine()) != null) {
					body += s;
				}

				logger.info("request url %s", request.getRequestURI());
				logger.info("receive request %s", body);
				NorvilixMsRequest req = new NorvilixMsRequest();
				req.setBody(body);

				// Sent when no response object is produced: no listener, an unknown path, or an
				// HTTP method other than the four handled.
				int status = HttpServletResponse.SC_FORBIDDEN;
				NorvilixMsResponse msResponse = null;

				if (listener != null) {
					if (arr.length == 3 && arr[1].equals("mgmtObjs")) {
						// A non-numeric definition segment throws here, and the outer catch only
						// logs it.
						int mgd = Integer.parseInt(arr[2]);
						String nodeId = ResourceFactory.decodeURIComponent(arr[0]);

						if (request.getMethod().equals("GET")) {
							// A GET has no body, so the object is built from the definition code
							// and filled from the obis and obps query parameters.
							MgmtResource mgmtObj = newMgmtResourceInstance(mgd);
							mgmtObj.getObjectIDs().add(request.getParameter("obis"));
							mgmtObj.getObjectPaths().add(request.getParameter("obps"));
							req.setMgmtObj(mgmtObj);
						} else {
							if (body != null && !body.equals("")) {
								// Goes through parseResourceJson so that root elements of
								// registered custom classes map to those classes.
								MgmtResource mgmtObj = (MgmtResource) parseResourceJson(body);
								req.setMgmtObj(mgmtObj);
							}
						}

						if (request.getMethod().equals("POST")) {
							msResponse = listener.createMgmtObj(NorvilixMsInterface.this, req, nodeId, mgd);
						} else if (request.getMethod().equals("GET")) {
							msResponse = listener.retrieveMgmtObj(NorvilixMsInterface.this, req, nodeId, mgd);
						} else if (request.getMethod().equals("PUT")) {
							msResponse = listener.updateMgmtObj(NorvilixMsInterface.this, req, nodeId, mgd);
						} else if (request.getMethod().equals("DELETE")) {
							msResponse = listener.deleteMgmtObj(NorvilixMsInterface.this, req, nodeId, mgd);
						}

					} else if (arr.length == 4 && arr[2].equals("mgmtCmds")) {
						// Uses the default factory directly, without the custom-definition lookup
						// used for management objects.
						ExecInstance exin = (ExecInstance) ResourceFactoryShort.getDefault().parseResourceJson(body);
						req.setExecInstance(exin);
						req.setMgmtCmdName(arr[3]);
						// A literal "null" segment is treated as no client address.
						if (arr[1] != null && !arr[1].equals("null"))
							req.setMgmtClientAddress(ResourceFactory.decodeURIComponent(arr[1]));
						NorvilixMsMgmtCmdResponse mgmtRes = listener.executeMgmtCmd(NorvilixMsInterface.this, req);
						// The immediate reply carries only the listener's status code; any command
						// result is pushed later by the background task.
						msResponse = new NorvilixMsResponse(mgmtRes.getResponseStatusCode());
						if (mgmtRes.getTask() != null) {

							// run the command task and push its result back to the CSE when done
							es.submit(() -> {
								// The outer job hands the task to the same pool and blocks on
								// get(), so the HTTP reply is not held up by the command; failures
								// are only printed.
								FutureTask<ExecInstance> task = mgmtRes.getTask();
								es.execute(task);
								try {
									ExecInstance result = task.get();
									logger.info("update result!!!!!!!!!!!!!!!! result = %s", result);
									if (result != null) {
										// Only a non-null result is sent, as a PUT to
										// /execInstances/ with the received instance's resource
										// ID.
										updateExecResult(exin.getResourceID(), result);
									}

								} catch (InterruptedException | ExecutionException e) {
									e.printStackTrace();
								} catch (NorvilixMsException e) {
									e.printStackTrace();
								}
							});
						}
					} else {
						logger.error("unknown url : %s", request.getRequestURI());
					}
				}

				if (msResponse != null) {
					response.setStatus(msResponse.getResponseStatusCode());
					// A returned object is serialized with its element name and replaces any
					// content the listener set.
					if (msResponse.getMgmtObj() != null) {
						String json = ResourceFactoryShort.getDefault().toJsonWithElementName(msResponse.getMgmtObj());
						msResponse.setContent(json);
						logger.info("send response = %s", json);
					}

					if (msResponse.getContent() != null) {
						response.setContentType("application/json");
						PrintWriter writer = response.getWriter();
						writer.println(msResponse.getContent());
					}
				} else {
					response.setStatus(status);
				}

				// Reached only when nothing above threw, so after a logged exception the request
				// stays unmarked.
				baseRequest.setHandled(true);
			} catch (Throwable e) {
				logger.printStackTrace(e);
			}

		}

	}

	public NorvilixMsInterface(String cseAdapterUrl, String msName, String serverAddress, int serverPort, NorvilixMSInterfaceListener listener) {
		this.cseAdapterUrl = cseAdapterUrl;
		this.msName = msName;
		this.serverAddress = serverAddress;
		this.serverPort = serverPort;
		this.listener = listener;
		// Binds on serverPort only; requests reach the listener only after start().
		server = new Server(serverPort);
		server.setHandler(new RequestHandler());
		client = new ThreadLocalHttpClient();
		client.setSocketTimeout(5);
	}

	/**
	 * Returns the same client used by sendRequest, so settings changed through it apply to every
	 * later adapter request.
	 */
	public HttpClientConfigure getHttpClientConfigure() {
		return client;
	}

	public void start() throws Exception {
		server.start();
	}

	public void stop() throws Exception {
		server.stop();
	}

	/**
	 * Operation codes accepted by sendRequest; op must be one of these four.
	 */
	final static int POST = 1, GET = 2, PUT = 3, DELETE = 4;

	/**
	 * Builds and sends one adapter request and returns its status code, plus the body only for a
	 * 2xx reply; an I/O failure becomes status 400 instead of an exception.
	 */
	public NorvilixMsResponse sendRequest(String target, int op, Object request) {

		HttpRequestBase httpRequest = null;
		switch (op) {
		case POST:
			httpRequest = new HttpPost();
			break;
		case GET:
			httpRequest = new HttpGet();
			break;
		case PUT:
			httpRequest = new HttpPut();
			break;
		case DELETE:
			httpRequest = new HttpDelete();
			break;
		default:
			break;
		}

		StringBuilder url = new StringBuilder(cseAdapterUrl);
		if (target.charAt(0) != '/' && !cseAdapterUrl.endsWith("/"))
			url.append('/');

		if (target.endsWith("/")) {
			url.append(target.substring(0, target.length() - 1));
		} else {
			url.append(target);
		}

		httpRequest.setURI(URI.create(url.toString()));
		httpRequest.addHeader("Accept", "application/xml");
		// E.g. msName "ms1" and counter 42 give "ms1/42".
		httpRequest.addHeader("X-M2M-RI", msName + "/" + ri.getAndIncrement());
		httpRequest.addHeader("X-M2M-Origin", msName);

		// A non-null request needs POST or PUT, since only those are entity-enclosing and accept
		// the cast below.
		if (request != null) {
			String contentType = "application/json";
			httpRequest.addHeader("Content-Type", contentType);
			// oneM2M resources are written by the short-name factory wrapped in their element
			// name; maps, definitions and strings go through Jackson with null fields omitted, so
			// a String becomes a quoted JSON string.
			if (request instanceof OneM2MResource) {
				String json = ResourceFactoryShort.getDefault().toJsonWithElementName((OneM2MResource) request);
				logger.info("json request = %s", json);
				((HttpEntityEnclosingRequestBase) httpRequest).setEntity(new StringEntity(json, "UTF-8"));
			} else {
				try {
					ObjectMapper mapper = new ObjectMapper();
					mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
					String json = mapper.writeValueAsString(request);
					logger.info("json request = %s", json);
					((HttpEntityEnclosingRequestBase) httpRequest).setEntity(new StringEntity(json, "UTF-8"));
				} catch (JsonProcessingException e) {
					// On a serialization failure the request is still sent, just with no body.
					logger.printStackTrace(e);
				}
			}
		}

		NorvilixMsResponse ret = new NorvilixMsResponse();
		try {
			HttpResponse response = client.get().execute(httpRequest);
			// A response such as 204 has no entity.
			String body = response.getEntity() != null ? EntityUtils.toString(response.getEntity()) : null;
			Header resultCodeHeader = response.getFirstHeader("X-M2M-RSC");

			// The X-M2M-RSC header, when present, takes the place of the HTTP status code as the
			// returned status.
			if (resultCodeHeader != null) {
				ret.setResponseStatusCode(Integer.valueOf(resultCodeHeader.getValue()));
			} else {
				ret.setResponseStatusCode(response.getStatusLine().getStatusCode());
			}

			// The content decision uses the HTTP status, not the RSC value, so an error reply's
			// body is dropped.
			if (isSuccess(response.getStatusLine().getStatusCode())) {
				if (body != null && !body.equals("")) {
					ret.setContent(body);
				}
			}

		} catch (IOException e) {
			logger.printStackTrace(e);
			ret.setResponseStatusCode(HttpServletResponse.SC_BAD_REQUEST);
		}
		return ret;
	}

	/**
	 * True only for 200 to 299 inclusive.
	 */
	private static boolean isSuccess(int statusCode) {
		if (statusCode >= 200 && statusCode < 300) {
			return true;
		} else
			return false;
	}

	public void registerMgmtServer(int AE_permission, boolean keepUpdate, OneM2mMgmtDefinition... supportedMgd) throws NorvilixMsException {
		HashMap<String, Object> h = new HashMap<String, Object>();
		h.put("point_of_access", "http://" + serverAddress + ":" + serverPort);

		ArrayList<Object> supportedMgdList = new ArrayList<Object>();
		for (int i = 0; i < supportedMgd.length; i++) {
			HashMap<String, Object> mgd = new HashMap<String, Object>();
			mgd.put("mgmtDefinition", supportedMgd[i].getCode());
			mgd.put("AE_permission", AE_permission);
			mgd.put("keep_update", keepUpdate);
			supportedMgdList.add(mgd);
		}
		if (supportedMgdList.size() > 0)
			h.put("supported_mgmt_obj", supportedMgdList);

		NorvilixMsResponse res = sendRequest("/management_servers/" + msName, POST, h);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
	}

	/**
	 * Replaces only the advertised point of access, which can differ from the address given to the
	 * constructor.
	 */
	public void updateMgmtServer(String poa) throws NorvilixMsException {
		HashMap<String, Object> h = new HashMap<String, Object>();
		h.put("point_of_access", poa);

		NorvilixMsResponse res = sendRequest("/management_servers/" + msName, PUT, h);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
	}

	public String retrieveMgmtServer() throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/management_servers/" + msName, GET, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}

		return res.getContent();
	}

	public String retrieveMgmtServerList() throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/management_servers", GET, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
		return res.getContent();
	}

	public void deleteMgmtServer() throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/management_servers/" + msName, DELETE, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
	}

	/**
	 * The pattern string is sent as a JSON string literal through the Jackson branch of
	 * sendRequest.
	 */
	public void addNodeIdPattern(String name, String pattern) throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/management_servers/" + msName + "/node_patterns/" + name, POST, pattern);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
	}

	public void deleteNodeIdPattern(String name) throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/management_servers/" + msName + "/node_patterns/" + name, DELETE, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
	}

	public String retrieveNodeIdPatternList() throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/management_servers/" + msName + "/node_patterns", GET, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
		return res.getContent();
	}

	/**
	 * Maps a field type to the attribute type name in a definition: int, long and their wrappers
	 * give "Number", and every other type, double included, gives "Object".
	 */
	private String getType(Field field) {
		Class<?> clazz = field.getType();
		if (clazz == String.class)
			return "String";
		else if (clazz == Boolean.class || clazz == boolean.class)
			return "Boolean";
		else if (clazz == Integer.class || clazz == int.class || clazz == Long.class || clazz == long.class)
			return "Number";
		return "Object";
	}

	public Class<? extends MgmtResource> getMgmtObjClass(int mgd) {
		return mgdMap.get(mgd);
	}

	public <T extends MgmtResource> void addMgmtObjDef(int mgd, int AE_permission, boolean keepUpdate, Class<T> clazz) throws NorvilixMsException {
		MgmtObjDefinition def = new MgmtObjDefinition();
		XmlRootElement rootElement = clazz.getAnnotation(XmlRootElement.class);
		if (rootElement == null) {
			throw new NorvilixMsException("no XMLRootElement");
		}
		// The local maps are updated before the POST, so a rejected definition still stays
		// registered here.
		mgdRootElementMap.put(rootElement.name(), clazz);
		mgdMap.put(mgd, clazz);
		mgdClassMap.put(clazz, mgd);
		def.name_short = rootElement.name();
		def.mgmtDefinition = mgd;
		def.AE_permission = AE_permission;
		def.keep_update = keepUpdate;
		Field[] fields = clazz.getDeclaredFields();
		for (int i = 0; i < fields.length; i++) {
			XmlElement annotation = fields[i].getAnnotation(XmlElement.class);
			if (annotation != null) {
				logger.info("anno name = %s , type = %s ", annotation.name(), getType(fields[i]));
				def.addAttribute(annotation.name(), getType(fields[i]));
			}
		}
		NorvilixMsResponse res = sendRequest("/management_servers/" + msName + "/mgmtObjs/" + mgd, POST, def);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
	}

	public String retrieveMgmtObjDef(int mgd) throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/management_servers/" + msName + "/mgmtObjs/" + mgd, GET, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}

		return res.getContent();
	}

	public String retrieveMgmtObjDefList() throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/management_servers/" + msName + "/mgmtObjs", GET, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}

		return res.getContent();
	}

	public void deleteMgmtObjDef(int mgd) throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/management_servers/" + msName + "/mgmtObjs/" + mgd, DELETE, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
		// Local entries are removed only after the adapter confirms the delete.
		Class<?> clazz = mgdMap.get(mgd);
		// A definition added by another process has nothing kept here.
		if (clazz == null)
			return;
		XmlRootElement rootElement = clazz.getAnnotation(XmlRootElement.class);
		if (rootElement == null) {
			throw new NorvilixMsException("no XMLRootElement");
		}

		mgdMap.remove(mgd);
		mgdClassMap.remove(clazz);
		mgdRootElementMap.remove(rootElement.name());
	}

	/**
	 * Each supported execution mode is sent under the key "mgmtDefinition"; empty arrays leave
	 * their keys out of the body.
	 */
	public void addMgmtCmdDef(String cmdType, Object[] reqArgs, int[] supportedExecMode) throws NorvilixMsException {
		HashMap<String, Object> h = new HashMap<String, Object>();
		h.put("cmt", cmdType);

		ArrayList<Object> reqArgsList = new ArrayList<Object>();
		for (int i = 0; i < reqArgs.length; i++) {
			reqArgsList.add(reqArgs[i]);
		}
		if (reqArgsList.size() > 0)
			h.put("req_args", reqArgsList);

		ArrayList<Object> supportedExecModeList = new ArrayList<Object>();
		for (int i = 0; i < supportedExecMode.length; i++) {
			HashMap<String, Object> mgd = new HashMap<String, Object>();
			mgd.put("mgmtDefinition", supportedExecMode[i]);
			supportedExecModeList.add(mgd);
		}
		if (supportedExecModeList.size() > 0)
			h.put("supported_exec_mode", supportedExecModeList);

		NorvilixMsResponse res = sendRequest("/management_servers/" + msName + "/mgmtCmds/" + cmdType, POST, h);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
	}

	public void deleteNode(String nodeId) throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/nodes/" + ResourceFactory.encodeURIComponent(nodeId), DELETE, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
	}

	/**
	 * Returns null when res.body is null rather than parsing it.
	 */
	public Node createNode(String nodeId) throws NorvilixMsException {
		Node node = (Node) ResourceFactoryShort.getDefault().createResource(OneM2MResourceType.node);
		node.setNodeID(nodeId);
		NorvilixMsResponse res = sendRequest("/nodes/" + ResourceFactory.encodeURIComponent(nodeId), POST, node);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
		if (res.body != null) {
			return (Node) ResourceFactoryShort.getDefault().parseResourceJson(res.body);
		} else {
			return null;
		}
	}

	/**
	 * Also sets the resource name, and parses res.body without the null check of the one-argument
	 * form.
	 */
	public Node createNode(String name, String nodeId) throws NorvilixMsException {
		Node node = (Node) ResourceFactoryShort.getDefault().createResource(OneM2MResourceType.node);
		node.setResourceName(name);
		node.setNodeID(nodeId);
		NorvilixMsResponse res = sendRequest("/nodes/" + ResourceFactory.encodeURIComponent(nodeId), POST, node);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
		System.out.println(res.body);
		return (Node) ResourceFactoryShort.getDefault().parseResourceJson(res.body);
	}

	public Node getNode(String nodeId) throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/nodes/" + ResourceFactory.encodeURIComponent(nodeId), GET, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}

		return (Node) ResourceFactoryShort.getDefault().parseResourceJson(res.body);
	}

	/**
	 * A registered class is built through its no-arg constructor, and a reflection failure returns
	 * null; unregistered codes fall back to the factory's built-in definition.
	 */
	public MgmtResource newMgmtResourceInstance(int mgd) {
		Class<? extends MgmtResource> clazz = mgdMap.get(mgd);
		if (clazz != null) {
			try {
				return clazz.newInstance();
			} catch (InstantiationException | IllegalAccessException e) {
				return null;
			}
		} else
			return ResourceFactoryShort.getDefault().createMgmtObj(OneM2mMgmtDefinition.valueOf(mgd));
	}

	public OneM2MResource parseResourceJson(String resBody) {
		// The callback receives the root element name: a registered custom name selects that
		// class, and any other name is resolved as a built-in short name.
		return ResourceFactoryShort.getDefault().parseResourceJson(resBody, (name, body) -> {
			logger.info("root  =%s , body = %s", name, body);
			Class<? extends MgmtResource> clazz = mgdRootElementMap.get(name);
			if (clazz != null) {
				return ResourceFactoryShort.getDefault().parseResourceJson(body, clazz);
			} else {
				return ResourceFactoryShort.getDefault().parseMgmtObjJson(OneM2mMgmtDefinition.valueOfShortName(name), body);
			}
		});
	}

	public <T extends MgmtResource> T createMgmtObj(String nodeId, String objectId, String objectPath, T mgmtObj) throws NorvilixMsException {
		// The definition code is set only when the object's exact runtime class was registered; a
		// subclass is not matched.
		Integer mgd = mgdClassMap.get(mgmtObj.getClass());
		if (mgd != null) {
			mgmtObj.setMgmtDefinition(mgd);
		}
		// Replaces the caller's ID and path lists with the single given entries, so the passed
		// object itself is changed.
		mgmtObj.getObjectIDs().clear();
		mgmtObj.getObjectIDs().add(objectId);
		mgmtObj.getObjectPaths().clear();
		mgmtObj.getObjectPaths().add(objectPath);
		// Each of nodeId, objectId and objectPath passes through encodeURIComponent, so a slash
		// inside one stays within its own segment.
		NorvilixMsResponse res = sendRequest("/nodes/" + ResourceFactory.encodeURIComponent(nodeId) + "/mgmtObjs/" + ResourceFactory.encodeURIComponent(objectId) + "/" + ResourceFactory.encodeURIComponent(objectPath), POST, mgmtObj);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}

		return (T) parseResourceJson(res.body);
	}

	public MgmtResource getMgmtObj(String nodeId, String objectId, String objectPath) throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/nodes/" + ResourceFactory.encodeURIComponent(nodeId) + "/mgmtObjs/" + ResourceFactory.encodeURIComponent(objectId) + "/" + ResourceFactory.encodeURIComponent(objectPath), GET, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}

		return (MgmtResource) parseResourceJson(res.body);
	}

	/**
	 * Unlike createMgmtObj, neither the definition code nor the ID and path lists are touched
	 * before sending.
	 */
	public <T extends MgmtResource> T updateMgmtObj(String nodeId, String objectId, String objectPath, T mgmtObj) throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/nodes/" + ResourceFactory.encodeURIComponent(nodeId) + "/mgmtObjs/" + ResourceFactory.encodeURIComponent(objectId) + "/" + ResourceFactory.encodeURIComponent(objectPath), PUT, mgmtObj);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
		return (T) parseResourceJson(res.body);
	}

	public void deleteMgmtObj(String nodeId, String objectId, String objectPath) throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/nodes/" + ResourceFactory.encodeURIComponent(nodeId) + "/mgmtObjs/" + ResourceFactory.encodeURIComponent(objectId) + "/" + ResourceFactory.encodeURIComponent(objectPath), DELETE, null);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
	}

	/**
	 * Also called by the command task in RequestHandler to push a finished result.
	 */
	public ExecInstance updateExecResult(String resourceId, ExecInstance exin) throws NorvilixMsException {
		NorvilixMsResponse res = sendRequest("/execInstances/" + ResourceFactory.encodeURIComponent(resourceId), PUT, exin);
		if (!res.isSuccess()) {
			throw new NorvilixMsException(res);
		}
		return (ExecInstance) ResourceFactoryShort.getDefault().parseResourceJson(res.body);
	}
}
