package net.galbetro.brave2;

/**
 * Behaviour 0, simple monsters (slimes, bat, crab, tree): pause timeW frames (animating only with
 * fWaitAnim), then walk 16 frames at SPD, toward the player while it is within disF, else in a
 * random way. Sheet: rows down, up, left, right; the columns are the walk cycle.
 */
class Mon0 extends Monster {
	Mon0(CharaData cd) {
		super(cd);
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		// While hurt() holds, the AI is skipped but the frame is still set and the contact box
		// still follows.
		if (!hurt()) {
			if (mode == 0) {
				if (cd.fWaitAnim)
					anim++;
				if (++frame >= timeW) {
					frame = 0;
					mode = 1;
					// The way is picked once when a walk starts; during the walk it changes only
					// while the player is near.
					dir = near(p, disF) ? way(p.x - x, p.y - y) : randWay();
				}
			}
			else {
				if (near(p, disF))
					dir = way(p.x - x, p.y - y);
				step(dir, SPD);
				anim++;
				if (++frame >= 16) {
					frame = 0;
					mode = 0;
				}
			}
		}
		// The column advances every 3 frames of anim.
		sprite.setFrame(row() * sprite.f_w + (anim / 3) % sprite.f_w);
		touch(p);
	}
}
