/*
 * Checks that OneM2mLogger writes to the java.util.logging logger named after the class and
 * prefixes each message with the caller's file name and line. It also checks that printStackTrace
 * logs the exception and its cause as separate records.
 */
package com.norvilix.onem2m;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import org.junit.Test;

public class OneM2mLoggerTest {

	@Test
	public void messagesCarryTheCallersFileAndLine() {
		List<String> got = new ArrayList<>();
		// A handler on the JUL logger of the same name captures the logged messages. It is removed
		// in finally so it does not stay attached after the test.
		Logger jul = Logger.getLogger(OneM2mLoggerTest.class.getName());
		Handler h = new Handler() {
			@Override
			public void publish(LogRecord record) {
				got.add(record.getMessage());
			}
			@Override
			public void flush() {
			}
			@Override
			public void close() {
			}
		};
		jul.addHandler(h);
		try {
			OneM2mLogger logger = OneM2mLogger.getLogger(OneM2mLoggerTest.class);
			// This line's number plus one is the line of the warn call below, which the prefix
			// must name, for example "OneM2mLoggerTest.java:148| value = 7".
			int line = new Throwable().getStackTrace()[0].getLineNumber() + 1;
			logger.warn("value = %d", 7);
			assertEquals("OneM2mLoggerTest.java:" + line + "| value = 7", got.get(0));

			logger.printStackTrace(new RuntimeException("outer", new IllegalStateException("inner")));
			// Record 1 holds the outer exception and record 2 its cause, in that order.
			assertTrue(got.get(1).contains("java.lang.RuntimeException: outer"));
			assertTrue(got.get(2).contains("java.lang.IllegalStateException: inner"));
		} finally {
			jul.removeHandler(h);
		}
	}
}
