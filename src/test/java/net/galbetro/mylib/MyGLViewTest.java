/*
 * Builds a bare myGLView subclass on a plain Activity, with a TestScene counting main and end3D
 * calls and pad sprites placed by init3D, then calls the GL callbacks by hand as the render thread
 * would. Touches are sent at twice the game coordinates and read back as game coordinates. The
 * tests cover frame pacing, taps, the pad and hardware keys, the scene change on fEndThread,
 * effect timing, the back-key dialog and texture loading.
 */
package net.galbetro.mylib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;

import javax.microedition.khronos.opengles.GL10;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

import net.galbetro.brave2.R;
import net.galbetro.stubs.GLStub;

/** The game view driven as the GL thread drives it: frames, input, effects, scene change, dialog, textures. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w720dp-h480dp-land-mdpi")
public class MyGLViewTest {
	Activity act;
	View v;
	GL10 gl;

	/**
	 * The counters show that frames ran the scene and that its textures were released before a
	 * switch.
	 */
	static class TestScene extends Scene {
		int mains, ended;

		TestScene(myGLView o) {
			super(o);
		}

		@Override
		public void main() {
			mains++;
		}

		@Override
		public void end3D() {
			ended++;
		}
	}

	/** A game view with the pad sprites as Main sets them up. */
	static class View extends myGLView {
		int loads;

		View(Activity a) {
			super(a, null);
		}

		@Override
		public void init() {
			scene = new TestScene(this);
		}

		@Override
		public void init3D() {
			// The pad sprites carry no texture; only their sizes and positions matter to the
			// view's hit tests. Left sits 30 px left of keyPosX and fire at x 330.
			objKeyUp = new Sprite(null, 36, 48, 1, 1);
			objKeyDown = new Sprite(null, 36, 48, 1, 1);
			objKeyLeft = new Sprite(null, 48, 36, 1, 1);
			objKeyRight = new Sprite(null, 48, 36, 1, 1);
			objKeyFire = new Sprite(null, 60, 60, 1, 1);
			objKeyLeft.setPosition(keyPosX - 30f, keyPosY);
			objKeyFire.setPosition(330f, keyPosY);
		}

		@Override
		public void loadScene() {
			// A new TestScene on each load lets assertNotSame tell that the switch happened.
			loads++;
			scene = new TestScene(this);
		}
	}

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(Activity.class).setup().get();
		v = new View(act);
		act.setContentView(v);
		// Runs the work posted to the main looper during setup before any GL callback.
		shadowOf(Looper.getMainLooper()).idle();
		gl = GLStub.create();
		v.onSurfaceCreated(gl, null);
		v.onSurfaceChanged(gl, 720, 480);
		// One frame here, so the first test's own frame brings mains to 2.
		v.onDrawFrame(gl);
	}

	void touch(int action, float x, float y) {
		long t = SystemClock.uptimeMillis();
		// Coordinates are doubled on the way in; the view brings (100, 50) back to touch_x 100 and
		// touch_y 50, as checked below.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, x * 2, y * 2, 0));
	}

	@Test
	public void framesRunTheSceneAndTurnInputIntoTapsAndKeys() {
		TestScene s = (TestScene) v.scene;
		long t0 = SystemClock.uptimeMillis();
		v.onDrawFrame(gl);
		assertEquals(2, s.mains);
		// The frame lasted at least FRAME_MILS0 ms although main returned at once.
		assertTrue(SystemClock.uptimeMillis() - t0 >= myGLView.FRAME_MILS0);
		// a tap is TouchID 0 for the next frame only, in game coordinates
		touch(MotionEvent.ACTION_DOWN, 100, 50);
		touch(MotionEvent.ACTION_UP, 100, 50);
		v.onDrawFrame(gl);
		assertEquals(0, v.TouchID);
		assertEquals(100f, v.touch_x, 0.01f);
		assertEquals(50f, v.touch_y, 0.01f);
		v.onDrawFrame(gl);
		assertEquals(-1, v.TouchID);
		// the pad works only while shown; holding the left key sets its bit until released
		v.fKeyShow = true;
		// Game point (15, 190) lies on the left key; after two frames keyMap holds its bit, 32.
		touch(MotionEvent.ACTION_DOWN, 15, 190);
		v.onDrawFrame(gl);
		v.onDrawFrame(gl);
		assertEquals(32, v.keyMap);
		touch(MotionEvent.ACTION_UP, 15, 190);
		v.onDrawFrame(gl);
		assertEquals(0, v.keyMap);
		// a hardware press that the game consumed (keyMap = 0) stays consumed while held
		v.onKeyDown(KeyEvent.KEYCODE_DPAD_CENTER, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_CENTER));
		// DPAD_CENTER sets bit 64 and DPAD_UP bit 8.
		v.onKeyDown(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_UP));
		assertEquals(8 | 64, v.keyMap);
		// Clearing keyMap stands for the game consuming the press; the next frame must not set the
		// held keys again.
		v.keyMap = 0;
		v.onDrawFrame(gl);
		assertEquals(0, v.keyMap);
		v.onKeyUp(KeyEvent.KEYCODE_DPAD_UP, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_DPAD_UP));
		// the scene's end loads the next one after releasing its textures
		s.fEndThread = true;
		// With fEndThread set this frame calls end3D on the old scene once, then loadScene once.
		v.onDrawFrame(gl);
		assertEquals(1, v.loads);
		assertEquals(1, s.ended);
		assertNotSame(s, v.scene);
	}

	@Test
	public void effectsEndAndAreCleared() {
		// Effect (1, 1) ends on the 15th frame: after 14 frames fEffect_End is still false;
		// endEffect clears the flag.
		v.startEffect(1, 1);
		for (int i = 0; i < 14; i++) v.onDrawFrame(gl);
		assertFalse(v.fEffect_End);
		v.onDrawFrame(gl);
		assertTrue(v.fEffect_End);
		v.endEffect();
		assertFalse(v.fEffect_End);
		// Effect (0, 3) ends within five frames.
		v.startEffect(0, 3);
		for (int i = 0; i < 5; i++) v.onDrawFrame(gl);
		assertTrue(v.fEffect_End);
	}

	@Test
	public void backKeyDialogReturnsToTitleOrFinishes() {
		v.sReturn_title = "title";
		v.sFinish_string = "finish";
		// The dialog takes its button labels from these strings; positive sets fTitle and ends the
		// scene, negative finishes the activity.
		v.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("title", d.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Click handlers run through the main looper, so it is idled before the checks.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(v.fTitle);
		assertTrue(v.scene.fEndThread);
		v.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(act.isFinishing());
	}

	@Test
	public void texturesKeepTheSheetSizeAndTheReusedObject() {
		Bitmap b = v.loadImage(R.drawable.icon);
		assertNotNull(b);
		// loadTexture2 keeps the given 240x156 as the sheet size.
		mTexture t = v.loadTexture2(b, 240, 156);
		assertEquals(240, t.width);
		assertEquals(156, t.height);
		// Passing t back returns the same object, now with a GL texture id and the bitmap's own
		// width.
		mTexture r = v.loadTexture(R.drawable.icon, t);
		assertSame(t, r);
		assertNotEquals(0, r.texID);
		assertEquals(b.getWidth(), r.width);
	}
}
