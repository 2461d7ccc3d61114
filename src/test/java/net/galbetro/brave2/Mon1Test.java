/*
 * Tests objects built on Mon1. A chest opened by a hit sets flg[1], its open frame and its global
 * flag while keeping full HP. A stone moves by OBJ_MOVE when mon_ope sees the player pushing it.
 * After one hit and nine frames a breakable wall is dead while a statue stays at HP 1.
 */
package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Objects: the chest, its done state, a pushed stone, a breakable wall and a statue. */
@RunWith(RobolectricTestRunner.class)
public class Mon1Test {
	@Test
	public void chestOpensOnceLeavingItsItemToThePlayMode() {
		GameMain g = MonShotTest.game();
		Mon1 c = new Mon1(new CharaData(g.owner, 3));
		c.setStartPos(100, 100, 0);
		c.TRE = 12;
		c.gflgID = 5;
		g.mon_damage(g.player, c, true, 0);
		assertTrue(c.flg[1]);
		assertEquals(1, c.sprite.frame);
		assertEquals(1, brave2.flgG[5][0]);
		assertEquals(c.HP_MAX, c.HP);
		// Clearing flg[1] and hitting again shows that an opened chest does not signal a second
		// time.
		c.flg[1] = false;
		g.mon_damage(g.player, c, true, 0);
		assertFalse(c.flg[1]);
		Mon1 opened = new Mon1(new CharaData(g.owner, 3));
		opened.ope[1].func(); // loadScene: flag already set
		assertEquals(1, opened.sprite.frame);
		assertFalse(opened.flg[1] || opened.fDead);
	}

	@Test
	public void stoneIsPushedWallBreaksStatueStays() {
		GameMain g = MonShotTest.game();
		Mon1 stone = new Mon1(new CharaData(g.owner, 2));
		stone.setStartPos(100, 100, 0);
		// Same row as the stone, with the player in mode 1 and facing right, so mon_ope treats the
		// contact as a push to the right.
		g.player.setStartPos(68, 100, 0); // touching the stone's left side
		g.player.mode = 1;
		g.player.dir = 'r';
		g.mon_ope(stone);
		assertEquals(100 + GameMain.OBJ_MOVE, stone.x);
		Mon1 wall = new Mon1(new CharaData(g.owner, 66));
		Mon1 statue = new Mon1(new CharaData(g.owner, 4));
		g.mon_damage(g.player, wall, true, 0);
		g.mon_damage(g.player, statue, true, 0);
		for (int f = 0; f < 9; f++) {
			wall.operate(g.player);
			statue.operate(g.player);
		}
		assertTrue(wall.fDead);
		assertFalse(statue.fDead);
		assertEquals(1, statue.HP);
	}
}
