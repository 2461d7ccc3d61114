package net.galbetro.mylib.hzlib;

import android.content.Context;
import android.graphics.Bitmap;

/**
 * Image ビューパーツ　(イメージ パーツ表示)
 *
 */
public class CImageVP extends CViewPartsText {

	// ワイプ状態
	static final int WIPE_END	=0x00;					// 通常描画状態
	/**
	 * A wipe value of one or less is applied at once by setImage.
	 */
	static final int WIPE_NONE	=0x01;					// 即時ワイプ終了
	static final int WIPE_BLEND	=0x02;					// フェードワイプ

	// 表示画像
	Bitmap		mImage;
	// ワイプ変換用　変換元イメージ
	Bitmap		mImage0;
	// ワイプ状態
	int			mWipe;
	// ワイプ変換　ａ値
	int			mWipeSynthA,mWipeSynthANow,mWipeSynthAdd;
	// コンテキスト
	Context		app;
	// イベント送信
	CImageVPEvent	mImageEvent;

	int			mLifeTimeCount = 0;
	
	public CImageVP(CView v) {
		super(v);
	}
	
	/**
	 * CImageVP 画像VP(イメージVP).座標の設定と幅高さの設定
	 * @use new  CImageVP(mV,x,y,w,h)
	 * @arg CView
	 * @arg 表示イメージの横ｘ値
	 * @arg 表示イメージの縦ｙ値
	 * @arg 表示イメージの幅
	 * @arg 表示イメージの高さ
	 *
	 */
	public CImageVP(CView v, int x, int y, int w, int h) {
		super(v, x, y, w, h);
	}

	/**
	 * CImageVP 画像VP(イメージVP).座標の設定と画像の設定
	 * @use new  CImageVP(mV,x,y,img)
	 * @arg CView
	 * @arg 表示イメージの横ｘ値
	 * @arg 表示イメージの縦ｙ値
	 * @arg 表示するイメージ
	 *
	 */
	public CImageVP(CView v, int x, int y, Bitmap img) {
		super(v, x, y, img.getWidth(), img.getHeight());
		mImage = img;
	}
	
	/**
	 * addCImageVPEvent ワイプ終了イベントリスナーの設定
	 * @use addCImageVPEvent(l)
	 *
	 */
	void addCImageVPEvent(CImageVPListener l) {
		// 終了イベント追加
		if (mImageEvent==null) mImageEvent=new CImageVPEvent();
		mImageEvent.addListener(l);
	}
	void delCImageVPEvent() {
		// 終了イベント解除
		if (mImageEvent!=null) mImageEvent.delListener();
	}

	/**
	 * draw 画像描画
	 *
	 */
	@Override
	public void draw() {
		if (mWipe!=WIPE_END) {

			switch(mWipe) {
			case WIPE_NONE:
				// 即時ワイプ終了
				finishWipe();
				break;
				
			case WIPE_BLEND:
				// フェードワイプ
				mWipeSynthANow += mWipeSynthAdd;
				if (mWipeSynthANow>=mWipeSynthA) {
					// ワイプ変換終了
					finishWipe();
				} else {
					// ワイプ変換中
					image(U.synthImage(mImage0, mImage, mWipeSynthANow));
					// Returns early while blending, so the lifetime countdown is paused during a
					// wipe.
					return;
				}
				break;
			}
		}
		
		// 通常表示
		image(mImage);

		if (mLifeTimeCount>0) {
			// The lifetime counts down in drawn frames, and only while the part is visible and no
			// wipe is running.
			if (--mLifeTimeCount<=0) {
				// ライフタイム期限終了で自らを開放する
				mV.delParts(this);
			}
		}
	}
	private void finishWipe() {
		// 通常表示
		mImage = U.synthImage(mImage0, mImage, mWipeSynthA);
		mImage0 = null;
		mWipe = WIPE_END;
		
		// ワイプ終了イベント送信
		if (mImageEvent!=null) mImageEvent.sendWipeEnd(this);
	}
	
	/**
	 * setImage イメージの設定
	 * @use setImage(Bitmap) or setImage(int) or setImage(String)
	 *
	 */
	public void setImage (int imageRid) {
		setImage(U.loadImage(app, imageRid));
	}
	public void setImage (String file) {
		setImage(U.loadImage(app, file));
	}
	public void setImage (Bitmap img) {
		mImage = img;
		mImage0 = null;
		mWipe = WIPE_END;
	}
	// setImage オーバーロード　ワイプ表示
	// リソースイメージ
	public void setImage (int id, int wipe, int ms, int synthA) {
		setImage(U.loadImage(app, id),wipe,ms,synthA);
	}
	// assetsイメージ
	public void setImage (String file, int wipe, int ms, int synthA) {
		setImage(U.loadImage(app, file),wipe,ms,synthA);
	}
	// Bitmap イメージ
	public void setImage (Bitmap img, int wipe, int time, int a) {
		// 前回の状態から合成変換する
		mImage0 = (mWipe==WIPE_END) ? mImage : U.synthImage(mImage0, mImage, mWipeSynthA);

		// A non-positive time or a wipe value of 0 or 1 completes at once, and the end event is
		// still sent.
		if (time<=0 || wipe<=WIPE_NONE) {
			// 即時ワイプ終了
			mImage = U.synthImage(mImage0, img, a);
			mImage0 = null;

			mWipe = WIPE_END;

			// ワイプ終了イベント送信
			if (mImageEvent!=null) mImageEvent.sendWipeEnd(this);
		} else{
			// ワイプ開始
			mImage = img;
			mWipe = wipe;

			// ワイプａ値変換情報を記憶
			mWipeSynthA = a;
			mWipeSynthANow = 0;
			// This is the per-frame alpha step in integer division, at least 1 over at least one
			// frame. For example, a=255 over 10 frames gives a step of 25.
			mWipeSynthAdd = Math.max(1, a / Math.max(1, U.INTms2FPS(mV.FPS, time)));

		}
	}

	// 単一色で表示
	@Override
	public void setColor(int col) {
		// 今の表示サイズと同じサイズの単一色イメージを作成して表示する
		setImage(U.colorImage(width(), height(), col));
	}
	public void setColor(int col, int wipe, int time, int a) {
		// 今の表示サイズと同じサイズの単一色イメージを作成して表示する
		setImage(U.colorImage(width(), height(), col),wipe,time,a);
	}

	// 画像を表示サイズでクロップ表示
	public void setImageCrop(String file) {
		setImageCrop(U.loadImage(app, file));
	}
	public void setImageCrop(Bitmap img) {
		// The offscreen image is sized to the part's current width and height, so set the size
		// before calling this.
		UOffscreen of = new UOffscreen(width(), height());
		of.setImageCrop(img, 100);
		setImage(of.image());
	}
	public void setImageCrop(String file,int wipe, int ms, int synthA) {
		setImageCrop(U.loadImage(app, file),wipe,ms,synthA);
	}
	// Bitmap イメージ
	public void setImageCrop(Bitmap img,int wipe, int ms, int synthA) {
		UOffscreen of = new UOffscreen(width(), height());
		of.setImageCrop(img, 100);
		setImage(of.image(), wipe, ms, synthA);
	}

	// 画像を表示サイズにフィットさせて表示
	public void setImageFit(String file) {
		setImageFit(U.loadImage(app, file));
	}
	public void setImageFit(Bitmap img) {
		UOffscreen of = new UOffscreen(width(), height());
		of.setImageFit(img, 100);
		setImage(of.image());
	}
	public void setImageFit(String file,int wipe, int ms, int synthA) {
		setImageFit(U.loadImage(app, file),wipe,ms,synthA);
	}
	// Bitmap イメージ
	public void setImageFit(Bitmap img, int wipe, int ms, int synthA) {
		UOffscreen of = new UOffscreen(width(), height());
		of.setImageFit(img, 100);
		setImage(of.image(), wipe, ms, synthA);
	}
	
	public boolean done() {
		return(mWipe==WIPE_END);
	}

	/**
	 * setLifeTime 表示する時間の設定. 期限が来ると自らをCViewから削除する
	 * @use setLifeTime(50)
	 * @arg ミリ秒単位
	 *
	 */
	// 有効期限の設定
	public void setLifeTime(int ms) {
		mLifeTimeCount = U.INTms2FPS(mV.FPS, ms);
	}
}
