package net.galbetro.brave2;

import net.galbetro.mylib.Sprite;

/**
 * Behaviour 10, the last boss: a body (frames 0-1 floating, 2-3 casting) before wide wings (img2).
 * It floats toward the player's x and back to its own height for 2*timeW frames, then casts for
 * 30 frames, a fan of five EShots at the player at frame 10. From half HP on it takes its second
 * form (hit_list2, wings flickering): it waits only timeW frames, casts seven shots at frames 10
 * and 20, and after casting charges at the player for 20 frames at SPD.
 */
class Mon10 extends Monster {
	int ph, t, hy;

	Mon10(CharaData cd) {
		super(cd);
	}

	@Override
	void setStartPos(int sx, int sy, int lay) {
		super.setStartPos(sx, sy, lay);
		// hy is its resting height; outside the charge it floats back toward it.
		hy = sy;
	}

	boolean second() {
		// With HP_MAX 100, the second form starts at HP 50.
		return HP * 2 <= HP_MAX;
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		// The body box is swapped in while second() holds and is never swapped back here.
		if (second() && cd.hit_list2 != null)
			hit_list = cd.hit_list2;
		if (!hurt()) {
			t++;
			// It moves at full SPD only while charging (ph 2), otherwise at half.
			int s = ph == 2 ? SPD : SPD / 2;
			if (ph != 1) {
				// The move is clamped to s px on each axis, so it stops on the target instead of
				// overshooting.
				x += Math.max(-s, Math.min(s, p.x - x));
				y += Math.max(-s, Math.min(s, (ph == 2 ? p.y : hy) - y));
				keep();
			}
			else if (t == 10 || (t == 20 && second()))
				EShot.fan(cd, this, x, y - (int) sprite.height / 2, p, second() ? 3 : 2, 0.3);
			if (t >= (ph == 0 ? (second() ? timeW : timeW * 2) : ph == 1 ? 30 : 20)) {
				// Casting leads to a charge only in the second form; a charge always returns to
				// floating.
				ph = ph == 0 ? 1 : ph == 1 && second() ? 2 : 0;
				t = 0;
			}
			mode = ph == 0 ? 0 : 5;
		}
		sprite.setFrame((ph == 1 ? 2 : 0) + (t / 8) % 2);
		touch(p);
	}

	@Override
	void draw(int off_x, int off_y) {
		if (!fDead && mode != 7) {
			// In the second form the wings go to alpha 120 for 2 frames of every 4.
			anim1.alpha = second() && t % 4 < 2 ? 120 : 255;
			anim1.setPosition(x + off_x, y + off_y - (int) sprite.height / 2);
			anim1.draw(app.gl, Sprite.POS_C_CENTER);
		}
		super.draw(off_x, off_y);
	}
}
