package net.galbetro.play;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.opengl.GLSurfaceView;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.Resetter;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

/**
 * Test-side stand-in for the display surface (used by the start and the tests through
 * {@code @Config(shadows = {BitmapSurface.class, BitmapSurface.GL.class})}). Robolectric's own SurfaceView holder hands out no
 * canvas and never calls surfaceCreated; this holder draws into a Bitmap instead, calls the added
 * callbacks (surfaceCreated, surfaceChanged) when the view is attached or on create(), and can save
 * the last posted picture as a PNG. Real pixels need {@code @GraphicsMode(GraphicsMode.Mode.NATIVE)}.
 */
@Implements(SurfaceView.class)
public class BitmapSurface extends ShadowSurfaceView {
	final Holder holder = new Holder();

	@Implementation
	protected SurfaceHolder getHolder() {
		return holder;
	}

	@Implementation
	protected void onAttachedToWindow() {
		// Attaching makes the surface and tells the callbacks; create() does nothing when the
		// surface already exists.
		holder.create();
	}

	/**
	 * Replaces Robolectric's GLSurfaceView shadow, which must extend the SurfaceView shadow: no
	 * surface, no callbacks, no-op onPause/onResume, GL threads stopped after each test.
	 */
	@Implements(GLSurfaceView.class)
	public static class GL extends BitmapSurface {
		static final List<GLSurfaceView> views = new ArrayList<>();

		@Implementation
		protected SurfaceHolder getHolder() {
			// Each GL view is listed once, on its first getHolder, so reset() can stop its GL
			// thread.
			if (!views.contains(realView)) views.add((GLSurfaceView) realView);
			return holder;
		}

		@Implementation
		protected void onAttachedToWindow() {
		}

		@Implementation
		protected void onPause() {
		}

		@Implementation
		protected void onResume() {
		}

		@Resetter
		public static void reset() {
			for (GLSurfaceView v : views) {
				Object t = ReflectionHelpers.getField(v, "mGLThread");
				// mGLThread is null for a view whose thread was never made; requestExitAndWait
				// blocks until the thread ends.
				if (t != null) ReflectionHelpers.callInstanceMethod(t, "requestExitAndWait");
			}
			// Cleared so the next test starts with no views from this one.
			views.clear();
		}
	}

	/** The bitmap-backed holder of a SurfaceView (or null when the view is not shadowed by this class). */
	public static Holder of(SurfaceView v) {
		Object s = Shadow.extract(v);
		// Null for a view under another shadow.
		return s instanceof BitmapSurface ? ((BitmapSurface) s).holder : null;
	}

	public class Holder extends FakeSurfaceHolder {
		Bitmap back;
		/** The last posted picture. */
		public Bitmap bitmap;
		public boolean created;
		public int posted;

		/** Makes the surface (the view's size, else the display's) and tells the callbacks. */
		public void create() {
			// A second create makes no new bitmap and does not tell the callbacks twice.
			if (created) return;
			int w = realView.getWidth(), h = realView.getHeight();
			// A view not yet laid out has size 0, which createBitmap rejects, so the display's
			// size is used instead.
			if (w <= 0 || h <= 0) {
				DisplayMetrics dm = realView.getResources().getDisplayMetrics();
				w = dm.widthPixels;
				h = dm.heightPixels;
			}
			back = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			// bitmap holds a blank picture before the first post.
			bitmap = back.copy(Bitmap.Config.ARGB_8888, false);
			created = true;
			// The loop runs over a copy, so a callback that adds or removes callbacks does not
			// disturb it.
			for (Callback c : getCallbacks().toArray(new Callback[0])) {
				c.surfaceCreated(this);
				c.surfaceChanged(this, PixelFormat.RGBA_8888, w, h);
			}
		}

		@Override
		public Canvas lockCanvas() {
			// Null until create(), as when no surface exists.
			return created ? new Canvas(back) : null;
		}

		@Override
		public Canvas lockCanvas(Rect dirty) {
			// The dirty rectangle is ignored; the whole bitmap is drawn on.
			return lockCanvas();
		}

		@Override
		public synchronized void unlockCanvasAndPost(Canvas canvas) {
			// The copy keeps the posted picture while the next frame draws into back; posts come
			// from the drawing thread, hence synchronized with savePng.
			bitmap = back.copy(Bitmap.Config.ARGB_8888, false);
			posted++;
		}

		@Override
		public Rect getSurfaceFrame() {
			return created ? new Rect(0, 0, back.getWidth(), back.getHeight()) : new Rect();
		}

		/** Saves the last posted picture as a PNG file. */
		public synchronized void savePng(String file) throws IOException {
			try (FileOutputStream out = new FileOutputStream(file)) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}
}
