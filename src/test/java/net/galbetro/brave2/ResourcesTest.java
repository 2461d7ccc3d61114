/*
 * Loads every map in SCENES into one GameMain and checks its size, monsters, exit, gate, shrine
 * and last-boss data. It also reads the item list and the story script and checks that the numbers
 * the code adds offsets to name the intended resources. Before each test every raw resource is
 * registered with ShadowMediaPlayer, so music started during a load has media to prepare.
 */
package net.galbetro.brave2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.res.Resources;
import android.graphics.BitmapFactory;

import java.lang.reflect.Field;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import net.galbetro.mylib.myGLView;
import net.galbetro.stubs.GLStub;

/** The shipped maps, texts and the resource numbers the code computes. */
@RunWith(RobolectricTestRunner.class)
public class ResourcesTest {
	/**
	 * The maps in use: 0 to 12 and 52, the last boss's map.
	 */
	static final int[] SCENES = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 52};
	myGLView view;

	@Before
	public void start() throws Exception {
		// Each R.raw id, read by reflection, becomes a media source with a long duration, so no
		// track the game starts lacks data.
		for (Field f : R.raw.class.getFields())
			ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource("android.resource://net.galbetro.brave2/" + f.getInt(null)),
					new ShadowMediaPlayer.MediaInfo(86400000, 0));
		view = Robolectric.buildActivity(brave2.class).setup().get().mainView;
		GL10 gl = GLStub.create();
		view.onSurfaceCreated(gl, null);
		view.onSurfaceChanged(gl, 720, 480);
	}

	@Test
	public void everyShippedMapLoadsWithItsMonstersAndTexts() {
		GameMain g = new GameMain(view, false, 0);
		for (int id : SCENES) {
			g.loadScene(id);
			assertEquals(id, g.player.sceneID);
			assertEquals(5, g.scene.num_width);
			assertEquals(5, g.scene.num_height);
			// Each of the first mon_num slots must hold a monster once the load ends.
			for (int k = 0; k < g.scene.mon_num; k++)
				assertNotNull("scene " + id + " monster " + k, g.mon[k]);
		}
		// start map: player's cell free, exit right to map 1
		g.loadScene(0);
		assertEquals(1, g.scene.neighbor_list[3]);
		// 2 * 5 + 2 = 12 is cell (2, 2) of the 5x5 grid whichever way it is laid out; a hit value
		// of 0 there leaves the start cell walkable.
		assertEquals(0, g.scene.hit_list[g.scene.mdata[0][2 * 5 + 2]]);
		// the gate: standing on the switch opens the door for good
		g.loadScene(2);
		assertTrue(!g.mon[0].fDead && (g.mon[0].STT & 0x100) != 0);
		// (72, 184) is on the switch; event_ope runs twice before the checks that flag 3 is set
		// and the door monster is dead.
		g.player.x = 72;
		g.player.y = 184;
		g.event_ope();
		g.event_ope();
		assertEquals(1, brave2.flgG[3][0]);
		assertTrue(g.mon[0].fDead);
		// the shrine: its event, its text and the warp home
		g.loadScene(8);
		assertEquals(31, g.scene.ev_list[0][6]);
		assertTrue(g.scene.ev_text[0].startsWith("An old shrine stands here.\n"));
		assertEquals(0, g.scene.wa_list[0][4]);
		// the last boss stands in scene 52 as a boss
		g.loadScene(52);
		assertTrue(g.fBoss);
		assertEquals(42, g.scene.mon_list[0][0]);
	}

	@Test
	public void itemTextsAndTheStoryScriptRead() {
		ItemList items = new ItemList();
		// Each of the 55 entries, 0 to 54, needs a non-empty name and description.
		for (int i = 0; i < 55; i++)
			assertTrue(items.dat[i].length() > 0 && items.text[i].length() > 0);
		assertEquals("Short Sword", items.dat[0]);
		assertEquals("Herb", items.dat[46]);

		// Script 0 opens on its first line; two execScript calls move i_index to 1 and a third
		// reaches the end.
		Story s = new Story(view, 0);
		assertEquals(0, s.i_index);
		assertEquals("The land has lost its light.", s.sMessage);
		s.execScript();
		s.execScript();
		assertEquals(1, s.i_index);
		s.execScript();
		assertTrue(s.tEnd);
		// Starting at index 213 opens a different line of the same script.
		assertTrue(new Story(view, 213).sMessage.startsWith("The last shadow"));
	}

	@Test
	public void computedNumbersOpenTheMeantResources() {
		Resources r = view.getResources();
		// The chip drawables sit at a fixed base plus n, named with n padded to three digits, so
		// 30 must give chip030.
		for (int n : new int[] {0, 1, 2, 3, 30})
			assertEquals(String.format("chip%03d", n), r.getResourceEntryName(2130837562 + n));
		// The map ids are the base plus the scene id, checked for each id in SCENES, 52 included.
		for (int id : SCENES)
			assertEquals("map" + id, r.getResourceEntryName(2130968602 + id));
		assertEquals("scenario0", r.getResourceEntryName(2130968819));
		assertEquals("scenario1", r.getResourceEntryName(2130968819 + 1));
		String[] bgm = {"bgm_field", "bgm_cave", "bgm_boss", "bgm_last"};
		for (int i = 0; i < 4; i++)
			assertEquals(bgm[i], r.getResourceEntryName(2130968576 + i));
		for (int i = 0; i < 8; i++)
			assertEquals("end" + i, r.getResourceEntryName(2130837844 + i));
		for (int i = 0; i < 9; i++)
			assertEquals("note" + i, r.getResourceEntryName(R.drawable.note0 + i));
		// Offset 0 names the first weapon sheet without a number and offset w appends w; the small
		// sheets follow the same rule.
		for (int w = 0; w < 10; w++) {
			String s = w == 0 ? "" : "" + w;
			assertEquals("wepon" + s, r.getResourceEntryName(R.drawable.wepon + w));
			assertEquals("wepon_s" + s, r.getResourceEntryName(R.drawable.wepon_s + w));
		}
		// the font sheet: 16x16 cells of 12x14
		BitmapFactory.Options o = new BitmapFactory.Options();
		// With inScaled false the sheet keeps its pixel size instead of being scaled for the
		// density, so its width is 16 cells of 12, 192.
		o.inScaled = false;
		assertEquals(192, BitmapFactory.decodeResource(r, R.drawable.text, o).getWidth());
	}
}
