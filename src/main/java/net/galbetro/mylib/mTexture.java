package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL10;

/**
 * A GL texture: its id and the sheet size Sprites cut frames from (loadTexture2's w,h, else the
 * bitmap size).
 */
public class mTexture {
	public int texID;
	public int width;
	public int height;

	public mTexture(int id, int w, int h) {
		texID = id;
		width = w;
		height = h;
	}

	/**
	 * Call on the GL thread while the context that made texID is current; after this the id means
	 * nothing.
	 */
	public void delete(GL10 gl) {
		gl.glDeleteTextures(1, new int[] { texID }, 0);
		// A deleted id may be handed out again, so the bind cache must forget it.
		if (G3D.prevTexID == texID) G3D.prevTexID = -1;
	}
}
