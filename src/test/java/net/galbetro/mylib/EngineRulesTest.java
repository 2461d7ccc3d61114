/*
 * Draws sprites, buttons, strings and a meter into a GL10 proxy that records texture rectangles
 * and translate and scale calls, then checks the numbers recorded. The tests cover frame cutting
 * from the sheet size, a button's hit rectangle and press timing, glyph placement, the meter bar
 * and the Utility byte and bounds helpers. No Android runtime is involved: the GL is a plain
 * java.lang.reflect.Proxy.
 */
package net.galbetro.mylib;

import static org.junit.Assert.*;

import java.lang.reflect.Proxy;
import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Test;

/** The rules under the engine's drawing and data: frame cutting, button hits, font, meter, bytes, bounds. */
public class EngineRulesTest {
	final List<float[]> uvs = new ArrayList<>();	// texture rectangles drawn
	final List<float[]> quads = new ArrayList<>();	// x, y (translate) and w, h (scale*100) drawn

	/**
	 * Only these three calls are recorded; any other call does nothing and returns null.
	 */
	final GL10 gl = (GL10) Proxy.newProxyInstance(GL10.class.getClassLoader(), new Class<?>[] { GL10.class },
			(p, m, a) -> {
				switch (m.getName()) {
				case "glTexCoordPointer":
					// duplicate reads from position 0 without moving the position of the buffer
					// the drawing code keeps.
					FloatBuffer b = ((FloatBuffer) a[3]).duplicate();
					float[] f = new float[8];
					b.position(0);
					b.get(f);
					uvs.add(f);
					break;
				case "glTranslatef":
					// glTranslatef opens a new entry and the next glScalef fills its size, so the
					// two must come in that order.
					quads.add(new float[] { (Float) a[0], (Float) a[1], 0, 0 });
					break;
				case "glScalef":
					quads.get(quads.size() - 1)[2] = (Float) a[0] * 100;
					quads.get(quads.size() - 1)[3] = (Float) a[1] * 100;
					break;
				}
				return null;
			});

	@Test
	public void framesAreCutFromTheSheetSize() {
		mTexture sheet = new mTexture(1, 128, 64);
		Sprite s = new Sprite(sheet, 32, 32);
		// 128 / 32 = 4 columns and 64 / 32 = 2 rows.
		assertEquals(4, s.f_w);
		assertEquals(2, s.f_h);
		// Frame 5 is 5 % 4 = 1 across and 5 / 4 = 1 down, so it spans pixels 32 to 64 on both
		// axes; each edge is pulled half a texel inward.
		s.setFrame(5);		// column 1, row 1
		s.draw(gl);
		float[] uv = uvs.get(0);
		assertEquals((32 + 0.5f) / 128, uv[0], 1e-5);
		assertEquals((32 + 0.5f) / 64, uv[1], 1e-5);
		assertEquals((64 - 0.5f) / 128, uv[6], 1e-5);
		assertEquals((64 - 0.5f) / 64, uv[7], 1e-5);
		// 9 wraps modulo the 8 frames to 1.
		s.setFrame(9);		// wraps to 1
		assertEquals(1, s.frame);
		// a sheet padded past its last frame keeps the frames at their pixels
		Sprite p = new Sprite(sheet, 40, 40);	// 3 x 1 frames
		p.setFrame(1);
		p.draw(gl);
		assertEquals((40 + 0.5f) / 128, uvs.get(1)[0], 1e-5);
		assertEquals((40 - 0.5f) / 64, uvs.get(1)[7], 1e-5);
	}

	@Test
	public void buttonHitsOnItsRectAroundItsCentre() {
		CButton b = new CButton(new mTexture(1, 128, 64), 128, 32, 1, 2);
		b.setPosition(100, 50);
		b.setFrames(0, 1);
		// Half of 128 puts the left edge at 100 - 64 = 36 and half of 32 the top at 50 - 16 = 34;
		// x 164, the far edge, misses.
		assertFalse(b.check(35, 50));
		assertTrue(b.check(36, 34));
		assertEquals(1, b.frame);
		// After PRESS_FRAMES paints the pressed frame gives way to frame 0.
		for (int i = 0; i < CButton.PRESS_FRAMES; i++) b.paint(gl, 0, 0);
		assertEquals(0, b.frame);
		assertFalse(b.check(164, 50));
		// a kept button toggles on each hit
		b.fKeep = true;
		assertTrue(b.check(100, 50));
		b.paint(gl, 0, 0);
		assertTrue(b.fOn);
		assertEquals(1, b.frame);
		b.check(100, 50);
		assertFalse(b.fOn);
		assertEquals(0, b.frame);
	}

	@Test
	public void fontGlyphIsTheCharCodeInA16x16Grid() {
		showString s = new showString(new mTexture(1, 192, 224), 12, 14, 16, 16);
		s.drawString(gl, "A", 10, 20);
		// 65 % 16 = 1 and 65 / 16 = 4 give pixel (12, 56); the quad is translated to the glyph's
		// centre, half of 12x14 past x, y.
		float[] uv = uvs.get(0);	// 'A' = 65: column 1, row 4
		assertEquals((12 + 0.5f) / 192, uv[0], 1e-5);
		assertEquals((56 + 0.5f) / 224, uv[1], 1e-5);
		assertEquals(10 + 6, quads.get(0)[0], 1e-4);
		assertEquals(20 + 7, quads.get(0)[1], 1e-4);
		// flag 4 centres the whole string on x,y
		quads.clear();
		// Four glyphs are 48 px wide, so the first is drawn from 100 - 24 and the fourth from 100
		// + 12; y stays at 50 because the height is centred too.
		s.drawString(gl, "ABCD", 100, 50, Sprite.POS_C_CENTER);
		assertEquals(100 - 24 + 6, quads.get(0)[0], 1e-4);
		assertEquals(50, quads.get(0)[1], 1e-4);
		assertEquals(100 + 12 + 6, quads.get(3)[0], 1e-4);
	}

	@Test
	public void meterFillsItsPercentOverTheBackground() {
		Meter m = new Meter(new mTexture(1, 16, 16), 25, 222, 150, 5, 0x7f000000);
		m.setPos(m.posx, 212);
		// A fill of 40% of the 150 px background gives the 60 px bar; bar[0] is its centre, half
		// its width past the left edge 85, and 212 + 2.5 centres the 5 px height.
		m.paint(gl, 40, 60, 0);
		float[] bg = quads.get(0), bar = quads.get(1);
		assertEquals(150, bg[2], 1e-3);
		assertEquals(60, bar[2], 1e-3);
		assertEquals(85 + 30, bar[0], 1e-3);	// left edge 85
		assertEquals(212 + 2.5f, bar[1], 1e-3);
	}

	@Test
	public void bytesRoundTripBigEndianAndBoundsExcludeTheFarEdge() {
		byte[] b = new byte[8];
		// Big-endian: 0x01020304 puts 1 in b[0] and 4 in b[3]; -2 in the second four bytes reads
		// back with its sign.
		Utility.IntegerToByte4(b, -2, 4);
		Utility.IntegerToByte4(b, 0x01020304, 0);
		assertEquals(1, b[0]);
		assertEquals(4, b[3]);
		assertEquals(0x01020304, Utility.Byte4toInteger(b, 0));
		assertEquals(-2, Utility.Byte4toInteger(b, 4));
		float[] r = { 10, 20, 30, 40 };
		// r holds left, top, right and bottom: the near corner (10, 20) is inside, while x 30 and
		// y 40 lie on the far edges and fall outside.
		assertTrue(Utility.checkInBound(10, 20, r));
		assertFalse(Utility.checkInBound(30, 25, r));
		assertFalse(Utility.checkInBound(15, 40, r));
		assertTrue(Utility.getRand() >= 0);
	}
}
