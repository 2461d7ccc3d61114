/*
 * A map tile that draws anchored at its top-left corner. Its animation steps to the next sprite
 * frame once every 10 calls to operate.
 */
package net.galbetro.brave2;

import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class Mapchip extends Chara {
	public Mapchip(myGLView app, mTexture img, int w, int h) {
		super(app, img, w, h);
		pos_org = Sprite.POS_T_LEFT;
	}

	public void operate() {
		frame++;
		if (frame == 10) { // 10フレームごとにアニメーションを進める
			frame = 0;
			sprite.nextFrame();
		}
	}

	public void damage(Chara chara) {
	}

	public void draw(int off_x, int off_y) {
		int xtemp, ytemp;
		xtemp = x;
		ytemp = y;
		// The sprite is drawn shifted by the scroll offset, and its position is then set back to
		// the tile's own x and y.
		sprite.draw(app.gl, x + off_x, y + off_y, pos_org);
		sprite.setPosition(xtemp, ytemp);
	}
}
