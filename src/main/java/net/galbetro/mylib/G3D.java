package net.galbetro.mylib;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;
import javax.microedition.khronos.opengles.GL11;

/**
 * GL state for the 2D drawing of Sprites: an orthographic projection and the 100x100 quad,
 * centred on the origin, that Sprite.draw scales to its frame size.
 */
public class G3D {
	public GL11 gl;
	/**
	 * Static caches of the last bound ids; a new G3D resets them because a new context holds none
	 * of the old bindings.
	 */
	public static int prevTexID = -1;
	public static int prevVboID = -1;

	// top-left, top-right, bottom-left, bottom-right (y grows downwards), as Sprite's UVs
	private static final float QUAD[] = { -50f, -50f, 50f, -50f, -50f, 50f, 50f, 50f };
	private FloatBuffer fb_quad;

	public G3D(GL10 g) {
		gl = (GL11) g;
		fb_quad = Utility.makeFloatBuffer(QUAD);
		prevTexID = -1;
		prevVboID = -1;
	}

	public void bind2D(float w, float h) {
		// Top 0 and bottom h make y grow downwards, as the quad and UVs expect.
		bind2D(0f, w, h, 0f);
	}

	public void bind2D(float left, float right, float bottom, float top) {
		gl.glViewport(0, 0, myGLView.NOW_SCREEN_WIDTH, myGLView.NOW_SCREEN_HEIGHT);
		gl.glMatrixMode(GL10.GL_PROJECTION);
		gl.glLoadIdentity();
		gl.glOrthof(left, right, bottom, top, -1f, 1f);
		gl.glMatrixMode(GL10.GL_MODELVIEW);
		gl.glLoadIdentity();
		gl.glDisable(GL10.GL_DEPTH_TEST);
		gl.glDisable(GL10.GL_LIGHTING);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		gl.glEnableClientState(GL10.GL_VERTEX_ARRAY);
		gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
		gl.glDisableClientState(GL10.GL_NORMAL_ARRAY);
		// Unbinding the array buffer makes glVertexPointer read the client-side quad rather than
		// an offset into a model's buffer.
		gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		gl.glVertexPointer(2, GL10.GL_FLOAT, 0, fb_quad);
		// the quad replaces any model's vertex pointer
		prevVboID = -1;
	}
}
