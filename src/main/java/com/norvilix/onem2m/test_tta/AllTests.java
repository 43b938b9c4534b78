/*
 * Groups the test classes into one JUnit suite that runs them in the listed order, and holds the
 * HTTP and MQTT endpoints, CSE ID and CSE name the test classes connect with.
 */
package com.norvilix.onem2m.test_tta;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
   CSEBaseTest.class,
   remoteCSETest.class,
   AETest.class,
   ContainerTest.class,
   ContentInstanceTest.class,
   SubscriptionTest.class,
   AccessControlPolicyTest.class,
   NodeTest.class,
   MgmtCmdTest.class,
   DiscoveryTest.class
})

public class AllTests {    
	static String address = "http://localhost:7579";
    static String mqtt_address = "mqtt://localhost";
    static String cseId = "ThingPlug";
	static String cseName = "V1_12";
}
