package com.norvilix.onem2m.resource.shortname;

import com.norvilix.onem2m.resource.AccessControlContexts;
import com.norvilix.onem2m.resource.AccessControlRule;
import com.norvilix.onem2m.resource.OneM2MOperation;
import com.norvilix.onem2m.resource.SetOfAcrs;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for setOfAcrs complex type.
 * <pre>
 * &lt;complexType name="setOfAcrs">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.onem2m.org/xml/protocols}acr" maxOccurs="unbounded" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setOfAcrs")
public class SetOfAcrsShort implements SetOfAcrs{

    /**
     * Typed to the Short implementation so JAXB knows the concrete class to use for each "acr"
     * element.
     */
    @XmlElement(name = "acr")
    protected List<AccessControlRuleShort> accessControlRule;

    /**
     * Gets the value of the accessControlRule property.
     * 
     * <p>
     * This accessor method returns a reference to the live list,
     * not a snapshot. Therefore any modification you make to the
     * returned list will be present inside the JAXB object.
     * 
     * <p>
     * For example, to add a new item, do as follows:
     * <pre>
     *    getAccessControlRule().add(newItem);
     * </pre>
     * 
     * 
     * <p>
     * Objects of the following type(s) are allowed in the list
     * {@link AccessControlRule }
     * 
     * 
     */
    public List<AccessControlRule> getAccessControlRule() {
        if (accessControlRule == null) {
            accessControlRule = new ArrayList<>();
        }
        // Exposes the live list under the interface type through a raw cast. Items added through
        // it must still be AccessControlRuleShort, the declared element type of the field.
        return (List)List.class.cast(this.accessControlRule);
    }

    /**
     * Each call appends one new rule and never touches earlier ones. originators must be non-null,
     * because Arrays.asList throws on null; op may be empty.
     */
    @Override
    public void setAccessControlRule(String[] originators, String[] ipv4Addresses, String[] ipv6Addresses, OneM2MOperation... op) {
    	if (accessControlRule == null) {
    		accessControlRule = new ArrayList<>();
    	}
    	// Adding at index size() appends, so the new rule is always the last element, which the
    	// following lines rely on.
    	accessControlRule.add(accessControlRule.size(), new AccessControlRuleShort());
    	accessControlRule.get(accessControlRule.size()-1).getAccessControlOriginators().addAll(Arrays.asList(originators));
    	accessControlRule.get(accessControlRule.size()-1).setAccessControlOperations(op);

    	// One context is added to the new rule only when at least one address array is given. When
    	// both are null, the rule has no context.
    	if ((ipv4Addresses != null) || (ipv6Addresses != null)) {
    		List<AccessControlContexts> accessControlContexts = accessControlRule.get(accessControlRule.size()-1).getAccessControlContexts();
    		accessControlContexts.add(accessControlContexts.size(), new AccessControlContextsShort());
    		if (ipv4Addresses != null) {
    			accessControlContexts.get(accessControlContexts.size()-1).getAccessControlIpAddresses().getIpv4Addresses().addAll(Arrays.asList(ipv4Addresses));
    		}
    		
    		if (ipv6Addresses != null) {
    			accessControlContexts.get(accessControlContexts.size()-1).getAccessControlIpAddresses().getIpv6Addresses().addAll(Arrays.asList(ipv6Addresses));
    		}
    	}
    }
}
