/*
 * Wrapper for primitive content that holds a list of child resources read from any child element.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import com.norvilix.onem2m.resource.OneM2MResource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyElement;
import javax.xml.bind.annotation.XmlElementRef;
import javax.xml.bind.annotation.XmlElementRefs;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "primitiveContent", propOrder = {
    "any"
})
public class PrimitiveContentLora {
	// A cin child becomes a ContentInstanceLora. Under lax mode, other elements become objects
	// when their root element is known to the JAXB context and otherwise stay DOM elements.
	@XmlAnyElement(lax = true)
	@XmlElementRefs({
		@XmlElementRef(name = "cin", type = ContentInstanceLora.class)
	})
	protected List<OneM2MResource> any;

	public List<OneM2MResource> getAny() {
		if (any == null) {
			any = new ArrayList<OneM2MResource>();
		}
		return this.any;
	}
}
