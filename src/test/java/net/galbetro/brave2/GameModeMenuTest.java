package net.galbetro.brave2;

import static net.galbetro.brave2.GameModePlayTest.tap;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The menu (3-7) and the pause (8); taps at screen coordinates, the menu page starting at x 60. */
@RunWith(RobolectricTestRunner.class)
public class GameModeMenuTest {
	@Test
	public void equipmentChangesWeaponArmourAccessoryAndMagic() {
		GameMain g = GameModePlayTest.start();
		Player p = g.player;
		// Owns weapon 1, armour 11, accessory 20 and magic 31.
		p.items[1] = p.items[11] = p.items[20] = p.items[31] = 1;
		// The menu soft key opens menu 3.
		tap(g, 326, 25); // the menu soft key
		assertEquals(3, g.gMode);
		tap(g, 150, 70); // row 0: equipment
		assertEquals(4, g.gMode);
		// Grid cells: page x 60, margin 20, 24 px per column, 5 px into the cell; rows are 42
		// apart from y 55.
		tap(g, 60 + 20 + 24 + 5, 55); // weapon 1
		assertTrue(g.Dialog_i.isShowing());
		tap(g, 60 + 20 + 24 + 5, 55 + 42); // armour 11
		tap(g, 60 + 20 + 5, 55 + 84); // accessory 20
		tap(g, 60 + 20 + 24 + 5, 55 + 126); // magic 31
		tap(g, 60 + 20 + 48 + 5, 55); // weapon 2, not owned: nothing changes
		g.paint(g.owner.gl); // paint applies the weapon and the spell
		assertEquals(1, p.now_weapon);
		assertEquals(11, p.now_armor);
		assertEquals(20, p.now_acc);
		assertEquals(31, p.now_magic);
		tap(g, 100, 235); // below the grid: back to the top menu
		assertEquals(3, g.gMode);
		tap(g, 150, 120); // row 2: status
		assertEquals(6, g.gMode);
		tap(g, 150, 120);
		assertEquals(3, g.gMode);
		tap(g, 20, 230); // outside the menu: play again
		assertEquals(0, g.gMode);
	}

	@Test
	public void herbRecoversThePlayerWithItsIconShown() {
		GameMain g = GameModePlayTest.start();
		Player p = g.player;
		p.items[46] = 1;
		p.HP = 1;
		tap(g, 326, 25);
		tap(g, 150, 95); // row 1: items
		assertEquals(5, g.gMode);
		// The item grid uses 45 px columns and 27 px rows from y 45.
		tap(g, 60 + 45 + 30 + 5, 45 + 27 + 5); // 46: second row, second column
		assertEquals(12, g.gMode);
		assertTrue(g.items.visible);
		// Runs mode 12 without painting, for at most 20 steps.
		for (int f = 0; f < 20 && g.gMode == 12; f++)
			g.ope[12].func();
		assertEquals(0, g.gMode);
		assertEquals(p.HP_MAX, p.HP);
		assertEquals(0, p.items[46]);
	}

	@Test
	public void saveWritesTheGameThatLoadsBackUnlessSavingIsOff() {
		GameMain g = GameModePlayTest.start();
		Player p = g.player;
		p.EXP = 30;
		p.items[42] = 3;
		brave2.flgG[7][0] = 1;
		tap(g, 326, 25);
		tap(g, 150, 145); // row 3: save
		assertEquals(7, g.gMode);
		g.ope[7].func();
		assertTrue(g.Dialog_w.isShowing());
		((Ope7) g.ope[7]).save(); // the dialog's "Yes"
		assertEquals(1, g.retSave);
		assertNotNull(g.sInfo);
		tap(g, 150, 120);
		assertEquals(3, g.gMode);
		p.EXP = 0;
		p.items[42] = 0;
		brave2.flgG[7][0] = -1;
		// Reads the save back through the activity, as a restart would.
		assertTrue(brave2.app.loadData());
		g.loadData(p);
		assertEquals(30, p.EXP);
		assertEquals(3, p.items[42]);
		assertEquals(1, brave2.flgG[7][0]);
		assertEquals(0, p.sceneID);
		g.fSave = false; // a boss map
		tap(g, 150, 145);
		g.ope[7].func();
		// Saving off gives retSave 2.
		assertEquals(2, g.retSave);
		tap(g, 150, 120);
		assertEquals(3, g.gMode);
	}

	@Test
	public void pauseButtonStopsAndResumesPlay() {
		GameMain g = GameModePlayTest.start();
		// The pause button at 32,20 both enters and leaves pause.
		tap(g, 32, 20);
		assertEquals(8, g.gMode);
		assertTrue(g.fPause);
		// A tap anywhere else keeps the game paused.
		tap(g, 180, 120);
		assertEquals(8, g.gMode);
		tap(g, 32, 20);
		assertEquals(0, g.gMode);
	}
}
