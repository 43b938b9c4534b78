/*
 * Binds the CSE root resource with short element names: its type, ID, points of access, supported
 * resource types and child collections of policies, AEs, nodes, management commands and groups.
 * Child collections exposed through the CSEBase interface are created on first read and returned
 * as the stored lists cast to interface element types. The remaining fields are returned as they
 * are, so they may be null.
 */
package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.AccessControlPolicy;
import com.norvilix.onem2m.resource.CSEBase;
import com.norvilix.onem2m.resource.Node;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlRootElement(name = "cb", namespace = "http://www.onem2m.org/xml/protocols")
public class CSEBaseShort extends RegularResourceShort implements CSEBase {

    /**
     * Boxed so an unset type stays null and is left out of the XML.
     */
    @XmlElement(name = "cst")
    protected Integer cseType;

    /**
     * XmlList writes every access point into one poa element, separated by whitespace.
     */
    @XmlElement(name = "poa")
    @XmlList
    protected List<String> pointOfAccess;

    @XmlElement(name = "csi")
    protected String cseid;

    @XmlElement(name = "acp", namespace = "http://www.onem2m.org/xml/protocols")
    protected List<AccessControlPolicyShort> accessControlPolicy;

    @XmlElement(name = "ae", namespace = "http://www.onem2m.org/xml/protocols")
    protected List<AEShort> ae;

    @XmlElement(name = "nod", namespace = "http://www.onem2m.org/xml/protocols")
    protected List<NodeShort> node;

    /**
     * No accessor in this class reads this field or group; they are set through JAXB field
     * binding.
     */
    @XmlElement(name = "mgc", namespace = "http://www.onem2m.org/xml/protocols")
    protected List<MgmtCmdShort> mgmtCmd;


    @XmlElement(name = "grp", namespace = "http://www.onem2m.org/xml/protocols")
    protected List<GroupShort> group;

    /**
     * Resource type codes are written as one whitespace-separated srt list of integers.
     */
    @XmlElement(name = "srt")
    @XmlList
    protected List<Integer> supportedResourceType;


    @Override
    public Integer getCseType() {
        return cseType;
    }

    @Override
    public void setCseType(Integer cseType) {
        this.cseType = cseType;
    }

    @Override
    public String getCseid() {
        return cseid;
    }

    @Override
    public void setCseid(String cseID) {
        this.cseid = cseID;
    }

    /**
     * Not lazily created, so this returns null when no poa element was read.
     */
    @Override
    public List<String> getPointOfAccess() {
        return pointOfAccess;
    }

    /**
     * Created on first read, then cast without copying, so policies added through the returned
     * list land in this field; getAe and getNode behave the same way.
     */
    @Override
    public List<AccessControlPolicy> getAccessControlPolicy() {
        if (accessControlPolicy == null) {
            accessControlPolicy = new ArrayList<>();
        }
        return List.class.cast(accessControlPolicy);
    }

    @Override
    public List<AE> getAe() {
        if (ae == null) {
            ae = new ArrayList<>();
        }
        return List.class.cast(ae);
    }

    @Override
    public List<Node> getNode() {
        if (node == null) {
            node = new ArrayList<>();
        }
        return List.class.cast(node);
    }

    /**
     * Not marked as an interface override, and returns null when no srt element was read.
     */
    public List<Integer> getSupportedResourceType() {
        return supportedResourceType;
    }
}
