package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import net.galbetro.stubs.GLStub;

/** Enemy shots fly into GameMain.shot[] and hurt the player through mon_ope, as monsters do. */
@RunWith(RobolectricTestRunner.class)
public class MonShotTest {
	/** The running game scene on an empty map, its player at (120, 120). */
	static GameMain game() {
		// No frame is drawn here, so no fade or first load runs, and tests drive monsters and
		// shots directly.
		Main v = Robolectric.buildActivity(brave2.class).setup().get().mainView;
		GL10 gl = GLStub.create();
		v.onSurfaceCreated(gl, null);
		v.onSurfaceChanged(gl, 720, 480);
		GameMain g = new GameMain(v, false, 0);
		v.scene = g;
		g.player.setStartPos(120, 120, 0);
		return g;
	}

	@Test
	public void shotHurtsThePlayerOnceAndVanishes() {
		GameMain g = game();
		CharaData spider = new CharaData(g.owner, 12);
		Mon2 m = new Mon2(spider);
		m.setStartPos(40, 120, 0);
		// aim stores the shot in the first free slot, which is shot[0] on a new game.
		EShot s = EShot.aim(spider, m, 40, 120, g.player);
		assertSame(s, g.shot[0]);
		int hp = g.player.HP, f = 0;
		while (!s.fDead && f++ < 40)
			g.mon_ope(s);
		assertTrue(g.player.HP < hp);
		assertEquals(6, g.player.mode);
		assertEquals('r', g.player.dir); // knocked back the way the shot flew
		// The shot hits within 20 frames, well inside the loop's bound of 40.
		assertTrue(f < 20);
		// a shot that misses dies at the edge of its page
		EShot miss = EShot.shoot(spider, m, 40, 60, 0, -1);
		for (f = 0; f < 20; f++)
			g.mon_ope(miss);
		assertTrue(miss.fDead && !miss.hitobj.fCheck);
		// No third shot was created.
		assertNull(g.shot[2]);
	}
}
