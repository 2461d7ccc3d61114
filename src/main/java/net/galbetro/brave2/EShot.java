package net.galbetro.brave2;

/**
 * An enemy shot: a Chara flying in a straight line, made from a CharaData's shot data (imgShot,
 * shot_w/shot_h frame, shot_pos sprite origin, shot_atk, shot_spd px per frame, shot_stt).
 * shoot()/aim() put it into a free (null) slot of GameMain.shot[] and return it (null when all
 * slots are taken). The play mode runs every shot like a monster, GameMain.mon_ope(shot[k])
 * (operate(player) moves it, its hitobj hurts the player with ATK), and nulls the slot once fDead.
 * It dies the frame after it touches the player, when it leaves the 240x240 page it was shot in,
 * after life frames (0 = no limit), or on a blocking map chip unless shot_stt has 0x2000.
 * STT is shot_stt | 0x2000, so mon_ope never pushes it back; dir is its way ('l','r','u','d'),
 * the player's knock-back. Sheets with 4 rows are rows down, up, left, right (columns animate);
 * others cycle all their frames. vx, vy, fx, fy are 1/1000 px.
 */
class EShot extends Chara {
	int vx, vy, fx, fy, life, page_x, page_y;
	boolean fWall, fHit;

	EShot(CharaData cd, Chara from, int sx, int sy, double dx, double dy) {
		super(cd.app, cd.imgShot, cd.shot_w, cd.shot_h);
		type = 2;
		shadow = null;
		ATK = cd.shot_atk;
		SPD = cd.shot_spd;
		// STT always has 0x2000, so fWall must be read from the data's own shot_stt.
		STT = cd.shot_stt | 0x2000;
		fWall = (cd.shot_stt & 0x2000) == 0;
		pos_org = cd.shot_pos;
		layer = from.layer;
		// The page comes from the shooter's position, not from sx,sy. floorDiv keeps negative
		// coordinates on the correct page.
		page_x = Math.floorDiv(from.x, 240) * 240;
		page_y = Math.floorDiv(from.y, 240) * 240;
		x = px = sx;
		y = py = sy;
		// Positions are kept in 1/1000 px. At SPD 3 and 45 degrees, vx = 2121, so x gains 2.121 px
		// a frame and slow diagonals do not stall.
		fx = sx * 1000;
		fy = sy * 1000;
		// With pos_org 7 the boxes sit half a frame above the foot point.
		int cy = pos_org == 7 ? -cd.shot_h / 2 : 0;
		// A 4x4 box is used only for wall tests. Hurting the player uses hitobj, which reaches a
		// third of the frame to each side.
		hit_list = new int[][] { { -2, cy - 2, 2, cy + 2 } };
		hit_length = 1;
		hitobj.set(-cd.shot_w / 3, cy - cd.shot_h / 3, cd.shot_w / 3, cy + cd.shot_h / 3);
		hitobj.x = x;
		hitobj.y = y;
		hitobj.fCheck = true;
		setWay(dx, dy);
	}

	/** Flies along (dx,dy) at SPD px per frame. */
	void setWay(double dx, double dy) {
		double l = Math.sqrt(dx * dx + dy * dy);
		// A zero direction falls back to straight down instead of dividing by zero.
		if (l == 0) {
			dy = l = 1;
		}
		vx = (int) (dx * SPD * 1000 / l);
		vy = (int) (dy * SPD * 1000 / l);
		// Ties go horizontal, so its knock-back dir is 'l' or 'r'.
		if (Math.abs(dx) >= Math.abs(dy))
			dir = dx < 0 ? 'l' : 'r';
		else
			dir = dy < 0 ? 'u' : 'd';
	}

	static EShot shoot(CharaData cd, Chara from, int sx, int sy, double dx, double dy) {
		Chara[] s = ((GameMain) cd.app.scene).shot;
		// When every slot is taken the shot is simply not made; fan() ignores the null.
		for (int k = 0; k < s.length; k++)
			if (s[k] == null) {
				EShot e = new EShot(cd, from, sx, sy, dx, dy);
				s[k] = e;
				return e;
			}
		return null;
	}

	static EShot aim(CharaData cd, Chara from, int sx, int sy, Chara target) {
		return shoot(cd, from, sx, sy, target.x - sx, target.y - sy);
	}

	/** 2n+1 shots from sx,sy: one at the target, n on each side of it, step radians apart. */
	static void fan(CharaData cd, Chara from, int sx, int sy, Chara target, int n, double step) {
		double a = Math.atan2(target.y - sy, target.x - sx);
		// With n = 2, five shots go out at angles a-2*step to a+2*step.
		for (int k = -n; k <= n; k++)
			shoot(cd, from, sx, sy, Math.cos(a + k * step), Math.sin(a + k * step));
	}

	void vanish() {
		fDead = true;
		hitobj.fCheck = false;
	}

	@Override
	void operate(Chara target) {
		// On the frame after contact it vanishes, which keeps hitobj live for the frame it touched
		// the player.
		if (fHit) {
			vanish();
			return;
		}
		px = x;
		py = y;
		fx += vx;
		fy += vy;
		x = Math.floorDiv(fx, 1000);
		y = Math.floorDiv(fy, 1000);
		hitobj.x = x;
		hitobj.y = y;
		if (sprite.f_h == 4)
			sprite.setFrame(row() * sprite.f_w + (frame / 2) % sprite.f_w);
		else
			sprite.setFrame((frame / 2) % sprite.aframe);
		frame++;
		if (hitobj.checkHit(target) != 0)
			fHit = true;
		// Page bounds are half-open: page_x + 240 is already outside.
		if (x < page_x || x >= page_x + 240 || y < page_y || y >= page_y + 240
				|| (life > 0 && frame >= life)
				|| (fWall && checkHitM(((GameMain) app.scene).scene, 0)))
			vanish();
	}

	@Override
	void draw(int off_x, int off_y) {
		if (fDead)
			return;
		sprite.setPosition(x + off_x, y + off_y);
		sprite.draw(app.gl, pos_org);
	}
}
