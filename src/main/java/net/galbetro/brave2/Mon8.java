package net.galbetro.brave2;

import net.galbetro.mylib.Utility;

/**
 * Behaviour 8, the ice boss: glides toward the player's x (SPD/2) for 2*timeW frames (frames 0-1),
 * calls down icicles for 40 frames (frames 2-3): every 8 frames an EShot falls from above the
 * player, then puts on its ice armour (img2, cycling its frames) and charges at the player at SPD
 * for 24 frames.
 */
class Mon8 extends Monster {
	int ph, t;

	Mon8(CharaData cd) {
		super(cd);
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		if (!hurt()) {
			t++;
			if (ph == 0) {
				int s = SPD / 2;
				x += Math.max(-s, Math.min(s, p.x - x));
				keep();
			}
			else if (ph == 1) {
				// Falls at t = 4, 12, ..., 36: five icicles for each call-down.
				if (t % 8 == 4)
					EShot.shoot(cd, this, p.x + Utility.getRand() % 41 - 20, Math.max(page_y + 60, p.y - 90), 0, 1);
			}
			else {
				x += Math.max(-SPD, Math.min(SPD, p.x - x));
				y += Math.max(-SPD, Math.min(SPD, p.y - y));
				keep();
			}
			if (t >= (ph == 0 ? timeW * 2 : ph == 1 ? 40 : 24)) {
				// The phases loop: glide, icicles, charge.
				ph = (ph + 1) % 3;
				t = 0;
			}
			mode = ph == 0 ? 0 : 5;
		}
		sprite = ph == 2 ? anim1 : anim0;
		// In the armour phase t runs 0-23, which gives img2 frames 0-5.
		sprite.setFrame(ph == 2 ? t / 4 : ph * 2 + (t / 8) % 2);
		touch(p);
	}
}
