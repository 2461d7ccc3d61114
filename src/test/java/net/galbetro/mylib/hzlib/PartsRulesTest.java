/*
 * Robolectric tests of how overlay parts behave: a button's timed move and image wipe, tagged text
 * draining from a text part, and removal of parts by name from a CView. Each test gets a new CView
 * from make(), and a button draws into a bitmap canvas of its own, so no surface is needed. Where
 * a step could run without end, finishes() runs it on its own thread with a time limit.
 */
package net.galbetro.mylib.hzlib;

import static org.junit.Assert.*;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/** The rules under the overlay's parts: button moves, image wipes, tagged text, parts by name. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PartsRulesTest {
	CView v;
	/**
	 * One 40x20 bitmap serves as both images of the button and as the image part.
	 */
	Bitmap img = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);

	@Before
	public void make() {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		v = new CView(20, act);
	}

	CImageButtonVP button() {
		CImageButtonVP b = new CImageButtonVP(v, new CImageButtonVPListener() {
			public void eventClick(CImageButtonVP ib) {}
			public void eventMoved(CImageButtonVP ib) {}
		}, 20, 100, img, img, "OK");
		// Gives the button a 100x50 canvas of its own, so draw() has a target without the view's
		// surface.
		b.cv = new Canvas(Bitmap.createBitmap(100, 50, Bitmap.Config.ARGB_8888));
		return b;
	}

	/** Runs r on its own thread and fails if it has not returned within ten seconds. */
	static void finishes(Runnable r) throws InterruptedException {
		Thread t = new Thread(r);
		// A daemon thread cannot keep the JVM alive if r never returns.
		t.setDaemon(true);
		t.start();
		t.join(10000);
		assertFalse("still running", t.isAlive());
	}

	@Test
	public void buttonMovesInEvenStepsAndAShortMoveStillArrives() {
		CImageButtonVP b = button();
		b.move(30, 100, 1000, 0); // 10 px over 20 frames
		for (int i = 0; i < 10; i++) b.main();
		// Ten of the twenty frames put the button half way: 20 + 10 / 2 = 25.
		assertEquals(25, b.mX);
		b.move(60, 100, 10, 0); // shorter than a frame
		b.main();
		assertEquals(60, b.mX);
		assertTrue(b.done());
	}

	@Test
	public void blendWipeEndsAndItsInverseTextFadesOut() {
		CImageButtonVP b = button();
		b.setTextFadeSyncImage(3);
		b.setImage(img, CImageVP.WIPE_BLEND, 1000, 255);
		b.draw();
		// With the text fade synced to the image, the text alpha is expected to be the inverse of
		// the wipe alpha.
		assertEquals(255 - b.mWipeSynthANow, b.mFontColor >>> 24);
		// more frames than alpha steps, and a time shorter than a frame
		b.setImage(img, CImageVP.WIPE_BLEND, 2000, 20);
		for (int i = 0; i < 40 && !b.done(); i++) b.draw();
		assertTrue(b.done());
		b.setImage(img, CImageVP.WIPE_BLEND, 10, 255);
		b.draw();
		assertTrue(b.done());
	}

	@Test
	public void textGoesOnPastFrameShakeAndAnUnfinishedComment() throws InterruptedException {
		CTextVP t = new CTextVP(v, 0, 0, 720, 300);
		t.add("<shakeframe>ab<wait>cd");
		boolean drained = false;
		for (int i = 0; i < 20 && !drained; i++) drained = t.update(1);
		assertTrue(drained);
		t.add("ef<//a note");
		// The comment tag has no end; the run is time-limited and must still drain the buffer.
		finishes(() -> assertTrue(t.update(10)));
		assertEquals(0, t.cbufferedSize());
	}

	@Test
	public void partsDeletedByNameLeaveTheList() throws InterruptedException {
		CViewParts p = new CViewParts();
		p.mName = "label";
		v.addParts(p);
		v.addParts(new CImageVP(v, 0, 0, img));
		finishes(() -> v.delParts("label"));
		// The named part is gone and only the image part remains.
		assertEquals(-1, v.findParts(p));
		assertEquals(1, v.mArryParts.size());
	}
}
