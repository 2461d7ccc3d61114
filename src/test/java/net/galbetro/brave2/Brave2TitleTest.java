/*
 * Drives the title scene through real frames. titleMenu sets up the game view on a GL object from
 * GLStub, sizes the surface and taps into menu mode 1. tap sends a press and a release, and run
 * draws frames until a condition holds. The cases cover buying with the activity's default billing
 * service, buying through a service that returns a buy intent answered by onActivityResult, and a
 * seven-digit code entered on the pickers.
 */
package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;

import java.util.function.BooleanSupplier;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.stubs.BillingService;
import net.galbetro.stubs.GLStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

// The title menu's Buy and secret-code entries, through the activity's billing service and pickers.
@RunWith(RobolectricTestRunner.class)
public class Brave2TitleTest {
	GL10 gl;
	Main view;

	/**
	 * fBuy and billStatus are static, so each test has to start unpaid here.
	 */
	@Before
	public void reset() {
		brave2.fBuy = false;
		brave2.billStatus = 0;
	}

	@Test
	public void buyThroughStandInStaysUnpaid() {
		Title t = titleMenu(Robolectric.buildActivity(brave2.class).setup().get());
		tap(286, 216);
		assertTrue(run(() -> t.buyIntentBundle != null && t.gMode == 1));
		assertFalse(brave2.fBuy);
		assertFalse(brave2.app.getSharedPreferences("brave2", 0).getBoolean("inpurchase", false));
	}

	@Test
	public void paidOnlyThroughTheTestsOwnResult() {
		brave2 a = Robolectric.buildActivity(brave2.class).setup().get();
		// mService is replaced before titleMenu, so the Buy tap gets a bundle with RESPONSE_CODE 0
		// and a PendingIntent. The title is expected to reach mode 6 and stay unpaid until the
		// test's own onActivityResult.
		a.mService = new BillingService() {
			@Override
			public Bundle getBuyIntent(int v, String p, String s, String t, String d) {
				Bundle b = new Bundle();
				b.putInt("RESPONSE_CODE", 0);
				b.putParcelable("BUY_INTENT", PendingIntent.getActivity(a, 0,
						new Intent("test.BUY").addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), PendingIntent.FLAG_IMMUTABLE));
				return b;
			}
		};
		Title t = titleMenu(a);
		tap(286, 216);
		assertTrue(run(() -> t.gMode == 6));
		assertFalse(brave2.fBuy);
		a.onActivityResult(1004, Activity.RESULT_OK, new Intent().putExtra("RESPONSE_CODE", 0));
		assertTrue(run(() -> t.gMode == 1));
		assertTrue(brave2.fBuy);
		assertTrue(a.getSharedPreferences("brave2", 0).getBoolean("inpurchase", false));
	}

	@Test
	public void secretCodeOnPickersStartsExtraGame() {
		brave2 a = Robolectric.buildActivity(brave2.class).setup().get();
		Title t = titleMenu(a);
		tap(74, 216);
		assertTrue(run(() -> t.gMode == 7));
		assertEquals(View.VISIBLE, a.picker[6].getVisibility());
		int[] code = { 1, 1, 9, 3, 1, 0, 1 };
		for (int i = 0; i < 7; i++)
			a.picker[i].setValue(code[i]);
		tap(180, 150);
		assertTrue(run(() -> t.gMode == 2));
		assertTrue(brave2.fExtra);
		assertEquals(View.INVISIBLE, a.picker[0].getVisibility());
	}

	// Starts the game view on the GL stand-in and brings the title to its menu.
	Title titleMenu(brave2 a) {
		gl = GLStub.create();
		view = a.mainView;
		view.onSurfaceCreated(gl, null);
		// At 720 by 480 against the 360 by 240 game screen, onTouchEvent halves every touch
		// coordinate.
		view.onSurfaceChanged(gl, 720, 480);
		assertTrue(run(() -> view.scene instanceof Title && view.scene.gMode == 0));
		tap(180, 120);
		assertTrue(run(() -> view.scene.gMode == 1));
		return (Title) view.scene;
	}

	void tap(float x, float y) {
		// Coordinates are doubled to surface pixels, so tap(286, 216) sends 572, 432, which scale
		// back to 286, 216. The release in the same call still leaves the tap pending for the next
		// frame.
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x * 2, y * 2, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x * 2, y * 2, 0));
	}

	boolean run(BooleanSupplier done) {
		for (int i = 0; i < 300; i++) {
			view.onDrawFrame(gl);
			// Idling the main looper after each frame runs tasks posted to the UI thread, such as
			// adding the text overlay.
			shadowOf(Looper.getMainLooper()).idle();
			if (done.getAsBoolean())
				return true;
		}
		return false;
	}
}
