/*
 * Binds the oneM2M AE resource, root element "ae" in the oneM2M protocols namespace, to and from
 * XML through JAXB, using the short attribute names such as "apn", "api" and "aei". With field
 * access, JAXB reads and writes the annotated fields directly, so the getters and setters here
 * serve only callers of the AE interface. Child access control policies, subscriptions and
 * containers are read into lists of the Lora classes. Those lists are handed out retyped to the
 * interface element types.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.AccessControlPolicy;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.Subscription;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlList;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for AELora Element.
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "")
@XmlRootElement(name = "ae", namespace = "http://www.onem2m.org/xml/protocols")
public class AELora extends AnnounceableResourceLora implements AE {
	@XmlElement(name = "apn")
	protected String appName;
	@XmlElement(name = "api")
	protected String appID;
	@XmlElement(name = "aei")
	protected String aeID;
	@XmlElement(name = "or")
	protected String ontologyRef;
	@XmlElement(name = "nl")
	protected String nodeLink;
	/**
	 * Points of access share one "poa" element as whitespace-separated tokens.
	 */
	@XmlList
	@XmlElement(name = "poa")
	protected List<String> pointOfAccess;
	/**
	 * Boxed, so an absent rr element stays null instead of reading as false.
	 */
	@XmlElement(name = "rr")
	protected Boolean requestReachability;
	@XmlElement(name = "ppt")
	protected String property;

	/**
	 * Child acp elements carry the protocols namespace explicitly, as the root does. The list
	 * stays null when none are present, because no getter creates it.
	 */
	@XmlElement(name = "acp", namespace = "http://www.onem2m.org/xml/protocols")
	protected List<AccessControlPolicyLora> accessControlPolicy;

	@XmlElement(name = "sub", namespace = "http://www.onem2m.org/xml/protocols")
	protected List<SubscriptionLora> subscription;

	/**
	 * Container children work the same way: getContainer returns this list, or null when no cnt
	 * child was read.
	 */
	@XmlElement(name = "cnt", namespace = "http://www.onem2m.org/xml/protocols")
	protected List<ContainerLora> container;

    @Override
    public String getAppName() {
        return appName;
    }

    @Override
    public void setAppName(String value) {
        this.appName = value;
    }

    @Override
    public String getAppID() {
        return appID;
    }

    @Override
    public void setAppID(String value) {
        this.appID = value;
    }

    @Override
    public String getAeID() {
        return aeID;
    }

    @Override
    public void setAeID(String value) {
        this.aeID = value;
    }

    @Override
    public String getOntologyRef() {
        return ontologyRef;
    }

    @Override
    public void setOntologyRef(String value) {
        this.ontologyRef = value;
    }

    @Override
    public String getNodeLink() {
        return nodeLink;
    }

    @Override
    public void setNodeLink(String value) {
        this.nodeLink = value;
    }

    /**
     * Created on first use, so callers can add to it.
     */
    @Override
    public List<String> getPointOfAccess() {
        // Without this step, an AE read with no poa element would hand callers null instead of a
        // list they can fill before marshalling.
        if (pointOfAccess == null) {
            pointOfAccess = new ArrayList<>();
        }
        return pointOfAccess;
    }

    @Override
    public Boolean getRequestReachability() {
        return requestReachability;
    }

    @Override
    public void setRequestReachability(Boolean value) {
        this.requestReachability = value;
    }

    @Override
    public String getProperty() {
        return property;
    }

    @Override
    public void setProperty(String value) {
        this.property = value;
    }

    @Override
    public List<AccessControlPolicy> getAccessControlPolicy() {
        // Class.cast returns the same list object, not a copy, retyped through a raw List to the
        // interface element type. It returns null when no acp child was read, so callers must
        // check for null before iterating.
        return List.class.cast(accessControlPolicy);
    }

    @Override
    public List<Subscription> getSubscription() {
        return List.class.cast(subscription);
    }

    @Override
    public List<Container> getContainer() {
        return List.class.cast(container);
    }
}
