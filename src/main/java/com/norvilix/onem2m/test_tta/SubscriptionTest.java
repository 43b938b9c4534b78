package com.norvilix.onem2m.test_tta;

import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.OneM2mAddressGenerator;
import com.norvilix.onem2m.OneM2mNotificationHandler;
import com.norvilix.onem2m.OneM2mNotificationListener;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.impl.OneM2mInterfaceMQTT;
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.Notification;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.Subscription;

import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBException;

import org.junit.Test;

public class SubscriptionTest {
	static String originator = "S000000000065976226104";
	static String testAeName = "ae-acp-test-tta10";
	String aeResourceId = null;
	
	OneM2mNotificationHandler handler;
	
	private void createTestAE(OneM2MSimpleInterface m2m) throws Exception {
		
		handler = OneM2mNotificationHandler.createNotificationHandler("127.0.0.1", 9423, new OneM2mNotificationListener() {

			@Override
			public void oneM2mNotificationRecieved(String target, HttpServletRequest request,
					OneM2MRequest notification) {
				try {
					// Prints each notification as XML, then unwraps and prints its event
					// representation. The cast assumes the content is a Notification. JAXB errors
					// are printed, not rethrown.
					System.out.printf("receive noti = %s\n", m2m.getResourceFactory().toXML(notification.getContent()));
					
					OneM2MResource data =  ((Notification)notification.getContent()).getNotificationEvent().getRepresentation();
					System.out.printf("data  = %s\n", m2m.getResourceFactory().toXML(data));
				} catch (JAXBException e) {
					e.printStackTrace();
				}
			}});
		
		try {
			AE resource = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
			resource.setResourceName(testAeName);	
			resource.setAppID("acp-test-tta3");
			resource.setRequestReachability(false);
			// The point of access is the listener's own address, so notifications sent to this AE
			// reach the handler above.
			resource.getPointOfAccess().add("http://127.0.0.1:9423");
			resource = (AE) m2m.create("/", null, resource);
			
			// The resource ID is taken from the create response; when the AE already exists it is
			// read by path instead. Either way the subscription has a target.
			aeResourceId = resource.getResourceID();
		} catch(OneM2mConflictException e) {
			//만들라다가 이미 만들어졌음
			aeResourceId = m2m.getByPath(testAeName).getResourceID();
		}
	}
	
	private void test(OneM2MSimpleInterface m2m) throws Exception {
		String resourceName = null;
		try {
			
			createTestAE(m2m);
			
			Subscription resource = (Subscription) m2m.getResourceFactory().createResource(OneM2MResourceType.subscription);			
			// The notification target is the AE, addressed as /cseId/resourceId.
			resource.getNotificationURI().add("/" + AllTests.cseId + "/" + aeResourceId);
			resource = (Subscription) m2m.create(testAeName, null, resource);
			resourceName = resource.getResourceName();
			
			m2m.getByPath(testAeName + "/" + resourceName);
			
			resource = (Subscription) m2m.getResourceFactory().createResource(OneM2MResourceType.subscription);
			
			resource.getLabels().add("test");
			
			m2m.update(testAeName + "/" + resourceName, resource);
			
			AE ae = (AE) m2m.getResourceFactory().createResource(OneM2MResourceType.AE);
			ae.getLabels().add("hello");
			
			// The AE is relabelled while the subscription is still in place.
			m2m.update(testAeName, ae);
			
		}
		finally {		
			try {
				if(resourceName != null)
					m2m.deleteByPath(testAeName + "/" + resourceName);
				
				m2m.deleteByPath(testAeName);
				
				// The pause leaves time for notifications caused by the deletes to arrive before
				// the listener stops.
				Thread.sleep(1000);
			} finally {
				// The listener frees port 9423 even when a delete fails.
				handler.stop();
			}
		}
	}

	@Test
	public void subscription_http() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(originator, AllTests.address, AllTests.cseId, AllTests.cseName);
		test(m2m);
	}
	

	@Test
	public void subscription_mqtt() throws Exception {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"), originator, 
				OneM2mAddressGenerator.createSpRelativeAddressGenerator(AllTests.mqtt_address, AllTests.cseId, AllTests.cseName));
		test(m2m);
	}
	
}
