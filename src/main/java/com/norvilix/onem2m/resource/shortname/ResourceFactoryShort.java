/*
 * Creates short-name resource, request and response objects and builds the JAXBContext over a
 * static list of those classes plus any user classes. The first initJAXBContext call also fills
 * the map from root element name to class, so getImplementedClassByRootElementName returns null
 * until then. The class list and maps are static and shared by every instance, and getDefault
 * hands out one instance made at class load. Resource kinds with no short class make the create
 * methods throw.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.OneM2mLogger;
import com.norvilix.onem2m.resource.AnyArgType;
import com.norvilix.onem2m.resource.Attribute;
import com.norvilix.onem2m.resource.EventNotificationCriteria;
import com.norvilix.onem2m.resource.FilterCriteria;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2MResponse;
import com.norvilix.onem2m.resource.OneM2mMgmtDefinition;
import com.norvilix.onem2m.resource.ResourceFactory;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.annotation.XmlRootElement;

public class ResourceFactoryShort extends ResourceFactory {
	static OneM2mLogger logger;
	static {
		logger = OneM2mLogger.getLogger(ResourceFactoryShort.class);
	}
	
	/**
	 * The classes to bind start empty and are filled from list only when still empty, so the
	 * built-in classes and root-element map are set up only if initJAXBContext runs before any
	 * addUserClass call.
	 */
	static ArrayList<Class<?>> classesToBeBound = new ArrayList<Class<?>>();
	
	static Class<?>[] list = { AEShort.class, ContainerShort.class, ContentInstanceShort.class,
		NodeShort.class, DeviceCapabilityShort.class, DeviceInfoShort.class,
		MgmtCmdShort.class, ExecInstanceShort.class, SubscriptionShort.class,
		NotificationShort.class, AccessControlPolicyShort.class, RemoteCSEShort.class,
		CSEBaseShort.class, ServiceSubscribedAppRuleShort.class, GroupShort.class,
		RequestPrimitiveShort.class, ResponsePrimitiveShort.class, AggregatedResponseShort.class
		, URIListShort.class
	};
	
	/**
	 * Maps a shared interface to its short implementation for getImplementClass; an interface not
	 * listed here gives null.
	 */
	static HashMap<Class<?>, Class<?>> xmlTypes = new HashMap<Class<?>, Class<?>>();
    static {
    	xmlTypes.put(EventNotificationCriteria.class, EventNotificationCriteriaShort.class);
    	xmlTypes.put(AnyArgType.class, AnyArgTypeShort.class);
    	xmlTypes.put(Attribute.class, AttributeShort.class);
    	xmlTypes.put(FilterCriteria.class, FilterCriteriaShort.class);
	}
    
    static HashMap<String, Class<?>> rootElementClassMap = new HashMap<String, Class<?>>();
    
	private static ResourceFactoryShort f = new ResourceFactoryShort();

	/**
	 * 기본 제공 ResourceFactoryShort Instance를 얻음.
	 */
	public static ResourceFactory getDefault() {
		return f;
	}
	
	@Override
	public Class<?> getImplementedClassByRootElementName(
			String rootElementName) {
		return rootElementClassMap.get(rootElementName);
	}
	
	@Override
	protected JAXBContext initJAXBContext() {
		try {
			if (classesToBeBound.size() == 0) {
				classesToBeBound.addAll(Arrays.asList(list));
				for (Class<?> c : list) {
					XmlRootElement annotation = c.getAnnotation(XmlRootElement.class);
					if (annotation != null) {
						// Classes without @XmlRootElement are bound but absent from the map; a
						// repeated name keeps the class listed last.
						rootElementClassMap.put(annotation.name(), c);
					}
				}
			}
			// A new context is built from the current list on every call, so user classes added
			// since are bound the next time.
			return JAXBContext.newInstance(classesToBeBound.toArray(new Class[0]));
		} catch (JAXBException e) {
			// A JAXBException is logged and the method returns null instead of a context.
			logger.printStackTrace(e);
		}
		return null;
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <T> Class<T> getImplementClass(Class<T> interf) {
		// The unchecked cast holds only because each value in xmlTypes implements its key; an
		// unmapped interface returns null.
		return (Class<T>) xmlTypes.get(interf);
	}
	
	@Override
	protected void addUserClass(Class<?> clazz) {
		classesToBeBound.add(clazz);
	}
	
	@Override
	public OneM2MResponse createResponsePrimitive() {
		return new ResponsePrimitiveShort();
	}

	@Override
	protected OneM2MResource _createResource(OneM2MResourceType type) {
		// Only the listed types are built; mgmtObj gives the generic MgmtResourceShort, and any
		// other type throws RuntimeException.
		switch (type) {
		case AE:
			return new AEShort();
		case container:
			return new ContainerShort();
		case contentInstance:
			return new ContentInstanceShort();
		case CSEBase:
			return new CSEBaseShort();
		case node:
			return new NodeShort();
		case remoteCSE:
			return new RemoteCSEShort();
		case subscription:
			return new SubscriptionShort();
		case accessControlPolicy:
			return new AccessControlPolicyShort();
		case serviceSubscribedAppRule:
			return new ServiceSubscribedAppRuleShort();
		case group:
			return new GroupShort();
		case execInstance:
			return new ExecInstanceShort();
		case mgmtObj:
			return new MgmtResourceShort();
		case mgmtCmd:
			return new MgmtCmdShort();
		default:
			throw new RuntimeException("not implemented");
		}
	}

	@Override
	protected OneM2MResource _createMgmtObj(OneM2mMgmtDefinition type) {
		switch(type) {
		case deviceCapability:
			return new DeviceCapabilityShort();
		case deviceInfo:
			return new DeviceInfoShort();
		default:
			throw new RuntimeException("not implemented");
		}
	}
	
	/**
	 * anyArgType 또는 EventNotificationCriteria형 객체를 생성함
	 */
	@Override
	public Object createXmlTypeInstance(String typeName) {
		// Matches exact, case-sensitive names; any other name gives null, and a null name throws
		// NullPointerException.
		if (typeName.equals("anyArgType")) {
			return new AnyArgTypeShort();
		} else if (typeName.equals("EventNotificationCriteria")) {
			return new EventNotificationCriteriaShort();
		}
		return null;
	}

	@Override
	public OneM2MRequest createRequestPrimitive() {
		return new RequestPrimitiveShort();
	}
}
