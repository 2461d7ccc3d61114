/*
 * Static helpers: big-endian int packing for byte arrays, an uptime clock, random ints,
 * native-order float buffers for GL, a rectangle hit test, and network and reward checks.
 */
package net.galbetro.mylib;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;
import java.util.Random;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.SystemClock;

import net.galbetro.stubs.AdView;

public class Utility {
	private static final Random rand = new Random();

	/** Big-endian 4-byte int at ofs (map files and save data). */
	public static int Byte4toInteger(byte[] b, int ofs) {
		// Masking each byte with 0xff stops sign extension, so bytes 00 00 01 FF give 511.
		return ((b[ofs] & 0xff) << 24) | ((b[ofs + 1] & 0xff) << 16) | ((b[ofs + 2] & 0xff) << 8) | (b[ofs + 3] & 0xff);
	}

	public static void IntegerToByte4(byte[] b, int v, int ofs) {
		// Unsigned shifts keep the bit pattern of negatives, so Byte4toInteger reads back the same
		// value.
		b[ofs] = (byte) (v >>> 24);
		b[ofs + 1] = (byte) (v >>> 16);
		b[ofs + 2] = (byte) (v >>> 8);
		b[ofs + 3] = (byte) v;
	}

	public static long GETTIMEMS() {
		return SystemClock.uptimeMillis();
	}

	/** A non-negative random int. */
	public static int getRand() {
		// Gives 0 up to Integer.MAX_VALUE minus one.
		return rand.nextInt(Integer.MAX_VALUE);
	}

	public static FloatBuffer makeFloatBuffer(float[] arr) {
		// Direct and in native order, 4 bytes per float, as GL client arrays need.
		FloatBuffer fb = ByteBuffer.allocateDirect(arr.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
		setFloatBuffer(fb, arr);
		return fb;
	}

	public static void setFloatBuffer(FloatBuffer fb, float[] arr) {
		fb.position(0);
		fb.put(arr);
		// Rewinds so readers start at the first float.
		fb.position(0);
	}

	/** rect = {left, top, right, bottom} as Sprite.getRect gives it. */
	public static boolean checkInBound(float x, float y, float[] rect) {
		// Half-open, so a point on the right or bottom edge is outside.
		return x >= rect[0] && x < rect[2] && y >= rect[1] && y < rect[3];
	}

	public static boolean isConnected(Context con) {
		ConnectivityManager cm = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo ni = cm.getActiveNetworkInfo();
		return ni != null && ni.isConnected();
	}

	/** The ad service's reward check ("ad removal"), asked through the ad banner. */
	public static boolean checkRewards(Activity app, String pkg) {
		return AdView.hasReward(app, pkg);
	}
}
