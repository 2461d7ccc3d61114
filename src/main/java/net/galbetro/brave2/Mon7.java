package net.galbetro.brave2;

/**
 * Behaviour 7, the lake boss: sways about where it was put (frames 0-1) for 2*timeW frames, then
 * raises its two tentacles (img2, drawn at its sides) for 40 frames (frames 2-3), each tentacle
 * firing an EShot at the player at frames 10 and 25. GameMain hands it the monster list: while
 * another living counted monster (fmon) is on its page, those guard it and it takes no damage
 * (STT 0x1000, drawn faded).
 */
class Mon7 extends Monster {
	int ph, t, hx;

	Mon7(CharaData cd) {
		super(cd);
	}

	@Override
	void setStartPos(int sx, int sy, int lay) {
		super.setStartPos(sx, sy, lay);
		// hx is the anchor it sways around.
		hx = sx;
	}

	boolean guarded() {
		if (monList != null)
			for (Chara m : monList)
				if (m != null && m != this && !m.fDead && m.fmon == 1 && m.HP > 0
						&& Math.floorDiv(m.x, 240) * 240 == page_x && Math.floorDiv(m.y, 240) * 240 == page_y)
					return true;
		return false;
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		// Recomputed every frame, so the guard ends on the frame the last guard dies.
		STT = guarded() ? STT | 0x1000 : STT & ~0x1000;
		// Unguarded, it returns to the data's own alpha.
		sprite.alpha = (STT & 0x1000) != 0 ? 140 : cd.alpha;
		if (!hurt()) {
			t++;
			if (ph == 0) {
				// The target swings 24 px either side of hx, once every 63 frames or so
				// (2*pi/0.1).
				int tx = hx + (int) (Math.sin(t * 0.1) * 24);
				x += Math.max(-SPD, Math.min(SPD, tx - x));
				keep();
				if (t >= timeW * 2) {
					ph = 1;
					t = 0;
				}
			}
			else {
				if (t == 10 || t == 25)
					for (int s = -1; s <= 1; s += 2)
						EShot.aim(cd, this, x + s * 60, y + 10, p);
				if (t >= 40) {
					ph = 0;
					t = 0;
				}
			}
			mode = ph == 1 ? 5 : 0;
		}
		sprite.setFrame(ph * 2 + (t / 8) % 2);
		anim1.setFrame(ph);
		touch(p);
	}

	@Override
	void draw(int off_x, int off_y) {
		if (!fDead && mode != 7)
			for (int s = -1; s <= 1; s += 2) {
				// The tentacles take the body's faded alpha.
				anim1.alpha = sprite.alpha;
				anim1.setPosition(x + off_x + s * 60, y + off_y + 10);
				anim1.draw(app.gl, pos_org);
			}
		super.draw(off_x, off_y);
	}
}
