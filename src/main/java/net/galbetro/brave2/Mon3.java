package net.galbetro.brave2;

/**
 * Behaviour 3, mud hand: waits under the ground (mode 2: not drawn, no body, harmless), creeps at
 * SPD toward the player within 2*disF after timeW frames, and pops out where it touches the
 * player: rising (mode 1, columns 0-2), grabbing (mode 0, columns 3-4, hurts by contact for
 * 8*frame_mov frames), sinking (mode 3, columns 5-6), then under again. Never knocked back.
 * Sheet 7x4: rows down, up, left, right.
 */
class Mon3 extends Monster {
	Mon3(CharaData cd) {
		super(cd);
		shadow = null;
		fRoot = true;
		under();
	}

	void under() {
		mode = 2;
		frame = 0;
		// hit_length 0 leaves it no body box, so nothing can hit it while it is under.
		hit_length = 0;
		hitobj.fCheck = false;
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		// body() reads hit_list[0] regardless of hit_length, so the contact box exists even under
		// the ground.
		body();
		int col = 0;
		if (!hurt()) {
			switch (mode) {
			case 2:
				// frame is not reset while it waits, so once timeW has passed it moves every frame
				// the player is near.
				if (++frame >= timeW && near(p, disF * 2)) {
					dir = way(p.x - x, p.y - y);
					// It rises only when its contact box already touches the player, and creeps
					// closer otherwise.
					if (hitobj.checkHit(p) != 0) {
						mode = 1;
						frame = 0;
						hit_length = cd.hit_length;
					}
					else
						step(dir, SPD);
				}
				break;
			case 1:
				// Frames 0-8 give columns 0-2.
				col = frame / 3;
				if (++frame >= 9) {
					mode = 0;
					frame = 0;
					hitobj.fCheck = true;
				}
				break;
			case 3:
				// Frames 0-7 give columns 5-6.
				col = 5 + frame / 4;
				if (++frame >= 8)
					under();
				break;
			default:
				col = 3 + (frame / 4) % 2;
				// With frame_mov 0 the grab lasts 32 frames.
				if (++frame >= 8 * (cd.frame_mov > 0 ? cd.frame_mov : 4)) {
					mode = 3;
					frame = 0;
					hitobj.fCheck = false;
				}
				break;
			}
		}
		sprite.setFrame(row() * sprite.f_w + col);
		touch(p);
	}

	@Override
	void draw(int off_x, int off_y) {
		if (mode != 2)
			super.draw(off_x, off_y);
	}
}
