package net.galbetro.brave2;

/**
 * Behaviour 5, the forest boss: sidles across its page toward the player's x (frame_mov px a
 * frame) for 3*timeW frames, then rears up (img2) for 3*frame_atk frames, throwing a fan of five
 * EShots at the player at frame_atk. A hit makes it flinch (Monster mode 6) without restarting
 * its pattern; at HP 0 it dies as every Monster does.
 */
class Mon5 extends Monster {
	int ph, t;

	Mon5(CharaData cd) {
		super(cd);
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		// hurt() keeps t from advancing, so a flinch pauses the pattern instead of restarting it.
		if (!hurt()) {
			t++;
			if (ph == 0) {
				int d = p.x - x;
				// Inside frame_mov px of the player's x it stays put rather than stepping past and
				// back.
				if (Math.abs(d) > cd.frame_mov)
					step(d < 0 ? 'l' : 'r', cd.frame_mov);
				if (t >= timeW * 3) {
					ph = 1;
					t = 0;
				}
			}
			else {
				if (t == cd.frame_atk)
					EShot.fan(cd, this, x, y - (int) sprite.height / 4, p, 2, 0.35);
				if (t >= cd.frame_atk * 3) {
					ph = 0;
					t = 0;
				}
			}
			mode = ph == 1 ? 5 : 0;
		}
		// The sheet is swapped every frame, including while hurt.
		sprite = ph == 1 ? anim1 : anim0;
		touch(p);
	}
}
