package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.galbetro.stubs.GLStub;

/** Play mode (0) and the modes it leads to: fights, chests, map edges, warps, events, game over, the clear. */
@RunWith(RobolectricTestRunner.class)
public class GameModePlayTest {
	/** A new game past its fade-in (mode 9), on map 0. */
	static GameMain start() {
		// The default start stands on a free cell of map 0, clear of its monsters.
		return start(120, 120);
	}

	/** The same with the player put at x,y before the first load. */
	static GameMain start(int x, int y) {
		Main v = Robolectric.buildActivity(brave2.class).setup().get().mainView;
		GL10 gl = GLStub.create();
		v.onSurfaceCreated(gl, null);
		v.onSurfaceChanged(gl, 720, 480);
		v.onDrawFrame(gl); // the title
		GameMain g = new GameMain(v, false, 0);
		v.scene = g;
		// The position has to be set before the frames below run the first load, because that load
		// moves the player off any monster standing there.
		g.player.setStartPos(x, y, 0);
		// The 40-frame bound makes a fade that never reaches play mode fail the assertion instead
		// of hanging the test.
		for (int f = 0; f < 40 && g.gMode != 0; f++)
			v.onDrawFrame(gl);
		assertEquals(0, g.gMode);
		return g;
	}

	/** Runs the current mode once with a tap at screen x,y. */
	static void tap(GameMain g, float x, float y) {
		// TouchID 0 marks a tap for this single run of the mode, and resetting it to -1 stops
		// later runs from seeing the same tap again.
		g.owner.TouchID = 0;
		g.owner.touch_x = x;
		g.owner.touch_y = y;
		g.ope[g.gMode].func();
		g.owner.TouchID = -1;
	}

	/**
	 * Clears every monster slot so that only what the test adds can reach the player, then places
	 * the player at x,y.
	 */
	static Player alone(GameMain g, int x, int y) {
		Arrays.fill(g.mon, null);
		g.player.setStartPos(x, y, 0);
		return g.player;
	}

	@Test
	public void swingBeatsAMonsterItsSoulFliesHomeAndTheLevelRises() {
		GameMain g = start();
		Player p = alone(g, 120, 120);
		Mon0 s = new Mon0(new CharaData(g.owner, 0));
		s.setStartPos(120, 150, 0);
		s.HP_MAX = 100;
		s.HP = 1;
		s.EXP = 16;
		g.mon[0] = s;
		// Key 8 is the swing. It is set in both g.key and keyMap, then cleared after the first
		// frame so that it counts as one press.
		g.key = g.owner.keyMap = 8;
		for (int f = 0; f < 4; f++) {
			g.ope[0].func();
			g.key = 0;
		}
		assertEquals(0, s.HP);
		assertEquals(2, p.LV); // 16 EXP is level 2's threshold
		for (int f = 0; f < 30 && p.numSoul == 0; f++)
			g.ope[0].func();
		assertEquals(1, p.numSoul);
		assertEquals(16, g.calcLevelEXP(2));
		assertEquals(45, g.calcLevelEXP(3));
		// Level 99's threshold is the EXP cap itself.
		assertEquals(9999999, g.calcLevelEXP(99));
		// EXP held at the cap raises the level to 99 and no further
		p.LV = 98;
		// 9999990 + 16 would pass the cap, so EXP stops at 9999999, which is exactly level 99's
		// threshold.
		p.EXP = 9999990;
		s.HP = 1;
		g.mon_damage(p, s, true, 0);
		assertEquals(9999999, p.EXP);
		assertEquals(99, p.LV);
	}

	@Test
	public void firstLoadPushesThePlayerOffAMonster() {
		GameMain g = start(168, 184); // on map 0's second slime
		assertEquals(168, g.player.x);
		assertEquals(144, g.player.y); // down is the wall ring, so up
		for (Chara m : g.mon)
			if (m != null)
				assertEquals(0, m.checkHit(g.player));
	}

	@Test
	public void castSpellFliesPaysItsMpAndBeatsTheMonsterInItsWay() {
		GameMain g = start();
		Player p = alone(g, 120, 120);
		Mon0 s = new Mon0(new CharaData(g.owner, 0));
		s.setStartPos(120, 200, 0);
		s.HP = 1;
		g.mon[0] = s;
		p.items[30] = 1;
		p.setMagic(30);
		p.MP = 20;
		p.dir = 'd';
		// MP goes from 20 to 5, so this spell costs 15.
		tap(g, 330, 125); // the left soft key casts; the fire leaves on the cast's fifth frame
		assertEquals(5, p.MP);
		// Six frames carry the cast past the frame on which the fire leaves.
		for (int f = 0; f < 6; f++)
			g.ope[0].func();
		assertNotNull(g.magics[0]);
		int y = g.magics[0].y;
		g.ope[0].func();
		assertEquals(y + 8, g.magics[0].y); // level 1 flies 8 px a frame
		for (int f = 0; f < 20 && s.HP > 0; f++)
			g.ope[0].func();
		assertEquals(0, s.HP);
		assertTrue(g.magics[0].fDead); // it bursts on what it hits
		g.ope[0].func();
		assertNull(g.magics[0]);
		// 5 MP is less than the cost of 15.
		tap(g, 330, 125); // 5 MP: too little, no cast
		assertEquals(5, p.MP);
		assertEquals(0, p.mode);
	}

	@Test
	public void openedChestGivesItsItemWithTheJingle() {
		GameMain g = start();
		Player p = alone(g, 120, 120);
		Mon1 c = new Mon1(new CharaData(g.owner, 3));
		c.setStartPos(120, 135, 0);
		c.TRE = 46;
		g.mon[0] = c;
		g.key = g.owner.keyMap = 8;
		// The loop stops as soon as the chest changes the mode, so the swing is never repeated.
		for (int f = 0; f < 4 && g.gMode == 0; f++) {
			g.ope[0].func();
			g.key = 0;
		}
		assertEquals(1, g.gMode);
		assertEquals(1, p.items[46]);
		assertEquals(g.itemlist.dat[46], g.sItem);
		// A tap closes the item window and clears sItem.
		tap(g, 180, 120);
		assertEquals(0, g.gMode);
		assertNull(g.sItem);
	}

	@Test
	public void mapEdgeLeadsToTheNeighbourAndBack() {
		GameMain g = start();
		Player p = alone(g, 230, 120);
		// Key 16 walks right and key 32 walks left.
		g.key = 16;
		for (int f = 0; f < 5 && p.sceneID == 0; f++)
			g.ope[0].func();
		assertEquals(1, p.sceneID); // map 0's right neighbour
		assertTrue(p.x >= 0 && p.x < 10);
		assertEquals(120, p.y);
		alone(g, 4, 120);
		g.key = 32;
		for (int f = 0; f < 5 && p.sceneID == 1; f++)
			g.ope[0].func();
		assertEquals(0, p.sceneID);
		assertTrue(p.x > 230);
	}

	@Test
	public void warpFadesOutAndLandsOnItsTarget() {
		GameMain g = start();
		g.loadScene(8);
		Player p = alone(g, 120, 70); // in the warp tile: -> scene 0 (120, 168)
		g.key = 0;
		g.ope[0].func();
		assertEquals(2, g.gMode);
		for (int f = 0; f < 40 && g.gMode == 2; f++)
			g.owner.onDrawFrame(g.owner.gl);
		assertEquals(0, g.gMode);
		assertEquals(0, p.sceneID);
		assertEquals(120, p.x);
		assertEquals(168, p.y);
	}

	@Test
	public void eventShowsItsTextOnceAndGivesItsItem() {
		GameMain g = start();
		g.loadScene(8);
		Player p = alone(g, 120, 170);
		g.key = 0;
		g.ope[0].func();
		assertEquals(11, g.gMode);
		assertNotNull(g.sMessage);
		assertEquals(g.scene.ev_text[0], g.sMessage);
		assertEquals(1, p.items[31]);
		assertEquals(1, brave2.flgG[2][0]);
		tap(g, 180, 120);
		assertEquals(0, g.gMode);
		assertNull(g.sMessage);
		g.fevent = -1; // stepping in again: its flag is set, nothing fires
		g.ope[0].func();
		assertEquals(0, g.gMode);
	}

	@Test
	public void deathEndsInGameOverAndATapReturnsToTheTitle() {
		GameMain g = start();
		Player p = alone(g, 120, 120);
		p.HP = 0;
		// HP 0 in mode 7 is the dying state, and frame 0 starts its animation from the beginning.
		p.mode = 7;
		p.frame = 0;
		for (int f = 0; f < 30 && g.gMode == 0; f++)
			g.ope[0].func();
		assertEquals(14, g.gMode);
		// One frame drawn on the game-over screen does not change the scene. Only the tap does.
		g.owner.onDrawFrame(g.owner.gl);
		assertTrue(g.owner.scene == g);
		tap(g, 180, 120);
		g.owner.onDrawFrame(g.owner.gl);
		assertTrue(g.owner.scene instanceof Title);
	}

	@Test
	public void bossGivesBackTheMapMusicButTheLastOneClearsTheGame() {
		GameMain g = start();
		Player p = alone(g, 120, 120);
		Mon0 b = new Mon0(new CharaData(g.owner, 0));
		// The 0x40 bit makes mon_damage treat this kill as a boss kill.
		b.STT |= 0x40;
		b.HP = 1;
		p.sceneID = 3;
		// bgm_bk is the map track that is given back when the boss falls.
		g.bgm_bk = 1;
		g.fBoss = true;
		g.mon_damage(p, b, true, 0);
		assertEquals(10, g.gMode);
		g.ope[10].func();
		assertEquals(0, g.gMode);
		assertEquals(1, g.bgmID);
		assertTrue(!g.fBoss);
		b.HP = 1;
		// Scene 52 holds the last boss, so this kill ends the game instead of going back to play
		// mode.
		p.sceneID = 52;
		g.mon_damage(p, b, true, 0);
		for (int f = 0; f < 40 && g.owner.scene == g; f++)
			g.owner.onDrawFrame(g.owner.gl);
		Player carried = brave2.player;
		brave2.player = null; // the next game would start from it
		assertTrue(g.owner.scene instanceof Story); // EndFunc 8: the clear story, then the ending
		assertTrue(carried == p);
	}
}
