/*
 * Runs the lava wall four frames, long enough for its sprite frame to reach 1, then hits it once:
 * mon_damage must report 0, its hit box and fDead stay off and HP stays above zero.
 */
package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The lava wall animates, cannot be harmed and harms no one. */
@RunWith(RobolectricTestRunner.class)
public class Mon12Test {
	@Test
	public void lavaWallAnimatesAndIgnoresHits() {
		GameMain g = MonShotTest.game();
		Mon12 m = new Mon12(new CharaData(g.owner, 70));
		m.setStartPos(120, 120, 0);
		for (int f = 0; f < 4; f++)
			m.operate(g.player);
		assertEquals(1, m.sprite.frame);
		assertEquals(0, g.mon_damage(g.player, m, true, 0));
		assertFalse(m.hitobj.fCheck || m.fDead);
		assertTrue(m.HP > 0);
	}
}
