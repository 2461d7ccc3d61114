/*
 * Holds at most one button listener and forwards click and move-finished notifications to it.
 * Nothing happens while no listener is set.
 */
package net.galbetro.mylib.hzlib;

class CImageButtonVPEvent {
	private CImageButtonVPListener	mListener;
	
	/**
	 * addListener リスナーの設定
	 *
	 */
	void addListener(CImageButtonVPListener l) {
		// 1つだけ
		mListener = l;
	}
	void delListener() {
		mListener = null;
	}

	/**
	 * sendClick CImageButtonVPListener.eventClick を呼び出す
	 *
	 */
	void sendClick(CImageButtonVP vp) {
		if (mListener!=null) mListener.eventClick(vp);
	}

	void sendMoved(CImageButtonVP vp) {
		if (mListener!=null) mListener.eventMoved(vp);
	}
}
