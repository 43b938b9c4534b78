/*
 * Binds a list of URI strings to the XML root element uril in the oneM2M namespace. Because the
 * field is marked XmlValue, the strings become the element's whitespace-separated text. JSON uses
 * UriDeserialize, which reads a plain array. The class also implements OneM2MResource, so the list
 * can be passed where a resource is expected, for instance as response content.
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
import com.norvilix.onem2m.resource.URIList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "uril", namespace = "http://www.onem2m.org/xml/protocols")
@JsonDeserialize(using=URIListShort.UriDeserialize.class)
public class URIListShort implements URIList, OneM2MResource {

	/**
	 * Reads the whole JSON value as a tree and copies each array element in index order through
	 * asText. For example, ["/cse/a","/cse/b"] has size 2, so the list becomes "/cse/a" followed
	 * by "/cse/b", and an empty array gives an empty list. Numeric entries become their text form,
	 * such as 5 becoming "5".
	 */
	static class UriDeserialize extends JsonDeserializer<URIListShort> {
		@Override
		public URIListShort deserialize(JsonParser parser, DeserializationContext context) throws IOException, JsonProcessingException {
			ObjectCodec oc = parser.getCodec();
			JsonNode node = oc.readTree(parser);
			int arraySize = node.size();
			ArrayList<String> ret = new ArrayList<>();
			for (int i = 0;i<arraySize;i++) {
				ret.add(node.get(i).asText());
			}
			URIListShort list = new URIListShort();
			list.uris = ret;
			return list;
		}
	}
	
	@XmlValue
	protected ArrayList<String> uris;
	
	@Override
	public String getResourceID() {
		return null;
	}

	@Override
	public void setResourceID(String resourceID) {
	}

	@Override
	public OneM2MResourceType getResourceType() {
		return null;
	}

	@Override
	public void setResourceType(OneM2MResourceType resourceType) {
	}

	@Override
	public String getResourceName() {
		return null;
	}

	@Override
	public void setResourceName(String resourceName) {
	}

	@Override
	public String getParentID() {
		return null;
	}

	@Override
	public void setParentID(String parentID) {
	}

	@Override
	public List<String> getAccessControlPolicyIDs() {
		return null;
	}

	@Override
	public Long getCreationTime() {
		return null;
	}

	@Override
	public void setCreationTime(long creationTime) {
	}

	@Override
	public Long getExpirationTime() {
		return null;
	}

	@Override
	public void setExpirationTime(long expirationTime) {
	}

	@Override
	public Long getLastModifiedTime() {
		return null;
	}

	@Override
	public void setLastModifiedTime(long lastModifiedTime) {
	}

	@Override
	public List<String> getLabels() {
		return null;
	}

	@Override
	public void setLabels(List<String> labels) {
	}

	@Override
	public List<String> getUriList() {
        // Creates the list on first use, so the result is never null and changes to it are written
        // back when the object is serialized.
        if (uris == null) {
        	uris = new ArrayList<>();
        }
        return this.uris;
	}
}
