/*
 * Supplies the LoRa-specific classes behind the generic resource factory. It creates resource,
 * request and response objects by type, maps interface types and XML type names to concrete
 * classes, and builds the JAXB context from a fixed class list plus any user classes.
 * initJAXBContext fills the root-element lookup the first time it runs, so
 * getImplementedClassByRootElementName returns null until then. parseRequestPrimitiveXml reads a
 * request body through a StAX reader and unmarshals it with the inherited shortContext into a
 * request object.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.OneM2mLogger;
import com.norvilix.onem2m.resource.AnyArgType;
import com.norvilix.onem2m.resource.Attribute;
import com.norvilix.onem2m.resource.EventNotificationCriteria;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2MResponse;
import com.norvilix.onem2m.resource.OneM2mMgmtDefinition;
import com.norvilix.onem2m.resource.ResourceFactory;

import java.io.StringReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;
import javax.xml.stream.util.StreamReaderDelegate;

public class ResourceFactoryLora extends ResourceFactory {
	static OneM2mLogger logger = OneM2mLogger.getLogger(ResourceFactoryLora.class);

	/**
	 * Shared by every instance; once initJAXBContext has run it holds the built-in classes, plus
	 * anything addUserClass appends.
	 */
	static ArrayList<Class<?>> classesToBeBound = new ArrayList<Class<?>>();
	static Class<?>[] list = new Class<?>[] { AELora.class, ContainerLora.class, ContentInstanceLora.class, NodeLora.class,
			DeviceCapabilityLora.class, DeviceInfoLora.class, MgmtCmdLora.class, ExecInstanceLora.class, SubscriptionLora.class,
			NotificationLora.class, AccessControlPolicyLora.class, RemoteCSELora.class, CSEBaseLora.class,
			ServiceSubscribedAppRuleLora.class, GroupLora.class, RequestPrimitiveLora.class, ResponsePrimitiveLora.class,
			AggregatedResponseLora.class, URIListLora.class };

	/**
	 * Maps an interface type to the concrete class that getImplementClass returns; an interface
	 * not listed here gives null.
	 */
	static HashMap<Class<?>, Class<?>> xmlTypes = new HashMap<Class<?>, Class<?>>();
	static {
		xmlTypes.put(EventNotificationCriteria.class, EventNotificationCriteriaLora.class);
		xmlTypes.put(AnyArgType.class, AnyArgTypeLora.class);
		xmlTypes.put(Attribute.class, AttributeLora.class);
	}

	/**
	 * Keyed by the name in each bound class's XmlRootElement annotation; a class without that
	 * annotation gets no entry.
	 */
	static HashMap<String, Class<?>> rootElementClassMap = new HashMap<String, Class<?>>();

	@Override
	public Class<?> getImplementedClassByRootElementName(String rootElementName) {
		return rootElementClassMap.get(rootElementName);
	}

	@Override
	protected JAXBContext initJAXBContext() {
		try {
			// The built-in list and the root-element map are filled only while the bound set is
			// empty, so repeated calls add no duplicates. The set must therefore still be empty on
			// the first call for them to be added at all.
			if (classesToBeBound.size() == 0) {
				classesToBeBound.addAll(Arrays.asList(list));
				for (Class<?> c : list) {
					XmlRootElement ann = c.getAnnotation(XmlRootElement.class);
					if (ann != null) {
						rootElementClassMap.put(ann.name(), c);
					}
				}
			}
			// Builds a fresh context on every call from the current bound set, so user classes
			// added since the last call are included. A JAXB failure is logged and the method
			// returns null.
			return JAXBContext.newInstance(classesToBeBound.toArray(new Class<?>[0]));
		} catch (JAXBException e) {
			logger.printStackTrace(e);
		}
		return null;
	}

	/**
	 * Static fields initialize in textual order, so the collections above already exist when this
	 * single shared instance is constructed.
	 */
	static private ResourceFactoryLora f = new ResourceFactoryLora();

	public static ResourceFactory getDefault() {
		return f;
	}

	@SuppressWarnings("unchecked")
	@Override
	public <T> Class<T> getImplementClass(Class<T> interf) {
		return (Class<T>) xmlTypes.get(interf);
	}

	@Override
	protected void addUserClass(Class<?> clazz) {
		classesToBeBound.add(clazz);
	}

	@Override
	public OneM2MResponse createResponsePrimitive() {
		return new ResponsePrimitiveLora();
	}

	@Override
	protected OneM2MResource _createResource(OneM2MResourceType type) {
		// Only the listed types get an instance and any other type throws at runtime. mgmtObj
		// yields the general management resource, while specific management objects go through
		// _createMgmtObj.
		switch (type) {
		case AE:
			return new AELora();
		case accessControlPolicy:
			return new AccessControlPolicyLora();
		case container:
			return new ContainerLora();
		case contentInstance:
			return new ContentInstanceLora();
		case CSEBase:
			return new CSEBaseLora();
		case execInstance:
			return new ExecInstanceLora();
		case group:
			return new GroupLora();
		case mgmtCmd:
			return new MgmtCmdLora();
		case mgmtObj:
			return new MgmtResourceLora();
		case node:
			return new NodeLora();
		case remoteCSE:
			return new RemoteCSELora();
		case serviceSubscribedAppRule:
			return new ServiceSubscribedAppRuleLora();
		case subscription:
			return new SubscriptionLora();
		default:
			throw new RuntimeException("not implemented");
		}
	}

	@Override
	protected OneM2MResource _createMgmtObj(OneM2mMgmtDefinition type) {
		switch (type) {
		case deviceCapability:
			return new DeviceCapabilityLora();
		case deviceInfo:
			return new DeviceInfoLora();
		default:
			throw new RuntimeException("not implemented");
		}
	}

	@Override
	public Object createXmlTypeInstance(String typeName) {
		// Names are matched exactly and case-sensitively, so "AnyArgType" gives null. A null name
		// throws NullPointerException.
		if (typeName.equals("anyArgType")) {
			return new AnyArgTypeLora();
		} else if (typeName.equals("EventNotificationCriteria")) {
			return new EventNotificationCriteriaLora();
		}
		return null;
	}

	@Override
	public OneM2MRequest createRequestPrimitive() {
		return new RequestPrimitiveLora();
	}

	@Override
	public OneM2MRequest parseRequestPrimitiveXml(String body) {
		Object obj = null;
		StringReader sr = new StringReader(body);
		XMLInputFactory xif = XMLInputFactory.newFactory();
		// no DTDs or external entities in request bodies
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		try {
			XMLStreamReader xsr = xif.createXMLStreamReader(sr);
			// "cin" and "exin" elements are read in the oneM2M protocols namespace
			xsr = new StreamReaderDelegate(xsr) {
				@Override
				public String getNamespaceURI() {
					// The namespace the document declares is kept for every other element, so only
					// these two local names are rewritten.
					String ret = super.getNamespaceURI();
					if (getLocalName().equals("cin")) {
						return "http://www.onem2m.org/xml/protocols";
					} else if (getLocalName().equals("exin")) {
						return "http://www.onem2m.org/xml/protocols";
					}
					return ret;
				}
			};
			try {
				final Unmarshaller msh = shortContext.createUnmarshaller();
				// Unmarshalling reads from the wrapped reader, so the context sees the rewritten
				// namespaces. Any failure, including a root element that is not bound, is logged
				// with the body and returns null.
				obj = msh.unmarshal(xsr);
			} catch (Exception e) {
				logger.error("xml to Object Error. xml = %s", body);
				logger.printStackTrace(e);
				return null;
			}
			// This cast sits outside the inner catch, so a ClassCastException propagates if the
			// root maps to a bound class that is not a request.
			return (OneM2MRequest) obj;
		} catch (XMLStreamException e1) {
			e1.printStackTrace();
		}
		return null;
	}
}
