/*
 * Callbacks a button listener receives, one for a click and one for a finished move.
 */
package net.galbetro.mylib.hzlib;

import java.util.EventListener;

/**
 * イベントリスナーのインターフェース
 *
 */
public interface CImageButtonVPListener extends EventListener {
	void eventClick(CImageButtonVP ib);
	void eventMoved(CImageButtonVP ib);
}
