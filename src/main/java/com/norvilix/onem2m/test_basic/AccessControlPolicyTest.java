/*
 * Runs one ordered access-control scenario against a live CSE: it creates two policies, an AE
 * bound to both, then containers, content and subscriptions under it, and checks which requests
 * the server lets through. Every service wraps the same OneM2MSimpleInterface, so each setFrom
 * call changes the originator for every later request, whichever service sends it. Three
 * originators are used: home_gateway, listed in the full-rights policy; onlyRetrieveOriginator1,
 * listed in the retrieve-only policy; and sample_user, listed in neither. Later steps need the
 * resources made by earlier ones, so steps can't be reordered freely, and the AE and both policies
 * are deleted at the end.
 */
package com.norvilix.onem2m.test_basic;

import com.norvilix.onem2m.AEService;
import com.norvilix.onem2m.AccessControlPolicyService;
import com.norvilix.onem2m.ContainerService;
import com.norvilix.onem2m.ContentInstanceService;
import com.norvilix.onem2m.NodeService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.SubscriptionService;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mContentsUnacceptable;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.resource.AE;
import com.norvilix.onem2m.resource.AccessControlPolicy;
import com.norvilix.onem2m.resource.CSEBase;
import com.norvilix.onem2m.resource.Container;
import com.norvilix.onem2m.resource.ContentInstance;
import com.norvilix.onem2m.resource.NotificationEventType;
import com.norvilix.onem2m.resource.OneM2MOperation;
import com.norvilix.onem2m.resource.Subscription;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

public class AccessControlPolicyTest {

	/**
	 * One sequential test: a failure partway leaves JUNIT_AE and the policies on the server, and
	 * the deletes at the top remove them on the next run.
	 */
	@Test
	public void test() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException, OneM2mContentsUnacceptable {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
		// Cleanup and policy creation run as home_gateway, the originator that the full-rights
		// policy below will list.
		m2m.setFrom("/in-cse/home_gateway");
		AccessControlPolicyService acpService = new AccessControlPolicyService(m2m);
		AEService aeService = new AEService(m2m);
		ContainerService containerService = new ContainerService(m2m);
		SubscriptionService subsSvc = new SubscriptionService(m2m);
		new NodeService(m2m);
		ContentInstanceService contentSvc = new ContentInstanceService(m2m);

		// Each of the four caught exceptions is ignored, including not found on a fresh server, so
		// setup goes on whether or not leftovers exist.
		try {
			/* acp 테스트를 위해 예전에 만들었던 관련 리소스들 삭제 */
			aeService.deleteAE("/JUNIT_AE");
		} catch (OneM2mNotFoundException | OneM2mConflictException | OneM2mBadRequestException | OneM2mAccessDeniedException e1) {
			/* ignore */
		}
		try {
			// These names match the creates below, so any leftover policy is gone before they run.
			acpService.deleteAccessControlPolicy("/defaultAccessControlPolicy");
		} catch (OneM2mNotFoundException | OneM2mConflictException | OneM2mBadRequestException | OneM2mAccessDeniedException e1) {
			/* ignore */
		}
		try {
			acpService.deleteAccessControlPolicy("/retrieveControlPolicy");
		} catch (OneM2mNotFoundException | OneM2mConflictException | OneM2mBadRequestException | OneM2mAccessDeniedException e1) {
			/* ignore */
		}
		/* create 권한 허용 */
		AccessControlPolicy acp = acpService.createAccessControlPolicy(
				"/", "defaultAccessControlPolicy", 
				new String[] {"/in-cse/home_gateway", "/mn-cse/Cgateway_ae"}, 
				null, null, 
				OneM2MOperation.CREATE, OneM2MOperation.RETRIEVE, OneM2MOperation.UPDATE, OneM2MOperation.DELETE,
				OneM2MOperation.NOTIFY, OneM2MOperation.DISCOVERY);
		/* retrieve 권한만 테스트를 위해 */
		AccessControlPolicy acp1 = acpService.createAccessControlPolicy(
				"/", "retrieveControlPolicy", 
				new String[] {"/in-cse/onlyRetrieveOriginator1", "/in-cse/testOriginator2"}, 
				new String[] {"127.0.0.1"}, new String[] {"::ffff:127.0.0.1"}, 
				OneM2MOperation.RETRIEVE);
		
		/* acp 조회 */
		acp = acpService.getAccessControlPolicy("/defaultAccessControlPolicy");
		// acp grants the two gateway originators all six operations, while acp1 grants only
		// RETRIEVE to two other originators; every later access check relies on this split.
		Assert.assertNotNull(acp);
		Assert.assertEquals("defaultAccessControlPolicy", acp.getResourceName());
		
		// The assertions expect the operations in the reverse of the order passed at creation,
		// DISCOVERY at index 0 down to CREATE at index 5, so changing either order breaks them.
		Assert.assertEquals(OneM2MOperation.DISCOVERY.getAcpCode(), acp.getPrivileges().getAccessControlRule().get(0).getAccessControlOperations()[0].getAcpCode());
		Assert.assertEquals(OneM2MOperation.NOTIFY.getAcpCode(), acp.getPrivileges().getAccessControlRule().get(0).getAccessControlOperations()[1].getAcpCode());
		Assert.assertEquals(OneM2MOperation.DELETE.getAcpCode(), acp.getPrivileges().getAccessControlRule().get(0).getAccessControlOperations()[2].getAcpCode());
		Assert.assertEquals(OneM2MOperation.UPDATE.getAcpCode(), acp.getPrivileges().getAccessControlRule().get(0).getAccessControlOperations()[3].getAcpCode());
		Assert.assertEquals(OneM2MOperation.RETRIEVE.getAcpCode(), acp.getPrivileges().getAccessControlRule().get(0).getAccessControlOperations()[4].getAcpCode());
		Assert.assertEquals(OneM2MOperation.CREATE.getAcpCode(), acp.getPrivileges().getAccessControlRule().get(0).getAccessControlOperations()[5].getAcpCode());
		// Originators are expected in creation order: home_gateway first, Cgateway_ae second.
		Assert.assertEquals("/in-cse/home_gateway", acp.getPrivileges().getAccessControlRule().get(0).getAccessControlOriginators().get(0));
		Assert.assertEquals("/mn-cse/Cgateway_ae", acp.getPrivileges().getAccessControlRule().get(0).getAccessControlOriginators().get(1));
		
		/* garbage acpid를 가진 ae는 만들어지면 안된다. */
		try {
			// The ID names no existing policy, so the server must answer bad request; an
			// access-denied error is not caught here and ends the test as an error.
			aeService.createAE("JUNIT_AE", "merong", "http://192.168.3.30:9005", "abcdefg1234567890", new String[] {"accessControlPolicyID_test"});
			Assert.assertTrue(false);
		} catch(OneM2mBadRequestException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mNotFoundException | OneM2mConflictException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		/* acp가 지정된 ae는 성공 */
		AE ae = aeService.createAE("JUNIT_AE", "merong", "http://192.168.3.30:9005", "abcdefg1234567890", new String[] {acp.getResourceID(), acp1.getResourceID()});
		Assert.assertNotNull(ae);
		// Index 0 holds acp because its ID was passed first; acp1 sits at index 1.
		Assert.assertEquals(acp.getResourceID(), ae.getAccessControlPolicyIDs().get(0));

		// originator 정보가 acp 에 없는 request이므로 access denied 실패
		m2m.setFrom("/in-cse/sample_user");
		// sample_user is in neither policy's originator list, so the update must be refused.
		try {
			ae = aeService.updateAE("JUNIT_AE", "localhost:999");
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		
		// originator 정보가 acp 에 있지만, retrieve 만 가능한 acp 이므로 acp access denied 실패
		m2m.setFrom("/in-cse/home_gateway");
		// This originator matches only acp1, whose single operation is RETRIEVE, so the update is
		// refused even though acp grants UPDATE to others.
		m2m.setFrom("/in-cse/onlyRetrieveOriginator1");
		try {
			ae = aeService.updateAE("JUNIT_AE", "localhost:999");
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		
		// originator 정보가 acp 에 있고, acp operations 에도 포함되므로 성공
		m2m.setFrom("/in-cse/home_gateway");
		// home_gateway matches acp, which includes UPDATE; the new point of access is read back at
		// index 0 and the policy list is unchanged.
		ae = aeService.updateAE("JUNIT_AE", "localhost:999");
		Assert.assertNotNull(ae);
		Assert.assertEquals("localhost:999", ae.getPointOfAccess().get(0));
		Assert.assertEquals(acp.getResourceID(), ae.getAccessControlPolicyIDs().get(0));
		
		m2m.setFrom("/in-cse/sample_user");
		try {
			// Retrieve is refused for sample_user as well, since no rule lists it for any
			// operation.
			ae = aeService.getAE("/JUNIT_AE");
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		// originator 정보가 acp 에 있고, acp operations 에도 포함되므로 성공
		m2m.setFrom("/in-cse/home_gateway");
		m2m.setFrom("/in-cse/onlyRetrieveOriginator1");
		// acp1's RETRIEVE right alone is enough here, and the returned AE still lists acp first.
		ae = aeService.getAE("/JUNIT_AE");
		Assert.assertNotNull(ae);
		Assert.assertEquals(acp.getResourceID(), ae.getAccessControlPolicyIDs().get(0));

		m2m.setFrom("/in-cse/home_gateway");
		ae = aeService.getAE("/JUNIT_AE");
		Assert.assertNotNull(ae);
		Assert.assertEquals(acp.getResourceID(), ae.getAccessControlPolicyIDs().get(0));

		m2m.setFrom("/in-cse/sample_user");
		try {
			// With fu=1 the call is a discovery request, so it needs the DISCOVERY operation.
			m2m.discovery("/JUNIT_AE", "rc=4&fu=1");
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		m2m.setFrom("/in-cse/home_gateway");
		m2m.setFrom("/in-cse/onlyRetrieveOriginator1");
		try {
			// acp1 grants RETRIEVE but not DISCOVERY, so discovery is refused here even though the
			// plain retrieve above worked.
			m2m.discovery("/JUNIT_AE", "rc=4&fu=1");
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		m2m.setFrom("/in-cse/home_gateway");
		m2m.setFrom("/in-cse/onlyRetrieveOriginator1"); // create accessDenied 확인 및 나머지 테스트 위해 오리지네이터 변경 
		try {
			// acp1 lacks CREATE, so a container under the AE is refused.
			containerService.createContainer("/JUNIT_AE", "test_container", "something", 4L, 60L);
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		}catch (OneM2mBadRequestException | OneM2mNotFoundException | OneM2mConflictException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		
		m2m.setFrom("/in-cse/home_gateway");
		Container container = containerService.createContainer("/JUNIT_AE", "test_container", "something", 4L, 60L); // acp 권한 있는 오리지네이터가 컨테이너 생성 성공
		// The new container is expected to carry the AE's policy IDs, with acp first as on the AE.
		Assert.assertNotNull(container);
		Assert.assertEquals(acp.getResourceID(), container.getAccessControlPolicyIDs().get(0)); // cascade

		// Without fu=1 the call returns the AE with its children; the cast assumes an AE comes
		// back and test_container must be its first container.
		AE disAe = (AE) m2m.discovery("/JUNIT_AE", "rc=4");
		List<Container> cont = disAe.getContainer();
		Assert.assertEquals("test_container", cont.get(0).getResourceName()); // discovery 성공
		
		/* discovery 결과가 acp 에 의해 제한되어야 한다. ae의 갯수로 테스트 한다. */
		CSEBase disCSEBase = (CSEBase) m2m.discovery("/", "rc=4");
		// sample_user must see exactly one AE fewer than home_gateway, e.g. 5 against 4, which
		// holds only when JUNIT_AE is the only AE whose visibility differs between the two.
		int size = disCSEBase.getAe().size();
		
		m2m.setFrom("/in-cse/sample_user");
		CSEBase base = (CSEBase) m2m.discovery("/", "rc=4");
		m2m.setFrom("/in-cse/home_gateway"); // 나머지 테스트를 위해 다시 home_gateway로 오리지네이터 변경
		Assert.assertEquals(size - 1, base.getAe().size());
		
		m2m.setFrom("/in-cse/onlyRetrieveOriginator1"); // create accessDenied 확인 및 나머지 테스트 위해 오리지네이터 변경
		try {
			// The retrieve-only originator is refused one level deeper too, under test_container,
			// which carries the same policies.
			containerService.createContainer("/JUNIT_AE/test_container", "room1", "something", 4L, 60L);
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mNotFoundException | OneM2mConflictException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		
		m2m.setFrom("/in-cse/home_gateway"); // create 테스트 후, 나머지 테스트를 위해 home_gateway로 오리지네이터 변경
		container = containerService.createContainer("/JUNIT_AE/test_container", "room1", "something", 4L, 60L);
		Assert.assertNotNull(container);
		// room1, two levels under the AE, still lists acp first.
		Assert.assertEquals(acp.getResourceID(), container.getAccessControlPolicyIDs().get(0));

		m2m.setFrom("/in-cse/sample_user");
		try {
			// sample_user cannot add content under room1.
			contentSvc.createContent("/JUNIT_AE/test_container/room1", "data1", "merong1", "text/plain:0", "hello world1");
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mNotFoundException  e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		/* acpi 확인 (content는 acpi 가 따라가지 않음)*/
		m2m.setFrom("/in-cse/home_gateway");
		m2m.setFrom("/in-cse/onlyRetrieveOriginator1"); // create accessDenied 확인 위해 오리지네이터 변경
		try {
			// Creating content is a CREATE on room1, which acp1 does not grant.
			contentSvc.createContent("/JUNIT_AE/test_container/room1", "data1", "merong1", "text/plain:0", "hello world1");
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mNotFoundException  e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		// create 성공
		m2m.setFrom("/in-cse/home_gateway"); // 나머지 테스트를 위해 다시 home_gateway로 오리지네이터 변경
		ContentInstance content = contentSvc.createContent("/JUNIT_AE/test_container/room1", "data1", "merong1", "text/plain:0", "hello world1"); 
		Assert.assertNotNull(content);
		// If the getter returned null, the size call would throw and fail the test, so an empty
		// list is required.
		Assert.assertEquals(0L, content.getAccessControlPolicyIDs().size());
		
		/* subscribe에 대한 acp 예외 테스트 */
		m2m.setFrom("/in-cse/sample_user");
		try {
			// sample_user cannot subscribe to the AE.
			subsSvc.createSubscription("/JUNIT_AE", "subs_test", "http://127.0.0.1:9423", NotificationEventType.All);
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mNotFoundException  e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		/* AE의 acpi가 subscription에 의해 사용되어야 한다. */
		m2m.setFrom("/in-cse/home_gateway");
		m2m.setFrom("/in-cse/onlyRetrieveOriginator1");
		// This succeeds with only acp1's RETRIEVE right, so the server is expected to allow a
		// subscription under the AE without CREATE.
		Subscription subs = subsSvc.createSubscription("/JUNIT_AE", "subs_test", "http://127.0.0.1:9423", NotificationEventType.All);
		m2m.setFrom("/in-cse/home_gateway"); // 나머지 테스트를 위해 다시 home_gateway로 오리지네이터 변경
		Assert.assertNotNull(subs);
		// The subscription takes the AE's list in the same order, so acp1 sits at index 1 behind
		// acp.
		Assert.assertEquals(acp1.getResourceID(), subs.getAccessControlPolicyIDs().get(1));
		
		// Same name as before but under test_container, so it is expected not to clash; it takes
		// the container's list with acp at index 0.
		subs = subsSvc.createSubscription("/JUNIT_AE/test_container", "subs_test", "http://127.0.0.1:9423", NotificationEventType.All);
		Assert.assertNotNull(subs);
		Assert.assertEquals(acp.getResourceID(), subs.getAccessControlPolicyIDs().get(0));

		/* delete 불가 테스트 */
		m2m.setFrom("/in-cse/sample_user");
		try {
			// Delete must be refused for sample_user.
			aeService.deleteAE("/JUNIT_AE");
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mNotFoundException | OneM2mConflictException  e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		// delete 불가 테스트
		m2m.setFrom("/in-cse/home_gateway");
		m2m.setFrom("/in-cse/onlyRetrieveOriginator1");
		try {
			// acp1 lacks DELETE, so the retrieve-only originator cannot delete the AE either.
			aeService.deleteAE("/JUNIT_AE");
			Assert.assertTrue(false);
		} catch (OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mNotFoundException | OneM2mConflictException  e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}

		/* 정리 */
		m2m.setFrom("/in-cse/home_gateway");
		// The AE is deleted while acp, which grants home_gateway DELETE, still exists; the
		// policies are removed only afterwards.
		aeService.deleteAE("/JUNIT_AE");
		acpService.deleteAccessControlPolicy("/defaultAccessControlPolicy");
		try {
			// A not-found on read-back confirms the delete; any other listed exception fails the
			// test.
			acp = acpService.getAccessControlPolicy("/defaultAccessControlPolicy");
			Assert.assertTrue(false);
		} catch(OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}
		acpService.deleteAccessControlPolicy("/retrieveControlPolicy");
		try {
			acp = acpService.getAccessControlPolicy("/retrieveControlPolicy");
			Assert.assertTrue(false);
		} catch(OneM2mNotFoundException e) {
			e.printStackTrace();
			Assert.assertTrue(true);
		} catch (OneM2mBadRequestException | OneM2mConflictException | OneM2mAccessDeniedException e) {
			e.printStackTrace();
			Assert.assertTrue(false);
		}
	}

}
