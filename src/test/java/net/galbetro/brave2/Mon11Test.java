/*
 * Runs the anemone for two waits plus seven frames, then checks that it has put eight shots into
 * g.shot covering the four straight directions and has not left its start.
 */
package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The sea anemone stays put and fires shots all around. */
@RunWith(RobolectricTestRunner.class)
public class Mon11Test {
	@Test
	public void anemoneShootsInEightWays() {
		GameMain g = MonShotTest.game();
		Mon11 m = new Mon11(new CharaData(g.owner, 49));
		m.setStartPos(60, 60, 0);
		for (int f = 0; f < m.timeW * 2 + 7; f++)
			m.operate(g.player);
		// Joins the dir char of each live shot, so the length counts the shots and contains checks
		// the directions.
		String ways = "";
		for (Chara s : g.shot)
			if (s != null)
				ways += s.dir;
		assertEquals(8, ways.length());
		assertTrue(ways.contains("l") && ways.contains("r") && ways.contains("u") && ways.contains("d"));
		assertTrue(m.x == 60 && m.y == 60);
	}
}
