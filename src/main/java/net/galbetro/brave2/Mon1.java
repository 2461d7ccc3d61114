package net.galbetro.brave2;

/**
 * Behaviour 1, objects: still and harmless (hitobj.fCheck false, no shadow).
 * - Chest (CharaData 3): opens when hit or walked into: sprite frame 1, mode 1, and
 *   brave2.flgG[gflgID][0] = 1 when gflgID != -1. With an item (TRE != -1) it sets flg[1]:
 *   "just opened, item TRE waiting" - the play mode gives TRE to the player and clears flg[1].
 * - STT 2: pushable, moves GameMain.OBJ_MOVE px a frame the way the player walks into it.
 * - STT 4 (breakable walls, dead tree, ice block) or HP above 1 (bushes): destroyed at HP 0
 *   (dying puff, fDead; a 0x10 one sets its flag). Other objects shrug hits off (HP refilled).
 * - Door (STT 0x100) with TRE != -1: opens (its flag, fDead) when the player walks into it holding
 *   item TRE, using one. Doors with TRE -1 and switches (0x80) are event_ope's.
 * - ope[1], loadScene's "already done" state for flagged 0x10 objects: a chest stays open, others
 *   are gone. Objects with several frames that are not chests or switches animate like map chips.
 */
class Mon1 extends Monster {
	Mon1(CharaData cd) {
		super(cd);
		// With fCheck false, contact with an object never hurts.
		hitobj.fCheck = false;
		shadow = null;
		// fRoot means an object is never knocked back.
		fRoot = true;
		// This replaces the ope[1] set by Monster, so a chest is left open rather than removed.
		ope[1] = new CharaOperate() {
			@Override
			void func() {
				if (cd.ID == 3) {
					mode = 1;
					sprite.setFrame(1);
				}
				else
					fDead = true;
			}
		};
	}

	/** The player walks into this object (its step of mov px would reach it). */
	boolean pushed(Chara p) {
		// Only player modes 1 to 4 can push.
		if (p.mode < 1 || p.mode > 4)
			return false;
		int dx = p.dir == 'l' ? -p.mov : p.dir == 'r' ? p.mov : 0;
		int dy = p.dir == 'u' ? -p.mov : p.dir == 'd' ? p.mov : 0;
		// Tests the player's first box, shifted by one step of mov in its dir.
		return Chara.overlap(p.x + dx, p.y + dy, p.hit_list[0], this);
	}

	void open() {
		mode = 1;
		sprite.setFrame(1);
		if (gflgID != -1)
			brave2.flgG[gflgID][0] = 1;
		// The flag is set on every opening; flg[1] is set only when the chest holds an item.
		flg[1] = TRE != -1;
	}

	@Override
	void operate(Chara p) {
		px = x;
		py = y;
		if (hurt())
			return;
		if (cd.ID == 3) {
			if (mode == 0 && pushed(p))
				open();
		}
		else if ((STT & 2) != 0) {
			if (pushed(p))
				step(p.dir, GameMain.OBJ_MOVE);
		}
		else if ((STT & 0x100) != 0) {
			// p is cast to Player here, so the target passed in must be the player.
			if (TRE != -1 && pushed(p) && ((Player) p).items[TRE] > 0) {
				((Player) p).items[TRE]--;
				if (gflgID != -1)
					brave2.flgG[gflgID][0] = 1;
				fDead = true;
			}
		}
		else if ((STT & 0x80) == 0 && sprite.aframe > 1 && ++frame >= 10) {
			frame = 0;
			sprite.nextFrame();
		}
	}

	@Override
	void damage(Chara c) {
		if (cd.ID == 3) {
			// A chest's HP is refilled on every hit, so it never breaks.
			HP = HP_MAX;
			if (mode == 0)
				open();
		}
		else if ((STT & 4) != 0 || HP_MAX > 1) {
			// Breakables never enter mode 6: a hit only shows the meter, and HP 0 starts the mode
			// 7 puff.
			tHit = 20;
			if (HP <= 0) {
				mode = 7;
				frame = 0;
				if ((STT & 0x10) != 0 && gflgID != -1)
					brave2.flgG[gflgID][0] = 1;
			}
		}
		else
			HP = HP_MAX;
	}
}
