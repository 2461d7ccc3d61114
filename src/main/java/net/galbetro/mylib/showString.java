package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

/**
 * Bitmap font: a sheet of f_w x f_h glyphs of width x height, the glyph of a character being
 * its code (ASCII), counted left to right, top to bottom.
 */
public class showString {
	public Sprite font;
	public int color[];		// r, g, b (0..255)
	public int width;		// glyph size
	public int height;

	public showString(mTexture img, int w, int h, int frame_w, int frame_h) {
		font = new Sprite(img, w, h, frame_w, frame_h);
		width = w;
		height = h;
		color = new int[] { 0xff, 0xff, 0xff };
	}

	/** Top-left of the string at x,y. */
	public void drawString(GL10 gl, String s, float x, float y) {
		drawString(gl, s, x, y, Sprite.POS_T_LEFT);
	}

	/** pos_flg places the whole string around x,y as Sprite's POS_* (4: centred). */
	public void drawString(GL10 gl, String s, float x, float y, int pos_flg) {
		// pos_flg % 3 sets horizontal placement and pos_flg / 3 vertical, 0 start, 1 centre, 2
		// end. With 4, five glyphs of width 8 start at x - 20 and top is y - height/2.
		float left = x - (pos_flg % 3) * (s.length() * width) / 2.0f;
		float top = y - (pos_flg / 3) * height / 2.0f;
		// Text is always drawn opaque.
		font.setColor(color[0], color[1], color[2], 0xff);
		for (int i = 0; i < s.length(); i++) {
			// The character code is used as the frame index.
			font.setFrame(s.charAt(i));
			font.draw(gl, left + i * width, top, Sprite.POS_T_LEFT);
		}
	}
}
