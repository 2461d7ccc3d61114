/*
 * Draws a bar meter: a bgcolor rectangle, then the texture tinted by bcolor and cut to a
 * percentage of the width, both with their top-left at posx,posy plus the paint offset.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

/** A bar (the texture tinted by bcolor) filled to a percentage over a background colour. */
public class Meter {
	public int posx, posy;
	public int width, height;
	public int bgcolor;			// 0xAARRGGBB
	public int bcolor;			// bar colour 0xAARRGGBB
	public Sprite bg, bar;

	public Meter(mTexture img, int x, int y, int w, int h, int bgColor) {
		posx = x;
		posy = y;
		width = w;
		height = h;
		bgcolor = bgColor;
		bcolor = 0xffffffff;
		bg = new Sprite(null, w, h, 1, 1);
		bar = new Sprite(img, w, h, 1, 1);
	}

	public void setPos(int x, int y) {
		posx = x;
		posy = y;
	}

	public void paint(GL10 gl, int percent, int ox, int oy) {
		bg.setColor((bgcolor >> 16) & 0xff, (bgcolor >> 8) & 0xff, bgcolor & 0xff, bgcolor >>> 24);
		bg.draw(gl, posx + ox, posy + oy, Sprite.POS_T_LEFT);
		// Integer maths, so width 100 at 37 percent gives a 37-wide bar.
		bar.width = width * percent / 100;
		bar.setColor((bcolor >> 16) & 0xff, (bcolor >> 8) & 0xff, bcolor & 0xff, bcolor >>> 24);
		bar.draw(gl, posx + ox, posy + oy, Sprite.POS_T_LEFT);
	}
}
