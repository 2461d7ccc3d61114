package net.galbetro.brave2;

import android.app.AlertDialog;

import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;

/**
 * The game scene's modes: GameMain runs ope[gMode].func() once a frame.
 * Taps are in screen coordinates (360x240); the menus (3-7) are drawn by paint in the 240-px square
 * centred on the screen, so their taps are taken 60 px to the left (mx()).
 * Map rules (neighbours, warps, events) are the ones written in src/main/MAPS.md.
 */
abstract class Ope extends Operate {
	GameMain g;

	Ope(GameMain g) {
		this.g = g;
	}

	boolean tap() {
		return g.owner.TouchID == 0;
	}

	boolean on(Sprite s) {
		return Utility.checkInBound(g.owner.touch_x, g.owner.touch_y, s.getRect(Sprite.POS_C_CENTER));
	}

	float mx() {
		// The 240-px menu square starts (360 - 240) / 2 = 60 px in, so a tap at screen x 100 is
		// menu x 40, before OFF_X.
		return g.owner.touch_x - (g.DEFAULT_SCREEN_WIDTH - g.DEFAULT_SCREEN_HEIGHT) / 2 - g.OFF_X;
	}

	float my() {
		return g.owner.touch_y - g.OFF_Y;
	}

	/**
	 * r is {left, top, right, bottom}, with right and bottom excluded: for r = {0, 0, 32, 32}, x
	 * 32 is outside.
	 */
	static boolean in(Chara c, int[] r) {
		return c.x >= r[0] && c.x < r[2] && c.y >= r[1] && c.y < r[3];
	}

	/** Puts the player at x,y of the map just loaded. */
	void place(int x, int y) {
		// Setting px/py as well makes a blocked first step revert to the arrival spot, not to a
		// spot on the old map. fevent -1 lets an event under the arrival spot fire.
		g.player.x = g.player.px = x;
		g.player.y = g.player.py = y;
		g.fevent = -1;
	}

	/** A menu page (4-7): the menu soft key closes the menu, a tap outside goes back to the top menu. */
	boolean back(boolean outside) {
		if (on(g.owner.objSoftkeyR))
			g.gMode = 0;
		else if (outside)
			g.gMode = 3;
		else
			return false;
		g.playSE(GameMain.SE_CURSOR);
		return true;
	}

	/** Dialog_i: the item's name and description. */
	void info(final int id) {
		// The dialog is built and shown on the UI thread, not on the frame loop that calls info.
		brave2.app.runOnUiThread(new Runnable() {
			public void run() {
				g.Dialog_i = new AlertDialog.Builder(brave2.app).setTitle(g.itemlist.dat[id])
						.setMessage(g.itemlist.text[id]).setPositiveButton("OK", null).create();
				g.Dialog_i.show();
			}
		});
	}
}

/** 0 play. */
class Ope0 extends Ope {
	Ope0(GameMain g) {
		super(g);
		g.fevent = -1;
	}

	@Override
	void func() {
		Player p = g.player;
		MapData s = g.scene;
		int k;
		if (tap()) {
			if (!GameMain.APP_FREE && g.buttonPause.check(g.owner.touch_x, g.owner.touch_y)) {
				g.fPause = true;
				g.gMode = 8;
				return;
			}
			if (on(g.owner.objSoftkeyR)) {
				g.cur_menu = 0;
				g.playSE(GameMain.SE_CURSOR);
				g.gMode = 3;
				return;
			}
			if (g.buttonExtra.check(g.owner.touch_x, g.owner.touch_y))
				p.fPushExtra = true;
			else if (on(g.owner.objSoftkeyL) && p.mode < 5)
				p.exec_magic();
		}
		// Kept so the swing sound plays only on the frame the mode turns 5, not on every frame of
		// the swing.
		int m0 = p.mode;
		p.operate(g.key);
		if (p.mode == 5 && m0 != 5)
			g.playSE(GameMain.SE_SWING);
		// A wall, or a monster without STT bit 0x20, undoes this frame's move.
		if (p.checkHitM(s, 0) || blocked(p)) {
			p.x = p.px;
			p.y = p.py;
		}
		// the spell player_magic has just released
		if (p.magic != null) {
			// With all NUM_MAGIC slots taken the spell is dropped, though its sound still plays.
			for (k = 0; k < GameMain.NUM_MAGIC; k++)
				if (g.magics[k] == null) {
					g.magics[k] = p.magic;
					p.magic.mode = p.magic.INT; // INT is the Magic behaviour (0 fire, 1 heal, 2 ice, 6 thunder)
					break;
				}
			p.magic = null;
			g.playSE(GameMain.SE_MAGIC);
		}
		int page = g.DEFAULT_SCREEN_HEIGHT;
		for (k = 0; k < GameMain.NUM_MAGIC; k++) {
			Magic mg = (Magic) g.magics[k];
			if (mg == null)
				continue;
			mg.operate(p);
			mg.hitobj.x = mg.x;
			mg.hitobj.y = mg.y;
			// A spell bursts when it leaves the player's 240-px screen page or hits the map.
			// floorDiv keeps x = -10 on page -1, where plain division would give page 0.
			if (mg.fCheck && mg.hit_list != null && (Math.floorDiv(mg.x, page) != p.x / page
					|| Math.floorDiv(mg.y, page) != p.y / page || mg.checkHitM(s, 0)))
				burst(mg);
			if (mg.fDead)
				g.magics[k] = null;
		}
		for (k = 0; k < GameMain.NUM_SHOT; k++) {
			if (g.shot[k] == null)
				continue;
			g.mon_ope(g.shot[k]);
			if (g.shot[k].fDead)
				g.shot[k] = null;
		}
		for (k = 0; k < GameMain.NUM_MON; k++) {
			Chara m = g.mon[k];
			if (m == null || m.fDead)
				continue;
			g.mon_ope(m);
			// A monster killed by its own update, or in mode 6 or higher, takes no hits this
			// frame.
			if (m.fDead || m.mode >= 6)
				continue;
			if (p.hitobj.fCheck && p.hitobj.checkHit(m) != 0) {
				hit(p, m);
				// a swing that lands opens the combo window of player_attack
				if (p.attackMode == 1)
					p.attackMode = 2;
			}
			for (int j = 0; j < GameMain.NUM_MAGIC; j++) {
				Magic mg = (Magic) g.magics[j];
				// !m.fDead is tested again because an earlier spell in this loop may have killed
				// m.
				if (mg != null && mg.fCheck && mg.hit_list != null && !m.fDead && mg.hitobj.checkHit(m) != 0) {
					hit(mg, m);
					burst(mg);
				}
			}
		}
		for (k = 0; k < GameMain.NUM_MON; k++)
			if (g.souls[k].move())
				p.numSoul++;
		if (g.gMode != 0) // a boss fell (mon_damage set 10)
			return;
		if (p.fDead) {
			g.owner.MM.stopBGM(0, false);
			g.playBGM(GameMain.BGM_GAMEOVER);
			g.gMode = 14;
			return;
		}
		// a chest just opened (Mon1 sets flg[1]) gives its item
		for (k = 0; k < GameMain.NUM_MON; k++) {
			Chara m = g.mon[k];
			if (m != null && m.flg[1]) {
				m.flg[1] = false;
				p.items[m.TRE]++;
				g.sItem = g.itemlist.dat[m.TRE];
				g.items.visible = false;
				g.owner.MM.stopBGM(0, true);
				g.playBGM(GameMain.BGM_ITEMGET);
				g.gMode = 1;
				return;
			}
		}
		// the map edge leads to the neighbour map, entered at its opposite edge
		int w = s.num_width * GameMain.CHIP_SIZE, h = s.num_height * GameMain.CHIP_SIZE;
		// Only one edge is handled per frame, checked top, bottom, left, right; d indexes
		// neighbor_list in that order. With no neighbour the step is undone.
		int d = p.y < 0 ? 0 : p.y >= h ? 1 : p.x < 0 ? 2 : p.x >= w ? 3 : -1;
		if (d != -1) {
			if (s.neighbor_list[d] == -1) {
				p.x = p.px;
				p.y = p.py;
			}
			else {
				// s still refers to the map being left after loadScene replaces g.scene.
				int x = p.x, y = p.y;
				g.loadScene(s.neighbor_list[d]);
				switch (d) {
				case 0: y += s.num_height * GameMain.CHIP_SIZE; break;
				// Leaving at y = h + 3 arrives at y = 3 on the next map.
				case 1: y -= h; break;
				case 2: x += s.num_width * GameMain.CHIP_SIZE; break;
				default: x -= w; break;
				}
				place(x, y);
				return;
			}
		}
		// wa_list rows hold [0..3] the rectangle, [4] the target scene and [5],[6] the target x,y
		// (read by Ope2); [0] = -1 marks an unused row. The first match wins.
		for (k = 0; k < 10; k++)
			if (s.wa_list[k][0] != -1 && in(p, s.wa_list[k])) {
				g.warpID = k;
				g.owner.startEffect(1, 1);
				g.gMode = 2;
				return;
			}
		// events fire when the player steps into their rectangle (fevent: the one stood in)
		int ev = -1;
		for (k = 0; k < 10; k++)
			if (s.ev_list[k][0] != -1 && in(p, s.ev_list[k])) {
				ev = k;
				break;
			}
		if (ev != -1 && ev != g.fevent) {
			int[] e = s.ev_list[ev];
			// e[4] is a flgG row whose [0] is -1 until the event runs and 1 after, so a flagged
			// event fires once; e[4] = -1 fires on every entry. e[6] gives an item, e[5] picks the
			// text.
			if (e[4] == -1 || brave2.flgG[e[4]][0] == -1) {
				if (e[4] != -1)
					brave2.flgG[e[4]][0] = 1;
				if (e[6] != -1)
					p.items[e[6]]++;
				g.eventID = ev;
				g.sMessage = s.ev_text[e[5]];
				g.playSE(GameMain.SE_EVENT);
				g.gMode = 11;
			}
		}
		// Stored even when nothing fired, so an event needs the player to leave its rectangle and
		// step in again.
		g.fevent = ev;
	}

	boolean blocked(Player p) {
		for (int k = 0; k < GameMain.NUM_MON; k++) {
			Chara m = g.mon[k];
			if (m != null && !m.fDead && (m.STT & 0x20) == 0 && p.checkHit(m) != 0)
				return true;
		}
		return false;
	}

	/** a hits m; a beaten monster sends its souls to the player. */
	void hit(Chara a, Chara m) {
		int lv = g.player.LV;
		// LV is compared around mon_damage to detect a level-up it caused.
		if (g.mon_damage(a, m, true, 0) > 0)
			g.playSE(GameMain.SE_HIT);
		if (g.player.LV != lv)
			g.playSE(GameMain.SE_LVUP);
		if (m.HP <= 0 && m.numSoul > 0) {
			// Souls take only inactive slots; any left when all are busy are dropped by the next
			// line.
			for (int k = 0; k < GameMain.NUM_MON && m.numSoul > 0; k++)
				if (!g.souls[k].fActive) {
					g.souls[k].start(m.x, m.y - 20, g.player);
					m.numSoul--;
				}
			m.numSoul = 0;
		}
	}

	/** A spell ends where it hits: ice and thunder burst (their effect sheet), fire vanishes. */
	void burst(Magic mg) {
		// fCheck is cleared first so the spell hits nothing more while its burst effect plays.
		mg.fCheck = false;
		Player p = g.player;
		if (mg.mode == 2 && p.imgMagic_e != null)
			mg.setEffect(p.imgMagic_e, 48, 64);
		else if (mg.mode == 6 && p.imgMagic_e != null)
			mg.setEffect(p.imgMagic_e, 48, 48);
		else
			mg.fDead = true;
	}
}

/** 1 item got: the jingle plays over the paused map music until a tap. */
class Ope1 extends Ope {
	Ope1(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		if (tap()) {
			g.stopBGM();
			g.sItem = null;
			g.owner.MM.resumeBGM(0);
			g.gMode = 0;
		}
	}
}

/** 2 warp: once faded out, the target scene loads with the player at the target position. */
class Ope2 extends Ope {
	Ope2(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		if (g.owner.fEffect_End) {
			int[] w = g.scene.wa_list[g.warpID];
			int x = w[5], y = w[6];
			g.loadScene(w[4]);
			place(x, y);
			g.warpID = -1;
			g.owner.startEffect(0, 1);
		}
	}
}

/** 3 top menu: rows equipment, items, status, save; a tap outside closes it. */
class Ope3 extends Ope {
	Ope3(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		// back(false) handles only the menu soft key here; other taps pick a row.
		if (!tap() || back(false))
			return;
		float x = mx() - (g.DEFAULT_SCREEN_HEIGHT - g.imgMenu3.width) / 2;
		float y = my() - (g.DEFAULT_SCREEN_HEIGHT - g.imgMenu3.height) / 2;
		// Four rows 25 px high from the menu image's top: a tap at y 60 picks row 2, status. Any
		// tap outside closes the menu.
		if (x < 0 || x >= g.imgMenu3.width || y < 0 || y >= 4 * 25) {
			g.gMode = 0;
			return;
		}
		g.cur_menu = (int) y / 25;
		g.playSE(GameMain.SE_CURSOR);
		switch (g.cur_menu) {
		case 0:
			g.cur_menu_x = g.player.now_weapon;
			g.cur_menu_y = 0;
			g.prev_weapon = g.player.now_weapon;
			g.prev_magic = g.player.now_magic;
			break;
		case 1:
			g.cur_menu_x = g.cur_menu_y = 0;
			break;
		case 3:
			g.retSave = -1;
			break;
		}
		g.gMode = 4 + g.cur_menu;
	}
}

/** 4 equipment: a tap on an owned item equips it and shows its info. */
class Ope4 extends Ope {
	Ope4(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		if (!tap())
			return;
		// Ten 24-px columns from x 20 and four 42-px rows from y 50: a tap at (68, 100) is c 2, r
		// 1, id 12. floor puts x 19 in column -1, where a cast would give 0.
		int c = (int) Math.floor((mx() - 20) / 24), r = (int) Math.floor((my() - 50) / 42);
		if (back(c < 0 || c > 9 || r < 0 || r > 3))
			return;
		g.cur_menu_x = c;
		g.cur_menu_y = r;
		int id = r * 10 + c;
		if (g.player.items[id] == 0)
			return;
		equip(id);
		info(id);
	}

	void equip(int id) {
		// The tens digit picks the slot: 0-9 weapon, 10-19 armour, 20-29 accessory, anything
		// higher magic.
		switch (id / 10) {
		case 0:
			g.weaponID = g.prev_weapon = id;
			g.fChangeWeapon = true;
			break;
		case 1:
			g.player.now_armor = id;
			break;
		case 2:
			g.player.now_acc = id;
			break;
		default:
			g.magicID = g.prev_magic = id;
			g.fChangeMagic = true;
			break;
		}
		g.playSE(GameMain.SE_CHANGE);
	}
}

/** 5 items: a tap shows an owned item's info; the herb (46) is used at once (mode 12). */
class Ope5 extends Ope {
	Ope5(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		if (!tap())
			return;
		// Items are ids 40-54: five 30-px columns from x 45 and three 27-px rows from y 45; a tap
		// at (80, 80) is c 1, r 1, id 46.
		int c = (int) Math.floor((mx() - 45) / 30), r = (int) Math.floor((my() - 45) / 27);
		if (back(c < 0 || c > 4 || r < 0 || r > 2))
			return;
		g.cur_menu_x = c;
		g.cur_menu_y = r;
		int id = 40 + r * 5 + c;
		if (g.player.items[id] == 0)
			return;
		if (id == 46)
			use();
		else
			info(id);
	}

	void use() {
		Player p = g.player;
		p.recover();
		int page = g.DEFAULT_SCREEN_HEIGHT;
		g.items.setFrame(46);
		// The player's place within its 240-px page: x 500 draws at 20 (+OFF_X), with the icon 40
		// px above.
		g.items.setPosition(p.x - p.x / page * page + g.OFF_X, p.y - p.y / page * page - 40 + g.OFF_Y);
		g.items.visible = true;
		g.playSE(GameMain.SE_RECOVER);
		g.gMode = 12;
	}
}

/** 6 status (paint draws it); a tap goes back. */
class Ope6 extends Ope {
	Ope6(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		if (tap())
			back(true);
	}
}

/**
 * 7 save. retSave: -1 just opened, 0 Dialog_w asking, 1 saved, 2 failed or not here (fSave off),
 * 3 declined. The answer shows in sInfo until a tap.
 */
class Ope7 extends Ope {
	Ope7(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		// Dialog_w's buttons set retSave from the UI thread. While it is 0 taps are ignored, and a
		// No (3) closes without a tap.
		if (g.retSave == -1) {
			if (g.fSave) {
				g.retSave = 0;
				ask();
			}
			else {
				g.retSave = 2;
				g.sInfo = "You cannot save here.";
			}
		}
		else if (g.retSave == 3 || (g.retSave != 0 && tap())) {
			g.sInfo = null;
			g.gMode = 3;
		}
	}

	void ask() {
		brave2.app.runOnUiThread(new Runnable() {
			public void run() {
				g.Dialog_w = new AlertDialog.Builder(brave2.app).setMessage("Save the game?").setCancelable(false)
						.setPositiveButton("Yes", (d, w) -> save()).setNegativeButton("No", (d, w) -> g.retSave = 3)
						.create();
				g.Dialog_w.show();
			}
		});
	}

	void save() {
		// Runs on the UI thread from the Yes button; func sees the result only through retSave.
		boolean ok = g.saveData(g.player);
		g.retSave = ok ? 1 : 2;
		g.sInfo = ok ? "Saved." : "Could not save.";
	}
}

/** 8 paused until the pause button is tapped again. */
class Ope8 extends Ope {
	Ope8(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		if (tap() && g.buttonPause.check(g.owner.touch_x, g.owner.touch_y)) {
			g.fPause = false;
			g.gMode = 0;
		}
	}
}

/** 9 fade-in after the first load. */
class Ope9 extends Ope {
	Ope9(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		if (g.owner.fEffect_End)
			g.gMode = 0;
	}
}

/** 10 a boss fell: the last ones (52, 198) end the game after the flash, others give back the map music. */
class Ope10 extends Ope {
	Ope10(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		if (g.player.sceneID == 52 || g.player.sceneID == 198) {
			if (g.owner.fEffect_End)
				g.gMode = 13;
			return;
		}
		if (g.bgm_bk != -1) {
			g.bgmID = g.scene.bgmID = g.bgm_bk;
			g.owner.MM.setBGM(2130968576 + g.bgmID, 0);
			g.owner.MM.playBGM(0, true);
		}
		g.fBoss = false;
		g.gMode = 0;
	}
}

/** 11 event message until a tap. */
class Ope11 extends Ope {
	Ope11(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		if (tap()) {
			g.sMessage = null;
			g.gMode = 0;
		}
	}
}

/** 12 an item in use: its icon stays over the player while the player recovers (player mode 9). */
class Ope12 extends Ope {
	Ope12(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		g.player.operate(0);
		if (g.player.mode != 9) {
			g.items.visible = false;
			g.gMode = 0;
		}
	}
}

/** 13 game clear: EndFunc returns 8 (the clear story, then the ending). */
class Ope13 extends Ope {
	Ope13(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		g.fEndThread = true;
	}
}

/** 14 game over (the game-over music was started by play); a tap returns to the title. */
class Ope14 extends Ope {
	Ope14(GameMain g) {
		super(g);
	}

	@Override
	void func() {
		if (tap()) {
			g.owner.fTitle = true;
			g.fEndThread = true;
		}
	}
}
