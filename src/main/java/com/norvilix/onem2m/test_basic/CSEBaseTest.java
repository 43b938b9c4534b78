/*
 * Checks that a delete with a null path, which the failure message treats as the CSE base, is
 * rejected by the server.
 */
package com.norvilix.onem2m.test_basic;

import com.norvilix.onem2m.OneM2MSimpleInterface;
import com.norvilix.onem2m.exceptions.OneM2mAccessDeniedException;
import com.norvilix.onem2m.exceptions.OneM2mBadRequestException;
import com.norvilix.onem2m.exceptions.OneM2mConflictException;
import com.norvilix.onem2m.exceptions.OneM2mNotFoundException;

import org.junit.Assert;
import org.junit.Test;

public class CSEBaseTest {
	@Test
	public void cse_base_delete_fail() throws OneM2mNotFoundException, OneM2mConflictException, OneM2mBadRequestException, OneM2mAccessDeniedException {
		OneM2MSimpleInterface m2m = new OneM2MSimpleInterface(AllTests.cseUrl);

		try {
			// Passes only when this throws RuntimeException with exactly this message; a normal
			// return reaches the fail below, and checked exceptions end the test as errors.
			m2m.deleteByPath(null);
		} catch (RuntimeException e) {
			Assert.assertEquals("response code = 5105",  e.getMessage());
			return;
		}
		Assert.fail("cse base deleted");
	}
}
