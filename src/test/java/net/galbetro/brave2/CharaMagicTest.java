package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Magic flies along the direction table and hits what its box reaches. */
@RunWith(RobolectricTestRunner.class)
public class CharaMagicTest {
	@Test
	public void aimedShotFliesStraightAndHits() {
		Chara player = CharaHitTest.box(100, 160, new int[] {-12, -12, 12, 0});
		Magic m = new Magic(null, null, 16, 16);
		m.hit_list = new int[][] {{-8, -8, 8, 0}};
		m.hit_length = 1;
		m.setStartPos(100, 100, 0);
		m.mode = 4;
		m.SPD = 5;
		// disF indexes PosTbl.pos.
		m.disF = 8; // straight down
		int hitAt = -1;
		for (int f = 0; f < 20 && hitAt < 0; f++) {
			m.operate(player);
			if (m.checkHit(player) != 0) hitAt = f;
		}
		assertEquals(100, m.x);
		assertEquals(10, hitAt); // y 100 + 5*10 = 150 passes the player's box top at 148
		// every index of the table is a unit direction
		for (int i = 0; i < PosTbl.pos.length; i++) {
			int[] v = PosTbl.pos[i];
			// Each entry has length 1000 (squared 1,000,000), within 0.2 %.
			assertTrue(Math.abs(v[0] * v[0] + v[1] * v[1] - 1000000) < 2000);
		}
		// 32 directions in the table.
		assertEquals(32, PosTbl.pos.length);
	}
}
