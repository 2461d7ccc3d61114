/*
 * Checks two things. The purchase flag written by saveInpurchase comes back when a fresh activity
 * is set up. onActivityResult with request code 1004 sets billStatus from the result code and the
 * RESPONSE_CODE extra.
 */
package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class Brave2PurchaseTest {
	/**
	 * fBuy and billStatus are static, so they carry over from one test to the next unless they are
	 * cleared here.
	 */
	@Before
	public void reset() {
		brave2.fBuy = false;
		brave2.billStatus = 0;
	}

	@Test
	public void purchaseStateSurvivesRestart() {
		brave2 a = Robolectric.buildActivity(brave2.class).setup().get();
		assertFalse(brave2.fBuy);
		a.saveInpurchase(true);
		// The static flag is cleared first, so the assertion below can only pass if setting up the
		// second activity reads the saved purchase back.
		brave2.fBuy = false;
		Robolectric.buildActivity(brave2.class).setup();
		assertTrue(brave2.fBuy);
	}

	@Test
	public void billingResultSetsStatus() {
		brave2 a = Robolectric.buildActivity(brave2.class).setup().get();
		a.onActivityResult(1004, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
		assertEquals(1, brave2.billStatus);
		a.onActivityResult(1004, Activity.RESULT_CANCELED, null);
		assertEquals(3, brave2.billStatus);
		// A nonzero RESPONSE_CODE with RESULT_OK is expected to leave the status the cancel set,
		// not raise it to 1.
		a.onActivityResult(1004, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 1));
		assertEquals(3, brave2.billStatus);
	}
}
