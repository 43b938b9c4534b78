/*
 * Converts oneM2M resources, request and response primitives and filter criteria between Java
 * objects, XML, JSON and URL query strings. Subclasses supply the JAXB context, the mapping from
 * interfaces to implementation classes and bare instances. The parse methods use those instances
 * only to learn which concrete class to bind into. XML goes through the shared shortContext, which
 * addMgmtObjDef rebuilds after registering a class. Each JSON call builds its own Jackson
 * ObjectMapper, and the mappers that bind objects register JaxbAnnotationModule so property names
 * follow the JAXB annotations. The parse methods, toXML and toJson turn caught exceptions into a
 * null result.
 */
package com.norvilix.onem2m.resource;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerationException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.norvilix.onem2m.OneM2mLogger;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.Iterator;
import java.util.List;
import java.util.function.BiFunction;

import javax.xml.bind.JAXBContext;
import javax.xml.bind.JAXBException;
import javax.xml.bind.Marshaller;
import javax.xml.bind.Unmarshaller;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.stream.XMLInputFactory;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamReader;

import org.apache.http.NameValuePair;
import org.apache.http.client.utils.URLEncodedUtils;

public abstract class ResourceFactory {

	/**
	 * Decodes with URLDecoder, so '+' also becomes a space: "a%20b+c" gives "a b c". A null input
	 * returns null, and the UTF-8 catch falls back to returning the input unchanged.
	 */
	public static String decodeURIComponent(String s) {
	    if (s == null) {
	        return null;
	    }

	    String result = null;

	    try {
	        result = URLDecoder.decode(s, "UTF-8");
	    }

	    // This exception should never occur.
	    catch (UnsupportedEncodingException e) {
	        result = s;
	    }

	    return result;
	}  

	
	/**
	 * Starts from URLEncoder's form encoding, then rewrites it toward JavaScript
	 * encodeURIComponent output: spaces become %20, and ! ' ( ) ~ stay literal. For example, "a
	 * b!" first encodes to "a+b%21" and is returned as "a%20b!".
	 */
	public static String encodeURIComponent(String s)
	{
	    String result = null;

	    try
	    {
	        result = URLEncoder.encode(s, "UTF-8")
	                           .replaceAll("\\+", "%20")
	                           .replaceAll("\\%21", "!")
	                           .replaceAll("\\%27", "'")
	                           .replaceAll("\\%28", "(")
	                           .replaceAll("\\%29", ")")
	                           .replaceAll("\\%7E", "~");
	    }

	    // This exception should never occur.
	    catch (UnsupportedEncodingException e)
	    {
	        result = s;
	    }

	    return result;
	}
  
	/**
	 * Shared by all instances. toXML, toObject, parseRequestPrimitiveXml and the filter criteria
	 * methods use it to report failures.
	 */
	static OneM2mLogger logger = OneM2mLogger.getLogger(ResourceFactory.class);
	
	/**
	 * Every XML marshal and unmarshal goes through this context. addMgmtObjDef replaces it with a
	 * rebuilt one.
	 */
	protected JAXBContext shortContext = initJAXBContext();
	
	/**
	 * Runs first from the shortContext initializer while ResourceFactory itself is being
	 * constructed, before any subclass constructor code. It runs again from addMgmtObjDef, after
	 * addUserClass.
	 */
	protected abstract JAXBContext initJAXBContext();
	public abstract Object createXmlTypeInstance(String name);
	/**
	 * A null result makes createXmlTypeInstance(Class) return null.
	 */
	public abstract <T> Class<T> getImplementClass(Class<T> interf);
	
	/**
	 * Instantiates the mapped implementation through its no-argument constructor. Returns null
	 * when no class is mapped or when reflection cannot instantiate or access it.
	 */
	public <T> T createXmlTypeInstance(Class<T> interf) {
		Class<T> clazz = getImplementClass(interf);
		try {
			if( clazz == null )
				return null;
			return clazz.newInstance();
		} catch (InstantiationException e) {
			return null;
		} catch (IllegalAccessException e) {
			return null;
		}
	}
	
	/**
	 * The subclass hook only builds the instance. The type is set here, so every resource made
	 * through this method carries the requested type.
	 */
	public OneM2MResource createResource(OneM2MResourceType type) {
		OneM2MResource ret = _createResource(type);
		ret.setResourceType(type);
		return ret;
	}
	
	/**
	 * The instance is always typed mgmtObj and gets the definition's code as its management
	 * definition, so _createMgmtObj must return a MgmtResource here.
	 */
	public MgmtResource createMgmtObj(OneM2mMgmtDefinition type) {
		MgmtResource ret = (MgmtResource)_createMgmtObj(type);
    ret.setResourceType(OneM2MResourceType.mgmtObj);
    ret.setMgmtDefinition(type.getCode());
		return ret;
	}
	
	public abstract OneM2MResponse createResponsePrimitive();
	
	/**
	 * parseResourceJson(OneM2MResourceType, String) also calls this, only to learn the concrete
	 * class, and it accepts a null result.
	 */
	protected abstract OneM2MResource _createResource(OneM2MResourceType type);
	
	/**
	 * parseMgmtObjJson also calls this, only to learn the concrete class, and it accepts a null
	 * result.
	 */
	protected abstract OneM2MResource _createMgmtObj(OneM2mMgmtDefinition type);
	
	// Reader that rejects DTDs and external entities.
	private static XMLStreamReader createSafeReader(StringReader sr) throws XMLStreamException {
		XMLInputFactory xif = XMLInputFactory.newInstance();
		xif.setProperty(XMLInputFactory.SUPPORT_DTD, false);
		xif.setProperty(XMLInputFactory.IS_SUPPORTING_EXTERNAL_ENTITIES, false);
		return xif.createXMLStreamReader(sr);
	}
	
	/**
	 * Marshals with a new Marshaller per call into formatted UTF-8. Fragment mode is off, so the
	 * XML declaration is written. Every exception, JAXB ones included, is logged and becomes null,
	 * so the declared JAXBException never reaches callers.
	 */
	public String toXML(Object resource) throws JAXBException {
		StringWriter sw = new StringWriter();
		try {
			Marshaller msh = shortContext.createMarshaller();
			msh.setProperty(Marshaller.JAXB_ENCODING, "UTF-8");
			msh.setProperty(Marshaller.JAXB_FORMATTED_OUTPUT, true);
			msh.setProperty(Marshaller.JAXB_FRAGMENT, false);
			msh.marshal(resource, sw);
		}catch(Exception e) {
			logger.printStackTrace(e);
			return null;
		}
		return sw.toString();
	}
	
	
	/**
	 * Unmarshals with shortContext through createSafeReader. Returns null when parsing fails,
	 * after logging the whole body, and also when the root object is not a OneM2MResource.
	 */
	public OneM2MResource toObject(String body) {
		Object obj = null;
		StringReader sr = new StringReader(body);
    try {
    	Unmarshaller msh = shortContext.createUnmarshaller();
      obj = msh.unmarshal(createSafeReader(sr));
    }
    catch (Exception e) {
    	logger.error("xml to Object Error. xml = %s", body);
    	logger.printStackTrace(e);
      return null;
    }
    
    if(obj instanceof OneM2MResource) {
    	return (OneM2MResource)obj;
    }
    System.out.println("hello world");
    return null;
  }
	
	
	/**
	 * Uses the same unmarshalling as toObject, but a failure returns null without logging
	 * anything.
	 */
	public OneM2MResponse parseResponsePrimitiveXml(String body) {
		Object obj = null;
		StringReader sr = new StringReader(body);
    try {
    	Unmarshaller msh = shortContext.createUnmarshaller();
      obj = msh.unmarshal(createSafeReader(sr));
    }
    catch (Exception e) {
      return null;
    }
    return (OneM2MResponse)obj;
  }

	
	/**
	 * The target type is the runtime class of a fresh createResponsePrimitive() instance, so the
	 * subclass picks the implementation. Errors are printed and give null.
	 */
	public OneM2MResponse parseResponsePrimitiveJson(String body) {
		Object obj = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			JaxbAnnotationModule module = new JaxbAnnotationModule();
			mapper.registerModule(module);
			
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			obj = mapper.readValue(body, createResponsePrimitive().getClass());
		}catch(Exception e) {
			e.printStackTrace();
		}
		return (OneM2MResponse)obj;
	}
	
	/**
	 * Works like parseResponsePrimitiveXml, except that a failure logs the body and stack trace
	 * before returning null.
	 */
	public OneM2MRequest parseRequestPrimitiveXml(String body) {
		Object obj = null;
		StringReader sr = new StringReader(body);
    try {
    	Unmarshaller msh = shortContext.createUnmarshaller();
      obj = msh.unmarshal(createSafeReader(sr));
    }
    catch (Exception e) {
    	logger.error("xml to Object Error. xml = %s", body);
    	logger.printStackTrace(e);
      return null;
    }
    return (OneM2MRequest)obj;
  }

	
	/**
	 * Mirrors parseResponsePrimitiveJson, but uses the class of a createRequestPrimitive()
	 * instance as the target.
	 */
	public OneM2MRequest parseRequestPrimitiveJson(String body) {
		Object obj = null;
		try {
			ObjectMapper mapper = new ObjectMapper();
			JaxbAnnotationModule module = new JaxbAnnotationModule();
			mapper.registerModule(module);
			
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			obj = mapper.readValue(body, createRequestPrimitive().getClass());
		}catch(Exception e) {
			e.printStackTrace();
		}
		return (OneM2MRequest)obj;
	}
	
	
	public abstract OneM2MRequest createRequestPrimitive();
	
	
	/**
	 * Expects a wrapper object with a single key, such as {"m2m:x": {"ty": 3, ...}}. Only the
	 * first key is used, and the resource type comes from the "ty" code inside it. An empty object,
	 * a missing "ty" or an unknown code gives null.
	 */
	public OneM2MResource parseResourceJson(String body)  {
		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode node = mapper.readTree(body);
			Iterator<String> fieldNames = node.fieldNames();
			// A JSON array or scalar has no field names either, so it also ends here with null.
			if( !fieldNames.hasNext() ) {
				return null;
			}
			String field = fieldNames.next();
			JsonNode child = node.get(field);
			// path() never returns null, and a missing "ty" reads as 0 through asInt().
			OneM2MResourceType type = OneM2MResourceType.getResourceType(child.path("ty").asInt());
			if( type == null ) {
				return null;
			}
			// The inner object is written back to text and parsed a second time into the type's
			// concrete class, and the wrapper key is dropped. For {"m2m:x": {"ty": 3, "rn": "a"}},
			// the second pass reads {"ty":3,"rn":"a"}.
			return parseResourceJson(type, child.toString());
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
  /**
   * Binds the body directly to the given class, with no wrapper removal. An IOException is printed
   * and gives null.
   */
  public <T extends OneM2MResource> T parseResourceJson(String body,  Class<T> clazz)  {
    ObjectMapper mapper = new ObjectMapper();
    JaxbAnnotationModule module = new JaxbAnnotationModule();
    mapper.registerModule(module);
    mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
    
    T obj = null;  
    try {
    	obj = mapper.readValue(body, clazz);
    } catch (IOException e) {
    	e.printStackTrace();
    }
    return obj;
  }
	
	
	
	/**
	 * Unwraps the first key in the same way as parseResourceJson(String), but leaves the choice of
	 * type to the caller's parser. The parser receives the key without its prefix and the inner
	 * JSON text. Any exception from the parser is printed and gives null.
	 */
	public OneM2MResource parseResourceJson(String body, BiFunction<String,String,OneM2MResource> parser) {
		ObjectMapper mapper = new ObjectMapper();
		try {
			JsonNode node = mapper.readTree(body);
			Iterator<String> fieldNames = node.fieldNames();
			if( !fieldNames.hasNext() ) {
				return null;
			}
			String field = fieldNames.next();
			JsonNode child = node.get(field);
			try {
				// Everything up to the first ':' is dropped, so "m2m:cin" gives "cin". With no
				// colon, indexOf returns -1, so the whole key is kept.
				String name = field.substring(field.indexOf(':') + 1);//strip "m2m:"
				return parser.apply(name, child.toString());
			}catch(Exception e) {
				e.printStackTrace();
				return null;
			}
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}
	}
	
	
	/**
	 * Calls _createMgmtObj only to learn the concrete class, and falls back to OneM2MResource when
	 * it returns null. Parse errors are printed and give null.
	 */
	public MgmtResource parseMgmtObjJson(OneM2mMgmtDefinition mgd, String body)  {
		Object obj = null;
		
		Class clazz = OneM2MResource.class;
		OneM2MResource r = _createMgmtObj(mgd);
		if( r != null )  {
			clazz = r.getClass();
		}
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			JaxbAnnotationModule module = new JaxbAnnotationModule();
			mapper.registerModule(module);
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			obj = mapper.readValue(body, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (MgmtResource)obj;
	}
	
	
	/**
	 * Uses the same probe pattern as parseMgmtObjJson, with _createResource.
	 * parseResourceJson(String) ends here after reading the type code.
	 */
	public OneM2MResource parseResourceJson(OneM2MResourceType ty, String body)  {
		Object obj = null;
		
		Class clazz = OneM2MResource.class;
		OneM2MResource r = _createResource(ty);
		if( r != null )  {
			clazz = r.getClass();
		}
		
		try {
			ObjectMapper mapper = new ObjectMapper();
			JaxbAnnotationModule module = new JaxbAnnotationModule();
			mapper.registerModule(module);
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			obj = mapper.readValue(body, clazz);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return (OneM2MResource)obj;
	}
	
	
	/**
	 * Uses JAXB annotation names and leaves out null properties. A failure is printed and gives
	 * null.
	 */
	public String toJson(Object obj) {
		String jsonStr = null;
		
		ObjectMapper mapper = new ObjectMapper();
		
		JaxbAnnotationModule module = new JaxbAnnotationModule();
		mapper.registerModule(module);
		
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		
		try {
			jsonStr = mapper.writeValueAsString(obj);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		return jsonStr;
	}
	
	
	/**
	 * Serializes like toJson, then wraps the result under "m2m:" plus the class's XmlRootElement
	 * name, or its canonical class name when that annotation is absent. A root name "x" with body
	 * {"rn":"a"} gives { "m2m:x": {"rn":"a"}}. If serialization fails, string concatenation writes
	 * the text null as the inner value.
	 */
	public String toJsonWithElementName(OneM2MResource resource) {
		String jsonStr = null;
		
		ObjectMapper mapper = new ObjectMapper();
		
		JaxbAnnotationModule module = new JaxbAnnotationModule();
		mapper.registerModule(module);
		
		mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
		
		try {
			jsonStr = mapper.writeValueAsString(resource);
		} catch (JsonGenerationException e) {
			e.printStackTrace();
		} catch (JsonMappingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		
	  Annotation[] annos = resource.getClass().getAnnotations();
	  String rootElementName = resource.getClass().getCanonicalName();
	  
	  for(Annotation annotation : annos) {
	  	if (annotation.annotationType() == XmlRootElement.class) {
	  		rootElementName = ((XmlRootElement)annotation).name();
	  		break;
	  	}
	  }
		return "{ \"m2m:" + rootElementName + "\": " + jsonStr + "}";
	}
	
	
	protected abstract void addUserClass(Class<?> clazz);
	
	/**
	 * Registers the class with the subclass first, then rebuilds shortContext so that later XML
	 * calls know it. The rebuild must follow the registration.
	 */
	public void addMgmtObjDef(int index, Class<?> clazz) {
		addUserClass(clazz);
  	shortContext = initJAXBContext();
  }
	
	
	
  /**
   * Scans only the fields declared on the object's own class, not inherited ones, and only those
   * carrying XmlElement. Returns the first field whose element name equals elementName, or null.
   */
  public Field getFieldByXmlElementName(Object obj, String elementName) {
  	for(Field f : obj.getClass().getDeclaredFields()) {
    	XmlElement annotation = f.getAnnotation(XmlElement.class);
    	if (annotation != null) {
            String name = annotation.name();
            if (name == null)
                name = f.getName();

            if (elementName.equals(name)) {
                return f;
            }
        }
    }
    return null;
  }

  
  
  /**
   * Builds the bean getter name by upper-casing the first character, so "label" calls getLabel().
   * getMethod finds only public methods, and name must not be empty.
   */
  public static Object invokeGetter(Object obj, String name)
  	throws IllegalAccessException, IllegalArgumentException, InvocationTargetException, NoSuchMethodException, SecurityException {
			return obj.getClass().getMethod("get" + name.substring(0, 1).toUpperCase() + name.substring(1)).invoke(obj);
	}  
  
  
  /**
   * Reads a URL query string. The keys drt, rt, rp, rcn and da go onto the request primitive and
   * are dropped when rqp is null, while rids, tids, ltids and tqi are ignored. Any other key is
   * matched to a FilterCriteria field by XmlElement name, and a key with no such field becomes an
   * Attribute. For "rcn=1&foo=x", rcn sets result content 1, and with no field named foo, foo
   * becomes an Attribute with value x.
   */
  public FilterCriteria parseFilterCriteria(String fc, RequestPrimitive rqp) {
  	FilterCriteria ret = createXmlTypeInstance(FilterCriteria.class);
    // Decoding uses the platform default charset, not a fixed UTF-8.
    List <NameValuePair> params = URLEncodedUtils.parse(fc, Charset.defaultCharset());
    for (NameValuePair p : params) {
    	String name = p.getName();
      if (name.equals("drt")) {
      	if( rqp != null )
      		rqp.setDiscoveryResultType(p.getValue());
      } else if (name.equals("rt")) {
      	// A non-numeric value for rt, rp or rcn throws NumberFormatException out of this method,
      	// because nothing here catches it.
      	if( rqp != null )
      		rqp.setResponseTypeInfo(Integer.valueOf(p.getValue()));
      } else if(name.equals("rp")) {
      	if( rqp != null )
      		rqp.setResultPersistence(Integer.valueOf(p.getValue()).longValue());
      } else if(name.equals("rcn")) {
      	if( rqp != null )
      		rqp.setResultContent(Integer.valueOf(p.getValue()));
      } else if(name.equals("da")) {
      	// Boolean.valueOf gives true only for "true", ignoring case. Any other value gives false.
      	if( rqp != null )
      		rqp.setDeliveryAggregation(Boolean.valueOf(p.getValue()));
      } else if(name.equals("rids")) {
      } else if(name.equals("tids")) {
      } else if(name.equals("ltids")) {
      } else if(name.equals("tqi")) {
      } else {	
      	Field f = getFieldByXmlElementName(ret, p.getName());
      	if( f != null ) {
      		// List fields are filled through their getter, so a repeated key appends each of its
      		// values. This depends on the getter returning the list the object holds.
      		if(List.class.isAssignableFrom(f.getType())) {
      			try {
							List<String> list = (List<String>)invokeGetter(ret, f.getName());
							list.add(p.getValue());
						} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
								| NoSuchMethodException | SecurityException e) {
							logger.printStackTrace(e);
						}
      		} else {
      			// Scalar fields are set through the bean setter, which PropertyDescriptor finds
      			// only when both a matching getter and setter exist. Only String and Integer
      			// fields are handled, and other types are skipped.
      			if(f.getType().equals(String.class)) {
      				try {
	    					(new PropertyDescriptor(f.getName(), ret.getClass())).getWriteMethod().invoke(ret, p.getValue());
							} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
									| IntrospectionException e) {
								logger.printStackTrace(e);
							}
      			} else if (f.getType().equals(Integer.class)){
      				try {
	    					(new PropertyDescriptor(f.getName(), ret.getClass())).getWriteMethod().invoke(ret, Integer.valueOf(p.getValue()));
							} catch (IllegalAccessException | IllegalArgumentException | InvocationTargetException
									| IntrospectionException e) {
								logger.printStackTrace(e);
							}
      			}
      		}
      		
      	} else {
      		Attribute attr = createXmlTypeInstance(Attribute.class);
      		attr.setName(p.getName());
      		attr.setValue(p.getValue());
      		ret.getAttribute().add(attr);
      	}
      }

    }
  	return ret;
  }
  
  
  
  /**
   * Writes the FilterCriteria back as a query string from its XmlElement-annotated declared
   * fields. String and Integer values give name=value, a list field repeats the name for each
   * element, and an Attribute element uses its own name. Null values and other types are skipped.
   */
  public String filterCriteriaToString(FilterCriteria fc) {
  	StringBuilder buf = new StringBuilder();
  	for(Field f : fc.getClass().getDeclaredFields()) {
    	XmlElement annotation = f.getAnnotation(XmlElement.class);
    	if (annotation != null) {
    		try {
    			// Needed because the fields are read directly rather than through getters.
    			f.setAccessible(true);
	    		Object object = f.get(fc);
	    		if(object instanceof String || object instanceof Integer) {
	    			buf.append('&').append(annotation.name()).append('=').append(encodeURIComponent(String.valueOf(object)));
	    		} else if(object instanceof List) {
	    			List<?> list = (List<?>)object;
	    			for(Object e:list) {
	    				if(e instanceof String || e instanceof Integer) {
	    					buf.append('&').append(annotation.name()).append('=').append(encodeURIComponent(String.valueOf(e)));
	    				} else if (e instanceof Attribute) {
	    					Attribute attr = (Attribute)e;
	    					buf.append('&').append(attr.getName()).append('=').append(encodeURIComponent(String.valueOf(attr.getValue())));
	    				}
	    			}
	    		}
    		} catch(IllegalArgumentException|IllegalAccessException e) {
    			logger.printStackTrace(e);
    		}
      }
    }
  	// Every pair starts with '&', so the first one is cut off, and no pairs gives null. A field
  	// "a" holding "x y" and a list "b" holding [1,2] give "a=x%20y&b=1&b=2".
  	if( buf.length() > 0 )
  		return buf.substring(1);
  	return null;
  }
  
 
  public abstract Class<?> getImplementedClassByRootElementName(String rootElementName);
  
}
