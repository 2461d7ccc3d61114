/*
 * Keeps a single wipe-end listener. Adding one replaces the old one, and sending does nothing when
 * none is set.
 */
package net.galbetro.mylib.hzlib;

class CImageVPEvent {
	private CImageVPListener	mListener;
	
	void addListener(CImageVPListener l) {
		// 1つだけ
		mListener = l;
	}
	void delListener() {
		mListener = null;
	}

	void sendWipeEnd(CImageVP vp) {
		if (mListener!=null) mListener.eventWipeEnd(vp);
	}
}
