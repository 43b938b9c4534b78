/*
 * Runs one end-to-end oneM2M resource lifecycle over MQTT with XML payloads, addressing resources
 * through an SP-relative OneM2mAddressGenerator. One client, m2m, is shared by the AE, container
 * and content-instance services, and the steps must run in this order, each using resources the
 * earlier ones made. It creates, reads and updates an AE, then creates a container capped at 4
 * instances under it. Next it adds five content instances and checks the eviction and state tag.
 * It reads and deletes instances by name and through the latest and oldest names, then deletes the
 * container and the AE, checking that each is gone.
 */
package com.norvilix.onem2m.test_mqtt;

import com.norvilix.onem2m.AEService;
import com.norvilix.onem2m.ContainerService;
import com.norvilix.onem2m.ContentInstanceService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.OneM2mAddressGenerator;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.impl.OneM2mInterfaceMQTT;
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.ContentInstance;
import com.norvilix.onem2m.resource.OneM2MResourceType;

import org.junit.Assert;
import org.junit.Test;

public class MqttSpRelativeAddressTest {
	@Test
	public void sp_relative_address() 
	    throws OneM2mNotFoundException, OneM2mConflictException, 
	    OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable{
		
		// Unlike the discovery tests, the broker address, CSE id and originator go into an
		// SP-relative address generator instead of straight into the client constructor.
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(new OneM2mInterfaceMQTT("xml"),
				"/in-cse/Csmartphone_ae",OneM2mAddressGenerator.createSpRelativeAddressGenerator(
						"mqtt://127.0.0.1", "in-cse", "junit_test"));
		
		
		AEService service = new AEService(m2m);
		
		try{
			// Any Exception is swallowed so that an AE left over from an earlier run is removed
			// and createAE below does not collide with it.
			service.deleteAE("JUNIT_AE");
		}catch(Exception e){
			//ignore this exception when not found
		}
		
		//create test
		AE ae = service.createAE("JUNIT_AE", "merong", "http://192.168.3.30:9005","abcdefg1234567890",null);
		Assert.assertNotNull(ae);
		
		//get test
		AE ae1 = service.getAE("JUNIT_AE");
		Assert.assertNotNull(ae1);
		Assert.assertEquals("JUNIT_AE",ae1.getResourceName());
		Assert.assertEquals("merong",ae1.getAppID());
		Assert.assertEquals("http://192.168.3.30:9005", ae1.getPointOfAccess().get(0));
		Assert.assertEquals("abcdefg1234567890",ae1.getNodeLink());
		Assert.assertEquals(OneM2MResourceType.AE,ae1.getResourceType());
		// From here each field of the create response is compared with the fresh read, so both
		// must carry the same representation.
		Assert.assertEquals(ae.getAeID(),ae1.getAeID());
		Assert.assertEquals(ae.getAppID(),ae1.getAppID());
		Assert.assertEquals(ae.getAppName(),ae1.getAppName());
		Assert.assertEquals(ae.getCreationTime(),ae1.getCreationTime());
		Assert.assertEquals(ae.getExpirationTime(),ae1.getExpirationTime());
		Assert.assertEquals(ae.getLastModifiedTime(),ae1.getLastModifiedTime());
		Assert.assertEquals(ae.getNodeLink(),ae1.getNodeLink());
		Assert.assertEquals(ae.getOntologyRef(),ae1.getOntologyRef());
		Assert.assertEquals(ae.getParentID(),ae1.getParentID());
		Assert.assertEquals(ae.getPointOfAccess().get(0),ae1.getPointOfAccess().get(0));
		Assert.assertEquals(ae.getResourceID(),ae1.getResourceID());
		Assert.assertEquals(ae.getResourceName(),ae1.getResourceName());
		Assert.assertEquals(ae.getResourceType(),ae1.getResourceType());

		
		//update test
		m2m.setFrom(ae1.getAeID());
		// The originator was switched to the AE's own ID just above, so this update and every
		// later request in the test are sent as the AE.
		service.updateAE("JUNIT_AE","http://127.0.0.1:9005");
		ae1 = service.getAE("JUNIT_AE");
		Assert.assertNotNull(ae1);
		Assert.assertEquals("http://127.0.0.1:9005", ae1.getPointOfAccess().get(0));
		
		//Container 생성
		ContainerService cs = new ContainerService(m2m);
		// Arguments are parent path, resource name, ontology ref, max number of instances (4) and
		// max instance age (60), as the assertions below check.
		Container container = 
				cs.createContainer("/JUNIT_AE",
				 "test_container", "something", 4l,60l);
		Assert.assertNotNull(container);
		
		//Container 얻기
		Container container1 = cs.getContainer("/JUNIT_AE/test_container");
		Assert.assertNotNull(container1);
		
		//생성한 rsrc와 비교
		Assert.assertEquals("/in-cse/"+ae.getResourceID(),container1.getParentID());
		Assert.assertEquals("test_container",container1.getResourceName());
		Assert.assertEquals("something",container1.getOntologyRef());
		Assert.assertEquals(4l,container1.getMaxNrOfInstances().longValue());
		Assert.assertEquals(60l,container1.getMaxInstanceAge().longValue());
		// A newly created container is expected to start with state tag 0.
		Assert.assertEquals(0l,container1.getStateTag().longValue());
		Assert.assertEquals(OneM2MResourceType.container,container1.getResourceType());
		Assert.assertEquals(container.getCreationTime(),container1.getCreationTime());
		Assert.assertEquals(container.getCreator(),container1.getCreator());
		Assert.assertEquals(container.getCurrentByteSize(),container1.getCurrentByteSize());
		Assert.assertEquals(container.getCurrentNrOfInstances(),container1.getCurrentNrOfInstances());
		Assert.assertEquals(container.getExpirationTime(),container1.getExpirationTime());
		Assert.assertEquals(container.getLastModifiedTime(),container1.getLastModifiedTime());
		Assert.assertEquals(container.getLocationID(),container1.getLocationID());
		Assert.assertEquals(container.getMaxByteSize(),container1.getMaxByteSize());
		Assert.assertEquals(container.getMaxInstanceAge(),container1.getMaxInstanceAge());
		Assert.assertEquals(container.getMaxNrOfInstances(),container1.getMaxNrOfInstances());
		Assert.assertEquals(container.getOntologyRef(),container1.getOntologyRef());
		Assert.assertEquals(container.getParentID(),container1.getParentID());
		Assert.assertEquals(container.getResourceID(),container1.getResourceID());
		Assert.assertEquals(container.getResourceName(),container1.getResourceName());
		Assert.assertEquals(container.getResourceType(),container1.getResourceType());
		Assert.assertEquals(container.getStateTag(),container1.getStateTag());	
		
		// Re-reads the container so the tag of 0 is confirmed from the server just before any
		// content is added.
		Assert.assertEquals(0l,cs.getContainer("/JUNIT_AE/test_container").getStateTag().longValue());
		
		//컨텐츠 추가
		ContentInstanceService cin = new ContentInstanceService(m2m);
		// Five instances go into a container that holds at most 4, so data1 is expected to be
		// pushed out. Only data2's create response is kept, for the field comparison further down.
		cin.createContent("/JUNIT_AE/test_container", "data1", "merong1", "text/plain:0", "hello world1");
		
		ContentInstance instance2 =  cin.createContent("/JUNIT_AE/test_container", "data2", "merong2", "text/plain:0", "hello world2");
		cin.createContent("/JUNIT_AE/test_container", "data3", "merong3", "text/plain:0", "hello world3");
		cin.createContent("/JUNIT_AE/test_container", "data4", "merong4", "text/plain:0", "hello world4");
		cin.createContent("/JUNIT_AE/test_container", "data5", "merong5", "text/plain:0", "hello world5");
		
		
		try {
      // Pauses 50 ms before the container is re-read; if interrupted, the trace is printed and the
      // test carries on.
      Thread.sleep(50);
    } catch (InterruptedException e1) {
      e1.printStackTrace();
    }
		//컨테이너 상태가 바뀌었는지 확인
		Assert.assertEquals(6l,cs.getContainer("/JUNIT_AE/test_container").getStateTag().longValue());
		
		//최대 개수를 넘어 가장 오래된 컨텐츠가 삭제되었는지 확인
		try{
		  // Reaching the next line means data1 still exists and fails the test. Only
		  // OneM2mNotFoundException counts as a pass, while the other checked errors are printed
		  // and fail. The same pattern is reused for every existence check below.
		  cin.getContent("/JUNIT_AE/test_container/data1");
		  Assert.assertTrue(false);
		}catch(OneM2mNotFoundException e1){
		  Assert.assertTrue(true);
		}catch(OneM2mBadRequestException | OneM2mConflictException 
        | OneM2mAccessDeniedException e1){
		  e1.printStackTrace();
		  Assert.assertTrue(false);
		}

		
		// data2 is now the oldest surviving instance and is compared field by field with its
		// create response.
		ContentInstance ins = cin.getContent("/JUNIT_AE/test_container/data2");
		Assert.assertEquals("/in-cse/"+container.getResourceID(),ins.getParentID());
		Assert.assertEquals("data2",ins.getResourceName());
		Assert.assertEquals("merong2",ins.getOntologyRef());
		Assert.assertEquals("text/plain:0",ins.getContentInfo());
		Assert.assertEquals("hello world2",ins.getContent());
		Assert.assertEquals(OneM2MResourceType.contentInstance,ins.getResourceType());
		Assert.assertEquals(instance2.getContent(),ins.getContent());   
		Assert.assertEquals(instance2.getContentInfo(),ins.getContentInfo()); 
		Assert.assertEquals(instance2.getContentSize(),ins.getContentSize()); 
		Assert.assertEquals(instance2.getCreationTime(),ins.getCreationTime()); 
		Assert.assertEquals(instance2.getCreator(),ins.getCreator()); 
		Assert.assertEquals(instance2.getExpirationTime(),ins.getExpirationTime()); 
		Assert.assertEquals(instance2.getLastModifiedTime(),ins.getLastModifiedTime()); 
		Assert.assertEquals(instance2.getOntologyRef(),ins.getOntologyRef());    
		Assert.assertEquals(instance2.getParentID(),ins.getParentID()); 
		Assert.assertEquals(instance2.getResourceID(),ins.getResourceID()); 
		Assert.assertEquals(instance2.getResourceName(),ins.getResourceName()); 
		Assert.assertEquals(instance2.getResourceType(),ins.getResourceType()); 
		Assert.assertEquals(instance2.getStateTag(),ins.getStateTag());
		
		
		
		// latest resolves to the newest instance, data5, and oldest to data2, matching the
		// eviction of data1.
		ins = cin.getContent("/JUNIT_AE/test_container/latest");
		Assert.assertEquals("/in-cse/"+container.getResourceID(),ins.getParentID());
		Assert.assertEquals("data5",ins.getResourceName());
		Assert.assertEquals("merong5",ins.getOntologyRef());
		Assert.assertEquals("text/plain:0",ins.getContentInfo());
		Assert.assertEquals("hello world5",ins.getContent());
		Assert.assertEquals(OneM2MResourceType.contentInstance,ins.getResourceType());
	
		
		ins = cin.getContent("/JUNIT_AE/test_container/oldest");
		Assert.assertEquals("/in-cse/"+container.getResourceID(),ins.getParentID());
		Assert.assertEquals("data2",ins.getResourceName());
		Assert.assertEquals("merong2",ins.getOntologyRef());
		Assert.assertEquals("text/plain:0",ins.getContentInfo());
		Assert.assertEquals("hello world2",ins.getContent());
		Assert.assertEquals(OneM2MResourceType.contentInstance,ins.getResourceType());
			
		// Deleting through latest removes data5 itself, which the next lookup by name must then
		// fail to find.
		cin.deleteContent("/JUNIT_AE/test_container/latest");
		
		try{
		  ins = cin.getContent("/JUNIT_AE/test_container/data5");
      Assert.assertTrue(false);
		}catch(OneM2mNotFoundException e1){
		  Assert.assertTrue(true);
		}catch(OneM2mBadRequestException | OneM2mConflictException 
        | OneM2mAccessDeniedException e1){
		  e1.printStackTrace();
		  Assert.assertTrue(false);
		}
		
		
		// With data5 gone, oldest still resolves to data2, so this delete removes it.
		cin.deleteContent("/JUNIT_AE/test_container/oldest");
					
		try{
		  ins = cin.getContent("/JUNIT_AE/test_container/data2");
      Assert.assertTrue(false);
    }catch(OneM2mNotFoundException e1){
      Assert.assertTrue(true);
    }catch(OneM2mBadRequestException | OneM2mConflictException 
        | OneM2mAccessDeniedException e1){
      e1.printStackTrace();
      Assert.assertTrue(false);
    }
		
		// data3 is deleted by its own name, which leaves only data4 in the container.
		cin.deleteContent("/JUNIT_AE/test_container/data3");
    
    try{
      ins = cin.getContent("/JUNIT_AE/test_container/data3");
      Assert.assertTrue(false);
    }catch(OneM2mNotFoundException e1){
      Assert.assertTrue(true);
    }catch(OneM2mBadRequestException | OneM2mConflictException 
        | OneM2mAccessDeniedException e1){
      e1.printStackTrace();
      Assert.assertTrue(false);
    }
    
		
		
		// The container is deleted while data4 is still inside it; only the container's own
		// absence is checked.
		cs.deleteContainer("/JUNIT_AE/test_container");
		try{
	    container1 = cs.getContainer("/JUNIT_AE/test_container");
      Assert.assertTrue(false);
    }catch(OneM2mNotFoundException e1){
      Assert.assertTrue(true);
    }catch(OneM2mBadRequestException | OneM2mConflictException 
        | OneM2mAccessDeniedException e1){
      e1.printStackTrace();
      Assert.assertTrue(false);
    }
		
		// Deleting the AE last leaves nothing behind for the next run; the delete at the start of
		// the test covers runs that stopped before reaching this line.
		service.deleteAE("JUNIT_AE");
		
		try{
	    ae1 = service.getAE("JUNIT_AE");
      Assert.assertTrue(false);
    }catch(OneM2mNotFoundException e){
      Assert.assertTrue(true);
    }catch(OneM2mBadRequestException | OneM2mConflictException 
        | OneM2mAccessDeniedException e){
      e.printStackTrace();
      Assert.assertTrue(false);
    }
	}
}
