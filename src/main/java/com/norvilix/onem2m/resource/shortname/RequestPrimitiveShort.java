/*
 * Holds a oneM2M request primitive under short element names (op, to, fr, rqi, pc and so on) and
 * implements OneM2MRequest over those fields, with JAXB binding the fields directly. The target is
 * kept twice: toStr is the serialized string, and the transient structured address is what
 * getRequestUrl prefers. The setTo overloads keep the two in step. For JSON, the content field
 * goes through CustomContentSerializer, which wraps the held resource in an object keyed by its
 * root element name. Filter criteria parsing and printing are handed to ResourceFactoryShort's
 * shared instance, and the UrlEncodedForm methods build query-string pairs from the optional
 * fields.
 */
package com.norvilix.onem2m.resource.shortname;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.core.JsonGenerator;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonSerializer;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.fasterxml.jackson.databind.SerializerProvider;
import com.fasterxml.jackson.databind.annotation.JsonSerialize;
import com.fasterxml.jackson.module.jaxb.JaxbAnnotationModule;
import com.norvilix.onem2m.OneM2mResourceAddress;
import com.norvilix.onem2m.StructuredCseRelativeAddress;
import com.norvilix.onem2m.resource.FilterCriteria;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResource;

import java.io.IOException;
import java.lang.annotation.Annotation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "rqp", namespace = "http://www.onem2m.org/xml/protocols")
public class RequestPrimitiveShort implements OneM2MRequest {
	@XmlAccessorType(XmlAccessType.FIELD)
	public static class RequestContent {
		@XmlAnyElement(lax = true)
		OneM2MResource any;
	}
	
	/**
	 * Jackson serializer for the pc field that emits the held resource as a single-key object
	 * named after its XML root element.
	 */
	static class CustomContentSerializer extends JsonSerializer<RequestContent> {

		@Override
		public void serialize(RequestContent value, JsonGenerator gen, SerializerProvider arg2)
				throws IOException, JsonProcessingException {
			// Writes null when no resource is held, as the field name is already written.
			if (value.any == null) {
				gen.writeNull();
				return;
			}
			String jsonStr = null;
			// A new mapper with the JAXB annotation module is built on each call, so the
			// resource's fields are written under their @XmlElement names rather than their Java
			// names.
			ObjectMapper mapper = new ObjectMapper();
			JaxbAnnotationModule module = new JaxbAnnotationModule();
			mapper.registerModule(module);
			
			Annotation[] annos = value.any.getClass().getAnnotations();
			
			// Falls back to the canonical class name when the class carries no @XmlRootElement;
			// the loop below replaces it with the annotation's name when present.
			String rootElementName = value.any.getClass().getCanonicalName();
			
			for (Annotation anno : annos) {
				if (anno.annotationType() == XmlRootElement.class) {
					XmlRootElement elem = (XmlRootElement)anno;
					rootElementName = elem.name();
					break;
				}
			}
			// NON_NULL leaves unset optional attributes out of the nested JSON instead of writing
			// them as null.
			mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
			jsonStr = mapper.writeValueAsString(value.any);
			// Written as the field's value, so the generator keeps track of what follows.
			gen.writeRawValue("{ \"m2m:" + rootElementName + "\":" + jsonStr + "}");
			
		}
	
	}
	
	@XmlElement(name = "op")
	int operation;
	
	/**
	 * Serialized form of the target; may be filled lazily by getTo from the structured address.
	 */
	@XmlElement(name = "to")
	String toStr = null;
	/**
	 * Structured address that is not serialized; it is only set through the setTo overloads and is
	 * cleared by setTo(String).
	 */
	@XmlTransient()
	OneM2mResourceAddress to;
	
	@XmlElement(name = "fr")
	String from;
	@XmlElement(name = "rqi")
	String requestIdentifier;
	
	@XmlElement(name = "ty")
	Integer resourceType;
	
	@JsonSerialize(using=CustomContentSerializer.class)
	@XmlElement(name = "pc")
	RequestContent content;
	
	@XmlElement(name = "rol")
	Object role;
	
	/**
	 * The timestamps and optional settings are boxed so that an unset value stays null, which JAXB
	 * omits, while the primitive getters report it as 0.
	 */
	@XmlElement(name = "ot")
	Long originatingTimestamp;
	@XmlElement(name = "rqet")
	Long requestExpirationTimestamp;
	@XmlElement(name = "rset")
	Long resultExpirationTimestamp;
	@XmlElement(name = "oet")
	Long operationExecutionTime;
	@XmlElement(name = "rt")
	Integer responseTypeInfo;
	@XmlElement(name = "rp")
	Long resultPersistence;
	@XmlElement(name = "rcn")
	Integer resultContent;
	@XmlElement(name = "ec")
	String eventCategory;
	@XmlElement(name = "da")
	Boolean deliveryAggregation;
	@XmlElement(name = "gid")
	String groupRequestIdentifier;
	@XmlElement(name = "fc")
	FilterCriteriaShort filterCriteria;
	@XmlElement(name = "drt")
	String discoveryResultType;
	
	@Override
	public int getOperation() {
		return operation;
	}

	@Override
	public void setOperation(int operation) {
		this.operation = operation;
	}

	@Override
	public String getRequestIdentifier() {
		return requestIdentifier;
	}

	@Override
	public void setRequestIdentifier(String requestIdentifier) {
		this.requestIdentifier = requestIdentifier;
	}

	@Override
	public String getTo() {
		// Caches the string from the structured address the first time it is asked for, so later
		// calls and serialization see the same value.
		if (this.toStr == null && this.to != null) {
			this.toStr = this.to.getTo();
		}
		return this.toStr;
	}
	
	@Override
	public String getRequestUrl() {
		// The structured address gives its URL form; with none set, the plain target string is
		// returned and may be null.
		if (this.to != null) {
			return to.toUrl();
		}
		return this.toStr;
	}
	
	/**
	 * Replaces a structured address set earlier, so getRequestUrl uses this string.
	 */
	@Override
	public void setTo(String url) {
		this.toStr = url;
		this.to = null;
	}
	
	@Override
	public void setTo(String baseurl, String cseName, String suffixUrl) {
		// Base URL, CSE name and suffix become a structured address, and toStr is set at once so
		// getTo and the serialized to element agree.
		to = new StructuredCseRelativeAddress(baseurl, cseName, suffixUrl);
		toStr = to.getTo();
	}
	
	@Override
	public void setTo(OneM2mResourceAddress address) {
		// A null address throws NullPointerException here, before either field changes.
		this.toStr = address.getTo();
		this.to = address;
	}
	
	@Override
	public String getFrom() {
		return from;
	}

	@Override
	public void setFrom(String from) {
		this.from = from;
	}

	@Override
	public FilterCriteria getFilterCriteria() {
		return filterCriteria;
	}

	@Override
	public void setFilterCriteria(String filterCriteria) {
		// The parsed result must be a FilterCriteriaShort, or the cast throws ClassCastException;
		// this request is passed along to the parser.
		this.filterCriteria = (FilterCriteriaShort) ResourceFactoryShort.getDefault().parseFilterCriteria(filterCriteria, this);
	}

	@Override
	public void setFilterCriteria(FilterCriteria filterCriteria) {
		// The same cast rule holds for the argument; null passes and clears the criteria.
		this.filterCriteria = (FilterCriteriaShort) filterCriteria;		
	}

	@Override
	public long getOriginatingTimestamp() {
		// An unset timestamp reads as 0.
		return this.originatingTimestamp == null ? 0 : this.originatingTimestamp;
	}

	@Override
	public void setOriginatingTimestamp(long originatingTimestamp) {
		this.originatingTimestamp = originatingTimestamp;
	}

	@Override
	public long getRequestExpirationTimestamp() {
		return this.requestExpirationTimestamp == null ? 0 : this.requestExpirationTimestamp;
	}

	@Override
	public void setRequestExpirationTimestamp(long requestExpirationTimestamp) {
		this.requestExpirationTimestamp = requestExpirationTimestamp;
	}

	@Override
	public long getOperationExecutionTime() {
		return this.operationExecutionTime == null ? 0 : this.operationExecutionTime;
	}

	@Override
	public void setOperationExecutionTime(long operationExecutionTime) {
		this.operationExecutionTime = operationExecutionTime;
	}

	@Override
	public Integer getResponseTypeInfo() {
		return this.responseTypeInfo;
	}

	@Override
	public void setResponseTypeInfo(Integer responseTypeInfo) {
		this.responseTypeInfo = responseTypeInfo;
	}

	@Override
	public Long getResultPersistence() {
		return this.resultPersistence;
	}

	@Override
	public void setResultPersistence(Long resultPersistence) {
		this.resultPersistence = resultPersistence;
	}

	@Override
	public String getEventCategory() {
		return this.eventCategory;
	}

	@Override
	public void setEventCategory(String eventCategory) {
		this.eventCategory = eventCategory;
	}

	@Override
	public Boolean isDeliveryAggregation() {
		// An unset flag reads as false.
		if (deliveryAggregation != null) {
			return this.deliveryAggregation;
		}
		return false;
	}

	@Override
	public void setDeliveryAggregation(boolean deliveryAggregation) {
		this.deliveryAggregation = deliveryAggregation;
	}

	@Override
	public String getGroupRequestIdentifier() {
		return this.groupRequestIdentifier;
	}

	@Override
	public void setGroupRequestIdentifier(String groupRequestIdentifier) {
		this.groupRequestIdentifier = groupRequestIdentifier;
	}

	@Override
	public String getDiscoveryResultType() {
		return this.discoveryResultType;
	}

	@Override
	public void setDiscoveryResultType(String discoveryResultType) {
		this.discoveryResultType = discoveryResultType;
	}

	@Override
	public OneM2MResource getContent() {
		// Returns null both when no wrapper exists and when the wrapper holds nothing.
		if (this.content == null) {
			return null;
		}
		return this.content.any;
	}

	@Override
	public void setContent(OneM2MResource content) {
		// The wrapper is created on the first set and then reused; setting null keeps an empty
		// wrapper, which the JSON serializer writes as null.
		if (this.content == null) {
			this.content = new RequestContent();
		}
		this.content.any = content;
	}

	@Override
	public Integer getResourceType() {
		return this.resourceType;
	}

	@Override
	public void setResourceType(Integer resourceType) {
		this.resourceType = resourceType;
	}

	@Override
	public String getFilterCriteriaUrlEncodedForm() {
		if (this.filterCriteria != null) {
			// Uses the shared factory's string form of the criteria; with no criteria the method
			// returns null rather than an empty string.
			return ResourceFactoryShort.getDefault().filterCriteriaToString(filterCriteria);
		}
		return null;
	}

	@Override
	public Integer getResultContent() {
		return this.resultContent;
	}

	@Override
	public void setResultContent(Integer resultContent) {
		this.resultContent = resultContent;
	}

	@Override
	public String getResultContentUrlEncodedForm() {
		if (this.resultContent != null) {
			// An unset result content defaults to the query pair rcn=1.
			return "rcn=" + this.resultContent;
		} else {
			return "rcn=1";
		}
	}

	@Override
	public String getResponseTypeInfoUrlEncodedForm() {
		// The value is concatenated as is, with no default, so an unset field yields the text
		// rt=null; the same holds for the three methods below.
		return "rt=" + this.responseTypeInfo;
	}

	@Override
	public String getResultPersistenceUrlEncodedForm() {
		return "rp=" + this.resultPersistence;
	}

	@Override
	public String getDeliveryAggregationUrlEncodedForm() {
		return "da=" + this.deliveryAggregation;
	}

	@Override
	public String getDiscoveryResultTypeUrlEncodedForm() {
		return "drt=" + this.discoveryResultType;
	}

}
