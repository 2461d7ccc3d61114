package net.galbetro.brave2;

import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

/**
 * A character on the map: the player, monsters, objects, shots, magic and map chips. x,y is the
 * character's foot point in map pixels; hit_list rows are boxes (x1,y1,x2,y2) relative to it.
 */
public class Chara {
	/**
	 * Stays null unless a subclass or caller fills it; draw() and delete_chara() never load
	 * textures.
	 */
	myGLView app;
	mTexture img, img2;
	Sprite sprite, anim0, anim1, shadow;
	int x, y, px, py, layer, mode, frame, mov, type, sceneID;
	int HP, HP_MAX, MP, MP_MAX, ATK, DEF, SPD, INT, LV, EXP;
	int STT, TRE, gflgID, fmon, dpoint, numSoul, disF;
	int hit_length, hit_r, pos_org;
	char dir;
	boolean fDead, fdamage;
	boolean[] flg = new boolean[4];
	int[][] hit_list;
	Hit hitobj;
	Operate[] ope = new Operate[16];
	Chara vchara; // the character this one acts against (the player), from setVChara
	Chara[] monList; // the scene's monster list, from getMonList

	Chara(myGLView app, mTexture img, int w, int h) {
		this.app = app;
		this.img = img;
		sprite = new Sprite(img, w, h);
		anim0 = sprite;
		shadow = brave2.shadow;
		hitobj = new Hit();
		dir = 'd';
		gflgID = -1;
		TRE = -1;
		pos_org = Sprite.POS_B_CENTER;
	}

	void operate() {
	}

	void operate(Chara target) {
	}

	void damage(Chara c) {
	}

	void draw(int off_x, int off_y) {
		if (fDead)
			return;
		if (shadow != null) {
			// The shadow goes 1 px left of and 2 px below the foot point, and is drawn before the
			// sprite so the body covers it.
			shadow.setPosition(x - 1 + off_x, y + 2 + off_y);
			shadow.draw(app.gl, pos_org);
		}
		sprite.setPosition(x + off_x, y + off_y);
		sprite.draw(app.gl, pos_org);
	}

	/** Drops the sprites and hit box this character made; textures belong to whoever loaded them. */
	void delete_chara() {
		sprite = anim0 = anim1 = null;
		hitobj = null;
		for (int i = 0; i < ope.length; i++)
			ope[i] = null;
	}

	/** The sheet row of dir, for sheets with 4 rows: down, up, left, right. */
	int row() {
		// 'd' and any other value fall through to row 0.
		return dir == 'u' ? 1 : dir == 'l' ? 2 : dir == 'r' ? 3 : 0;
	}

	void setStartPos(int sx, int sy, int lay) {
		// px,py start equal to x,y, so an undo to the previous position before the first move
		// stays in place.
		x = px = sx;
		y = py = sy;
		layer = lay;
	}

	void setVChara(Chara target) {
		vchara = target;
	}

	void getMonList(Chara[] list) {
		monList = list;
	}

	/** Non-zero when one of this character's hit boxes overlaps one of c's. */
	int checkHit(Chara c) {
		// Stops at the first overlapping box; with hit_length 0 nothing ever hits.
		for (int i = 0; i < hit_length; i++)
			if (overlap(x, y, hit_list[i], c))
				return 1;
		return 0;
	}

	/** True when box b (relative to bx,by) overlaps a hit box of c; touching edges do not count. */
	static boolean overlap(int bx, int by, int[] b, Chara c) {
		for (int j = 0; j < c.hit_length; j++) {
			int[] o = c.hit_list[j];
			// x2 and y2 are exclusive, so a box 0..8 and a box 8..16 do not overlap.
			if (bx + b[0] < c.x + o[2] && c.x + o[0] < bx + b[2]
					&& by + b[1] < c.y + o[3] && c.y + o[1] < by + b[3])
				return true;
		}
		return false;
	}

	// A box is blocked when it covers a 48px chip of that layer whose hit kind (map.hit_list) is non-zero; empty cells and cells off the map pass.
	boolean checkHitM(MapData map, int lay) {
		for (int i = 0; i < hit_length; i++) {
			int[] b = hit_list[i];
			// floorDiv sends negative pixels to negative cells, which are then skipped. The -1
			// keeps an exclusive edge out of the next chip: a box from 0 to 48 covers chip 0 only.
			int c0 = Math.floorDiv(x + b[0], 48), c1 = Math.floorDiv(x + b[2] - 1, 48);
			int r0 = Math.floorDiv(y + b[1], 48), r1 = Math.floorDiv(y + b[3] - 1, 48);
			for (int r = r0; r <= r1; r++)
				for (int c = c0; c <= c1; c++) {
					if (r < 0 || c < 0 || r >= map.num_height || c >= map.num_width)
						continue;
					// mdata is row-major: with num_width 5, row 2 column 3 is index 13.
					int k = map.mdata[lay][r * map.num_width + c];
					if (k != -1 && map.hit_list[k] != 0)
						return true;
				}
		}
		return false;
	}
}
