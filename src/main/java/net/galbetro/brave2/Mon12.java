package net.galbetro.brave2;

/**
 * Behaviour 12, lava wall: still, blocks, cycles its frames every 4 frames; harmless and
 * invulnerable (STT 0x1000).
 */
class Mon12 extends Monster {
	Mon12(CharaData cd) {
		super(cd);
		// Set after super(), so it holds whatever STT the data gives.
		STT |= 0x1000;
		hitobj.fCheck = false;
		shadow = null;
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		// Frames advance every 4 frames with no end.
		if (++frame >= 4) {
			frame = 0;
			sprite.nextFrame();
		}
	}

	@Override
	void damage(Chara c) {
	}
}
