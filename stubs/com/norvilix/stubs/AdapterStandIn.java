package com.norvilix.stubs;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2mMgmtDefinition;
import com.norvilix.onem2m.resource.ResourceFactory;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.handler.AbstractHandler;

/**
 * Stand-in for the management "CSE adapter" that NorvilixMsInterface talks to. It keeps the
 * management servers' registrations (node-id patterns, mgmtObj and mgmtCmd definitions) in memory,
 * serves nodes, mgmtObjs and exec results from the tree of a {@link CseStandIn}, and hands an AE's
 * mgmtObj operations and mgmtCmd executions for a matching node to that node's management server.
 * A mgmtObj whose root element a server defined with addMgmtObjDef is kept from that definition
 * alone; a server's refusal reaches the AE as the matching oneM2M error.
 */
public class AdapterStandIn implements CseStandIn.MgmtHook {
	final CseStandIn cse;
	final ResourceFactory rf = ResourceFactoryShort.getDefault();
	final Map<String, ObjectNode> servers = new LinkedHashMap<>();
	Server server;

	public AdapterStandIn(CseStandIn cse) {
		this.cse = cse;
		cse.mgmt = this;
	}

	public void start(String host, int port) throws Exception {
		server = CseStandIn.serve(host, port, new AbstractHandler() {
			@Override
			public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
					throws IOException {
				baseRequest.setHandled(true);
				serve(request, response);
			}
		});
	}

	public int getPort() {
		return CseStandIn.port(server);
	}

	public void stop() throws Exception {
		server.stop();
	}

	/** One request of a management server: its registrations, nodes, mgmtObjs and exec results. */
	void serve(HttpServletRequest request, HttpServletResponse response) throws IOException {
		List<String> p = new ArrayList<>();
		for (String s : request.getRequestURI().substring(1).split("/"))
			p.add(ResourceFactory.decodeURIComponent(s));
		String method = request.getMethod();
		String body = new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		JsonNode in = body.isBlank() ? null : cse.mapper.readTree(body);
		JsonNode out = null;
		int status = 200;
		synchronized (cse) {
			if (p.get(0).equals("management_servers")) {
				ObjectNode ms = p.size() > 1 ? servers.get(p.get(1)) : null;
				if (p.size() == 1) {
					out = cse.mapper.valueToTree(servers.values());
				} else if (p.size() == 2 && method.equals("POST")) {
					servers.put(p.get(1), ((ObjectNode) in).put("name", p.get(1)));
				} else if (ms == null) {
					status = 404;
				} else if (p.size() == 2) {
					if (method.equals("PUT"))
						ms.setAll((ObjectNode) in);
					else if (method.equals("DELETE"))
						servers.remove(p.get(1));
					out = ms;
				} else {
					ObjectNode kind = ms.with(p.get(2));
					if (p.size() == 3)
						out = kind;
					else if (method.equals("POST"))
						kind.set(p.get(3), in);
					else if ((out = kind.get(p.get(3))) == null)
						status = 404;
					else if (method.equals("DELETE"))
						kind.remove(p.get(3));
				}
			} else if (p.get(0).equals("nodes")) {
				CseStandIn.Res node = node(p.get(1));
				if (p.size() == 2 && method.equals("POST")) {
					status = node != null ? 409 : forward(CseStandIn.CREATE, cse.cseName, in);
					node = node(p.get(1));
				} else if (node == null) {
					status = 404;
				} else if (p.size() == 2 && method.equals("DELETE")) {
					status = forward(CseStandIn.DELETE, cse.address(node), null);
					node = null;
				}
				if (p.size() == 2) {
					out = node == null ? null : wrap(node);
				} else if (node != null) {
					CseStandIn.Res obj = mgmtObj(node, p.get(3), p.get(4));
					if (method.equals("POST")) {
						status = forward(CseStandIn.CREATE, cse.address(node), in);
						obj = mgmtObj(node, p.get(3), p.get(4));
					} else if (obj == null) {
						status = 404;
					} else if (method.equals("PUT")) {
						status = forward(CseStandIn.UPDATE, cse.address(obj), in);
					} else if (method.equals("DELETE")) {
						status = forward(CseStandIn.DELETE, cse.address(obj), null);
						obj = null;
					}
					out = obj == null || status >= 300 ? null : wrap(obj);
				}
			} else if (p.get(0).equals("execInstances") && p.size() == 2 && cse.byRi.get(p.get(1)) != null) {
				CseStandIn.Res exin = cse.byRi.get(p.get(1));
				status = forward(CseStandIn.UPDATE, cse.address(exin), in);
				out = wrap(exin);
			} else {
				status = 404;
			}
		}
		response.setStatus(status);
		if (out != null) {
			response.setContentType("application/json");
			response.getWriter().write(out.toString());
		}
	}

	/** Runs an operation on the CSE's tree for the adapter; pc is {"m2m:root": {...}}. Gives an HTTP status. */
	int forward(int op, String to, JsonNode pc) throws IOException {
		CseStandIn.Req q = new CseStandIn.Req();
		q.op = op;
		q.to = to;
		q.internal = true;
		if (pc != null) {
			Map.Entry<String, JsonNode> e = pc.fields().next();
			String root = e.getKey().substring(e.getKey().indexOf(':') + 1);
			JsonNode def = definition(root);
			Class<?> cls = def == null ? CseStandIn.classFor(rf, root) : null;
			if (def != null) {
				// a server's own mgmtObj: kept from its definition alone, as it came, with the definition's mgd
				q.root = root;
				q.ty = OneM2MResourceType.mgmtObj.getCode();
				q.attrs = ((ObjectNode) e.getValue()).put("mgd", def.path("mgmtDefinition").asInt());
				q.attrs.remove(CseStandIn.SERVER_SET);
			} else if (cls != null) {
				q.pc = (OneM2MResource) cse.mapper.treeToValue(e.getValue(), cls);
			} else {
				return 400;
			}
		}
		return CseStandIn.httpStatus(cse.handle(q).rsc);
	}

	ObjectNode wrap(CseStandIn.Res r) {
		ObjectNode out = cse.mapper.createObjectNode();
		try {
			out.set("m2m:" + r.root, r.defined ? cse.tree(rf, r)
					: cse.mapper.valueToTree(cse.render(rf, r, null)));
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
		return out;
	}

	/** The mgmtObj definition a management server registered for a root element, or null. */
	JsonNode definition(String root) {
		for (ObjectNode ms : servers.values()) {
			for (JsonNode def : ms.path("mgmtObjs")) {
				if (root.equals(def.path("name_short").asText()))
					return def;
			}
		}
		return null;
	}

	CseStandIn.Res node(String ni) {
		for (CseStandIn.Res r : cse.byRi.values()) {
			if (r.ty == 14 && ni.equals(r.attrs.path("ni").asText()))
				return r;
		}
		return null;
	}

	static CseStandIn.Res mgmtObj(CseStandIn.Res node, String objectId, String objectPath) {
		for (CseStandIn.Res r : node.children.values()) {
			if (r.ty == 13 && r.attrs.path("obis").toString().contains('"' + objectId + '"')
					&& r.attrs.path("obps").toString().contains('"' + objectPath + '"'))
				return r;
		}
		return null;
	}

	/** The point of access of the first server with a node-id pattern that matches. */
	String serverFor(String ni) {
		for (ObjectNode ms : servers.values()) {
			for (JsonNode pattern : ms.path("node_patterns")) {
				if (ni.matches(pattern.asText()))
					return ms.path("point_of_access").asText();
			}
		}
		return null;
	}

	@Override
	public ObjectNode mgmtObj(int op, CseStandIn.Res node, CseStandIn.Res obj) {
		String ni = node.attrs.path("ni").asText();
		String poa = serverFor(ni);
		if (poa == null || node.ty != 14)
			return null;
		int mgd = obj.attrs.has("mgd") ? obj.attrs.get("mgd").asInt() : OneM2mMgmtDefinition.valueOfShortName(obj.root).getCode();
		String url = poa + "/" + ResourceFactory.encodeURIComponent(ni) + "/mgmtObjs/" + mgd;
		String method = new String[] { null, "POST", "GET", "PUT", "DELETE" }[op];
		if (op == CseStandIn.RETRIEVE) {
			url += "?obis=" + ResourceFactory.encodeURIComponent(obj.attrs.path("obis").path(0).asText())
					+ "&obps=" + ResourceFactory.encodeURIComponent(obj.attrs.path("obps").path(0).asText());
		}
		String answer = call(method, url, op == CseStandIn.RETRIEVE ? null : wrap(obj).toString());
		try {
			return answer == null || answer.isBlank() ? null : (ObjectNode) cse.mapper.readTree(answer).fields().next().getValue();
		} catch (IOException e) {
			return null;
		}
	}

	@Override
	public void execute(CseStandIn.Res mgc, CseStandIn.Res exin) {
		String ni = mgc.attrs.path("ext").asText();
		String poa = serverFor(ni);
		if (poa == null)
			return;
		CseStandIn.Res node = node(ni);
		String mga = node == null ? "null" : node.attrs.path("mga").asText("null");
		try {
			call("POST", poa + "/" + ResourceFactory.encodeURIComponent(ni) + "/" + ResourceFactory.encodeURIComponent(mga)
					+ "/mgmtCmds/" + ResourceFactory.encodeURIComponent(mgc.rn), wrap(exin).toString());
		} catch (CseStandIn.Refused e) {
			// the execution stays as it was
		}
	}

	/** One JSON request to a management server: the body of a 2xx answer, null when it can't be reached; other answers throw. */
	static String call(String method, String url, String body) {
		try {
			HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
			c.setRequestMethod(method);
			c.setRequestProperty("Content-Type", "application/json");
			if (body != null) {
				c.setDoOutput(true);
				try (OutputStream out = c.getOutputStream()) {
					out.write(body.getBytes(StandardCharsets.UTF_8));
				}
			}
			if (c.getResponseCode() / 100 != 2)
				throw new CseStandIn.Refused(c.getResponseCode());
			return new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
		} catch (IOException e) {
			return null;
		}
	}
}
