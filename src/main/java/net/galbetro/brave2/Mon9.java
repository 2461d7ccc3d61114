package net.galbetro.brave2;

/**
 * Behaviour 9, the fire bird: flies (lifted over its shadow) round the middle of its page for
 * 3*timeW frames (sheet row 0), swoops at where the player was for 20 frames at 2*SPD (row 1),
 * then hovers for 24 frames breathing three flames (EShots) at the player at frames 8 and 16
 * (row 2). The columns flap every 3 frames.
 */
class Mon9 extends Monster {
	int ph, t, tx, ty;

	Mon9(CharaData cd) {
		super(cd);
	}

	void seek(int s) {
		x += Math.max(-s, Math.min(s, tx - x));
		y += Math.max(-s, Math.min(s, ty - y));
		keep();
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		if (!hurt()) {
			t++;
			if (ph == 0) {
				// It circles page_x + 120, page_y + 130 on a 48 x 24 px ellipse, once every 79
				// frames or so.
				tx = page_x + 120 + (int) (Math.cos(t * 0.08) * 48);
				ty = page_y + 130 + (int) (Math.sin(t * 0.08) * 24);
				seek(SPD / 2);
				if (t >= timeW * 3) {
					ph = 1;
					t = 0;
					// The swoop aims at where the player stands now; the target stays frozen
					// during the swoop.
					tx = p.x;
					ty = p.y;
				}
			}
			else if (ph == 1) {
				seek(SPD * 2);
				if (t >= 20) {
					ph = 2;
					t = 0;
				}
			}
			else {
				if (t == 8 || t == 16)
					EShot.fan(cd, this, x, y - 10, p, 1, 0.3);
				if (t >= 24) {
					ph = 0;
					t = 0;
				}
			}
			mode = ph == 0 ? 0 : 5;
		}
		// It flies low (lift 4) while swooping; otherwise lift alternates between 20 and 23 px.
		lift = ph == 1 ? 4 : 20 + (t / 6) % 2 * 3;
		sprite.setFrame(ph * sprite.f_w + (t / 3) % sprite.f_w);
		touch(p);
	}
}
