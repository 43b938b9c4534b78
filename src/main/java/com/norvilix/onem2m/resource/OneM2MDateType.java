/*
 * JAXB adapter converting between compact UTC date-time strings and Long millisecond values,
 * passing null through in both directions.
 */
package com.norvilix.onem2m.resource;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

import javax.xml.bind.annotation.adapters.XmlAdapter;

public class OneM2MDateType extends XmlAdapter<String,Long> {
	
	private SimpleDateFormat dateFormat;
	
	public OneM2MDateType() {
		// Pattern is four-digit year, month, day, a quoted literal T, then hours, minutes and
		// seconds with no separators.
		dateFormat = new SimpleDateFormat("yyyyMMdd'T'HHmmss");
		// Fixing UTC makes marshal and unmarshal agree whatever the JVM default zone is.
		dateFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
	}

	@Override
	public Long unmarshal(String value) throws Exception {
		if( value == null ) return null;
		// Text not matching the pattern makes parse throw ParseException, which propagates to the
		// caller.
		return dateFormat.parse(value).getTime();
	}

	@Override
	public String marshal(Long value) throws Exception {
		if( value == null) return null;
		return dateFormat.format(new Date(value));
	}
	
}
