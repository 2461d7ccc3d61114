package net.galbetro.brave2;

/**
 * Behaviour 4, fireball: floats (bobbing over its shadow) toward the player within 2*disF at
 * SPD/2 a frame, and every 3*timeW frames stops to fire an EShot at it. Sheet 4x3: row 0
 * floating, row 1 shooting, row 2 hurt; the columns animate every frame_mov frames.
 */
class Mon4 extends Monster {
	Mon4(CharaData cd) {
		super(cd);
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		if (!hurt()) {
			if (mode == 0) {
				if (near(p, disF * 2)) {
					// max(1) keeps it moving at 1 px when SPD is 0 or 1.
					int s = Math.max(1, SPD / 2);
					x += Math.max(-s, Math.min(s, p.x - x));
					y += Math.max(-s, Math.min(s, p.y - y));
					keep();
				}
				// The shooting timer runs whether or not it moved.
				if (++frame >= timeW * 3) {
					frame = 0;
					mode = 5;
				}
			}
			else {
				// The shot is skipped if the player has left 2*disF by frame 6.
				if (frame == 6 && near(p, disF * 2))
					EShot.aim(cd, this, x, y, p);
				if (++frame >= 12) {
					frame = 0;
					mode = 0;
				}
			}
		}
		anim++;
		// lift alternates between 8 and 10 px every 8 frames.
		lift = 8 + (anim / 8) % 2 * 2;
		// Mode 6, its knock-back, uses the hurt row.
		sprite.setFrame((mode == 5 ? 1 : mode == 6 ? 2 : 0) * sprite.f_w + (anim / Math.max(1, cd.frame_mov)) % sprite.f_w);
		touch(p);
	}
}
