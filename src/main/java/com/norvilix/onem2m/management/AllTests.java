/*
 * Groups the three management server test classes into one JUnit suite so they run together.
 */
package com.norvilix.onem2m.management;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({ MgmtServerAeInitiatedMgmtObjCRUDTest.class, MgmtServerNodeTest.class,
		MgmtServerRegistrationTest.class })
public class AllTests {

}
