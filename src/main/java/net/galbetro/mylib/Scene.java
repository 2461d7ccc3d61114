package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.hzlib.CViewParts;

/**
 * Base of the game scenes: myGLView runs main() and paint() once a frame, asks drawTextCanvas()
 * for the overlay text and calls loadScene() once fEndThread is set.
 */
public abstract class Scene {
	public myGLView owner;
	public GL10 gl;
	public int gMode;
	public boolean fEndThread;
	public int DEFAULT_SCREEN_WIDTH;
	public int DEFAULT_SCREEN_HEIGHT;
	public int OFF_X;
	public int OFF_Y;
	public TextParts textParts;		// overlay text of this scene
	public CViewParts textField;

	private Sprite sImg;			// DrImg* helper
	private Sprite sFill;			// Fill* helper

	public Scene(myGLView app) {
		owner = app;
		gl = app.gl;
		gMode = 0;
		fEndThread = false;
		DEFAULT_SCREEN_WIDTH = myGLView.DEFAULT_SCREEN_WIDTH;
		DEFAULT_SCREEN_HEIGHT = myGLView.DEFAULT_SCREEN_HEIGHT;
		OFF_X = 0;
		OFF_Y = 0;
		sImg = new Sprite(null, 1, 1, 1, 1);
		sFill = new Sprite(null, 1, 1, 1, 1);
		// Every scene adds its own part; TextParts.draw calls drawTextCanvas only for the running
		// scene's part, so the others draw nothing.
		textParts = new TextParts(app.textView, app);
		app.textView.addParts(textParts);
	}

	public void initSound() {
	}

	public boolean init3D() {
		return true;
	}

	public void end3D() {
	}

	public void main() {
	}

	public void paint(GL10 gl) {
	}

	public void drawTextCanvas() {
	}

	public int EndFunc() {
		return 0;
	}

	public void playSE(int id) {
		owner.MM.playSE(id);
	}

	// ---- drawing helpers (game coordinates of the current bind2D) ----

	/** The whole texture at its sheet size, top-left at x,y. */
	public void DrImg(mTexture t, float x, float y) {
		// A null texture draws nothing.
		if (t == null) return;
		DrImg(t, x, y, t.width, t.height);
	}

	public void DrImg(mTexture t, float x, float y, float w, float h) {
		drawImg(t, x, y, w, h, Sprite.POS_T_LEFT, 0f, 0xff, Sprite.BLEND_NORMAL, 0xffffffff);
	}

	/** pos_flg as Sprite.draw (4 = x,y is the centre); angle in degrees. */
	public void DrImg(mTexture t, float x, float y, float w, float h, int pos_flg, float angle) {
		drawImg(t, x, y, w, h, pos_flg, angle, 0xff, Sprite.BLEND_NORMAL, 0xffffffff);
	}

	/** With alpha 0..255. */
	public void DrImgA(mTexture t, float x, float y, int alpha) {
		if (t == null) return;
		DrImgA(t, x, y, t.width, t.height, alpha);
	}

	public void DrImgA(mTexture t, float x, float y, float w, float h, int alpha) {
		drawImg(t, x, y, w, h, Sprite.POS_T_LEFT, 0f, alpha, Sprite.BLEND_NORMAL, 0xffffffff);
	}

	/** With a blend mode (Sprite.BLEND_*) and a tint colour 0xAARRGGBB. */
	public void DrImgBl(mTexture t, float x, float y, float w, float h, int blend, int argb) {
		// The alpha comes from the tint's top byte.
		drawImg(t, x, y, w, h, Sprite.POS_T_LEFT, 0f, (argb >>> 24), blend, argb);
	}

	/** A rectangle of colour 0xAARRGGBB. */
	public void Fill(float x, float y, float w, float h, int argb) {
		Fill2(x, y, w, h, argb, Sprite.BLEND_NORMAL);
	}

	/** A rectangle of colour 0xAARRGGBB with a blend mode (Sprite.BLEND_*). */
	public void Fill2(float x, float y, float w, float h, int argb, int blend) {
		// sFill is shared by every Fill call, so size and blend are set anew each time.
		sFill.width = w;
		sFill.height = h;
		sFill.blend = blend;
		// 0x80FF0000 gives red 255, green 0, blue 0, alpha 128.
		sFill.setColor((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, (argb >>> 24));
		sFill.draw(owner.gl, x, y, Sprite.POS_T_LEFT);
	}

	private void drawImg(mTexture t, float x, float y, float w, float h, int pos_flg, float angle, int alpha,
			int blend, int argb) {
		if (t == null) return;
		sImg.tex = t;
		sImg.width = w;
		sImg.height = h;
		// sImg is shared by all DrImg calls; frame, angle, blend and colour are all set again so
		// nothing from the previous call carries over.
		sImg.setFrame(0);
		sImg.angle = angle;
		sImg.blend = blend;
		sImg.setColor((argb >> 16) & 0xff, (argb >> 8) & 0xff, argb & 0xff, alpha);
		sImg.draw(owner.gl, x, y, pos_flg);
	}
}
