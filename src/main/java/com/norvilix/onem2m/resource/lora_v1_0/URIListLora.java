/*
 * Represents a plain list of URI strings as a oneM2M resource. In XML, JAXB writes the list as the
 * text of a uril element. In JSON, a custom deserializer reads a bare array of strings. The
 * OneM2MResource accessors only satisfy the interface: getters return null and setters discard
 * their argument, so the URI list is the only state the class holds.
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
import com.norvilix.onem2m.resource.URIList;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlValue;

/**
 * JsonDeserialize sends Jackson through UriDeserialize, so the JSON form is a bare array rather
 * than an object with a uris property.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "uril", namespace = "http://www.onem2m.org/xml/protocols")
@JsonDeserialize(using = URIListLora.UriDeserialize.class)
public class URIListLora implements URIList, OneM2MResource {

    /**
     * XmlValue maps the list to the element's text content, not to child elements.
     */
    @XmlValue
    protected ArrayList<String> uris;

    // reads a plain JSON array of strings into the URI list
    static class UriDeserialize extends JsonDeserializer<URIListLora> {
        /**
         * Reads the whole JSON value as a tree and turns it into a new URIListLora. For ["a","b"],
         * size is 2 and the result holds "a" then "b". An empty array gives an empty, non-null
         * list.
         */
        @Override
        public URIListLora deserialize(JsonParser parser, DeserializationContext context)
                throws IOException, JsonProcessingException {
            ObjectCodec oc = parser.getCodec();
            JsonNode node = oc.readTree(parser);

            int arraySize = node.size();
            ArrayList<String> ret = new ArrayList<>();

            for (int i = 0; i < arraySize; i++) {
                // asText gives the textual form of each entry, so a number such as 5 in the array
                // becomes the string "5".
                ret.add(node.get(i).asText());
            }

            URIListLora l = new URIListLora();
            // Assigns the field directly, so the list built here is the one later returned by
            // getUriList.
            l.uris = ret;

            return l;
        }
    }

    /**
     * This resource has no identity attributes: this and each getter below return null, and each
     * setter ignores its argument.
     */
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

    /**
     * Created on first read so callers can add URIs even when nothing was parsed.
     */
    @Override
    public List<String> getUriList() {
        if (uris == null) {
            uris = new ArrayList<>();
        }

        return uris;
    }
}
