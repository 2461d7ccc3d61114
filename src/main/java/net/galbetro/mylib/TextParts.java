package net.galbetro.mylib;

import android.graphics.Rect;

import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.hzlib.CViewPartsText;

/**
 * The text part of the overlay CView: each drawn frame it lets the running scene write its
 * texts (Scene.drawTextCanvas) through drawStringS, at game coordinates.
 */
public class TextParts extends CViewPartsText {
	myGLView owner;

	public TextParts(CView v, myGLView app) {
		super(v);
		owner = app;
	}

	@Override
	protected void main() {
		// the whole surface of the overlay, whose size may come after the part was made
		Rect r = view().getHolder().getSurfaceFrame();
		setSize(0, 0, r.width(), r.height());
	}

	@Override
	protected void draw() {
		Scene s = owner.scene;
		// Only the running scene's own part writes text.
		if (s != null && s.textParts == this) s.drawTextCanvas();
	}

	/** A shadowed line of text whose top-left is at game coordinates x,y (scaled to the overlay). */
	public void drawStringS(String s, int x, int y) {
		// Game coordinates scale to the overlay: on a 1080-px-wide overlay over a 360-px game
		// width, x 100 becomes 300.
		textShadow(s, x * width() / myGLView.DEFAULT_SCREEN_WIDTH, y * height() / myGLView.DEFAULT_SCREEN_HEIGHT);
	}
}
