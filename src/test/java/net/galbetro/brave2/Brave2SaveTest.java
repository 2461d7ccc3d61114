/*
 * Fills the static mData buffer with a known pattern, saves it and destroys the activity. It then
 * zeroes the buffer and checks that loadData in a new activity restores the same bytes. With
 * nothing saved, loadData must return false.
 */
package net.galbetro.brave2;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class Brave2SaveTest {
	@Test
	public void saveSurvivesRestartingTheActivity() {
		ActivityController<brave2> c = Robolectric.buildActivity(brave2.class).setup();
		byte[] saved = new byte[brave2.mData.length];
		// Casting i * 7 to byte wraps past 127 (i = 20 gives 140, stored as -116), so the pattern
		// includes negative bytes too.
		for (int i = 0; i < saved.length; i++)
			saved[i] = (byte) (i * 7);
		System.arraycopy(saved, 0, brave2.mData, 0, saved.length);
		assertTrue(c.get().saveData());
		c.pause().stop().destroy();

		// Zeroing the shared buffer means the final equality can only hold if loadData really
		// refilled it.
		Arrays.fill(brave2.mData, (byte) 0);
		brave2 next = Robolectric.buildActivity(brave2.class).setup().get();
		assertTrue(next.loadData());
		assertArrayEquals(saved, brave2.mData);
	}

	@Test
	public void noSaveYetMeansNoContinue() {
		assertFalse(Robolectric.buildActivity(brave2.class).setup().get().loadData());
	}
}
