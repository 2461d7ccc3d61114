package net.galbetro.brave2;

import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;

/**
 * The part Mon0-Mon4, Mon11 and Mon12 share: stats from the CharaData, the page it lives in,
 * knock-back (mode 6), dying (mode 7: brave2.sDead puff, then fDead), the HP meter and hit spark
 * after a hit, and drawing with shadow and alpha. Modes below 6 may hurt the player by contact
 * (GameMain.mon_ope). cd.pos_org 0 means the usual foot point, Sprite.POS_B_CENTER.
 * Sheets with 4 rows of directions are rows down, up, left, right. ope[1] is the "already done"
 * state loadScene calls for flagged 0x10 characters: gone.
 */
class Monster extends Chara {
	CharaData cd;
	int timeW, tHit, nback, anim, lift, page_x, page_y;
	char kdir;
	boolean fRoot; // never knocked back

	Monster(CharaData c) {
		super(c.app, c.img, c.iw, c.ih);
		cd = c;
		type = 1;
		HP = HP_MAX = c.HP;
		ATK = c.ATK;
		DEF = c.DEF;
		SPD = c.SPD;
		EXP = c.EXP;
		STT = c.STT;
		disF = c.disF;
		timeW = c.timeW;
		fmon = c.fmon;
		numSoul = c.numSoul;
		// The array is shared with cd and every monster made from it, so subclasses swap the
		// reference rather than write into it.
		hit_list = c.hit_list;
		hit_length = c.hit_length;
		hit_r = c.hit_r;
		pos_org = c.pos_org == 0 ? Sprite.POS_B_CENTER : c.pos_org;
		sprite.alpha = c.alpha;
		if (c.img2 != null) {
			anim1 = new Sprite(c.img2, c.iw2, c.ih2);
			anim1.alpha = c.alpha;
		}
		hitobj.fCheck = true;
		// x,y are still 0 here; setStartPos calls body() again.
		body();
		ope[1] = new CharaOperate() {
			@Override
			void func() {
				fDead = true;
			}
		};
	}

	@Override
	void setStartPos(int sx, int sy, int lay) {
		super.setStartPos(sx, sy, lay);
		// The page is fixed at the start position; floorDiv keeps negative positions on the
		// correct page.
		page_x = Math.floorDiv(sx, 240) * 240;
		page_y = Math.floorDiv(sy, 240) * 240;
		body();
	}

	/** hitobj = the body box grown by 6 px, where it touches what walks up to it. */
	void body() {
		int[] b = hit_list[0];
		hitobj.set(b[0] - 6, b[1] - 6, b[2] + 6, b[3] + 6);
		hitobj.x = x;
		hitobj.y = y;
	}

	static char way(int dx, int dy) {
		if (Math.abs(dx) >= Math.abs(dy))
			return dx < 0 ? 'l' : 'r';
		return dy < 0 ? 'u' : 'd';
	}

	static char randWay() {
		// The index relies on getRand() % 4 being 0-3.
		return "durl".charAt(Utility.getRand() % 4);
	}

	boolean near(Chara c, int d) {
		int dx = c.x - x, dy = c.y - y;
		// The test is strict and uses int squares: with d = 96, only distances under 96 px count.
		return dx * dx + dy * dy < d * d;
	}

	/** n px toward d, kept in its page (px, py are set at the start of operate). */
	void step(char d, int n) {
		switch (d) {
		case 'l': x -= n; break;
		case 'r': x += n; break;
		case 'u': y -= n; break;
		// Any other char moves down.
		default: y += n; break;
		}
		keep();
	}

	/** Undoes a move out of its page. */
	void keep() {
		// The whole move is undone, not clamped, so a diagonal step that leaves on one axis loses
		// the other axis too.
		if (x < page_x || x >= page_x + 240 || y < page_y || y >= page_y + 240) {
			x = px;
			y = py;
		}
	}

	/** Runs knock-back and dying; true while one of them holds the monster. */
	boolean hurt() {
		// tHit counts down even during knock-back and dying, so the meter times out.
		if (tHit > 0)
			tHit--;
		if (mode == 6) {
			// Knock-back moves nback px a frame for 4 frames, kept in the page.
			if (nback > 0)
				step(kdir, nback);
			if (++frame >= 4) {
				mode = 0;
				frame = 0;
			}
			return true;
		}
		if (mode == 7) {
			// Dying lasts 9 frames; draw() fades the sprite and plays the puff over them.
			if (++frame >= 9)
				fDead = true;
			return true;
		}
		return false;
	}

	/** After moving: the contact box follows, and a monster touching c turns to it (c's knock-back). */
	void touch(Chara c) {
		hitobj.x = x;
		hitobj.y = y;
		// Monsters being knocked back or dying do not turn.
		if (hitobj.fCheck && mode < 6 && hitobj.checkHit(c) != 0)
			dir = way(c.x - x, c.y - y);
	}

	/** mon_damage has taken HP and set dpoint and fdamage: knock-back away along c's way, or death at HP 0. */
	@Override
	void damage(Chara c) {
		tHit = 20;
		frame = 0;
		if (HP <= 0) {
			mode = 7;
			hitobj.fCheck = false;
			return;
		}
		mode = 6;
		nback = 0;
		// No push for rooted monsters, for STT 0x2000, or when fdamage is false; mode 6 still
		// plays.
		if (fdamage && !fRoot && (STT & 0x2000) == 0) {
			kdir = c.dir;
			// With HP_MAX 100 and dpoint 20, nback is 6 px a frame, about 24 px over the
			// knock-back.
			nback = dpoint * 30 / HP_MAX;
			nback = nback < 2 ? 2 : nback > 12 ? 12 : nback;
		}
	}

	@Override
	void draw(int off_x, int off_y) {
		if (fDead)
			return;
		int sx = x + off_x, sy = y + off_y;
		if (shadow != null && mode != 7) {
			shadow.setPosition(sx - 1, sy + 2);
			shadow.draw(app.gl, pos_org);
		}
		int a = sprite.alpha;
		// alpha * (9 - frame) / 9: full at frame 0, a/9 at frame 8. The shared alpha is restored
		// after drawing.
		if (mode == 7)
			sprite.alpha = a * (9 - frame) / 9;
		// Colour channels 1 and 2 drop to 110 while knocked back and are reset every draw.
		sprite.color[1] = sprite.color[2] = mode == 6 ? 110 : 255;
		sprite.setPosition(sx, sy - lift);
		sprite.draw(app.gl, pos_org);
		sprite.alpha = a;
		// top is the sprite's upper edge: half the height above a centre origin, the full height
		// above a bottom one.
		int top = sy - lift - (int) (pos_org == Sprite.POS_C_CENTER ? sprite.height / 2 : sprite.height);
		if (mode == 7) {
			brave2.sDead.setFrame(frame / 3);
			brave2.sDead.setPosition(sx, top + sprite.height / 2);
			brave2.sDead.draw(app.gl, Sprite.POS_C_CENTER);
		}
		else if (tHit > 0) {
			if (tHit > 14) {
				// The spark shows frames 0-2 over tHit 20 to 15.
				brave2.sHit.setFrame((20 - tHit) / 2);
				brave2.sHit.setPosition(sx, top + sprite.height / 2);
				brave2.sHit.draw(app.gl, Sprite.POS_C_CENTER);
			}
			brave2.hmeter.setPos(sx - 15, top - 8);
			// The meter shows HP as a percentage for the 20 frames after a hit.
			brave2.hmeter.paint(app.gl, HP * 100 / HP_MAX, 0, 0);
		}
	}
}
