package net.galbetro.mylib.hzlib;

import android.graphics.Bitmap;

/**
 * イメージボタン View Parts
 *
 */
public class CImageButtonVP extends CImageVP {

	Bitmap	mNormalImage;		// 通常時の画像
	Bitmap	mPushImage;			// 押下時の画像
	String	mBtText;			// ボタン文字文
	int		mBtTextMargin;		// ボタン文字のイメージセンターからのマージン
	int		mBtTextEffect = 1;	// ボタン文字の濃度同期 0:文字表示なし 1:通常色 2:ワイプα同期 3:ワイプα反転同期
	CImageButtonVPEvent	mButtonEvent;	// プッシュイベント送信

	// 移動処理
	int		mMvCount;			// 残り移動フレーム数
	int		mMvDelay;			// 移動開始までの遅延フレーム数
	int		mMvX;				// 移動先 x
	int		mMvY;				// 移動先 y
	float	mMvXnow;			// 現在位置 x
	float	mMvYnow;			// 現在位置 y
	float	mMvDX;				// 1フレームの移動量 x
	float	mMvDY;				// 1フレームの移動量 y

	/**
	 * CImageButtonVP コンストラクタ. ボタンプッシュイベントリスナーの設定
	 * @arg ＨＺ　ＬＩＢ の CView クラス
	 * @arg	イメージボタンプッシュイベントリスナー
	 * @arg ボタンＶＩＥＷの表示位置　ｘ値
	 * @arg ボタンＶＩＥＷの表示位置　ｙ値
	 * @arg 非押下時のイメージ
	 * @arg 押下時のイメージ
	 * @arg ボタンに表示する文字
	 *
	 */
	public CImageButtonVP(CView v, CImageButtonVPListener l, int px, int py,
			Bitmap normalImage, Bitmap pushImage, String text) {
		super(v, px, py, normalImage);
		mBtText = text;

		mNormalImage = mImage;
		mPushImage = pushImage;

		setFontSize(15);
		mButtonEvent = new CImageButtonVPEvent();
		mButtonEvent.addListener(l);
	}

	/**
	 * setButtonText ボタンの文字列の設定
	 * @arg　ボタンＶＩＥＷの表示する文字
	 *
	 */
	public void setButtonText(String text) {
		mBtText = text;
	}

	/**
	 * setMargin ボタンの文字のイメージセンターからのマージンの設定
	 * @arg ボタンの文字のイメージセンターからのマージン
	 *
	 */
	public void setMargin(int mt) {
		mBtTextMargin = mt;
	}

	/**
	 * move 次のボタンの表示位置とボタンの移動時間の設定
	 * @arg ボタンＶＩＥＷの移動先　ｘ値
	 * @arg ボタンＶＩＥＷの移動先　ｙ値
	 * @arg 移動時間(ミリ秒単位)
	 * @arg 移動開始遅延時間(ミリ秒単位)
	 *
	 */
	public void move(int x, int y, int ms, int delayms) {
		// The move lasts a number of frames converted from milliseconds at the view's FPS, at
		// least one.
		mMvCount = Math.max(1, U.INTms2FPS(mV.FPS, ms));
		mMvDelay = U.INTms2FPS(mV.FPS, delayms);
		mMvXnow = mX;
		mMvYnow = mY;
		mMvX = x;
		mMvY = y;

		// 差分
		mMvDX = (float) (x - mX) / mMvCount;
		mMvDY = (float) (y - mY) / mMvCount;
	}

	// ボタン文字の濃度同期の設定
	// 0:文字表示なし 1:通常色 2:ワイプα同期 3:ワイプα反転同期
	public void setTextFadeSyncImage(int i) {
		mBtTextEffect = i;
	}
	/**
	 * main 移動処理（フレーム毎）
	 *
	 */
	@Override
	public void main() {
		if (mMvCount > 0) {
			// The delay is counted down first; the move only starts once the delay reaches zero.
			if (--mMvDelay <= 0) {
				// On the last frame the position snaps to the exact target, which absorbs the
				// rounding in the per-frame step.
				if (--mMvCount == 0) {
					mMvXnow = mMvX;
					mMvYnow = mMvY;
					setSize(mMvX, mMvY, mW, mH);

					// 移動完了
					mButtonEvent.sendMoved(this);
				} else {
					mMvXnow += mMvDX;
					mMvYnow += mMvDY;
					setSize((int) mMvXnow, (int) mMvYnow, mW, mH);
				}
			}
		}
	}
	/**
	 * draw　ボタン画像とボタンテキストの描画
	 *
	 */
	@Override
	public void draw() {
		super.draw();
		// ボタンテキスト表示
		if (mBtText != null && mBtTextEffect != 0) {
			if (mBtTextEffect==1) {
	    	    setTextColor(0xFFffffE0);
			} else if (mBtTextEffect==2) {
				// ワイプのα値に同期
	    	    setTextColor(mWipeSynthANow<<24 | 0xffffE0);
			} else if (mBtTextEffect==3) {
				// ワイプ中のみα値に同期
				if (mWipe==CImageVP.WIPE_BLEND) {
		    	    // Effect 3 follows the inverse of the wipe alpha only while a blend is running;
		    	    // once it ends, the text is switched off for good.
		    	    setTextColor((255-mWipeSynthANow)<<24 | 0xffffE0);
				} else {
					// ワイプ終了
					mBtTextEffect = 0;
					return;
				}
			}
			// The text is centred on the image, shifted sideways by the margin.
			textShadow(mBtText, cxText(mBtText, width()/2 + mBtTextMargin), cyText(height() / 2));			
		}
	}

	/**
	 * done 移動中でなく、ワイプも終了している場合にtrueを返す。
	 * 
	 */
	@Override
	public boolean done() {
		// 終了フラグは移動の終了も見る
		if (mMvCount > 0) {
			return false;
		} else {
			return super.done();
		}
	}
	
	/**
	 * eventTouchDown はタッチダウンしたときに画像を押下時の画像に差し替えます。
	 * 
	 */
	@Override
	protected boolean eventTouchDown(int x, int y) {
		if (done()) {
			// Touch handling only swaps images once both the move and any wipe are finished.
			if (mImage != mPushImage) setImage(mPushImage);
		}
		return true;
	}
	@Override
	protected void eventTouchUp(int x, int y, boolean timeDown) {
		if (done()) {
			// A click fires only if the pushed image was showing, meaning the touch began while
			// the button was done.
			if (mImage != mNormalImage) {
				setImage(mNormalImage);
				
				// Release is accepted up to 25 pixels outside the button, which is wider than the
				// 20-pixel margin used while dragging.
				if (U.inRect(x, y, -25, -25, mW+50, mH+50)) {
					pushed();
				}
			}
		}
	}

	@Override
	protected void eventTouchMove(int x, int y) {
		if (done()) {
			if (U.inRect(x, y, -20, -20, mW+40, mH+40)) {
				if (mImage != mPushImage) setImage(mPushImage);
			} else {
				if (mImage != mNormalImage) setImage(mNormalImage);
			}
		}
	}
	/**
	 * pushed ボタン押下された時に呼び出される
	 *
	 */
	public void pushed() {
		// イベント送信
		mButtonEvent.sendClick(this);
	}
}
