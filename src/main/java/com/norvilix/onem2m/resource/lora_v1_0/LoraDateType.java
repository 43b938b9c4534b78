/*
 * JAXB adapter that turns timestamp text into epoch milliseconds and back, passing null through
 * unchanged.
 */
package com.norvilix.onem2m.resource.lora_v1_0;

import java.text.SimpleDateFormat;
import java.util.Date;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class LoraDateType extends XmlAdapter<String, Long> {
	private SimpleDateFormat dateFormat;

	public LoraDateType() {
		// XXX reads offsets such as Z or +02:00, and formatting uses the JVM default time zone.
		// Text that does not match the pattern makes parse throw a ParseException, which goes back
		// to JAXB.
		dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
	}

	@Override
	public Long unmarshal(String v) throws Exception {
		if ( v == null ) {
			return null;
		}
		return dateFormat.parse(v).getTime();
	}

	@Override
	public String marshal(Long v) throws Exception {
		if ( v == null ) {
			return null;
		}
		return dateFormat.format(new Date(v));
	}

};
