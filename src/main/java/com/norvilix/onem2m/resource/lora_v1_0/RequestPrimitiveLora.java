package com.norvilix.onem2m.resource.lora_v1_0;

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
import com.norvilix.onem2m.resource.shortname.FilterCriteriaShort;

import java.io.IOException;
import java.lang.annotation.Annotation;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

/**
 * An anonymous schema type, marshalled under the root element "req" in the oneM2M protocols
 * namespace.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "req", namespace = "http://www.onem2m.org/xml/protocols")
public class RequestPrimitiveLora implements OneM2MRequest {

    /**
     * Writes the first content resource wrapped in an "m2m:" object named after its XML root element.
     */
    static class CustomContentSerializer extends JsonSerializer<PrimitiveContentLora> {

        /**
         * Writes raw text as the field's value, so the output must carry its own braces.
         */
        @Override
        public void serialize(PrimitiveContentLora value, JsonGenerator gen, SerializerProvider provider)
                throws IOException, JsonProcessingException {
            // Returns without writing anything when no content list exists.
            if (value.any == null) {
                return;
            }

            String jsonStr = null;
            // A new mapper with the JAXB module is built on each call, so the content is keyed by
            // its XmlElement short names rather than Java property names.
            ObjectMapper mapper = new ObjectMapper();
            JaxbAnnotationModule module = new JaxbAnnotationModule();
            mapper.registerModule(module);

            // Only the first content item is written. Any further items are left out of the JSON.
            Annotation[] annos = value.getAny().get(0).getClass().getAnnotations();
            // Falls back to the canonical class name when the class has no XmlRootElement
            // annotation.
            String rootElementName = value.getAny().get(0).getClass().getCanonicalName();
            for (Annotation annotation : annos) {
                if (annotation.annotationType() == XmlRootElement.class) {
                    rootElementName = ((XmlRootElement) annotation).name();
                    break;
                }
            }
            // Null fields are omitted, so unset attributes do not appear as JSON nulls.
            mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
            jsonStr = mapper.writeValueAsString(value.getAny().get(0));
            // A class rooted at "csr" gives { "m2m:csr":{...}}.
            gen.writeRawValue("{ \"m2m:" + rootElementName + "\":" + jsonStr + "}");
        }
    };

    /**
     * Gets the value of the operation property.
     * 
     */
    @Override
	public int getOperation() {
        return operation;
    }

    /**
     * Sets the value of the operation property.
     * 
     */
    @Override
	public void setOperation(int operation) {
        this.operation = operation;
    }

    /**
     * Gets the value of the requestIdentifier property.
     * 
     * @return possible object is {@link String }
     * 
     */
    @Override
	public String getRequestIdentifier() {
        return requestIdentifier;
    }

    /**
     * Sets the value of the requestIdentifier property.
     * 
     * @param requestIdentifier allowed object is {@link String }
     * 
     */
    @Override
	public void setRequestIdentifier(String requestIdentifier) {
        this.requestIdentifier = requestIdentifier;
    }

    /**
     * Gets the value of the to property.
     * 
     * @return possible object is {@link String }
     * 
     */
    @Override
	public String getTo() {
        // Derives the string from the structured address only while no string form is set. After
        // that, the cached string is returned.
        if (toStr == null && to != null) {
            toStr = to.getTo();
        }
        return toStr;
    }
    
    /**
     * Gets the request URL, built from the structured address when one is set.
     * 
     * @return possible object is {@link String }
     * 
     */
    @Override
	public String getRequestUrl() {
        // A structured address takes precedence and is rendered with toUrl. The plain string is
        // used only when no structured address is set.
        if (to != null) {
            return to.toUrl();
        }
        return toStr;
    }
    /**
     * Sets the value of the to property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    @Override
	public void setTo(String value) {
        // Replaces both forms, so getRequestUrl uses this string.
        this.toStr = value;
        this.to = null;
    }

    @Override
    public void setTo(String address, String cseName, String path) {
        // Both forms are set together so that getTo and getRequestUrl describe the same target.
        to = new StructuredCseRelativeAddress(address, cseName, path);
        toStr = to.getTo();
    }
    
    @Override
    public void setTo(OneM2mResourceAddress address) {
        toStr = address.getTo();
        to = address;
    }

    /**
     * Gets the value of the from property.
     * 
     * @return possible object is {@link String }
     * 
     */
    @Override
	public String getFrom() {
        return from;
    }

    /**
     * Sets the value of the from property.
     * 
     * @param from allowed object is {@link String }
     * 
     */
    @Override
	public void setFrom(String from) {
        this.from = from;
    }

    @Override
    public String getFilterCriteriaUrlEncodedForm() {
        // Returned exactly as stored in "fc". It is expected to already be in URL-encoded form.
        return filterCriteria;
    }
    
    @Override
    public void setFilterCriteria(String filterCriteria) {
        this.filterCriteria = filterCriteria;
    }
    
    /**
     * Gets the value of the originatingTimestamp property.
     * 
     */
    @Override
	public long getOriginatingTimestamp() {
        return originatingTimestamp == null ? 0 : originatingTimestamp;
    }

    /**
     * Sets the value of the originatingTimestamp property.
     * 
     */
    @Override
	public void setOriginatingTimestamp(long originatingTimestamp) {
        this.originatingTimestamp = originatingTimestamp;
    }

    /**
     * Gets the value of the requestExpirationTimestamp property.
     * 
     */
    @Override
	public long getRequestExpirationTimestamp() {
        return requestExpirationTimestamp == null ? 0 : requestExpirationTimestamp;
    }

    /**
     * Sets the value of the requestExpirationTimestamp property.
     * 
     */
    @Override
	public void setRequestExpirationTimestamp(long requestExpirationTimestamp) {
        this.requestExpirationTimestamp = requestExpirationTimestamp;
    }

    /**
     * Gets the value of the operationExecutionTime property.
     * 
     */
    @Override
	public long getOperationExecutionTime() {
        return operationExecutionTime == null ? 0 : operationExecutionTime;
    }

    /**
     * Sets the value of the operationExecutionTime property.
     * 
     */
    @Override
	public void setOperationExecutionTime(long operationExecutionTime) {
        this.operationExecutionTime = operationExecutionTime;
    }

    /**
     * Gets the value of the responseTypeInfo property.
     * 
     */
    @Override
	public Integer getResponseTypeInfo() {
        return responseTypeInfo;
    }

    /**
     * Sets the value of the responseTypeInfo property.
     * 
     */
    @Override
	public void setResponseTypeInfo(Integer responseTypeInfo) {
        this.responseTypeInfo = responseTypeInfo;
    }

    /**
     * Gets the value of the resultPersistence property.
     * 
     */
    @Override
	public Long getResultPersistence() {
        return resultPersistence;
    }

    /**
     * Sets the value of the resultPersistence property.
     * 
     */
    @Override
	public void setResultPersistence(Long resultPersistence) {
        this.resultPersistence = resultPersistence;
    }

    /**
     * Gets the value of the eventCategory property.
     * 
     * @return possible object is {@link String }
     * 
     */
    @Override
	public String getEventCategory() {
        return eventCategory;
    }

    /**
     * Sets the value of the eventCategory property.
     * 
     * @param eventCategory allowed object is {@link String }
     * 
     */
    @Override
	public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    /**
     * Gets the value of the deliveryAggregation property.
     * 
     * @return possible object is {@link Boolean }
     * 
     */
    @Override
	public Boolean isDeliveryAggregation() {
        return deliveryAggregation;
    }

    /**
     * Sets the value of the deliveryAggregation property.
     * 
     */
    @Override
	public void setDeliveryAggregation(boolean deliveryAggregation) {
        this.deliveryAggregation = deliveryAggregation;
    }

    /**
     * Gets the value of the groupRequestIdentifier property.
     * 
     * @return possible object is {@link String }
     * 
     */
    @Override
	public String getGroupRequestIdentifier() {
        return groupRequestIdentifier;
    }

    /**
     * Sets the value of the groupRequestIdentifier property.
     * 
     * @param groupRequestIdentifier allowed object is {@link String }
     * 
     */
    @Override
	public void setGroupRequestIdentifier(String groupRequestIdentifier) {
        this.groupRequestIdentifier = groupRequestIdentifier;
    }

    /**
     * Gets the value of the discoveryResultType property.
     * 
     * @return possible object is {@link String }
     * 
     */
    @Override
	public String getDiscoveryResultType() {
        return discoveryResultType;
    }

    /**
     * Sets the value of the discoveryResultType property.
     * 
     * @param discoveryResultType allowed object is {@link String }
     * 
     */
    @Override
	public void setDiscoveryResultType(String discoveryResultType) {
        this.discoveryResultType = discoveryResultType;
    }

    @Override
    public OneM2MResource getContent() {
        // Only the first content item is inspected. Returns null when it is not a OneM2MResource.
        if (content != null && content.getAny().get(0) instanceof OneM2MResource) {
            return (OneM2MResource) content.getAny().get(0);
        }
        return null;
    }

    @Override
    public void setContent(OneM2MResource value) {
        if (content == null) {
            content = new PrimitiveContentLora();
        }
        // Appends rather than replaces, so getContent keeps returning the first resource added.
        content.getAny().add(value);
    }
    
    /**
     * Gets the value of the resourceType property.
     * 
     * @return possible object is {@link Integer }
     * 
     */
    @Override
	public Integer getResourceType() {
        return resourceType;
    }
    
    /**
     * Sets the value of the resourceType property.
     * 
     * @param resourceType allowed object is {@link Integer }
     * 
     */
    @Override
    public void setResourceType(Integer resourceType) {
        this.resourceType = resourceType;
    }
    
    public String getuKEY() {
        return uKEY;
    }
    
    public void setuKEY(String uKEY) {
        this.uKEY = uKEY;
    }
    
    @Override
    public FilterCriteria getFilterCriteria() {
        // Parsed anew on every call, so changes made to the returned object are not stored back.
        // Without a stored string, a new empty FilterCriteriaShort is returned, never null.
        if(filterCriteria != null) {
            return ResourceFactoryLora.getDefault().parseFilterCriteria(filterCriteria, null);
        }
        return new FilterCriteriaShort();
    }
    @Override
    public void setFilterCriteria(FilterCriteria filterCriteria) {
        // Stored only as its string form, which is what is marshalled as "fc".
        this.filterCriteria = ResourceFactoryLora.getDefault().filterCriteriaToString(filterCriteria);
    }
    @Override
    public Integer getResultContent() {
        return resultContent;
    }
    @Override
    public void setResultContent(Integer resultContent) {
        this.resultContent = resultContent;
    }
    @Override
    public String getResultContentUrlEncodedForm() {
        // A result content of 4 gives "rcn=4". When unset, the form defaults to "rcn=1".
        if (resultContent != null) {
            return "rcn=" + resultContent;
        }
        return "rcn=1";
    }
    
    @Override
    public String getResponseTypeInfoUrlEncodedForm() {
        // Always returns null, as do the three encoded-form getters that follow.
        return null;
    }
    
    @Override
    public String getResultPersistenceUrlEncodedForm() {
        return null;
    }
    
    @Override
    public String getDeliveryAggregationUrlEncodedForm() {
        return null;
    }
    
    @Override
    public String getDiscoveryResultTypeUrlEncodedForm() {
        return null;
    }
    
    @XmlElement(name = "op")
    int operation;
    /**
     * Only the string form is marshalled. The structured address is transient and never reaches
     * the XML.
     */
    @XmlElement(name = "to")
    String toStr = null;
    @XmlTransient
    OneM2mResourceAddress to;
    @XmlElement(name = "fr")
    String from;
    @XmlElement(name = "rqi")
    String requestIdentifier;
    @XmlElement(name = "ty")
    Integer resourceType;
    
    /**
     * In JSON, the content goes through CustomContentSerializer. In XML, JAXB binds it as the "pc"
     * element.
     */
    @JsonSerialize(using = CustomContentSerializer.class)
    @XmlElement(name = "pc")
    PrimitiveContentLora content;
    @XmlElement(name = "rol")
    Object role;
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
    /**
     * Holds the filter criteria in string form. The object accessors above convert to and from it.
     */
    @XmlElement(name = "fc")
    String filterCriteria;
    @XmlElement(name = "drt")
    String discoveryResultType;
    @XmlElement(name = "uKEY")
    String uKEY;
    
   
}
