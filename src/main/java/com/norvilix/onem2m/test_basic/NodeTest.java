/*
 * JUnit tests that drive a oneM2M CSE at AllTests.cseUrl through NodeService and MgmtCmdService,
 * which share one OneM2MSimpleInterface, to create, read, update and delete node, deviceInfo,
 * deviceCapability and mgmtCmd resources. Most tests first start a management-server listener held
 * in the static intf field. The listener logs each management request and answers it, echoing the
 * request's mgmt object for create and update. Before creating anything, tests delete the
 * resources they are about to create and ignore errors from that delete, so a rerun starts from
 * the same server state. Tests that start the listener and use node_create stop it in a finally
 * block.
 */
package com.norvilix.onem2m.test_basic;

import com.norvilix.onem2m.MgmtCmdService;
import com.norvilix.onem2m.NodeService;
import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;
import com.norvilix.onem2m.management.NorvilixMSInterfaceListener;
import com.norvilix.onem2m.management.NorvilixMsInterface;
import com.norvilix.onem2m.management.NorvilixMsMgmtCmdResponse;
import com.norvilix.onem2m.management.NorvilixMsRequest;
import com.norvilix.onem2m.management.NorvilixMsResponse;
import com.norvilix.onem2m.resource.DeviceCapability;
import com.norvilix.onem2m.resource.DeviceInfo;
import com.norvilix.onem2m.resource.ExecInstance;
import com.norvilix.onem2m.resource.MgmtCmd;
import com.norvilix.onem2m.resource.Node;
import com.norvilix.onem2m.resource.OneM2MResourceType;
import com.norvilix.onem2m.resource.OneM2mMgmtDefinition;
import com.norvilix.onem2m.resource.shortname.ResourceFactoryShort;

import java.util.List;

import org.junit.Assert;
import org.junit.Test;

/**
 * JUnit 4 makes a new instance for each test method, so the three client fields below are rebuilt
 * per test, while the static intf outlives any single test.
 */
public class NodeTest 
{
    /**
     * Both services wrap this same client, so they reach the same CSE and use its resource
     * factory.
     */
    OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);
    NodeService   service = new NodeService(m2m);
    MgmtCmdService mgmtCmdService = new MgmtCmdService(m2m);
    
    /**
     * A null value means no listener is running; startManagementServer checks it and
     * stopManagementServer resets it.
     */
    static NorvilixMsInterface intf = null;
    
    /**
     * Returns at once when intf is already set, so a listener left running by an earlier test is
     * reused rather than opened a second time. Otherwise it builds the interface with an anonymous
     * listener, starts it, registers it for deviceInfo and deviceCapability, and then adds the
     * node-ID pattern.
     */
    private void startManagementServer() throws Exception {
        if( intf != null ) return;
        intf = new NorvilixMsInterface( 
                "http://127.0.0.1:7581", "MS1","127.0.0.1",10050, 
                new NorvilixMSInterfaceListener() {
                    
                    // Returns the mgmt object it received as the response body, so an update is
                    // answered with exactly what was sent.
                    @Override
                    public NorvilixMsResponse updateMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req,
                            String nodeID, int mgd) 
                    {
                        System.out.println("receive update mgmt obj , req body = " + req.getMgmtObj());
                        return new NorvilixMsResponse(req.getMgmtObj());
                    }
                    
                    @Override
                    public NorvilixMsResponse retrieveMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req,
                            String nodeID, int mgd) 
                    {
                        // Reads only the first object ID, so a request must carry at least one; an
                        // empty list makes get(0) throw IndexOutOfBoundsException.
                        System.out.println("receive get mgmt obj , req oid = " + req.getMgmtObj().getObjectIDs().get(0));
                        // Answers with a response built without any mgmt object.
                        return new NorvilixMsResponse();
                    }
                    
                    @Override
                    public NorvilixMsMgmtCmdResponse executeMgmtCmd(NorvilixMsInterface intf, NorvilixMsRequest req) {
                        System.out.println("receive mgmt cmd execute ");
                        ExecInstance exin = req.getExecInstance();
                        System.out.println("req args = " + exin.getExecReqArgs() );
                        return new NorvilixMsMgmtCmdResponse( exin , ()->{
                            // Uses ResourceFactoryShort.getDefault() rather than m2m's factory to
                            // make the empty execInstance.
                            ExecInstance result = (ExecInstance)ResourceFactoryShort.getDefault().createResource(OneM2MResourceType.execInstance);
                            result.setExecStatus(3);
                            System.out.println("return execInstance Result");
                            return result;
                        } );
                    }
                    
                    @Override
                    public NorvilixMsResponse deleteMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req,
                            String nodeID, int mgd) 
                    {
                        // Like retrieve, this reads the first object ID and needs the list to be
                        // non-empty.
                        System.out.println("receive delete mgmt obj , req oid = " + req.getMgmtObj().getObjectIDs().get(0));
                        return new NorvilixMsResponse();
                    }
                    
                    @Override
                    public NorvilixMsResponse createMgmtObj(NorvilixMsInterface intf, NorvilixMsRequest req,
                            String nodeID, int mgd) 
                    {
                        System.out.println("receive create mgmt obj , req body = " + req.getMgmtObj());
                        return new NorvilixMsResponse(req.getMgmtObj());
                    }
                } );
        // The listener is started before it is registered.
        intf.start();
        intf.registerMgmtServer( 0, true, 
                OneM2mMgmtDefinition.deviceInfo, OneM2mMgmtDefinition.deviceCapability );
        // The node IDs used by the listener-based tests below, TESTNODE02 and TESTNODE03, both
        // begin with TESTNODE.
        intf.addNodeIdPattern(
                "server1", "TESTNODE.*");
    }
    
    /**
     * Only valid after startManagementServer; with intf null the stop call throws
     * NullPointerException. Clearing the field lets the next start build a fresh interface.
     */
    private void stopManagementServer() throws Exception {
        intf.stop();
        intf = null;
    }
    
    /**
     * Runs without the management listener: it creates a node that has a management client
     * address, then creates a mgmtCmd targeting that node's ID, reads it back and executes it.
     */
    @Test
    public void mgmgClientAddressTest() throws Exception {
        // Removes a node left from an earlier run; on a clean server the delete fails, and the
        // exception is only printed.
        try{
            service.deleteNode("iothub01");
        } catch ( Exception e){
            e.printStackTrace();
        }
        // The arguments are resource name, node ID and mgmt client address, as the assertions on
        // node below confirm.
        Node node = service.createNode("iothub01", "000000010000000020160431","iothub01");
        
        Assert.assertNotNull(node);
        
        Node node1 = service.getNode( "iothub01");
        Assert.assertNotNull(node1);
        
        // These checks use the create response; the re-read node1 is only checked for non-null.
        Assert.assertEquals( "iothub01", node.getResourceName());
        Assert.assertEquals( "000000010000000020160431", node.getNodeID());
        Assert.assertEquals( OneM2MResourceType.node, node.getResourceType());
        Assert.assertEquals( "iothub01", node.getMgmtClientAddress());
        
        // Only the four oneM2M exceptions are swallowed, silently. Any other exception leaves the
        // test failed.
        try {
            mgmtCmdService.deleteMgmtCmd("read_status_000000010000000020160431");
        } catch (OneM2mNotFoundException | 
                OneM2mConflictException | 
                 OneM2mBadRequestException | 
                 OneM2mAccessDeniedException e) {
        }
        
        // The arguments are name, command type, exec request args, exec target node ID and
        // description. The args array {"1","2"} is expected back as the single string "1,2".
        MgmtCmd cmd = mgmtCmdService.createMgmtCmd("read_status_000000010000000020160431", 
                "read_status", 
                new String[]{"1","2"}, 
                "000000010000000020160431", 
                "read status of iothub01");
        
        Assert.assertNotNull(cmd);
        
        Assert.assertEquals( "read_status_000000010000000020160431" , cmd.getResourceName() );
        Assert.assertEquals( "read_status" , cmd.getCmdType());
        Assert.assertEquals( "1,2", cmd.getExecReqArgs() );
        Assert.assertEquals( "000000010000000020160431", cmd.getExecTarget() );
        
        // Re-reads from the CSE to confirm the stored values, and also checks the resource type,
        // which the create response is not checked for.
        MgmtCmd cmd1 = mgmtCmdService.getMgmtCmd("read_status_000000010000000020160431");
        Assert.assertNotNull(cmd1);
        
        Assert.assertEquals( "read_status_000000010000000020160431" , cmd1.getResourceName() );
        Assert.assertEquals( "read_status" , cmd1.getCmdType());
        Assert.assertEquals( "1,2", cmd1.getExecReqArgs() );
        Assert.assertEquals( "000000010000000020160431", cmd1.getExecTarget() );
        Assert.assertEquals( OneM2MResourceType.mgmtCmd, cmd1.getResourceType() );
        
        // The return value is not checked; the test passes as long as execution throws nothing.
        mgmtCmdService.executeMgmtCmd("read_status_000000010000000020160431");
        
    }
    
    
    /**
     * Full lifecycle of one node with deviceInfo and deviceCapability children. It starts the
     * listener but does not stop it, so intf stays set for tests that run afterwards.
     */
    @Test
    public void test() throws Exception {
        startManagementServer();
        try{
            service.deleteNode("test_device");
        } catch ( Exception e){
            e.printStackTrace();
        }
        // This two-argument form takes resource name and node ID, with no mgmt client address.
        Node node = service.createNode( "test_device", "TESTNODE02");
        
        Assert.assertNotNull(node);
        
        Node node1 = service.getNode( "test_device");
        Assert.assertNotNull(node1);
        
        Assert.assertEquals( "test_device", node.getResourceName());
        Assert.assertEquals( "TESTNODE02", node.getNodeID());
        Assert.assertEquals( OneM2MResourceType.node, node.getResourceType());
        
        // The arguments are parent node name, resource name, object ID, object path, description,
        // device label, manufacturer, model, device type, and firmware, software and hardware
        // versions, in the order the assertions below read them back.
        DeviceInfo info = service.createDeviceInfo( "test_device", "info",
                "id","path", "desc", "123456", "vendor.example", "rasp", "linux", 
                "1.0","2.0","3.1");
        
        Assert.assertNotNull(info);
        
        // Addresses the child as parent name, a slash, and child name.
        DeviceInfo info1 = service.getDeviceInfo("test_device/info");
        
        Assert.assertNotNull(info1);
        
        // A parentID equal to the node's resourceID shows the deviceInfo was created under that
        // node.
        Assert.assertEquals( node1.getResourceID() , info1.getParentID() );
        Assert.assertEquals( node1.getResourceID() , info1.getParentID() );
        Assert.assertEquals( "info" , info1.getResourceName());
        Assert.assertEquals( "id" , info1.getObjectIDs().get(0));
        Assert.assertEquals( "path" , info1.getObjectPaths().get(0));
        Assert.assertEquals( "desc" , info1.getDescription());
        Assert.assertEquals( "123456" , info1.getDeviceLabel());
        Assert.assertEquals( "vendor.example" , info1.getManufacturer());
        Assert.assertEquals( "rasp" , info1.getModel());
        Assert.assertEquals( "linux" , info1.getDeviceType());
        Assert.assertEquals( "1.0" , info1.getFwVersion());
        Assert.assertEquals( "2.0" , info1.getSwVersion());
        Assert.assertEquals( "3.1" , info1.getHwVersion());
        
        // Re-fetches the node so its embedded child list includes the new deviceInfo. get(0)
        // relies on it being the node's only or first deviceInfo.
        node1 = service.getNode( "test_device");
        List<DeviceInfo> infoList = node1.getDeviceInfo();
        info1 = infoList.get(0);        
        
        Assert.assertNotNull(info1);
        
        Assert.assertEquals( node1.getResourceID() , info1.getParentID() );
        Assert.assertEquals( node1.getResourceID() , info1.getParentID() );
        Assert.assertEquals( "info" , info1.getResourceName());
        Assert.assertEquals( "id" , info1.getObjectIDs().get(0));
        Assert.assertEquals( "path" , info1.getObjectPaths().get(0));
        Assert.assertEquals( "desc" , info1.getDescription());
        Assert.assertEquals( "123456" , info1.getDeviceLabel());
        Assert.assertEquals( "vendor.example" , info1.getManufacturer());
        Assert.assertEquals( "rasp" , info1.getModel());
        Assert.assertEquals( "linux" , info1.getDeviceType());
        Assert.assertEquals( "1.0" , info1.getFwVersion());
        Assert.assertEquals( "2.0" , info1.getSwVersion());
        Assert.assertEquals( "3.1" , info1.getHwVersion());
        
        // An empty deviceInfo is built from m2m's factory, and object IDs and paths are left
        // unset. The assertions after the update expect those fields to keep "id" and "path", so
        // fields that are not set are not cleared.
        DeviceInfo  updateInfo = 
                (DeviceInfo)m2m.getResourceFactory().createMgmtObj( OneM2mMgmtDefinition.deviceInfo);
        
        updateInfo.setDescription("desc1");
        updateInfo.setDeviceLabel("67890");
        updateInfo.setManufacturer("www.vendor.example");
        updateInfo.setModel("arduino");
        updateInfo.setDeviceType("temparature sensor");
        updateInfo.setFwVersion("1.1");
        updateInfo.setSwVersion("2.1");
        updateInfo.setHwVersion("3.2");
        
        
        service.updateDeviceInfo("test_device/info", updateInfo);
        
        info1 = service.getDeviceInfo("test_device/info");
        Assert.assertNotNull(info1);
        Assert.assertEquals( node1.getResourceID() , info1.getParentID() );
        Assert.assertEquals( "info" , info1.getResourceName());
        Assert.assertEquals( "id" , info1.getObjectIDs().get(0));
        Assert.assertEquals( "path" , info1.getObjectPaths().get(0));
        Assert.assertEquals( "desc1" , info1.getDescription());
        Assert.assertEquals( "67890" , info1.getDeviceLabel());
        Assert.assertEquals( "www.vendor.example" , info1.getManufacturer());
        Assert.assertEquals( "arduino" , info1.getModel());
        Assert.assertEquals( "temparature sensor" , info1.getDeviceType());
        Assert.assertEquals( "1.1" , info1.getFwVersion());
        Assert.assertEquals( "2.1" , info1.getSwVersion());
        Assert.assertEquals( "3.2" , info1.getHwVersion());
        
        // After deletion the read must throw OneM2mNotFoundException. Reaching assertTrue(false)
        // means the read succeeded, and any other oneM2M exception also fails the test.
        service.deleteDeviceInfo("test_device/info");
        
        try {
            info1 = service.getDeviceInfo("test_device/info");
            Assert.assertTrue(false);
        } catch (OneM2mNotFoundException e) {
            e.printStackTrace();
            Assert.assertTrue(true);
        } catch (OneM2mBadRequestException | OneM2mConflictException 
                | OneM2mAccessDeniedException e) {
            e.printStackTrace();
            Assert.assertTrue(false);
        }
        
        // The arguments are parent name, capability name, object ID, object path, initial
        // currentState and action string. attached is not passed, yet it is expected true on
        // creation.
        DeviceCapability capa = service.createDeviceCapability( 
                "test_device", "power", "id", "path", false, "ns=2:i=1:2356");
        
        Assert.assertNotNull(capa);
        Assert.assertEquals( node1.getResourceID() , capa.getParentID() );
        Assert.assertEquals( "power" , capa.getCapabilityName());
        Assert.assertEquals( "id", capa.getObjectIDs().get(0));
        Assert.assertEquals( "path", capa.getObjectPaths().get(0));
        Assert.assertEquals( false, capa.getCurrentState());
        Assert.assertEquals( "ns=2:i=1:2356", capa.getCapabilityActionStatus().getAction());
        Assert.assertEquals( true, capa.getAttached());
        
        node1 = service.getNode( "test_device");
        // The capability is checked again as embedded in a fresh read of the node, with get(0)
        // taking the first entry.
        List<DeviceCapability> capaList = node1.getDeviceCapability();
        
        
        Assert.assertNotNull(capaList);
        capa = capaList.get(0);
        Assert.assertNotNull(capa);
        Assert.assertEquals( node1.getResourceID() , capa.getParentID() );
        Assert.assertEquals( "power" , capa.getCapabilityName());
        Assert.assertEquals( "id", capa.getObjectIDs().get(0));
        Assert.assertEquals( "path", capa.getObjectPaths().get(0));
        Assert.assertEquals( false, capa.getCurrentState());
        Assert.assertEquals( "ns=2:i=1:2356", capa.getCapabilityActionStatus().getAction());
        Assert.assertEquals( true, capa.getAttached());
        
        // Changes only currentState; every other field is expected to be unchanged.
        capa = service.updateDeviceCapability("test_device", "power", true);
        
        Assert.assertNotNull(capa);
        Assert.assertEquals( node1.getResourceID() , capa.getParentID() );
        Assert.assertEquals( "power" , capa.getCapabilityName());
        Assert.assertEquals( "id", capa.getObjectIDs().get(0));
        Assert.assertEquals( "path", capa.getObjectPaths().get(0));
        Assert.assertEquals( true, capa.getCurrentState());
        Assert.assertEquals( "ns=2:i=1:2356", capa.getCapabilityActionStatus().getAction());
        Assert.assertEquals( true, capa.getAttached());
        
        // Only a non-null result is checked for disable. The update that follows must still
        // succeed and set currentState false while the capability is disabled.
        capa = service.disableDeviceCapability("test_device", "power");
        
        Assert.assertNotNull(capa);
        
        capa = service.updateDeviceCapability("test_device", "power", false);
        
        Assert.assertNotNull(capa);
        Assert.assertEquals( node1.getResourceID() , capa.getParentID() );
        Assert.assertEquals( "power" , capa.getCapabilityName());
        Assert.assertEquals( "id", capa.getObjectIDs().get(0));
        Assert.assertEquals( "path", capa.getObjectPaths().get(0));
        Assert.assertEquals( false, capa.getCurrentState());
        Assert.assertEquals( "ns=2:i=1:2356", capa.getCapabilityActionStatus().getAction());
        
        // Re-enables the capability before the final update back to true.
        capa = service.enableDeviceCapability("test_device", "power");
        
        Assert.assertNotNull(capa);
        
        capa = service.updateDeviceCapability("test_device", "power", true);
        
        Assert.assertNotNull(capa);
        Assert.assertEquals( node1.getResourceID() , capa.getParentID() );
        Assert.assertEquals( "power" , capa.getCapabilityName());
        Assert.assertEquals( "id", capa.getObjectIDs().get(0));
        Assert.assertEquals( "path", capa.getObjectPaths().get(0));
        Assert.assertEquals( true, capa.getCurrentState());
        Assert.assertEquals( "ns=2:i=1:2356", capa.getCapabilityActionStatus().getAction());
        
        // Once the only capability is deleted, the node is expected to report null for its
        // capability list, not an empty list.
        service.deleteDeviceCapability("test_device", "power");
        
        node1 = service.getNode( "test_device");
        capaList = node1.getDeviceCapability();
        Assert.assertNull(capaList);
        
        // Deleting the node, and with it its children, is verified the same way as the deviceInfo
        // delete: the get must throw not-found.
        service.deleteNode("test_device");
           
        try {
            node1 = service.getNode( "test_device");
            Assert.assertTrue(false);
        } catch (OneM2mNotFoundException e) {
            e.printStackTrace();
            Assert.assertTrue(true);
        } catch (OneM2mBadRequestException | OneM2mConflictException 
                | OneM2mAccessDeniedException e) {
            e.printStackTrace();
            Assert.assertTrue(false);
        }
    }
    
    /**
     * The nested finally blocks make node_delete run even if the get fails, and
     * stopManagementServer run even if node_create fails.
     */
    @Test
    public void node_get() throws Exception {
        startManagementServer();
        try {
            node_create();
            try {
                Node node = 
                        service.getNode( "test_device");
                
                // Prints the node as XML using m2m's resource factory; nothing is asserted on it.
                System.out.println( m2m.getResourceFactory().toXML(node));
            } finally {
                node_delete();
            }
        } finally {
            stopManagementServer();
        }
        
    }
    
    /**
     * Swallows the four oneM2M exceptions after printing them; any other exception propagates to
     * the caller.
     */
    private void node_delete() throws Exception {
        try {
            service.deleteNode( "test_device");
        } catch (OneM2mNotFoundException | OneM2mConflictException | 
                OneM2mBadRequestException | OneM2mAccessDeniedException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Removes any old test_device, catching every Exception, then creates it with node ID
     * TESTNODE03 and an "info" deviceInfo holding the same values as in test().
     */
    private void node_create() throws Exception {
        
        try {
            service.deleteNode( "test_device");
        } catch (Exception e) {
            e.printStackTrace();
        }
        
        Node node = service.createNode( 
                "test_device","TESTNODE03");
        
        System.out.println("ri = " + node.getResourceID() );
        
        service.createDeviceInfo( "test_device", "info",
                "id","path", "desc", "123456", "vendor.example", "rasp", "linux", 
                "1.0","2.0","3.1");
    }
    
    /**
     * Deletes any leftover "power" capability, silently ignoring the four oneM2M exceptions, then
     * creates it with currentState false under the node that node_create made.
     */
    private void device_capa_create() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
        try {
            service.deleteDeviceCapability("test_device", "power");
        } catch( OneM2mNotFoundException | OneM2mConflictException | 
                 OneM2mBadRequestException | OneM2mAccessDeniedException e ) {
        }
        service.createDeviceCapability(
                "test_device", 
                "power", "id", "path", false, "ns=2:i=1:2356");
    }
    
    /**
     * Omits the hardware version by passing null and expects OneM2mBadRequestException. The return
     * in the catch still runs the finally block, so the node is deleted first.
     */
    @Test
    public void device_info_create_missing_para() throws Exception {
        startManagementServer();
        try {
            node_create();
            try {
                
                service.createDeviceInfo( "test_device", "info2",
                    "id", "path", "desc", "123456", "vendor.example", "rasp", "linux", 
                    "1.0","2.0", null);
            } catch (OneM2mBadRequestException e) {
                return;
            } finally {
                node_delete();
            }
            // Reached only when the create did not throw, which fails the test after the node has
            // already been cleaned up.
            Assert.assertTrue( false );
        } finally {
            stopManagementServer();
        }
    }
    
    /**
     * Passes if enabling a newly created capability throws nothing.
     */
    @Test
    public void device_capa_enabe() throws Exception {
        startManagementServer();
        try {
            node_create();
            try {
                device_capa_create();
                service.enableDeviceCapability("test_device", "power");
            } finally {
                node_delete();
            }
        } finally {
            stopManagementServer();
        }
    }
    
    
    /**
     * Sets currentState to false, the same value device_capa_create gave it, and passes if the
     * update throws nothing.
     */
    @Test
    public void device_capa_on() throws Exception {
        startManagementServer();
        try {
            node_create();
            try {
                device_capa_create();
                service.updateDeviceCapability("test_device", "power", false);
            } finally {
                node_delete();
            }
        } finally {
            stopManagementServer();
        }
    }
}
