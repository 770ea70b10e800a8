/*
 * Signs in a new user and starts a payment through ChargeTest. It then asserts on the stored pair
 * at three stages: right after the payment starts, after its first value is set and saved, and
 * after it is cleared.
 */
package com.cyrotro.weizhuanquan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.alipay.sdk.i.a_2;
import com.alipay.sdk.i.b_2;

import org.junit.Test;

/** Job 19: the Alipay SDK's stored id pair, once a payment has started on ChargeActivity. */
public class AlipayIdTest extends AppTestBase {

	@Test
	public void pairIsMadeStoredChangedAndCleared() throws Exception {
		signIn(newUser("我"));
		ChargeActivity charge = ChargeTest.charge();
		// Masking keeps the low 40 bits, exactly 10 hex digits, so these bounds compare directly
		// with the parsed value. Reading the clock before and after pay brackets the moment the
		// value was made.
		long before = System.currentTimeMillis() & 0xFFFFFFFFFFL;
		ChargeTest.pay(charge);
		b_2 pair = b_2.c();
		long after = System.currentTimeMillis() & 0xFFFFFFFFFFL;
		a_2 store = new a_2(app);
		String key = app.getPackageName(), sub = com.alipay.sdk.j.c.a(app).b();
		assertNull(pair.a());
		assertEquals(10, pair.b().length()); // the last 10 hex digits of the time
		long time = Long.parseLong(pair.b(), 16);
		assertTrue(before <= time && time <= after);
		assertEquals(pair.b(), store.c(key, sub));
		assertSame(pair, b_2.c());

		pair.a("tid");
		pair.a(app);
		assertEquals("tid", store.b(key, sub));
		assertEquals(pair.b(), store.c(key, sub));
		b_2.d();
		assertNull(store.b(key, sub));
		assertNull(store.c(key, sub));
	}
}
