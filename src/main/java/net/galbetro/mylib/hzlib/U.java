package net.galbetro.mylib.hzlib;

import java.io.IOException;
import java.io.InputStream;
import java.util.Random;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

/** Small helpers of the hzlib parts: numbers, bits, sizes, rectangles and images. */
public final class U {
	/** Shared scratch rectangles (source and destination of a drawBitmap). */
	static Rect sRect = new Rect();
	static Rect sRect0 = new Rect();

	private static final Random rand = new Random();

	/** Result of crop: the destination rectangle. */
	static final class ResultCrop {
		int x, y, w, h;
	}

	/** C's atoi: leading blanks, an optional sign, then digits up to the first other char; 0 if none. */
	public static int atoi(String s) {
		// "  -12ab" gives -12 and "abc" gives 0; there is no overflow check, so too many digits
		// wrap.
		int i = 0, n = s.length(), v = 0;
		boolean neg = false;
		while (i < n && Character.isWhitespace(s.charAt(i))) i++;
		// The sign is consumed even when no digit follows: "-" gives 0.
		if (i < n && (s.charAt(i) == '-' || s.charAt(i) == '+')) neg = s.charAt(i++) == '-';
		while (i < n && s.charAt(i) >= '0' && s.charAt(i) <= '9') v = v * 10 + (s.charAt(i++) - '0');
		return neg ? -v : v;
	}

	// ---- bits ----
	/** All of bits are 1. */
	public static boolean B1(int v, int bits) { return (v & bits) == bits; }
	/** Any of bits is 1. */
	public static boolean B1ANY(int v, int bits) { return (v & bits) != 0; }
	/** Not all of bits are 1 (a single bit: it is 0). */
	public static boolean B0(int v, int bits) { return (v & bits) != bits; }
	/** All of bits are 0. */
	public static boolean B0ALL(int v, int bits) { return (v & bits) == 0; }
	public static int B1SET(int v, int bits) { return v | bits; }
	public static int B0RESET(int v, int bits) { return v & ~bits; }

	/** Milliseconds to a count of frames at fps. */
	public static int INTms2FPS(int fps, int ms) {
		// Truncates: 50 ms at 30 fps is 1500 / 1000 = 1 frame.
		return ms * fps / 1000;
	}

	/** Text size in sp to pixels. */
	public static float SP2(int size) {
		return size * Resources.getSystem().getDisplayMetrics().scaledDensity;
	}

	/** Left (top) of a size cw centred in w. */
	public static int cx(int w, int cw) { return (w - cw) / 2; }
	/**
	 * Negative when the content is larger than the space.
	 */
	public static int cy(int h, int ch) { return (h - ch) / 2; }

	/** An iw x ih image scaled to cover w x h, centred (its overflow is cropped). */
	static ResultCrop crop(int w, int h, int iw, int ih) {
		ResultCrop r = new ResultCrop();
		// long products compare the aspect ratios without int overflow. With 360x240 and a 100x100
		// image, 36000 > 24000, so it becomes 360x360 at y -60, cropping top and bottom.
		if ((long) w * ih > (long) h * iw) {
			r.w = w;
			r.h = ih * w / iw;
		} else {
			r.h = h;
			r.w = iw * h / ih;
		}
		r.x = cx(w, r.w);
		r.y = cy(h, r.h);
		return r;
	}

	public static boolean inRect(int x, int y, int rx, int ry, int rw, int rh) {
		return x >= rx && x < rx + rw && y >= ry && y < ry + rh;
	}

	public static void inset(Rect r, int x, int y) {
		r.left += x;
		r.top += y;
		r.right -= x;
		r.bottom -= y;
	}

	/** 0..n, both ends included. */
	public static int rnd(int n) { return rand.nextInt(n + 1); }
	/** min..max, both ends included. */
	public static int rnd(int min, int max) { return min + rand.nextInt(max - min + 1); }

	/** A value going from min to max and back as counter grows (a triangle wave). */
	public static int valGoBack(int counter, int min, int max) {
		int span = max - min;
		// min 0, max 3: counters 0..6 give 0,1,2,3,2,1,0. min == max divides by zero and throws.
		int p = counter % (span * 2);
		return (p <= span) ? min + p : max - (p - span);
	}

	public static Bitmap loadImage(Context app, int rid) {
		return BitmapFactory.decodeResource(app.getResources(), rid);
	}

	/** assets/<file>.png; null when missing. */
	public static Bitmap loadImage(Context app, String file) {
		try {
			InputStream in = app.getAssets().open(file + ".png");
			// decodeStream yields null for data it cannot decode, so null also covers a broken
			// image.
			Bitmap b = BitmapFactory.decodeStream(in);
			in.close();
			return b;
		} catch (IOException e) {
			return null;
		}
	}

	public static Bitmap colorImage(int w, int h, int argb) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(argb);
		return b;
	}

	/** img drawn with alpha a (0..255) over base; base null gives img, img null gives base. */
	public static Bitmap synthImage(Bitmap base, Bitmap img, int a) {
		// With a null input the other is returned itself, not a copy.
		if (base == null) return img;
		if (img == null) return base;
		// Drawn on a mutable ARGB_8888 copy, so base is left unchanged.
		Bitmap b = base.copy(Bitmap.Config.ARGB_8888, true);
		Paint p = new Paint();
		p.setAlpha(a);
		new Canvas(b).drawBitmap(img, 0, 0, p);
		return b;
	}

	public static String[] createCopy(String[] s) {
		// The copy is shallow; the same strings are shared.
		return s.clone();
	}
}
