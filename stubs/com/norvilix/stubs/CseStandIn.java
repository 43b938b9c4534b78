/*
 * Resolves each address by walking resource names below the CSE, or from a resource's ri at the
 * first level, and covers only part of oneM2M's request handling, chiefly in the HTTP mapping,
 * result content, discovery and container limits.
 */
package com.norvilix.stubs;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.node.ObjectNode;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.norvilix.onem2m.resource.AggregatedResponse;
import com.norvilix.onem2m.resource.MgmtResource;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2MResponse;
import com.norvilix.onem2m.resource.ResourceFactory;
import com.norvilix.onem2m.resource.URIList;
import com.norvilix.onem2m.resource.lora_v1_0.LoraDateType;
import com.norvilix.onem2m.resource.lora_v1_0.ResourceFactoryLora;
import com.norvilix.onem2m.resource.OneM2MDateType;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import java.io.IOException;
import java.io.OutputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.adapters.XmlAdapter;
import javax.xml.stream.XMLOutputFactory;
import javax.xml.stream.XMLStreamWriter;

import org.eclipse.jetty.server.Handler;
import org.eclipse.jetty.server.Request;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.server.handler.AbstractHandler;

/**
 * Stand-in for a oneM2M CSE, the server this client library talks to. It keeps a resource tree in
 * memory and serves it over HTTP (and through the other bindings in this folder), reading and
 * writing bodies with the library's own ResourceFactoryShort and ResourceFactoryLora. It is not a
 * conformance CSE: no access control, no authentication.
 * <p>
 * Start: {@code java com.norvilix.stubs.CseStandIn [port [cseId [cseName [mqttPort [adapterPort]]]]]},
 * defaults 7579, in-cse, cse, 1883, 7581: with the MQTT binding and the management adapter.
 */
public class CseStandIn {
	static final String NS = "http://www.onem2m.org/xml/protocols";
	static final int CREATE = 1, RETRIEVE = 2, UPDATE = 3, DELETE = 4;
	/** Attributes the CSE sets itself; a request's values for them are dropped. */
	static final List<String> SERVER_SET = List.of("ri", "rn", "pi", "ty", "ct", "lt");

	/** One stored resource: its attributes as the codec's JSON names, server-set values apart. */
	static class Res {
		String ri, rn, root;
		int ty;
		long ct, lt;
		ObjectNode attrs;
		/** Known by a management server's mgmtObj definition, not by the codec's classes. */
		boolean defined;
		Res parent;
		Map<String, Res> children = new LinkedHashMap<>();
	}

	/** A request as any binding hands it in. */
	public static class Req {
		public int op;
		public String to, from, name;
		public Integer ty;
		public OneM2MResource pc;
		public Map<String, List<String>> query = new HashMap<>();
		public ResourceFactory rf = ResourceFactoryShort.getDefault();
		/** Sent by the management adapter itself: not handed back to a management server. */
		public boolean internal;
		/** A body the codec has no class for, known by a management server's mgmtObj definition. */
		public String root;
		public ObjectNode attrs;
	}

	/** The answer: oneM2M status, content to render and, on create, the new resource's address. */
	public static class Rsp {
		public int rsc;
		public OneM2MResource pc;
		public String location;
		/** The content as XML when pc can't hold it: an instance of a management server's definition. */
		public String xml;

		Rsp(int rsc) {
			this.rsc = rsc;
		}
	}

	/** Hands management work (mgmtObjs under a node, mgmtCmd executions) to a management server. */
	interface MgmtHook {
		/** Returns the server's version of the mgmtObj to merge, or null. */
		ObjectNode mgmtObj(int op, Res node, Res obj);

		void execute(Res mgc, Res exin);
	}

	/** A management server's refusal: its HTTP status as the matching oneM2M status. */
	static class Refused extends RuntimeException {
		final int rsc;

		Refused(int httpStatus) {
			rsc = httpStatus == 403 ? 4103 : httpStatus == 404 ? 4004 : httpStatus == 409 ? 4105 : httpStatus / 100 == 4 ? 4000 : 5000;
		}
	}

	final String cseId, cseName;
	final Res base = new Res();
	final Map<String, Res> byRi = new ConcurrentHashMap<>();
	final AtomicLong seq = new AtomicLong(1000);
	final ObjectMapper mapper = new ObjectMapper().registerModule(new JaxbAnnotationModule())
			.setSerializationInclusion(JsonInclude.Include.NON_NULL)
			.configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false);
	final ExecutorService notifier = Executors.newCachedThreadPool(r -> {
		Thread t = new Thread(r, "cse-notify");
		t.setDaemon(true);
		return t;
	});
	MgmtHook mgmt;
	Server server;
	/** The last uKey or dKey header the LoRa form carried, as "uKey=value". */
	public volatile String lastLoraKey;

	public CseStandIn(String cseId, String cseName) {
		this.cseId = cseId;
		this.cseName = cseName;
		base.ri = cseId;
		base.rn = cseName;
		base.root = "cb";
		base.ty = 5;
		base.ct = base.lt = System.currentTimeMillis();
		base.attrs = mapper.createObjectNode().put("csi", "/" + cseId).put("cst", 1);
		byRi.put(base.ri, base);
	}

	public static void main(String[] args) throws Exception {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 7579;
		CseStandIn cse = new CseStandIn(args.length > 1 ? args[1] : "in-cse", args.length > 2 ? args[2] : "cse");
		cse.startHttp("127.0.0.1", port);
		System.out.println("CSE stand-in: http://127.0.0.1:" + cse.getPort() + "/" + cse.cseName + " (cseId " + cse.cseId + ")");
		CseMqttBinding mqtt = new CseMqttBinding(cse);
		mqtt.start("127.0.0.1", args.length > 3 ? Integer.parseInt(args[3]) : 1883);
		System.out.println("MQTT broker with the CSE's binding: tcp://127.0.0.1:" + mqtt.getPort());
		AdapterStandIn adapter = new AdapterStandIn(cse);
		adapter.start("127.0.0.1", args.length > 4 ? Integer.parseInt(args[4]) : 7581);
		System.out.println("management adapter: http://127.0.0.1:" + adapter.getPort());
		cse.server.join();
	}

	public void startHttp(String host, int port) throws Exception {
		server = serve(host, port, new HttpBinding());
	}

	/** A started Jetty server on host:port (0 for a free port) with one handler. */
	static Server serve(String host, int port, Handler handler) throws Exception {
		Server s = new Server();
		ServerConnector connector = new ServerConnector(s);
		connector.setHost(host);
		connector.setPort(port);
		s.addConnector(connector);
		s.setHandler(handler);
		s.start();
		return s;
	}

	static int port(Server s) {
		return ((ServerConnector) s.getConnectors()[0]).getLocalPort();
	}

	public int getPort() {
		return port(server);
	}

	public void stop() throws Exception {
		if (server != null)
			server.stop();
	}

	// ---------------------------------------------------------------- HTTP binding

	class HttpBinding extends AbstractHandler {
		@Override
		public void handle(String target, Request baseRequest, HttpServletRequest request, HttpServletResponse response)
				throws IOException {
			baseRequest.setHandled(true);
			Req q = new Req();
			// Every POST runs as a create, and any method other than POST, GET and PUT runs as a
			// delete; oneM2M's HTTP binding reads a POST without ty in its Content-Type as a
			// notify.
			q.op = "POST".equals(request.getMethod()) ? CREATE : "GET".equals(request.getMethod()) ? RETRIEVE
					: "PUT".equals(request.getMethod()) ? UPDATE : DELETE;
			q.to = request.getRequestURI();
			q.from = request.getHeader("X-M2M-Origin");
			q.name = request.getHeader("X-M2M-NM");
			for (String key : new String[] { "uKey", "dKey" }) {
				if (request.getHeader(key) != null) {
					lastLoraKey = key + "=" + request.getHeader(key);
					q.rf = ResourceFactoryLora.getDefault();
				}
			}
			String type = request.getContentType();
			if (type != null && type.contains("ty=")) {
				q.ty = Integer.valueOf(type.substring(type.indexOf("ty=") + 3).split("[;\\s]")[0]);
			}
			for (Map.Entry<String, String[]> e : request.getParameterMap().entrySet()) {
				q.query.put(e.getKey(), List.of(e.getValue()));
			}
			String body = new String(request.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
			Rsp rsp;
			if (!body.isBlank() && (q.pc = q.rf.toObject(body)) == null) {
				rsp = new Rsp(4000);
			} else {
				rsp = CseStandIn.this.handle(q);
			}
			response.setStatus(httpStatus(rsp.rsc));
			response.setHeader("X-M2M-RSC", String.valueOf(rsp.rsc));
			if (request.getHeader("X-M2M-RI") != null)
				response.setHeader("X-M2M-RI", request.getHeader("X-M2M-RI"));
			if (rsp.location != null)
				response.setHeader("Content-Location", rsp.location);
			// Answers are always XML here, whatever the request's Accept header asks for, while a
			// oneM2M CSE can answer in JSON too.
			response.setContentType("application/xml; charset=UTF-8");
			if (rsp.xml != null) {
				response.getWriter().write(rsp.xml);
			} else if (rsp.pc != null) {
				try {
					response.getWriter().write(q.rf.toXML(rsp.pc));
				} catch (javax.xml.bind.JAXBException e) {
					throw new IOException(e);
				}
			}
		}
	}

	static int httpStatus(int rsc) {
		switch (rsc) {
		case 2001:
			return 201;
		case 4000:
			return 400;
		case 4004:
			return 404;
		case 4103:
			return 403;
		case 4105:
			return 409;
		default:
			// Codes not listed give 200 below 3000 and 500 otherwise, so 4xxx codes such as 4005
			// come out as 500 rather than the 4xx status oneM2M's HTTP binding gives them, 405 in
			// that case.
			return rsc < 3000 ? 200 : 500;
		}
	}

	// ---------------------------------------------------------------- the tree

	/** Serves one request against the tree. */
	public synchronized Rsp handle(Req q) {
		List<String> segs = segments(q.to);
		Res cur = base;
		if (!segs.isEmpty()) {
			String first = segs.remove(0);
			cur = first.equals(cseName) ? base : byRi.get(first);
		}
		while (!segs.isEmpty() && cur != null) {
			String s = segs.remove(0);
			if (s.equals("fopt") && cur.ty == 9) {
				return fanOut(q, cur, String.join("/", segs));
			}
			if ((s.equals("la") || s.equals("ol")) && cur.ty == 3) {
				Res pick = null;
				for (Res c : cur.children.values()) {
					if (c.ty == 4 && (pick == null || s.equals("la")))
						pick = c;
				}
				cur = pick;
			} else {
				cur = cur.children.get(s);
			}
		}
		if (cur == null)
			return new Rsp(4004);
		try {
			switch (q.op) {
			case CREATE:
				return create(q, cur);
			case RETRIEVE:
				return retrieve(q, cur);
			case UPDATE:
				return update(q, cur);
			default:
				if (cur.ty == 13 && mgmt != null && !q.internal)
					mgmt.mgmtObj(DELETE, cur.parent, cur);
				delete(cur);
				return new Rsp(2002);
			}
		} catch (Refused e) {
			return new Rsp(e.rsc);
		}
	}

	/** The address's levels below the CSE: "/~/in-cse/cse/a", "/in-cse/cse/a" and "cse/a" give [cse, a]. */
	List<String> segments(String to) {
		List<String> segs = new ArrayList<>();
		for (String s : to.split("/")) {
			if (!s.isEmpty() && !s.equals("~"))
				segs.add(ResourceFactory.decodeURIComponent(s));
		}
		if (!segs.isEmpty() && segs.get(0).equals(cseId))
			segs.remove(0);
		return segs;
	}

	Rsp create(Req q, Res parent) {
		if (q.pc == null && q.attrs == null)
			return new Rsp(4000);
		Res r = new Res();
		r.root = q.pc == null ? q.root : q.pc.getClass().getAnnotation(XmlRootElement.class).name();
		r.attrs = q.pc == null ? q.attrs : input(q.pc);
		r.defined = q.pc == null;
		String name = q.name != null || q.pc == null ? q.name : q.pc.getResourceName();
		if (name != null && parent.children.containsKey(name))
			return new Rsp(4105);
		r.ty = q.ty != null ? q.ty : typeOf(q.rf, q.pc);
		r.ri = r.root + seq.incrementAndGet();
		r.rn = name != null ? name : r.ri;
		r.ct = r.lt = System.currentTimeMillis();
		r.parent = parent;
		if (r.ty == 2) {
			String from = q.from == null ? "" : q.from;
			boolean assign = from.isEmpty() || from.matches("/?[CS]");
			r.attrs.put("aei", assign ? (from.contains("S") ? "S" : "C") + r.ri : from);
		} else if (r.ty == 3) {
			r.attrs.put("cni", 0).put("cbs", 0).put("st", 0);
		} else if (r.ty == 4 && parent.ty == 3) {
			// cs is the character count of con here; oneM2M defines contentSize in bytes, so the
			// two differ once con holds non-ASCII text.
			r.attrs.put("cs", r.attrs.path("con").asText().length());
			ObjectNode p = parent.attrs;
			p.put("st", p.path("st").asLong() + 1).put("cni", p.path("cni").asLong() + 1)
					.put("cbs", p.path("cbs").asLong() + r.attrs.path("cs").asLong());
			r.attrs.put("st", p.path("st").asLong());
		}
		// a management server's refusal leaves the tree as it was
		if (r.ty == 13 && mgmt != null && !q.internal)
			merge(r, mgmt.mgmtObj(CREATE, parent, r));
		parent.children.put(r.rn, r);
		byRi.put(r.ri, r);
		if (r.ty == 4 && parent.ty == 3) {
			// Only mni is enforced, by evicting the oldest contentInstances; mbs and mia, by which
			// a oneM2M container is also limited, are not checked.
			while (parent.attrs.has("mni") && parent.attrs.path("cni").asLong() > parent.attrs.path("mni").asLong()) {
				for (Res c : parent.children.values()) {
					if (c.ty == 4) {
						delete(c);
						break;
					}
				}
			}
		}
		notify(parent, 3, r);
		Rsp rsp = content(q, r, 2001);
		rsp.location = address(r);
		return rsp;
	}

	Rsp retrieve(Req q, Res r) {
		// Discovery honours only lbl, ty, lim and drt; other oneM2M filter criteria, such as
		// creation-time or size conditions, are ignored, so every other descendant is a match.
		if ("1".equals(param(q, "fu"))) {
			URIList list = (URIList) newInstance(q.rf, "uril");
			List<String> lbl = q.query.get("lbl"), ty = q.query.get("ty");
			int lim = param(q, "lim") != null ? Integer.parseInt(param(q, "lim")) : Integer.MAX_VALUE;
			for (Res d : descendants(r, new ArrayList<>())) {
				boolean labelled = lbl == null;
				for (JsonNode l : d.attrs.path("lbl")) {
					labelled = labelled || lbl.contains(l.asText());
				}
				if (labelled && (ty == null || ty.contains(String.valueOf(d.ty))) && list.getUriList().size() < lim)
					list.getUriList().add("2".equals(param(q, "drt")) ? d.ri : address(d));
			}
			Rsp rsp = new Rsp(2000);
			rsp.pc = (OneM2MResource) list;
			return rsp;
		}
		if (r.ty == 13 && mgmt != null && !q.internal)
			merge(r, mgmt.mgmtObj(RETRIEVE, r.parent, r));
		return content(q, r, 2000);
	}

	Rsp update(Req q, Res r) {
		if (q.pc == null && q.attrs == null)
			return new Rsp(4000);
		ObjectNode before = r.attrs.deepCopy();
		long lt = r.lt;
		merge(r, q.pc == null ? q.attrs : input(q.pc));
		if (r.ty == 13 && mgmt != null && !q.internal) {
			try {
				merge(r, mgmt.mgmtObj(UPDATE, r.parent, r));
			} catch (Refused e) {
				r.attrs = before;
				r.lt = lt;
				throw e;
			}
		}
		notify(r, 1, r);
		if (r.ty == 12 && r.attrs.path("exe").asBoolean()) {
			r.attrs.put("exe", false);
			Res exin = new Res();
			exin.root = "exin";
			exin.ty = 8;
			exin.ri = exin.rn = "exin" + seq.incrementAndGet();
			exin.ct = exin.lt = System.currentTimeMillis();
			exin.parent = r;
			exin.attrs = mapper.createObjectNode().put("exs", 1);
			for (String k : new String[] { "exra", "ext", "cmt", "exm" }) {
				if (r.attrs.has(k))
					exin.attrs.set(k, r.attrs.get(k));
			}
			r.children.put(exin.rn, exin);
			byRi.put(exin.ri, exin);
			if (mgmt != null)
				mgmt.execute(r, exin);
			Rsp rsp = new Rsp(2004);
			rsp.pc = render(q.rf, r, List.of(exin));
			return rsp;
		}
		return content(q, r, 2004);
	}

	void delete(Res r) {
		notify(r, 2, r);
		for (Res c : new ArrayList<>(r.children.values()))
			delete(c);
		byRi.remove(r.ri);
		if (r.parent != null) {
			r.parent.children.remove(r.rn);
			if (r.ty == 4 && r.parent.ty == 3) {
				ObjectNode p = r.parent.attrs;
				p.put("cni", p.path("cni").asLong() - 1).put("cbs", p.path("cbs").asLong() - r.attrs.path("cs").asLong());
			}
			notify(r.parent, 4, r);
		}
	}

	/** Repeats the request on each member of the group, below the member when a path follows fopt. */
	Rsp fanOut(Req q, Res grp, String path) {
		AggregatedResponse agr = (AggregatedResponse) newInstance(q.rf, "agr");
		for (JsonNode mid : grp.attrs.path("mid")) {
			Req sub = new Req();
			sub.op = q.op;
			sub.to = path.isEmpty() ? mid.asText() : mid.asText() + "/" + path;
			sub.from = q.from;
			sub.name = q.name;
			sub.ty = q.ty;
			sub.pc = q.pc;
			sub.query = q.query;
			sub.rf = q.rf;
			Rsp r = handle(sub);
			OneM2MResponse one = q.rf.createResponsePrimitive();
			one.setResponseStatusCode(r.rsc);
			one.setTo(mid.asText());
			one.setContent(r.pc);
			agr.getResponsePrimitive().add(one);
		}
		Rsp rsp = new Rsp(q.op == CREATE ? 2001 : q.op == RETRIEVE ? 2000 : q.op == UPDATE ? 2004 : 2002);
		rsp.pc = agr;
		return rsp;
	}

	// ---------------------------------------------------------------- notifications

	/** Sends net to every subscription on target whose criteria ask for it. */
	void notify(Res target, int net, Res subject) {
		for (Res sub : target.children.values()) {
			if (sub.ty != 23 || sub == subject)
				continue;
			JsonNode nets = sub.attrs.path("enc").path("net");
			boolean wanted = nets.size() == 0 ? net == 1 : false;
			for (JsonNode n : nets)
				wanted |= n.asInt() == net;
			if (!wanted)
				continue;
			String body;
			try {
				String rep = subject.defined ? definedXml(subject)
						: ResourceFactoryShort.getDefault().toXML(render(ResourceFactoryShort.getDefault(), subject, null));
				body = "<m2m:sgn xmlns:m2m=\"" + NS + "\"><nev><rep>" + rep.substring(rep.indexOf("?>") + 2)
						+ "</rep><net>" + net + "</net></nev><sur>" + address(sub) + "</sur></m2m:sgn>";
			} catch (javax.xml.bind.JAXBException e) {
				continue;
			}
			for (JsonNode nu : sub.attrs.path("nu")) {
				List<String> urls = new ArrayList<>();
				Res ae = byRi.get(nu.asText());
				if (ae != null && ae.ty == 2) {
					ae.attrs.path("poa").forEach(p -> urls.add(p.asText()));
				} else {
					urls.add(nu.asText());
				}
				for (String url : urls)
					notifier.submit(() -> post(url, body));
			}
		}
	}

	/** POSTs an XML body to a loopback http address; any failure is ignored. */
	void post(String url, String body) {
		try {
			URL u = new URL(url);
			// Notifications go only to http targets on a loopback host; a oneM2M CSE sends to
			// whatever notification targets it is given, over the bindings it supports.
			if (!u.getProtocol().equals("http") || !InetAddress.getByName(u.getHost()).isLoopbackAddress())
				return;
			HttpURLConnection c = (HttpURLConnection) u.openConnection();
			c.setRequestMethod("POST");
			c.setDoOutput(true);
			c.setRequestProperty("Content-Type", "application/xml");
			c.setRequestProperty("X-M2M-Origin", "/" + cseId);
			try (OutputStream out = c.getOutputStream()) {
				out.write(body.getBytes(StandardCharsets.UTF_8));
			}
			c.getResponseCode();
			c.disconnect();
		} catch (IOException e) {
			// the receiver may be gone
		}
	}

	// ---------------------------------------------------------------- rendering

	/** The resource's attributes, server-set and child-resource values left out. */
	ObjectNode input(OneM2MResource pc) {
		ObjectNode n = mapper.valueToTree(pc);
		n.remove(SERVER_SET);
		return n;
	}

	void merge(Res r, ObjectNode in) {
		if (in == null)
			return;
		in.remove(SERVER_SET);
		in.fields().forEachRemaining(e -> {
			if (!e.getValue().isNull())
				r.attrs.set(e.getKey(), e.getValue());
		});
		r.lt = System.currentTimeMillis();
	}

	Rsp content(Req q, Res r, int rsc) {
		Rsp rsp = new Rsp(rsc);
		String rcn = param(q, "rcn");
		// Any rcn other than 0 and 4 is served as plain attributes, whereas oneM2M gives values
		// such as 2 and 6 their own address or child-reference forms.
		if (!"0".equals(rcn) && r.defined)
			rsp.xml = definedXml(r);
		else if (!"0".equals(rcn))
			rsp.pc = render(q.rf, r, "4".equals(rcn) ? r.children.values() : null);
		return rsp;
	}

	/** An instance of a management server's definition as XML, from its stored attributes: lists space-separated. */
	String definedXml(Res r) {
		try {
			StringWriter out = new StringWriter();
			XMLStreamWriter w = XMLOutputFactory.newInstance().createXMLStreamWriter(out);
			ObjectNode n = tree(ResourceFactoryShort.getDefault(), r);
			w.writeStartDocument("UTF-8", "1.0");
			w.writeStartElement("m2m", r.root, NS);
			w.writeNamespace("m2m", NS);
			w.writeAttribute("rn", n.remove("rn").asText());
			for (Map.Entry<String, JsonNode> e : (Iterable<Map.Entry<String, JsonNode>>) n::fields) {
				List<String> values = new ArrayList<>();
				(e.getValue().isArray() ? e.getValue() : List.of(e.getValue())).forEach(v -> values.add(v.asText()));
				w.writeStartElement(e.getKey());
				w.writeCharacters(String.join(" ", values));
				w.writeEndElement();
			}
			w.writeEndElement();
			w.close();
			return out.toString();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	/** The resource as the codec's class, with the given direct children nested in it. */
	OneM2MResource render(ResourceFactory rf, Res r, Collection<Res> children) {
		try {
			Class<?> cls = classFor(rf, r.root);
			ObjectNode n = tree(rf, r);
			if (children != null) {
				Object blank = cls.getDeclaredConstructor().newInstance();
				for (Res c : children) {
					Field f = rf.getFieldByXmlElementName(blank, c.root);
					if (f != null && List.class.isAssignableFrom(f.getType()))
						n.withArray(c.root).add(tree(rf, c));
					else
						n.set(c.root, tree(rf, c));
				}
			}
			return (OneM2MResource) mapper.treeToValue(n, cls);
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}

	ObjectNode tree(ResourceFactory rf, Res r) throws Exception {
		ObjectNode n = r.attrs.deepCopy();
		n.put("ri", r.ri).put("rn", r.rn).put("ty", r.ty);
		if (r.parent != null)
			n.put("pi", r.parent.ri);
		XmlAdapter<String, Long> dates = rf instanceof ResourceFactoryLora ? new LoraDateType() : new OneM2MDateType();
		n.put("ct", dates.marshal(r.ct)).put("lt", dates.marshal(r.lt));
		return n;
	}

	/** The codec's class for a root element, including classes added with addMgmtObjDef. */
	static Class<?> classFor(ResourceFactory rf, String root) {
		Class<?> c = rf.getImplementedClassByRootElementName(root);
		if (c == null) {
			OneM2MResource o = rf.toObject("<m2m:" + root + " xmlns:m2m=\"" + NS + "\"/>");
			c = o == null ? null : o.getClass();
		}
		return c;
	}

	/** The resource's type code: its own, 13 for a mgmtObj, else the type the codec makes this class for. */
	static int typeOf(ResourceFactory rf, OneM2MResource pc) {
		if (pc.getResourceType() != null)
			return pc.getResourceType().getCode();
		if (pc instanceof MgmtResource)
			return OneM2MResourceType.mgmtObj.getCode();
		for (OneM2MResourceType t : OneM2MResourceType.values()) {
			if (rf.createResource(t).getClass() == pc.getClass())
				return t.getCode();
		}
		return 0;
	}

	static Object newInstance(ResourceFactory rf, String root) {
		try {
			return classFor(rf, root).getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	String address(Res r) {
		return r.parent == null ? cseName : address(r.parent) + "/" + r.rn;
	}

	static List<Res> descendants(Res r, List<Res> out) {
		for (Res c : r.children.values()) {
			out.add(c);
			descendants(c, out);
		}
		return out;
	}

	static String param(Req q, String key) {
		List<String> v = q.query.get(key);
		return v == null || v.isEmpty() ? null : v.get(0);
	}
}
