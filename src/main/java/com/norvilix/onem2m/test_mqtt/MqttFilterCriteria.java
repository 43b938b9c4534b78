package com.norvilix.onem2m.test_mqtt;

import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.impl.OneM2mInterfaceMQTT;
import com.norvilix.onem2m.resource.Attribute;
import com.norvilix.onem2m.resource.FilterCriteria;
import com.norvilix.onem2m.resource.URIList;
import com.norvilix.onem2m.resource.shortname.FilterCriteriaShort;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import javax.xml.bind.JAXBException;

import org.junit.Assert;
import org.junit.Test;

public class MqttFilterCriteria {
	@Test
	public void fc_to_string() throws JAXBException{
		// The expected string below fixes the serialized order: created-after becomes cra, each
		// label becomes its own repeated lbl pair, then each attribute becomes its own name=value
		// pair in the order it was added.
		FilterCriteriaShort fc =  new FilterCriteriaShort();
		fc.setCreatedAfter("2010-09-23");
		fc.getLabels().add("hello");
		fc.getLabels().add("world");
		
    Attribute attr = ResourceFactoryShort.getDefault().createXmlTypeInstance(Attribute.class);
		attr.setName("acpi");
		attr.setValue("something");
		fc.getAttribute().add(attr);
		
		attr = ResourceFactoryShort.getDefault().createXmlTypeInstance(Attribute.class);
		attr.setName("rn");
		attr.setValue("aaa");
		fc.getAttribute().add(attr);
	
		
		
		String ret = ResourceFactoryShort.getDefault().filterCriteriaToString(fc);
		System.out.printf("ret = %s\n",ret);
		Assert.assertEquals(ret,"cra=2010-09-23&lbl=hello&lbl=world&acpi=something&rn=aaa");

		// Parses the string back with null as the second argument and only prints the result as
		// JSON; nothing about the parsed object is asserted.
		FilterCriteria parsed = ResourceFactoryShort.getDefault().parseFilterCriteria(ret,null);
		System.out.println(ResourceFactoryShort.getDefault().toJson(parsed));
	}

	


  @SuppressWarnings("deprecation")
  @Test
	public void mqtt_discovery_all_xml() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException{
		
		
		
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"),
				"/in-cse/Csmartphone_ae","mqtt://127.0.0.1",
				"in-cse", "junit_test");
		
		// Both calls use a null target; the second adds cra and cmt terms to the same query
		// string. Return values are not checked, so only a thrown exception fails this test.
		m2m.discovery(null, "fu=1");
		m2m.discovery(null, "fu=1&cra=20161005&cmt=power");
	}
	
	@Test
	public void mqtt_discovery_all_json() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, InterruptedException{
	  OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT(),
	        "/in-cse/Csmartphone_ae_json",
	        "mqtt://127.0.0.1",
	        "in-cse", "junit_test");
	  
	  try{
	    // The result is cast to URIList, so any other result type fails the test with
	    // ClassCastException.
	    URIList list= (URIList) m2m.discovery(null, "fu=1");
	    System.out.println("discover count ="+list.getUriList().size());
	    try{
	      // A failure here is printed and then rethrown, so the test still fails on it.
	      m2m.discovery(null, "fu=1&cra=20161005&cmt=power&ext=NI1234567");  
	    }catch(Throwable t){
	      t.printStackTrace();
	      throw t;
	    }
	    
	  }catch(Throwable t){
	    throw t;
	  }
	  
	}
}
