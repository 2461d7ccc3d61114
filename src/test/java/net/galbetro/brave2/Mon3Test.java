/*
 * Follows the mud hand's mode through 200 frames from its start in mode 2, requiring the modes to
 * pass in the order 2, 1, 0, 3, 2 and its hit box to reach the player at least once while in mode
 * 0.
 */
package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The mud hand creeps unseen, rises beside the player, grabs, and sinks. */
@RunWith(RobolectricTestRunner.class)
public class Mon3Test {
	@Test
	public void handRisesGrabsAndSinks() {
		GameMain g = MonShotTest.game();
		Mon3 m = new Mon3(new CharaData(g.owner, 20));
		m.setStartPos(120, 200, 0);
		assertEquals(0, m.checkHit(m)); // no body under the ground
		// Each mode change is appended as one digit after the starting 2; the char-to-digit step
		// below holds for modes 0 to 9.
		StringBuilder seen = new StringBuilder("2");
		boolean grabbed = false;
		for (int f = 0; f < 200; f++) {
			m.operate(g.player);
			if (m.mode != seen.charAt(seen.length() - 1) - '0')
				seen.append(m.mode);
			grabbed |= m.mode == 0 && m.hitobj.fCheck && m.hitobj.checkHit(g.player) != 0;
		}
		assertTrue(seen.toString().startsWith("21032"));
		assertTrue(grabbed);
	}
}
