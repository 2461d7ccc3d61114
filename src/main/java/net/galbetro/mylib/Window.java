/*
 * Draws a rectangular frame from 16-pixel tiles of one sprite sheet, in nine-slice style: four
 * corners, top and bottom edges, left and right edges, and a filled interior. The sprite is reused
 * for every tile, and its frame and position are set before each draw.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

public class Window {
	public Sprite sFrame;			// Sprite for Window Frame
	public int	width,height;		// Window Size width,height
	public int	px,py;				// Window point Start x,y
	
	public Window(mTexture img, int width, int height, int px, int py) {
		sFrame = new Sprite(img, 16f, 16f);

		this.width = width;
		this.height = height;
		this.px = px;
		this.py = py;
	}
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
	}
	public void setPos(int px, int py) {
		this.px = px;
		this.py = py;
	}	
	
	public void draw(GL10 gl, int l, int t, int a) {
  // The alpha is set once and applies to every tile below, because the same sprite draws them all.
  sFrame.alpha = a;

  int x,y;
  // Sizes are cut down to whole tiles. For example, a width of 50 gives w=3 and wx=48, so the
  // right corners sit at px+32 and 2 pixels are dropped.
  int w= width/16;
  int h = height/16;
  int wx = w*16;
  int wy = h * 16;

  // フレーム画像  0:左上 1:上 2:右上
  //    3,4,5
  //    6,7,8   を表示
  
  // ４隅
  sFrame.setFrame(0);
  sFrame.setPosition(px,py);
  sFrame.draw_offset(gl, l, t);
  sFrame.setFrame(2);
  sFrame.setPosition(px + wx-16,py);
  sFrame.draw_offset(gl, l, t);
  sFrame.setFrame(8);
  sFrame.setPosition(px + wx-16,py + wy-16);
  sFrame.draw_offset(gl, l, t);
  sFrame.setFrame(6);
  sFrame.setPosition(px,py + wy-16);
  sFrame.draw_offset(gl, l, t);

  // 上下 の枠
  for (x=1;x<w-1;x++) {
    sFrame.setFrame(1);
    sFrame.setPosition(px + (x * 16),py);
    sFrame.draw_offset(gl, l, t);
    
    sFrame.setFrame(7);
    sFrame.setPosition(px + x*16,py + wy - 16);
    sFrame.draw_offset(gl, l, t);
  }
  // 左右の枠
  for (y=1;y<h-1; y++) {
    sFrame.setFrame(3);
    sFrame.setPosition(px + 0,py + (y * 16));
    sFrame.draw_offset(gl, l, t);
    // 背景
    for (x=1;x<w-1;x++) {
      sFrame.setFrame(4);
      sFrame.setPosition(px + x*16,py + y*16);
      sFrame.draw_offset(gl, l, t);
    }
    sFrame.setFrame(5);
    // x is whatever the inner loop left behind: w-1 when w is 3 or more, which puts frame 5 at
    // px+wx-16. When w is below 3, x stays at 1.
    sFrame.setPosition(px + x*16,py + y*16);
    sFrame.draw_offset(gl, l, t);
  }
 		}
}
