package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The overlap rule of hit boxes and the map-collision rule. */
@RunWith(RobolectricTestRunner.class)
public class CharaHitTest {
	static Chara box(int x, int y, int[]... rows) {
		// Hit rows are {x1, y1, x2, y2} relative to the box's x,y.
		Chara c = new Chara(null, null, 32, 32);
		c.setStartPos(x, y, 0);
		c.hit_list = rows;
		c.hit_length = rows.length;
		return c;
	}

	@Test
	public void boxesOverlapOnlyWhenTheyShareArea() {
		// The box spans x 90..110 and y 90..100; the box at 115 spans 105..125 and overlaps it.
		Chara a = box(100, 100, new int[] {-10, -10, 10, 0});
		assertTrue(a.checkHit(box(115, 100, new int[] {-10, -10, 10, 0})) != 0);
		// Overlap is strict: x 110 shared as an edge is not a hit.
		assertEquals(0, a.checkHit(box(120, 100, new int[] {-10, -10, 10, 0}))); // edges touch
		assertEquals(0, a.checkHit(box(100, 110, new int[] {-10, -10, 10, 0})));
		// any row of either list counts
		Chara boss = box(200, 100, new int[] {-5, -5, 5, 5}, new int[] {-100, -5, -80, 5});
		assertTrue(a.checkHit(boss) != 0 && boss.checkHit(a) != 0);
		// a Hit box lies relative to its own x,y
		Hit h = new Hit();
		h.set(0, -10, 30, 0);
		h.x = 65; h.y = 100;
		// The Hit spans x 65..95 and overlaps a's 90..110; at 50 it reaches only 80.
		assertTrue(h.checkHit(a) != 0);
		h.x = 50;
		assertEquals(0, h.checkHit(a));
	}

	@Test
	public void onlyBlockingChipsOfTheLayerStopABox() {
		MapData map = new MapData();
		map.num_width = 5; map.num_height = 5; map.num_layer = 2;
		map.hit_list[0] = 0; // floor
		map.hit_list[1] = 1; // wall
		for (int i = 0; i < 25; i++) map.mdata[0][i] = 0;
		// Map chips are 48 px square.
		map.mdata[0][2 * 5 + 3] = 1; // wall at column 3, row 2: x 144..191, y 96..143
		map.mdata[1][2 * 5 + 1] = 1; // a wall on layer 1 only
		// x 108..132, y 118..130: inside row 2 but left of column 3.
		Chara c = box(120, 130, new int[] {-12, -12, 12, 0});
		assertFalse(c.checkHitM(map, 0));
		c.x = 132; // right edge 144 just touches the wall
		assertFalse(c.checkHitM(map, 0));
		c.x = 133;
		assertTrue(c.checkHitM(map, 0));
		c.x = 72; // over the layer-1 wall
		assertFalse(c.checkHitM(map, 0));
		assertTrue(c.checkHitM(map, 1));
		// -1 blocks nothing.
		map.mdata[0][2 * 5 + 3] = -1; // empty cell
		c.x = 150;
		assertFalse(c.checkHitM(map, 0));
		// The map is 240x240; cells beyond it never block.
		c.x = 235; c.y = 250; // past the map's right and bottom edge
		assertFalse(c.checkHitM(map, 0));
	}
}
