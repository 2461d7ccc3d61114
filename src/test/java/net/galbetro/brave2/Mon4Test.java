/*
 * Runs the fireball for three waits plus seven frames from near the bottom-left corner, then
 * checks that it moved right and up toward the player at (120, 120) and put an EShot with its
 * shot_atk in slot 0.
 */
package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The fireball floats toward the player and fires at it. */
@RunWith(RobolectricTestRunner.class)
public class Mon4Test {
	@Test
	public void fireballFloatsCloserAndShoots() {
		GameMain g = MonShotTest.game();
		Mon4 m = new Mon4(new CharaData(g.owner, 25));
		m.setStartPos(20, 220, 0);
		for (int f = 0; f < m.timeW * 3 + 7; f++)
			m.operate(g.player);
		assertTrue(m.x > 20 && m.y < 220);
		assertTrue(g.shot[0] instanceof EShot);
		assertEquals(m.cd.shot_atk, g.shot[0].ATK);
	}
}
