package net.galbetro.brave2;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

/**
 * A soul light flying from a beaten monster to the player. Use: start(sx, sy, player) with the
 * monster's map position; call move() once a frame while fActive, it returns true on the frame
 * the light reaches the target (then fActive is false: count one soul); stop() drops it;
 * drawLight(gl) draws it on the target's page while fActive.
 */
public class ComboLight extends Sprite {
	boolean fActive;
	float lx, ly; // position in map pixels
	int count;
	Chara target;

	public ComboLight(mTexture t, float w, float h, int fw, int fh) {
		super(t, w, h, fw, fh);
		blend = BLEND_ADD;
		fActive = false;
	}

	void start(int sx, int sy, Chara c) {
		lx = sx;
		ly = sy;
		target = c;
		count = 0;
		fActive = true;
	}

	void stop() {
		fActive = false;
		target = null;
	}

	/** One step towards the middle of the target's body, faster each frame; true on arrival. */
	boolean move() {
		// stop() nulls target, so this guard has to come before target is read.
		if (!fActive)
			return false;
		// Aims 20 px above the foot point.
		float dx = target.x - lx, dy = target.y - 20 - ly;
		float d = (float) Math.sqrt(dx * dx + dy * dy);
		// Speed goes 4, 5, 6... px a frame, so the light always catches a moving target.
		float v = 4 + count++;
		// Arriving within one step ends the flight without overshooting, and keeps d = 0 out of
		// the division below.
		if (d <= v) {
			stop();
			return true;
		}
		lx += dx * v / d;
		ly += dy * v / d;
		return false;
	}

	void drawLight(GL10 gl) {
		if (!fActive)
			return;
		int page = myGLView.DEFAULT_SCREEN_HEIGHT;
		// Integer division rounds the target's position down to a multiple of page, its page
		// origin, so the light is drawn relative to that page.
		setPosition(lx - target.x / page * page, ly - target.y / page * page);
		draw(gl, POS_C_CENTER);
	}
}
