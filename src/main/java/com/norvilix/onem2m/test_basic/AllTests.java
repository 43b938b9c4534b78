/*
 * Groups the basic test classes into one JUnit suite run in listed order, and holds the CSE
 * address these tests connect to.
 */
package com.norvilix.onem2m.test_basic;

import org.junit.runner.RunWith;
import org.junit.runners.Suite;

@RunWith(Suite.class)
@Suite.SuiteClasses({
	ContentInstanceTest.class,
	AccessControlPolicyTest.class,
	AETest.class,
	CreateErrorCodeTest.class,
	MgmtCmdTest.class,
	NodeTest.class,
	UpdateErrorCodeTest.class,
	SubscriptionTest.class,
	UnstructuredUrlTest.class
})
public class AllTests {
	public static String cseUrl = "http://127.0.0.1:7579/lems";
}
