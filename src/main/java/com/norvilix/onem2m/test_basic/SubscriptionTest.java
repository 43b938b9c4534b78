package com.norvilix.onem2m.test_basic;

import com.norvilix.onem2m.AEService;
import com.norvilix.onem2m.ContainerService;
import com.norvilix.onem2m.ContentInstanceService;
import com.norvilix.onem2m.NodeService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.OneM2mNotificationHandler;
import com.norvilix.onem2m.OneM2mNotificationListener;
import com.norvilix.onem2m.SubscriptionService;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.Attribute;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.ContentInstance;
import com.norvilix.onem2m.resource.EventNotificationCriteria;
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.Notification;
import com.norvilix.onem2m.resource.NotificationEventType;
import com.norvilix.onem2m.resource.OneM2MRequest;
import com.norvilix.onem2m.resource.OneM2MResource;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.Subscription;

import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.servlet.http.HttpServletRequest;
import javax.xml.bind.JAXBException;

import org.junit.Assert;
import org.junit.Test;

public class SubscriptionTest {

	/**
	 * JUnit 4 builds a new instance of the class for each test method, so every test gets its own
	 * interface and services pointing at AllTests.cseUrl.
	 */
	OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
	SubscriptionService subsSvc = new SubscriptionService(m2m);
	NodeService nodeSvc = new NodeService(m2m);

	/**
	 * Not annotated as a test, so JUnit never runs it on its own; filter_criteria,
	 * filter_attribute, noti_delete, noti_child_delete and UnstructuredUrlTest call it to build
	 * /JUNIT_AE/test_container with one content instance named adata.
	 */
	public void create_ae() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable { // SUBSCRIPTION 전에 실행해야 할 것.

		AEService service = new AEService(m2m);

		try {
			// Any failure is printed and ignored, for example when no AE is left from an earlier
			// run, so the create below starts from a clean state.
			service.deleteAE("JUNIT_AE");
		} catch (Exception e) {
			e.printStackTrace();
		} // 이전 테스트 흔적이 있다면 지움.

		AE ae = service.createAE("JUNIT_AE", "merong","http://127.0.0.1:9005", "abcdefg1234567890", null );

		System.out.println("ri = "+ae.getResourceID());

		// Reads the AE back by name to check that the lookup finds the resource just created.
		ae = service.getAE("JUNIT_AE");

		System.out.println("ri = "+ae.getResourceID());

		ContainerService cs = new ContainerService(m2m);
		cs.createContainer("/JUNIT_AE", "test_container", "something", 100L, null);
		ContentInstanceService cin = new ContentInstanceService(m2m);
		// The content instance name adata is what noti_child_delete later deletes and expects to
		// see in its notification.
		cin.createContent("/JUNIT_AE/test_container", "adata", "merong", "test", "hello world");

	}

	@Test
	public void receive_noti() throws Exception {
		
		try {
			// Leftovers from an earlier run would clash with the names created below; failures are
			// ignored because on a clean server there is nothing to delete.
			subsSvc.deleteSubscription("/", "subs_test");
		} catch (Exception e) {
			// do nothing
		}
		
		try {
			nodeSvc.deleteNode("test_device");
		} catch (Exception e) {
			// do nothing
		}
		
		// Subscribes on the CSE root for all event types, so creating a node directly under the
		// root should produce a notification.
		Subscription subs = subsSvc.createSubscription("/", "subs_test", "http://127.0.0.1:9423", NotificationEventType.All);
		
		Assert.assertNotNull(subs);
		
		List<Integer> net = subs.getEventNotificationCriteria().getNotificationEventType();
		// The All event type is expected to expand to four event type codes in the stored
		// criteria.
		Assert.assertEquals(net.size(), 4L);
	
		// 구독 정보 가져오기
		
		Subscription subs1 = subsSvc.getSubscription("/subs_test");
		
		Assert.assertNotNull(subs1);
		Assert.assertEquals("http://127.0.0.1:9423" , subs1.getNotificationURI().get(0));
		Assert.assertEquals("subs_test" , subs1.getResourceName());
		Assert.assertEquals(OneM2MResourceType.subscription , subs1.getResourceType());
		
		try {
		
			LinkedBlockingQueue<OneM2MRequest> notiQ = new LinkedBlockingQueue<OneM2MRequest>();
			CountDownLatch count = new CountDownLatch(1);
			// The handler is started only after the subscription exists and before the node is
			// created, so the notification for the create has a listener waiting for it.
			OneM2mNotificationHandler handler = OneM2mNotificationHandler.createNotificationHandler("127.0.0.1", 9423, new OneM2mNotificationListener() {
				@Override
				public void oneM2mNotificationRecieved(String target, HttpServletRequest request, OneM2MRequest not) {
					try {
						// The request is queued before the latch is released, so once await
						// succeeds the queue holds at least one element.
						notiQ.add(not);
						System.out.printf("receive noti = %s\n", m2m.getResourceFactory().toXML(not.getContent()));

						OneM2MResource data = ((Notification)not.getContent()).getNotificationEvent().getRepresentation();
						System.out.printf("data  = %s\n", m2m.getResourceFactory().toXML(data));
					} catch (JAXBException e) {
						e.printStackTrace();
					}

					count.countDown();
				}
			});
			
			try {
				
				// Creating this node under the subscribed root is the event that should reach the
				// handler.
				Node node = nodeSvc.createNode("test_device", "opc.tcp://127.0.0.1");
				
				// The test goes on only after the listener has seen a notification, and fails when
				// none comes.
				Assert.assertTrue("no notification arrived", count.await(10, TimeUnit.SECONDS));
				
				// take() would block forever on an empty queue, but the successful await above
				// guarantees an element is already there.
				OneM2MRequest noti = notiQ.take();
				
				OneM2MResource data = ((Notification)noti.getContent()).getNotificationEvent().getRepresentation();
				
				// The representation carried in the notification must describe the node that was
				// just created: same ID, name, parent and type.
				Assert.assertEquals(node.getResourceID(), data.getResourceID());
				Assert.assertEquals(node.getResourceName(), data.getResourceName());
				Assert.assertEquals(node.getParentID(), data.getParentID());
				Assert.assertEquals(OneM2MResourceType.node, data.getResourceType());
				
			} finally {
				handler.stop();
			}
		} finally {
			// Only the subscription is removed here; the test_device node stays and is deleted by
			// the cleanup at the start of the next test that creates it.
			subsSvc.deleteSubscription("/", "subs_test");
		}
		
	}

	@Test 
	public void noti_child_created() throws Exception{
		// 구독 생성 하기 
		
		try {
			subsSvc.deleteSubscription("/", "subs_test");
		} catch (Exception e) {
			// do nothing
		}
		
		try {
			nodeSvc.deleteNode("test_device");
		} catch (Exception e) {
			// do nothing
		}
		
		subsSvc.createSubscription("/", "subs_test", "http://127.0.0.1:9423", NotificationEventType.All);
		
		try {
			LinkedBlockingQueue<OneM2MRequest> notiQ = new LinkedBlockingQueue<OneM2MRequest>();
			CountDownLatch count = new CountDownLatch(1);
			OneM2mNotificationHandler handler = OneM2mNotificationHandler.createNotificationHandler("127.0.0.1", 9423, new OneM2mNotificationListener() {
				@Override
				public void oneM2mNotificationRecieved(String target, HttpServletRequest request, OneM2MRequest not) {
					try {
						notiQ.add(not);
						System.out.printf("receive noti = %s\n", m2m.getResourceFactory().toXML(not.getContent()));

						OneM2MResource data = ((Notification)not.getContent()).getNotificationEvent().getRepresentation();
						System.out.printf("data  = %s\n", m2m.getResourceFactory().toXML(data));
					} catch (JAXBException e) {
						e.printStackTrace();
					}

					count.countDown();
				}
			});
			try {
				nodeSvc.createNode("test_device", "opc.tcp://127.0.0.1");

				// The result of await is not checked; if nothing arrives within 2 seconds, poll
				// returns null and the assertion below fails instead.
				count.await(2000, TimeUnit.MILLISECONDS);

				OneM2MRequest noti = notiQ.poll();

				Assert.assertTrue(noti != null);

				OneM2MResource data = ((Notification)noti.getContent()).getNotificationEvent().getRepresentation();

				// Only the first queued notification is checked, and it must be the one for the
				// test_device node.
				Assert.assertTrue(data.getResourceName().equals("test_device"));
			} finally {
				handler.stop();
			}
		} finally {
			subsSvc.deleteSubscription("/", "subs_test");
		}
	}
	
	@Test 
	public void filter_criteria() throws Exception{
		LinkedBlockingQueue<OneM2MRequest> notiQ = new LinkedBlockingQueue<OneM2MRequest>();
		CountDownLatch count = new CountDownLatch(1);
		
		create_ae();
		
		try {
			// The criteria combine an attribute hello=world, a size threshold of 11 and a single
			// event type, creation of a direct child.
			EventNotificationCriteria criteria = m2m.getResourceFactory().createXmlTypeInstance(EventNotificationCriteria.class);

			Attribute a = m2m.getResourceFactory().createXmlTypeInstance(Attribute.class);
			a.setName("hello");
			a.setValue("world");
			criteria.getAttribute().add(a);
			criteria.setSizeAbove(11);
			criteria.getNotificationEventType().add(Integer.valueOf(NotificationEventType.Create_of_Direct_Child_Resource.getCode()));
			
			// This subscription is placed on the container rather than the root, so only content
			// instances created inside it are candidates for notification.
			subsSvc.createSubscription("/JUNIT_AE/test_container", "subs_test", "http://127.0.0.1:9423", criteria);
			
			// This listener never releases a latch, so the test waits a fixed time and then counts
			// the queue.
			OneM2mNotificationHandler handler = OneM2mNotificationHandler.createNotificationHandler("127.0.0.1", 9423, new OneM2mNotificationListener() {
				@Override
				public void oneM2mNotificationRecieved(String target, HttpServletRequest request, OneM2MRequest not) {
					try {
						notiQ.add(not);
						System.out.printf("receive noti = %s\n", m2m.getResourceFactory().toXML(not.getContent()));

						OneM2MResource data = ((Notification)not.getContent()).getNotificationEvent().getRepresentation();
						System.out.printf("data  = %s\n", m2m.getResourceFactory().toXML(data));
					} catch (JAXBException e) {
						e.printStackTrace();
					}
				}
			});
			
			try{
				
				ContentInstanceService s = new ContentInstanceService(m2m);
				s.createContent("/JUNIT_AE/test_container", null, null, "text/plain", "1234567890"); // ignored
				s.createContent("/JUNIT_AE/test_container", null, null, "text/plain", "12345678901"); // accepted
				
				Thread.sleep(2000);
				
				// Exactly one notification is expected: the 10-character content must be filtered
				// out and the 11-character one must pass the size criterion.
				Assert.assertTrue( notiQ.size() == 1 );
				
				OneM2MRequest noti = notiQ.poll();
				
				OneM2MResource data = ((Notification)noti.getContent()).getNotificationEvent().getRepresentation();
				
				// The single notification must carry the 11-character content, which confirms that
				// it was the second create and not the first that passed the filter.
				Assert.assertTrue(((ContentInstance) data).getContent().equals("12345678901"));
				
			} finally {
				handler.stop();
			}
		} finally {
			AEService a = new AEService(m2m);
			a.deleteAE("JUNIT_AE");
		}
	}
	
	@Test  
	public void filter_attribute() throws Exception{
		LinkedBlockingQueue<OneM2MRequest> notiQ = new LinkedBlockingQueue<OneM2MRequest>();
		CountDownLatch count = new CountDownLatch(1);
		
		create_ae();
		
		try {
			EventNotificationCriteria criteria = m2m.getResourceFactory().createXmlTypeInstance(EventNotificationCriteria.class);

			Attribute a = m2m.getResourceFactory().createXmlTypeInstance(Attribute.class);
			a.setName("mia");
			a.setValue("world");
			criteria.getAttribute().add(a);
			// Only resource-update events are subscribed, together with the attribute mia=world.
			criteria.getNotificationEventType().add(Integer.valueOf(NotificationEventType.Update_of_Resource.getCode()));
			
			subsSvc.createSubscription("/JUNIT_AE/test_container", "subs_test", "http://127.0.0.1:9423", criteria);

			OneM2mNotificationHandler handler = OneM2mNotificationHandler.createNotificationHandler("127.0.0.1", 9423, new OneM2mNotificationListener() {
				@Override
				public void oneM2mNotificationRecieved(String target, HttpServletRequest request, OneM2MRequest not) {
					try {
						notiQ.add(not);
						System.out.printf("receive noti = %s\n", m2m.getResourceFactory().toXML(not.getContent()));

						OneM2MResource data = ((Notification)not.getContent()).getNotificationEvent().getRepresentation();
						System.out.printf("data  = %s\n", m2m.getResourceFactory().toXML(data));
					} catch (JAXBException e) {
						e.printStackTrace();
					}
				}
			});
			
			try{
				
				ContainerService s = new ContainerService(m2m);
				// Two updates are sent; the test expects only the first one, which sets the max
				// instance age to 3600000, to produce a notification.
				s.updateContainer("/JUNIT_AE/test_container", null, null, 3600000L);
				s.updateContainer("/JUNIT_AE/test_container", null, 1000L, null);
				
				Thread.sleep(2000);
				
				// A count other than one means either the first update was missed or the second
				// one was not filtered out.
				Assert.assertTrue( notiQ.size() == 1 );
				
				OneM2MRequest noti = notiQ.poll();
				
				OneM2MResource data = ((Notification)noti.getContent()).getNotificationEvent().getRepresentation();
				
				Assert.assertTrue(((Container) data).getMaxInstanceAge().longValue() == 3600000L);
				
			} finally {
				handler.stop();
			}
		} finally {
			AEService a = new AEService(m2m);
			a.deleteAE("JUNIT_AE");
		}
	}
	
	
	@Test  
	public void noti_delete() throws Exception{
		LinkedBlockingQueue<OneM2MRequest> notiQ = new LinkedBlockingQueue<OneM2MRequest>();
		CountDownLatch count = new CountDownLatch(1);
		
		create_ae();
		
		try {
			subsSvc.createSubscription("/JUNIT_AE/test_container", "subs_test", "http://127.0.0.1:9423", NotificationEventType.All);
			
			OneM2mNotificationHandler handler = OneM2mNotificationHandler.createNotificationHandler("127.0.0.1", 9423, new OneM2mNotificationListener() {
				@Override
				public void oneM2mNotificationRecieved(String target, HttpServletRequest request, OneM2MRequest not) {
					try {
						notiQ.add(not);
						System.out.printf("receive noti = %s\n", m2m.getResourceFactory().toXML(not.getContent()));

						OneM2MResource data = ((Notification)not.getContent()).getNotificationEvent().getRepresentation();
						System.out.printf("data  = %s\n", m2m.getResourceFactory().toXML(data));
					} catch (JAXBException e) {
						e.printStackTrace();
					}

					count.countDown();
				}
			});
			
			try{
				
				ContainerService s = new ContainerService(m2m);
				// Deletes the subscribed container itself, which should notify with a
				// delete-of-resource event before the AE cleanup runs.
				s.deleteContainer("/JUNIT_AE/test_container");
				
				count.await(2000,TimeUnit.MILLISECONDS);
				
				OneM2MRequest noti = notiQ.poll();
		
				Assert.assertTrue(noti != null);
				
				noti.getOperation();
				
				OneM2MResource data = ((Notification)noti.getContent()).getNotificationEvent().getRepresentation();
				
				Assert.assertTrue(data.getResourceName().equals("test_container"));
				// The event type in the notification must be the delete code, not a create or
				// update code.
				Assert.assertEquals(NotificationEventType.Delete_of_Resource.getCode(), ((Notification)noti.getContent()).getNotificationEvent().getNotificationEventType().getCode());
				
			} finally {
				handler.stop();
			}
		} finally {
			AEService a = new AEService(m2m);
			a.deleteAE("JUNIT_AE");
		}
	}
	
	@Test 
	public void noti_child_delete() throws Exception{
		LinkedBlockingQueue<OneM2MRequest> notiQ = new LinkedBlockingQueue<OneM2MRequest>();
		CountDownLatch count = new CountDownLatch(1);
		
		create_ae();
		
		try {
			subsSvc.createSubscription("/JUNIT_AE/test_container", "subs_test", "http://127.0.0.1:9423", NotificationEventType.All);
			
			OneM2mNotificationHandler handler = OneM2mNotificationHandler.createNotificationHandler("127.0.0.1", 9423, new OneM2mNotificationListener() {
				@Override
				public void oneM2mNotificationRecieved(String target, HttpServletRequest request, OneM2MRequest not) {
					try {
						notiQ.add(not);
						System.out.printf("receive noti = %s\n", m2m.getResourceFactory().toXML(not.getContent()));

						OneM2MResource data = ((Notification)not.getContent()).getNotificationEvent().getRepresentation();
						System.out.printf("data  = %s\n", m2m.getResourceFactory().toXML(data));
					} catch (JAXBException e) {
						e.printStackTrace();
					}

					count.countDown();
				}
			});
			
			try {
			
				ContentInstanceService s = new ContentInstanceService(m2m);
				// Removes the adata content instance created by create_ae, which is a child of the
				// subscribed container.
				s.deleteContent("/JUNIT_AE/test_container/adata");
				
				count.await(2000,TimeUnit.MILLISECONDS);

				OneM2MRequest noti = notiQ.poll();

				Assert.assertTrue(noti != null);

				OneM2MResource data = ((Notification)noti.getContent()).getNotificationEvent().getRepresentation();

				// The notification must describe the deleted child by its name, adata.
				Assert.assertTrue(data.getResourceName().equals("adata"));
			}finally {
				handler.stop();
			}
		} finally {
			AEService a = new AEService(m2m);
			a.deleteAE("JUNIT_AE");
		}
	}
	
}
