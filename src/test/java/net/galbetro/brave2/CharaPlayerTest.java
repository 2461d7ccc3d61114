package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import net.galbetro.stubs.GLStub;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The player as Chara: walking stops at walls and objects, its swing hits, a blow pushes it back. */
@RunWith(RobolectricTestRunner.class)
public class CharaPlayerTest {
	Main view;
	Player p;

	@Before
	public void make() {
		view = Robolectric.buildActivity(brave2.class).setup().get().mainView;
		view.gl = GLStub.create();
		p = new Player(view, view.loadTexture2(view.loadImage(R.drawable.player0), 200, 200), 40, 40);
		p.setStartPos(120, 130, 0);
		// HP_MAX 100 is what the knockback arithmetic below uses.
		p.HP = p.HP_MAX = 100;
	}

	@Test
	public void walkingStopsAtWallsAndObjects() {
		MapData map = new MapData();
		map.num_width = map.num_height = 5;
		map.hit_list[0] = 0;
		map.hit_list[1] = 1;
		for (int i = 0; i < 25; i++) map.mdata[0][i] = 0;
		map.mdata[0][2 * 5 + 4] = 1; // wall: x 192..239, y 96..143
		Chara stone = CharaHitTest.box(180, 190, new int[] {-15, -20, 15, 0});
		// 16 is KEY_RIGHT and 128 is KEY_DOWN. The stone's box spans x 165..195 and y 170..190.
		for (int i = 0; i < 20; i++) step(16, map, stone);
		assertEquals(180, p.x); // box right edge 192 stays at the wall
		for (int i = 0; i < 20; i++) step(128, map, stone);
		assertEquals(166, p.y); // feet stop above the stone's box top at 170
	}

	// the game's join: a step into a blocking chip or a solid object is taken back
	void step(int key, MapData map, Chara obj) {
		p.operate(key);
		if (p.checkHitM(map, 0) || obj.checkHit(p) != 0) {
			// px,py hold the position from before this operate.
			p.x = p.px;
			p.y = p.py;
		}
	}

	@Test
	public void swingHitsWhatIsInFront() {
		p.dir = 'r';
		p.hit_r = 17;
		// 8 is KEY_FIRE, held both in keyMap and in the operate argument.
		view.keyMap = 8;
		for (int i = 0; i < 3; i++) p.operate(8);
		assertTrue(p.hitobj.fCheck);
		assertTrue(p.hitobj.checkHit(CharaHitTest.box(p.x + 30, p.y, new int[] {-15, -20, 15, 0})) != 0);
		assertEquals(0, p.hitobj.checkHit(CharaHitTest.box(p.x - 30, p.y, new int[] {-15, -20, 15, 0})));
	}

	@Test
	public void blowHurtsAndPushesThePlayerBack() {
		Chara m = CharaHitTest.box(p.x - 30, p.y, new int[] {-15, -20, 15, 0});
		m.dir = 'r';
		// A box from m.x to m.x + 30, which reaches the player standing 30 px to the right.
		m.hitobj.set(0, -20, 30, 0);
		m.hitobj.x = m.x;
		m.hitobj.y = m.y;
		assertTrue(m.hitobj.checkHit(p) != 0);
		// The test removes the HP itself; damage() only starts the knockback.
		p.HP -= 30;
		p.dpoint = 30;
		p.damage(m);
		int x0 = p.x;
		for (int i = 0; i < 4; i++) p.operate(0);
		assertEquals(x0 + 27, p.x); // 30*30/HP_MAX = 9 px a frame for 3 frames
		assertEquals(0, p.mode);
		assertEquals(70, p.HP);
	}
}
