/*
 * Checks that a scene's text part calls drawTextCanvas only on the scene that myGLView currently
 * holds, and that text placed at game coordinates lands at the matching overlay pixels.
 */
package net.galbetro.mylib.hzlib;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import net.galbetro.mylib.Scene;
import net.galbetro.mylib.myGLView;

/** The overlay's text part asks the running scene for its texts and writes them at game coordinates. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TextOverlayTest {
	static class TextScene extends Scene {
		/**
		 * Counts the calls to drawTextCanvas.
		 */
		int asked;

		TextScene(myGLView o) {
			super(o);
		}

		@Override
		public void drawTextCanvas() {
			asked++;
			textParts.setFontSize(20);
			textParts.drawStringS("HELLO", 180, 120);
		}
	}

	/**
	 * Counts pixels with non-zero alpha in the box from (x0,y0) up to, but not including, (x1,y1).
	 */
	static int ink(Bitmap b, int x0, int y0, int x1, int y1) {
		int n = 0;
		for (int y = y0; y < y1; y++)
			for (int x = x0; x < x1; x++)
				if ((b.getPixel(x, y) >>> 24) != 0) n++;
		return n;
	}

	@Test
	public void sceneTextLandsAtItsGamePosition() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		myGLView v = new myGLView(act, null) {};
		TextScene old = new TextScene(v);
		TextScene s = new TextScene(v);
		v.scene = s;
		Bitmap b = Bitmap.createBitmap(720, 480, Bitmap.Config.ARGB_8888);
		// Both parts draw into one bitmap, so the ink checks below see anything either of them
		// writes.
		for (CViewParts p : new CViewParts[] { old.textParts, s.textParts }) {
			p.setSize(0, 0, 720, 480);
			p.cv = new Canvas(b);
			p.draw();
		}
		assertEquals(0, old.asked);
		assertEquals(1, s.asked);
		// game (180,120) is the centre of a 720x480 overlay: the text starts there
		assertTrue(ink(b, 360, 240, 500, 300) > 0);
		// Nothing is drawn above or left of the start point, with a 10-pixel margin.
		assertEquals(0, ink(b, 0, 0, 350, 230));
	}
}
