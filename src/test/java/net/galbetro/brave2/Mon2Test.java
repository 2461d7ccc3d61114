package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** An armed walker closes in and its strike reaches the player. */
@RunWith(RobolectricTestRunner.class)
public class Mon2Test {
	@Test
	public void skeletonWalksUpAndStrikes() {
		GameMain g = MonShotTest.game();
		Mon2 m = new Mon2(new CharaData(g.owner, 9)); // hit_r 23, disF 90
		m.setStartPos(80, 120, 0);
		g.player.setStartPos(150, 120, 0);
		// The loop stops on the first HP lost, and the 60-frame bound stops a miss from hanging
		// the test.
		int hp = g.player.HP, f = 0;
		while (g.player.HP == hp && f++ < 60)
			g.mon_ope(m);
		// Mode 5 is the strike.
		assertEquals(5, m.mode);
		assertTrue(m.hitobj.fCheck && m.hitobj.checkHit(g.player) != 0);
		assertTrue(m.checkHit(g.player) == 0); // the blade, not the body, reached
	}
}
