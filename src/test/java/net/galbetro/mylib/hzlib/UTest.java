/*
 * Unit tests of U's parsing, bit, frame, random, back-and-forth and crop helpers, as the expected
 * values define them.
 */
package net.galbetro.mylib.hzlib;

import static org.junit.Assert.*;

import org.junit.Test;

/** Parsing and bit rules of hzlib's U, which the text tags rest on. */
public class UTest {
	@Test
	public void atoiReadsLeadingNumberLikeC() {
		// Leading spaces and a sign are read, and parsing stops at the first non-digit; with no
		// digits the result is 0.
		assertEquals(120, U.atoi("120"));
		assertEquals(-35, U.atoi("  -35px"));
		assertEquals(7, U.atoi("+7,8"));
		assertEquals(0, U.atoi("x1"));
		assertEquals(0, U.atoi(""));
	}

	@Test
	public void bitTests() {
		int v = 0b1010;
		assertTrue(U.B1(v, 0b1010));
		assertFalse(U.B1(v, 0b1011));
		assertTrue(U.B1ANY(v, 0b0011));
		assertFalse(U.B1ANY(v, 0b0101));
		assertTrue(U.B0(v, 0b0001));
		assertFalse(U.B0(v, 0b0010));
		assertTrue(U.B0ALL(v, 0b0101));
		assertFalse(U.B0ALL(v, 0b0011));
		// B1SET ORs the bits in and B0RESET clears them: 1010 | 0001 = 1011, and 1010 & ~1000 =
		// 0010.
		assertEquals(0b1011, U.B1SET(v, 1));
		assertEquals(0b0010, U.B0RESET(v, 0b1000));
	}

	@Test
	public void framesRandomAndBackAndForth() {
		assertEquals(6, U.INTms2FPS(20, 300));
		for (int i = 0; i < 200; i++) {
			int r = U.rnd(-3, 3);
			assertTrue(r >= -3 && r <= 3);
			r = U.rnd(3);
			assertTrue(r >= 0 && r <= 3);
		}
		int[] want = { -5, -4, 0, 5, 4, -4, -5, -4 };
		int[] at = { 0, 1, 5, 10, 11, 19, 20, 21 };
		// Ten steps from -5 up to 5 and ten back down, so the value at 20 equals the value at 0.
		for (int i = 0; i < at.length; i++) assertEquals(want[i], U.valGoBack(at[i], -5, 5));
	}

	@Test
	public void cropCoversAndCentres() {
		U.ResultCrop r = U.crop(200, 100, 100, 100);
		assertEquals(200, r.w);
		assertEquals(200, r.h);
		assertEquals(0, r.x);
		// The result overhangs the 100-high side by half the excess: (100 - 200) / 2 = -50.
		assertEquals(-50, r.y);
		assertTrue(U.inRect(0, 0, 0, 0, 10, 10));
		assertFalse(U.inRect(10, 5, 0, 0, 10, 10));
	}
}
