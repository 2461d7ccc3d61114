package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

/**
 * A touch button: a Sprite whose position is its centre, showing the normal frame or, when hit,
 * the pressed one. With fKeep each hit toggles fOn and the frame stays; otherwise the pressed
 * frame shows for PRESS_FRAMES paints.
 */
public class CButton extends Sprite {
	public static final int PRESS_FRAMES = 3;
	public int frameNormal, framePressed;
	public boolean fKeep;
	public boolean fOn;
	private int pressCount;

	public CButton(mTexture t, float pw, float ph, int frame_w, int frame_h) {
		super(t, pw, ph, frame_w, frame_h);
	}

	public void setFrames(int normal, int pressed) {
		frameNormal = normal;
		framePressed = pressed;
		setFrame(fOn ? pressed : normal);
	}

	/** True when x,y (game coordinates) is on the button. */
	public boolean check(float x, float y) {
		if (!Utility.checkInBound(x, y, getRect(POS_C_CENTER))) return false;
		if (fKeep) {
			// With fKeep every hit flips fOn; otherwise a hit always turns it on and restarts the
			// countdown.
			fOn = !fOn;
		} else {
			fOn = true;
			pressCount = PRESS_FRAMES;
		}
		setFrame(fOn ? framePressed : frameNormal);
		return true;
	}

	public void paint(GL10 gl, float ox, float oy) {
		draw_offset(gl, ox, oy, POS_C_CENTER);
		// Counts paints, not time: the pressed frame lasts PRESS_FRAMES draws.
		if (!fKeep && pressCount > 0 && --pressCount == 0) {
			fOn = false;
			setFrame(frameNormal);
		}
	}
}
