/*
 * Carries a oneM2M response primitive and maps it to the XML root element rsp, using short element
 * names such as rsc, rqi and pc. For JSON, the pc object goes through CustomContentDeserializer,
 * which picks a resource class from pc's first child and parses it with ResourceFactoryShort's
 * default instance. The parsed resource is held in the Content wrapper. The getters unwrap it, and
 * the setters wrap each new value in a fresh Content.
 */
package com.norvilix.onem2m.resource.shortname;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.core.ObjectCodec;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.JsonDeserializer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.annotation.JsonDeserialize;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2MResponse;

import java.io.IOException;
import java.util.Iterator;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlTransient;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "rsp", namespace = "http://www.onem2m.org/xml/protocols")
public class ResponsePrimitiveShort implements OneM2MResponse {

    /**
     * Reads the whole pc subtree and looks only at its first field, such as "m2m:cnt" in
     * {"m2m:cnt":{...}}. If that child has a ty attribute, the class comes from the numeric
     * resource type. Otherwise it comes from the field name. The result is null for an empty pc
     * object, for a ty value with no known type, and for a name with no registered class.
     */
    static class CustomContentDeserializer extends JsonDeserializer<Content> {

        @Override
        public Content deserialize(JsonParser parser,
                DeserializationContext context) throws IOException, JsonProcessingException {
            ObjectCodec oc = parser.getCodec();
            JsonNode node = oc.readTree(parser);

            Iterator<String> fieldNames = node.fieldNames();
            if (fieldNames.hasNext()) {

                String childName = fieldNames.next();
                JsonNode child = node.get(childName);

                // resource type attribute present: resolve by type
                JsonNode jsonNode = child.get("ty");
                // When ty is present but maps to no type, the name-based branch is not tried, and
                // control falls through to return null.
                if (jsonNode != null) {
                    OneM2MResourceType type = OneM2MResourceType.getResourceType(child.get("ty").asInt());
                    if (type != null) {
                        OneM2MResource res = ResourceFactoryShort.getDefault().parseResourceJson(type, child.toString());
                        Content ret = new Content();
                        ret.any = res;
                        return ret;
                    }
                }
                // otherwise resolve by root element name, without namespace prefix
                else {
                    // Drops everything up to the first colon. For example, "m2m:cin" has indexOf
                    // 3, so substring(4) gives "cin". A name with no colon gives -1 + 1 = 0 and is
                    // kept whole.
                    String name = childName.substring(childName.indexOf(':') + 1);
                    Class<? extends OneM2MResource> clazz = (Class<? extends OneM2MResource>) ResourceFactoryShort.getDefault().getImplementedClassByRootElementName(name);
                    if (clazz != null) {
                        OneM2MResource res = ResourceFactoryShort.getDefault().parseResourceJson(child.toString(), clazz);
                        Content ret = new Content();
                        ret.any = res;
                        return ret;
                    }
                }
            }
            return null;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    public static class Content {
        /**
         * With lax set, JAXB can bind the single child element to a known resource class and store
         * it in the field.
         */
        @XmlAnyElement(lax = true)
        OneM2MResource any;
    };

    @XmlElement(name = "rsc")
    int responseStatusCode;

    @XmlElement(name = "rqi")
    String requestIdentifier;

    @JsonDeserialize(using=CustomContentDeserializer.class)
    @XmlElement(name = "pc")
    Content content;

    @XmlElement(name = "to")
    String to;

    @XmlElement(name = "fr")
    String from;

    @XmlElement(name = "ot")
    Long orginatingTimestamp;

    @XmlElement(name = "rset")
    Long resultExpirationTimestamp;

    @XmlElement(name = "ec")
    String eventCategory;

    /**
     * Kept out of XML binding, like contentLocation below, so neither one is written into or read
     * from rsp.
     */
    @XmlTransient
    String rawBody;

    @XmlTransient
    String contentLocation;

    public ResponsePrimitiveShort() {
    }

    public int getResponseStatusCode() {
        return responseStatusCode;
    }

    public void setResponseStatusCode(int responseStatusCode) {
        this.responseStatusCode = responseStatusCode;
    }

    public String getRequestIdentifier() {
        return requestIdentifier;
    }

    public void setRequestIdentifier(String requestIdentifier) {
        this.requestIdentifier = requestIdentifier;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public long getOrginatingTimestamp() {
        // A timestamp that was never set or parsed is stored as null and reported as 0. The same
        // holds for resultExpirationTimestamp below.
        return orginatingTimestamp == null ? 0 : orginatingTimestamp;
    }

    public void setOrginatingTimestamp(long orginatingTimestamp) {
        this.orginatingTimestamp = orginatingTimestamp;
    }

    public long getResultExpirationTimestamp() {
        return resultExpirationTimestamp == null ? 0 : resultExpirationTimestamp;
    }

    public void setResultExpirationTimestamp(long resultExpirationTimestamp) {
        this.resultExpirationTimestamp = resultExpirationTimestamp;
    }

    public String getEventCategory() {
        return eventCategory;
    }

    public void setEventCategory(String eventCategory) {
        this.eventCategory = eventCategory;
    }

    /**
     * Returns null both when no pc was parsed or set and when the wrapper holds no resource.
     */
    public OneM2MResource getContent() {
        if (content != null) {
            return content.any;
        }
        return null;
    }

    public void setContent(OneM2MResource content) {
        this.content = new Content();
        this.content.any = content;
    }

    public String getRawBody() {
        return rawBody;
    }

    public void setRawBody(String rawBody) {
        this.rawBody = rawBody;
    }

    public String getConentLocation() {
        return contentLocation;
    }

    public void setConetntLocation(String location) {
        this.contentLocation = location;
    }

    @Override
    public void setContent(OneM2MResource[] resource) {
        this.content = new Content();
        // Keeps only the first element. A null or empty array still installs an empty wrapper, so
        // getContent then returns null.
        if (resource != null && resource.length > 0) {
            this.content.any = resource[0];
        }
    }
}
