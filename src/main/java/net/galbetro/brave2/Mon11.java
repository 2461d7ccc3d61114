package net.galbetro.brave2;

/**
 * Behaviour 11, sea anemone: rooted, sways (frames 0-1) and every 2*timeW frames, while the player
 * is on its page, opens (frames 2-3) and fires 8 EShots around it. Never knocked back.
 */
class Mon11 extends Monster {
	Mon11(CharaData cd) {
		super(cd);
		fRoot = true;
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		if (!hurt()) {
			if (mode == 0) {
				// frame keeps counting while the player is away, so it fires as soon as the player
				// comes near.
				if (++frame >= timeW * 2 && near(p, 240)) {
					frame = 0;
					mode = 5;
				}
			}
			else {
				// Every NUM/8-th entry of PosTbl is used, which gives eight ways.
				if (frame == 6)
					for (int k = 0; k < PosTbl.NUM; k += PosTbl.NUM / 8)
						EShot.shoot(cd, this, x, y - hit_list[0][3] + hit_list[0][1] / 2, PosTbl.pos[k][0], PosTbl.pos[k][1]);
				// The open pose lasts 12 frames, with the shots at frame 6.
				if (++frame >= 12) {
					frame = 0;
					mode = 0;
				}
			}
		}
		anim++;
		sprite.setFrame((mode == 5 ? 2 : 0) + (anim / 8) % 2);
		touch(p);
	}
}
