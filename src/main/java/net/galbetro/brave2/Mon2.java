package net.galbetro.brave2;

import net.galbetro.mylib.Utility;

/**
 * Behaviour 2, armed walkers. Like behaviour 0 they pause timeW frames and walk (16 frames at SPD,
 * toward the player within disF), and they attack (mode 5): when the player comes within hit_r in
 * front of them they strike, the hitobj reaching hit_r past the body; a shooter (imgShot) may
 * instead, after a pause with the player within disF, fire one EShot at it. The attack shows two
 * poses of frame_atk frames (4 when 0): with img2 its columns (and hit_list2 as the body when
 * given), else the sheet's last column, the others being the walk cycle (frame_mov frames each,
 * 4 when 0). Sheets: rows down, up, left, right.
 */
class Mon2 extends Monster {
	int walk, fa, fm;
	boolean fShot;
	int[] reach = new int[4];

	Mon2(CharaData cd) {
		super(cd);
		// Without img2 the last column is kept for the attack pose. max(1) keeps the modulo
		// non-zero on a one-column sheet.
		walk = cd.img2 != null ? sprite.f_w : Math.max(1, sprite.f_w - 1);
		// Defaulting 0 to 4 keeps frame/fa and anim/fm from dividing by zero.
		fa = cd.frame_atk > 0 ? cd.frame_atk : 4;
		fm = cd.frame_mov > 0 ? cd.frame_mov : 4;
	}

	/** reach = the body box stretched hit_r toward dir. */
	void setReach() {
		int[] b = hit_list[0];
		// Only the side facing dir grows. A box -8..8 with hit_r 16 facing 'r' becomes -8..24.
		reach[0] = dir == 'l' ? b[0] - hit_r : b[0];
		reach[1] = dir == 'u' ? b[1] - hit_r : b[1];
		reach[2] = dir == 'r' ? b[2] + hit_r : b[2];
		reach[3] = dir == 'd' ? b[3] + hit_r : b[3];
	}

	void attack(boolean shot) {
		mode = 5;
		frame = 0;
		fShot = shot;
		if (anim1 != null) {
			// The attack sheet and its body stay in use until mode leaves 5, when the walk sheet
			// is put back below.
			sprite = anim1;
			if (cd.hit_list2 != null)
				hit_list = cd.hit_list2;
		}
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		// Every frame starts with hitobj reset to the contact box, undoing the strike reach set in
		// the previous frame.
		body();
		if (!hurt()) {
			switch (mode) {
			case 0:
				if (cd.fWaitAnim)
					anim++;
				if (++frame >= timeW) {
					frame = 0;
					if (near(p, disF)) {
						dir = way(p.x - x, p.y - y);
						// A shooter fires on about half of its chances and walks on the others.
						if (cd.imgShot != null && Utility.getRand() % 2 == 0)
							attack(true);
						else
							mode = 1;
					}
					else {
						dir = randWay();
						mode = 1;
					}
				}
				break;
			case 1:
				if (near(p, disF))
					dir = way(p.x - x, p.y - y);
				step(dir, SPD);
				anim++;
				setReach();
				// It strikes as soon as its stretched reach touches the player while walking.
				if (Chara.overlap(x, y, reach, p))
					attack(false);
				else if (++frame >= 16) {
					frame = 0;
					mode = 0;
				}
				break;
			default:
				// A shot is fired only on frame fa, so one attack makes one shot.
				if (frame == fa) {
					if (fShot)
						EShot.aim(cd, this, x, y, p);
				}
				// From frame fa on, the melee box is set to the reach; body() shrinks it again
				// next frame before this sets it back.
				if (frame >= fa && !fShot) {
					setReach();
					hitobj.set(reach[0], reach[1], reach[2], reach[3]);
				}
				// An attack lasts 3*fa frames.
				if (++frame >= fa * 3) {
					frame = 0;
					mode = 0;
				}
				break;
			}
		}
		if (mode != 5 && sprite != anim0) {
			sprite = anim0;
			hit_list = cd.hit_list;
		}
		if (mode == 5)
			sprite.setFrame(row() * sprite.f_w + (anim1 != null ? Math.min(frame / fa, sprite.f_w - 1) : frame < fa ? 0 : sprite.f_w - 1));
		else
			sprite.setFrame(row() * sprite.f_w + (anim / fm) % walk);
		touch(p);
	}
}
