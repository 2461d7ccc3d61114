package net.galbetro.brave2;

/**
 * Behaviour 6, the forest-cave boss: a body (img) on legs (hit_list rows 0, 2, 3 below its centre,
 * row 1 the body, which is also its contact box) with a head (img2) hanging under it. It crawls
 * toward the player (SPD every other frame) for 2*timeW frames, then lowers its head for
 * 4*frame_atk frames and at 2*frame_atk spits a ring of eight EShots plus one at the player.
 */
class Mon6 extends Monster {
	int ph, t;

	Mon6(CharaData cd) {
		super(cd);
	}

	@Override
	void body() {
		// Contact uses row 1, the body, not row 0.
		int[] b = hit_list[1];
		hitobj.set(b[0] - 6, b[1] - 6, b[2] + 6, b[3] + 6);
		hitobj.x = x;
		hitobj.y = y;
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		if (!hurt()) {
			t++;
			if (ph == 0) {
				// Stepping every other frame makes its speed effectively SPD/2.
				if (t % 2 == 0)
					step(way(p.x - x, p.y - y), SPD);
				if (t >= timeW * 2) {
					ph = 1;
					t = 0;
				}
			}
			else {
				if (t == cd.frame_atk * 2) {
					// The ring and the aimed shot start 20 px below its foot point.
					for (int k = 0; k < PosTbl.NUM; k += PosTbl.NUM / 8)
						EShot.shoot(cd, this, x, y + 20, PosTbl.pos[k][0], PosTbl.pos[k][1]);
					EShot.aim(cd, this, x, y + 20, p);
				}
				if (t >= cd.frame_atk * 4) {
					ph = 0;
					t = 0;
				}
			}
			mode = ph == 1 ? 5 : 0;
		}
		touch(p);
	}

	@Override
	void draw(int off_x, int off_y) {
		// super.draw sets sprite.color first; the head below copies it, so this call must come
		// first.
		super.draw(off_x, off_y);
		if (fDead || mode == 7)
			return;
		// the head bobs while crawling and drops up to 2*frame_atk px to spit
		int dy = ph == 1 ? Math.min(t, cd.frame_atk) * 2 : (t / 8) % 2 * 2;
		// The head takes the body's tint, so both flash together in mode 6.
		anim1.color[1] = anim1.color[2] = sprite.color[1];
		anim1.setPosition(x + off_x, y + off_y + 24 + dy);
		anim1.draw(app.gl, pos_org);
	}
}
