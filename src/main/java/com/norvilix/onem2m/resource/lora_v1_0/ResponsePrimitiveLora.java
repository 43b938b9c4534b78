/*
 * Holds a oneM2M response primitive that binds to XML through JAXB field annotations and to JSON
 * through Jackson, using short element names such as rsc, rqi and pc. Its content is a single
 * resource kept inside a Content wrapper, which the pc element maps to. On the JSON side a custom
 * deserializer fills that wrapper: it looks up the resource type from the payload and hands
 * parsing to the LoRa factory.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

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
public class ResponsePrimitiveLora implements OneM2MResponse {
	/**
	 * Takes only the first field of the "pc" object as the wrapper and reads its "ty" value to
	 * pick the resource type. An empty object, a child without "ty" or an unknown type yields null.
	 */
	static class CustomContentDeserializer extends JsonDeserializer<Content> {
		@Override
		public Content deserialize(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
			ObjectCodec oc = parser.getCodec();
			// Reads the whole pc value as a tree so its field names can be inspected before a
			// target class is chosen.
			JsonNode node = oc.readTree(parser);
			Iterator<String> fieldNames = node.fieldNames();
			if (fieldNames.hasNext()) {
				String childName = fieldNames.next();
				JsonNode child = node.get(childName);
				// A missing ty reads as 0 through path and asInt. For {"x":{"ty":4}} the child is
				// the x object and 4 is passed to the lookup.
				OneM2MResourceType type = OneM2MResourceType.getResourceType(child.path("ty").asInt());
				if (type != null) {
					// The child is serialized back to text and parsed again by the factory as the
					// chosen type.
					OneM2MResource res = ResourceFactoryLora.getDefault().parseResourceJson(type, child.toString());
					Content ret = new Content();
					ret.any = res;
					return ret;
				}
			}
			return null;
		}
	}

	@XmlAccessorType(XmlAccessType.FIELD)
	public static class Content {
		/**
		 * With lax set, a child element whose name matches a bound root element is unmarshalled
		 * into that class.
		 */
		@XmlAnyElement(lax = true)
		OneM2MResource any;
	}

	/**
	 * Stays 0 when the response carries no rsc, since a primitive int cannot be absent.
	 */
	@XmlElement(name = "rsc")
	int responseStatusCode;
	@XmlElement(name = "rqi")
	String requestIdentifier;
	@JsonDeserialize(using = CustomContentDeserializer.class)
	@XmlElement(name = "pc")
	Content content;
	@XmlElement(name = "to")
	String to;
	@XmlElement(name = "fr")
	String from;
	/**
	 * Both timestamps are boxed; their long getters give 0 when the value was never set or parsed.
	 */
	@XmlElement(name = "ot")
	Long orginatingTimestamp;
	@XmlElement(name = "rset")
	Long resultExpirationTimestamp;
	@XmlElement(name = "ec")
	String eventCategory;

	/**
	 * rawBody and contentLocation are XmlTransient, so they never appear in or come from the XML
	 * form.
	 */
	@XmlTransient
	String rawBody;
	
	@XmlTransient
	String contentLocation;

	@Override
	public int getResponseStatusCode() {
		return responseStatusCode;
	}

	@Override
	public void setResponseStatusCode(int responseStatusCode) {
		this.responseStatusCode = responseStatusCode;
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
		return to;
	}

	@Override
	public void setTo(String to) {
		this.to = to;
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
	public long getOrginatingTimestamp() {
		return orginatingTimestamp == null ? 0 : orginatingTimestamp;
	}

	@Override
	public void setOrginatingTimestamp(long orginatingTimestamp) {
		// The long argument is boxed, so an explicit 0 and an unset value read back the same
		// through the getter.
		this.orginatingTimestamp = orginatingTimestamp;
	}

	@Override
	public long getResultExpirationTimestamp() {
		return resultExpirationTimestamp == null ? 0 : resultExpirationTimestamp;
	}

	@Override
	public void setResultExpirationTimestamp(long resultExpirationTimestamp) {
		this.resultExpirationTimestamp = resultExpirationTimestamp;
	}

	@Override
	public String getEventCategory() {
		return eventCategory;
	}

	@Override
	public void setEventCategory(String eventCategory) {
		this.eventCategory = eventCategory;
	}

	@Override
	public OneM2MResource getContent() {
		// A response without pc, or one whose JSON deserializer returned null, has no wrapper and
		// gives null here.
		if (content != null) {
			return content.any;
		}
		return null;
	}

	@Override
	public void setContent(OneM2MResource content) {
		// Always replaces the wrapper, even for a null resource, which leaves getContent returning
		// null.
		this.content = new Content();
		this.content.any = content;
	}

	@Override
	public String getRawBody() {
		return rawBody;
	}

	@Override
	public void setRawBody(String rawBody) {
		this.rawBody = rawBody;
	}


	@Override
	public String getConentLocation() {
		return contentLocation;
	}

	@Override
	public void setConetntLocation(String location) {
		this.contentLocation = location;
	}

	@Override
	public void setContent(OneM2MResource[] resource) {
		this.content = new Content();
		if (resource != null && resource.length > 0) {
			this.content.any = resource[0];
		}
		
	}
}
