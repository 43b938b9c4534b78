package com.norvilix.onem2m;

import com.norvilix.stubs.CseStandIn;

import org.junit.rules.ExternalResource;

/**
 * Starts the CSE stand-in (stubs/) on a free loopback port for one test class.
 */
public class CseStandInRule extends ExternalResource {
	public CseStandIn cse;
	public String address;

	@Override
	protected void before() throws Throwable {
		cse = new CseStandIn("in-cse", "cse");
		cse.startHttp("127.0.0.1", 0);
		address = "http://127.0.0.1:" + cse.getPort();
	}

	@Override
	protected void after() {
		try {
			cse.stop();
		} catch (Exception e) {
			throw new IllegalStateException(e);
		}
	}
}
