/*
 * Callback interface that is notified when an image part's wipe finishes.
 */
package net.galbetro.mylib.hzlib;

import java.util.EventListener;

/**
 * イベントリスナーのインターフェース
 *
 */
public interface CImageVPListener extends EventListener {
	void eventWipeEnd(CImageVP vp);
}
