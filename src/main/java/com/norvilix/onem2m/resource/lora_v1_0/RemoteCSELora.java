package com.norvilix.onem2m.resource.lora_v1_0;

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

/**
 * Marshalled as "csr" in the oneM2M protocols namespace. Fields inherited from RegularResourceLora
 * are written alongside the ones declared here.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "csr", namespace = "http://www.onem2m.org/xml/protocols")
public class RemoteCSELora extends RegularResourceLora implements RemoteCSE{
    
    @XmlElement(name = "cst")
    protected Integer cseType;
    /**
     * Written as a single space-separated element, so an address containing whitespace splits into
     * several entries on read.
     */
    @XmlElement(name = "poa")
    @XmlList
    protected List<String> pointOfAccess;
    /**
     * The anyURI schema type only affects schema typing. The value is held and returned as a plain
     * string.
     */
    @XmlElement(name = "cb")
    @XmlSchemaType(name = "anyURI")
    protected String cseBase;
    @XmlElement(name = "csi")
    protected String cseid;
    /**
     * On read, CollapsedStringAdapter trims leading and trailing whitespace and collapses inner
     * runs to a single space. For example, "  a   b " becomes "a b".
     */
    @XmlElement(name = "mei")
    @XmlJavaTypeAdapter(CollapsedStringAdapter.class)
    protected String m2MExtID;
    @XmlElement(name = "tri")

    protected Long triggerRecipientID;
    @XmlElement(name = "rr")
    protected Boolean requestReachability;
    @XmlElement(name = "nl")
    @XmlSchemaType(name = "anyURI")
    protected String nodeLink;
    @XmlElement(name = "ppt")
    protected String property;
    
    /**
     * Each child container is written as its own repeated "cnt" element. No accessor in this class
     * exposes it, so only field binding reaches it.
     */
    @XmlElement(name = "cnt")
    protected List<ContainerLora> container;
    
    /**
     * Gets the value of the cseType property.
     * 
     */
    @Override
	public Integer getCseType() {
        return cseType;
    }
    /**
     * Sets the value of the cseType property.
     * 
     */
    @Override
	public void setCseType(Integer cseType) {
        this.cseType = cseType;
    }
    /**
     * Gets the value of the cseBase property.
     * 
     */
    @Override
    public String getCseBase() {
        return cseBase;
    }
    /**
     * Sets the value of the cseBase property.
     * 
     */
    @Override
	public void setCseBase(String cseBase) {
        this.cseBase = cseBase;
    }
    /**
     * Gets the value of the cseId property.
     * 
     */
    @Override
	public String getCseID() {
        return cseid;
    }
    /**
     * Sets the value of the cseId property.
     * 
     */
    @Override
	public void setCseID(String cseid) {
        this.cseid = cseid;
    }
    /**
     * Gets the value of the m2MExtId property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    @Override
	public String getM2MExtID() {
        return m2MExtID;
    }
    /**
     * Sets the value of the m2MExtId property.
     * 
     * @param m2mExtID
     *     allowed object is
     *     {@link String }
     *     
     */
    @Override
	public void setM2MExtID(String m2mExtID) {
        this.m2MExtID = m2mExtID;
    }
    /**
     * Gets the value of the triggerRecipientId property.
     * 
     */
    @Override
	public Long getTriggerRecipientID() {
        return triggerRecipientID;
    }
    /**
     * Sets the value of the triggerRecipientId property.
     * 
     */
    @Override
	public void setTriggerRecipientID(Long triggerRecipientID) {
        this.triggerRecipientID = triggerRecipientID;
    }
    @Override
	public Boolean getRequestReachability() {
        return requestReachability;
    }
    @Override
	public void setRequestReachability(Boolean requestReachability) {
        this.requestReachability = requestReachability;
    }
    
    @Override
    public String getNodeLink() {
        return nodeLink;
    }
    @Override
	public void setNodeLink(String nodeLink) {
        this.nodeLink = nodeLink;
    }
    @Override
	public List<String> getPointOfAccess() {
        // Created lazily, so this never returns null. Callers get the live list, and changes to it
        // are marshalled.
        if (pointOfAccess == null) {
            pointOfAccess = new ArrayList<String>();
        }
        return pointOfAccess;
    }
    @Override
    public void setPointOfAccess(List<String> pointOfAccess) {
        this.pointOfAccess = pointOfAccess;
    }
    @Override
	public String getProperty() {
        return property;
    }
    @Override
	public void setProserty(String property) {
        this.property = property;
    }
}
