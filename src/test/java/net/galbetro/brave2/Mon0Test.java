/*
 * Drives a plain monster frame by frame on the bare game from MonShotTest.game, calling operate
 * and mon_damage directly: first its approach after the waiting pause, then the knockback from one
 * hit and its death once HP reaches zero.
 */
package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Simple monsters close in within disF; hits knock them back and kill them at HP 0. */
@RunWith(RobolectricTestRunner.class)
public class Mon0Test {
	@Test
	public void slimeWaitsThenClosesInOnAPlayerWithinDisF() {
		GameMain g = MonShotTest.game();
		Mon0 m = new Mon0(new CharaData(g.owner, 0)); // disF 50, timeW 10, SPD 2
		m.setStartPos(120, 160, 0);
		g.player.setStartPos(120, 120, 0);
		// The player stands 40 px above, inside disF, so after timeW frames of waiting each of the
		// last five frames moves the monster toward it.
		for (int f = 0; f < m.timeW + 5; f++)
			m.operate(g.player);
		assertEquals(150, m.y); // 5 steps of 2 px after the pause
		assertEquals('u', m.dir);
	}

	@Test
	public void hitKnocksBackThenKills() {
		GameMain g = MonShotTest.game();
		Mon0 m = new Mon0(new CharaData(g.owner, 0));
		m.setStartPos(120, 120, 0);
		g.player.dir = 'r';
		assertTrue(g.mon_damage(g.player, m, true, 0) > 0);
		// Four frames carry the knockback to the right, the player's facing, and bring the monster
		// back to mode 0 on the same row.
		for (int f = 0; f < 4; f++)
			m.operate(g.player);
		assertTrue(m.x > 120 && m.y == 120);
		assertEquals(0, m.mode);
		// Hits until HP is zero; the hit box must then be off, and nine more frames finish the
		// death.
		while (m.HP > 0)
			g.mon_damage(g.player, m, true, 0);
		assertFalse(m.hitobj.fCheck);
		for (int f = 0; f < 9; f++)
			m.operate(g.player);
		assertTrue(m.fDead);
	}
}
