/*
 * Binds a remote CSE resource to XML as the root element csr in the oneM2M protocols namespace. It
 * extends RegularResourceShort with CSE identity, reachability and link fields. Every field is
 * exposed through a getter and setter that store values unchanged, and the property value is
 * written through setProserty. The points of access form a whitespace-separated list that is
 * created lazily like the other list fields.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.RemoteCSE;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.adapters.CollapsedStringAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "csr", namespace = "http://www.onem2m.org/xml/protocols")
public class RemoteCSEShort extends RegularResourceShort implements RemoteCSE {

    @XmlElement(name="cst")
    protected Integer cseType;

    /**
     * Each point of access ends up in one poa element separated by whitespace, so an address
     * containing spaces would be split on read.
     */
    @XmlElement(name="poa")
    @XmlList
    protected List<String> pointOfAccess;

    /**
     * anyURI only affects the schema type. The value is held as a plain String and is not checked
     * as a URI here.
     */
    @XmlElement(name="cb")
    @XmlSchemaType(name = "anyURI")
    protected String cseBase;

    @XmlElement(name="csi")
    protected String cseid;

    /**
     * On unmarshal the external ID is trimmed and inner whitespace runs are collapsed to single
     * spaces.
     */
    @XmlElement(name="mei")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String m2MExtID;

    @XmlElement(name="tri")
    protected Long triggerRecipientID;

    @XmlElement(name="rr")
    protected Boolean requestReachability;

    @XmlElement(name="nl")
    @XmlSchemaType(name = "anyURI")
    protected String nodeLink;

    @XmlElement(name="ppt")
    protected String property;

    @Override
    public Integer getCseType() {
        return cseType;
    }
    @Override
    public void setCseType(Integer nw) {cseType = nw;}

    @Override
    public String getCseBase() {
        return cseBase;
    }
    @Override
    public void setCseBase(String nw) {
        cseBase = nw;
    }

    @Override
    public String getCseID() {
        return cseid;
    }
    @Override
    public void setCseID(String nw) {cseid = nw;}

    @Override
    public String getM2MExtID() {
        return m2MExtID;
    }
    @Override
    public void setM2MExtID(String nw) {
        m2MExtID = nw;
    }



    @Override
    public Long getTriggerRecipientID() {
        return triggerRecipientID;
    }
    @Override
    public void setTriggerRecipientID(Long nw) {triggerRecipientID = nw;}

    @Override
    public Boolean getRequestReachability() {
        return requestReachability;
    }
    @Override
    public void setRequestReachability(Boolean nw) {requestReachability = nw;}

    @Override
    public String getNodeLink() {
        return nodeLink;
    }
    @Override
    public void setNodeLink(String nw) {nodeLink = nw;}

    @Override
    public List<String> getPointOfAccess() {
        if (pointOfAccess == null) {
            pointOfAccess = new ArrayList<>();
        }
        return pointOfAccess;
    }
    /**
     * This replaces the backing list with the caller's list. After a null, getPointOfAccess
     * creates a new empty list.
     */
    @Override
    public void setPointOfAccess(List<String> nw) {pointOfAccess = nw;}

    @Override
    public String getProperty() {
        return property;
    }
    @Override
    public void setProserty(String nw) {
        property = nw;
    }

}
