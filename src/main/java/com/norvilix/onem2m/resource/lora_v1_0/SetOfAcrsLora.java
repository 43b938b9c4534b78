/*
 * Holds a set of access control rules for JAXB and builds them one at a time. Each
 * setAccessControlRule call appends a new rule with its originators and operations and, when any
 * addresses are given, one IP-address context.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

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

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "setOfAcrs")
public class SetOfAcrsLora implements SetOfAcrs {

	@XmlElement(name = "acr")
	protected List<AccessControlRuleLora> accessControlRule;

	@Override
	public List<AccessControlRule> getAccessControlRule() {
		if (accessControlRule == null) {
			accessControlRule = new ArrayList<AccessControlRuleLora>();
		}
		// Returns the stored list itself, retyped to the interface element type, so changes made
		// through it affect what is marshalled.
		return List.class.cast(accessControlRule);
	}

	@Override
	public void setAccessControlRule(String[] originators, String[] ipv4Addresses, String[] ipv6Addresses, OneM2MOperation ... op) {
		if (this.accessControlRule == null) {
			this.accessControlRule = new ArrayList<AccessControlRuleLora>();
		}
		this.accessControlRule.add(this.accessControlRule.size(), new AccessControlRuleLora());
		this.accessControlRule.get(this.accessControlRule.size() - 1).getAccessControlOriginators().addAll(Arrays.asList(originators));
		this.accessControlRule.get(this.accessControlRule.size() - 1).setAccessControlOperations(op);
		// With only ipv4Addresses given, the new context gets IPv4 entries and an untouched IPv6
		// list. With both null, no context is added at all.
		if (ipv4Addresses != null || ipv6Addresses != null) {
			List<AccessControlContexts> accessControlContexts = this.accessControlRule.get(this.accessControlRule.size() - 1)
					.getAccessControlContexts();
			// The new context is appended last, so the size-minus-one lookups below address it
			// even when the rule already holds contexts.
			accessControlContexts.add(accessControlContexts.size(), new AccessControlContextsLora());
			if (ipv4Addresses != null) {
				accessControlContexts.get(accessControlContexts.size() - 1).getAccessControlIpAddresses().getIpv4Addresses()
						.addAll(Arrays.asList(ipv4Addresses));
			}
			if (ipv6Addresses != null) {
				accessControlContexts.get(accessControlContexts.size() - 1).getAccessControlIpAddresses().getIpv6Addresses()
						.addAll(Arrays.asList(ipv6Addresses));
			}
		}
	}
}
