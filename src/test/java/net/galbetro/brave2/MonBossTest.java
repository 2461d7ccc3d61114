/*
 * boss picks each boss's class from CharaData.opeID, places it at (120, 80) and gives it flag 10;
 * shots counts the live enemy shots and empties their slots between checks. The tests check that
 * each boss moves, fires and dies through mode 7, that a beaten boss ends the fight, writes its
 * flag and no longer hurts, that the lake boss takes no damage while a guard lives, and that the
 * last boss changes hit boxes at half HP.
 */
package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The six bosses (CharaData 37-42, behaviours 5-10) fight, can be beaten, and the rules they rest on. */
@RunWith(RobolectricTestRunner.class)
public class MonBossTest {
	/** A boss made as loadScene makes it, with the boss bit and flag a shipped map gives it. */
	static Monster boss(GameMain g, int id) {
		CharaData cd = new CharaData(g.owner, id);
		// Any opeID outside 5-9 falls to Mon10, so a wrong id still builds a monster instead of
		// failing here.
		Monster m = switch (cd.opeID) {
		case 5 -> new Mon5(cd);
		case 6 -> new Mon6(cd);
		case 7 -> new Mon7(cd);
		case 8 -> new Mon8(cd);
		case 9 -> new Mon9(cd);
		default -> new Mon10(cd);
		};
		m.setStartPos(120, 80, 0);
		m.STT |= 0x40;
		m.gflgID = 10;
		return m;
	}

	/**
	 * Clearing each counted slot makes the next boss, or the next count, start from no shots.
	 */
	static int shots(GameMain g) {
		int n = 0;
		for (int k = 0; k < g.shot.length; k++)
			if (g.shot[k] != null) {
				n++;
				g.shot[k] = null;
			}
		return n;
	}

	@Test
	public void everyBossMovesShootsAndCanBeBeaten() {
		GameMain g = MonShotTest.game();
		g.player.setStartPos(150, 190, 0);
		g.player.ATK = 999;
		for (int id = 37; id <= 42; id++) {
			Monster m = boss(g, id);
			boolean moved = false;
			for (int f = 0; f < 200; f++) {
				m.operate(g.player);
				moved |= m.x != 120 || m.y != 80;
			}
			assertTrue("boss " + id, moved && shots(g) > 0);
			while (m.HP > 0)
				g.mon_damage(g.player, m, true, 0);
			assertEquals(7, m.mode);
			for (int f = 0; f < 20 && !m.fDead; f++)
				m.operate(g.player);
			assertTrue("boss " + id, m.fDead);
		}
	}

	@Test
	public void beatenBossEndsTheFightKeepsItsFlagAndHurtsNoMore() {
		GameMain g = MonShotTest.game();
		Monster m = boss(g, 37);
		// Set to -1 first, so reading 1 afterwards shows that this kill wrote the flag.
		brave2.flgG[10][0] = -1;
		g.gMode = 0;
		g.player.ATK = 999;
		g.player.setStartPos(120, 110, 0); // touching its contact box
		m.HP = 1;
		// false marks a touch rather than a swing; the player is placed on the boss's contact box
		// above.
		g.mon_damage(g.player, m, false, 0);
		assertEquals(10, g.gMode);
		assertEquals(1, brave2.flgG[10][0]);
		assertFalse(m.hitobj.fCheck);
		int hp = g.player.HP;
		for (int f = 0; f < 20; f++)
			g.mon_ope(m);
		assertEquals(hp, g.player.HP);
		assertTrue(m.fDead);
	}

	@Test
	public void lakeBossTakesNoDamageWhileItsGuardsLive() {
		GameMain g = MonShotTest.game();
		Mon0 guard = new Mon0(new CharaData(g.owner, 0));
		guard.setStartPos(60, 200, 0);
		Monster m = boss(g, 39);
		// The list holds the boss itself, one live guard and an empty slot; the operate call after
		// each change lets the boss see whether a guard still lives before it is hit.
		m.getMonList(new Chara[] { m, guard, null });
		m.operate(g.player);
		assertEquals(0, g.mon_damage(g.player, m, true, 0));
		assertEquals(m.HP_MAX, m.HP);
		guard.fDead = true;
		m.operate(g.player);
		assertTrue(g.mon_damage(g.player, m, true, 0) > 0);
	}

	@Test
	public void lastBossTakesItsSecondFormAtHalfHp() {
		GameMain g = MonShotTest.game();
		g.player.setStartPos(120, 200, 0);
		Monster m = boss(g, 42);
		// Half of HP_MAX triggers the second form; a wait plus 30 frames gives it time to switch
		// hit_list to cd.hit_list2 and fire.
		m.HP = m.HP_MAX / 2;
		for (int f = 0; f < m.timeW + 30; f++)
			m.operate(g.player);
		assertSame(m.cd.hit_list2, m.hit_list);
		g.player.setStartPos(m.x - 55, m.y + 10, 0); // in the left box of the second form
		assertEquals(1, m.checkHit(g.player));
		g.player.setStartPos(120, 200, 0);
		assertEquals(14, shots(g)); // two fans of seven
		int y = m.y;
		for (int f = 0; f < 10; f++)
			m.operate(g.player);
		assertTrue(m.y > y); // then it charges
	}
}
