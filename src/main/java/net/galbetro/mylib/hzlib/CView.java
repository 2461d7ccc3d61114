/*
 * A SurfaceView that keeps a level-sorted list of view parts and renders them on a worker thread,
 * one frame per thread. startThread runs only after the surface callbacks set mStart. Each frame
 * locks the canvas, runs every part's main step, draws visible parts clipped and translated to
 * their position, and posts the result. The parts list is shared state, and the methods that add
 * parts, remove parts or draw all synchronize on it.
 */
package net.galbetro.mylib.hzlib;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.WindowManager;

/**
 * CView
 * 部品(ビューパーツ)を画面に表示します。
 *
 */
public class CView extends SurfaceView implements SurfaceHolder.Callback,
		Runnable {
	Context app;
	// ベースタスク用の変数群
	int FPS = 20;
	int INTERVAL = 1000 / FPS;
	boolean mStart;
	volatile Thread mThread;
	Canvas cv;
	int counter;
	static final int DEBUG = 0;

	// 動的パーツ関係
	// パーツ配列
	UArrayList<CViewParts> mArryParts;
	// 画面全体背景色
	static final int DFLT_BACKCOLOR = (0x00ffffff);
	int mBackColor = DFLT_BACKCOLOR;
	// FindParts関連
	int mFindPartsIdx;
	String mFindPartsName;

	// タッチダウン時のパーツ追尾
	CViewParts mTouchDownParts;
	int mTouchDownX;
	int mTouchDownY;

	// タッチアップの時間
	long mTouchUpNow;
	long mTouchUpLast;

	public CView(int fps, Context context) {
		super(context);
		app = context;
		initCView(fps);
	}

	public CView(int fps, Context c, AttributeSet attrs) {
		super(c, attrs);
		app = c;
		initCView(fps);
	}
	
	public void startThread() {
		// A thread starts only when none exists and the surface is up. Because run clears mThread
		// after one frame, calls made while a frame is still drawing are ignored.
		if (mThread==null && mStart) {
			mThread = new Thread(this);
			if (mThread != null) {
				mThread.start();
			}
		}
	}
	void endThread() {
		mLoop = false;
		Thread t = mThread;
		if (t != null) {
			try {
				t.join();
			} catch (InterruptedException e) {
			}
			mThread = null;
		
		}
	}

	public static final float CTEXT_FONT_SIZE_S_ORG = 12f;
	public static final float CTEXT_FONT_SIZE_M_ORG = 16f;
	public static final float CTEXT_FONT_SIZE_L_ORG = 20f;
	public static final float CTXT_DFLT_FONT_SIZE_ORG = 20f;
	
	public static float CTEXT_FONT_SIZE_S = CTEXT_FONT_SIZE_S_ORG;
	public static float CTEXT_FONT_SIZE_M = CTEXT_FONT_SIZE_M_ORG;
	public static float CTEXT_FONT_SIZE_L = CTEXT_FONT_SIZE_L_ORG;
	public static float CTXT_DFLT_FONT_SIZE = CTXT_DFLT_FONT_SIZE_ORG;

	private void initCView(int fps) {
		FPS = fps;
		// The interval is integer division, so 20 fps gives 50 ms, and an fps of 0 throws
		// ArithmeticException.
		INTERVAL = 1000 / FPS;
		
		mArryParts = new UArrayList<CViewParts>();
		
		getHolder().addCallback(this);

		mStart = false;
		mThread = null;
		setFocusable(true); // フォーカスを取得
		requestFocus();
		getHolder().setFormat(PixelFormat.TRANSLUCENT);
		setZOrderMediaOverlay(true);
		
		// 画面サイズにあわせてフォントサイズを変える
		WindowManager wm = (WindowManager)app.getSystemService(Context.WINDOW_SERVICE);
		Display disp = wm.getDefaultDisplay();
		float screen_width = disp.getWidth();
		Log.d("myGLView", "change_fontsize_screen_width:" + screen_width);
		float dpi_scale_w = 1f;
		// Portrait screens scale against a width of 800, landscape against 1280. A 720-wide
		// portrait screen gives 0.9, so the small size becomes 10.8, and at 480 dpi the step below
		// turns that into 7.2. These sizes are static, so the view constructed last decides them
		// for all views.
		if (disp.getWidth() < disp.getHeight() ) {
			dpi_scale_w = screen_width/800;
		}
		else {
			dpi_scale_w = screen_width/1280;
			
		}
		CTEXT_FONT_SIZE_S = CTEXT_FONT_SIZE_S_ORG*dpi_scale_w;
		CTEXT_FONT_SIZE_M = CTEXT_FONT_SIZE_M_ORG*dpi_scale_w;
		CTEXT_FONT_SIZE_L = CTEXT_FONT_SIZE_L_ORG*dpi_scale_w;
		CTXT_DFLT_FONT_SIZE = CTXT_DFLT_FONT_SIZE_ORG*dpi_scale_w;
		// dpiで補正
		int dpi = this.getResources().getDisplayMetrics().densityDpi;
		Log.d("myGLView", "change_fontsize_dpi:" + dpi);
		CTEXT_FONT_SIZE_S *= (320f/dpi);
		CTEXT_FONT_SIZE_M *= (320f/dpi);
		CTEXT_FONT_SIZE_L *= (320f/dpi);
		CTXT_DFLT_FONT_SIZE *= (320f/dpi);
	}

	public void dealloc() {
		endThread();

		// 部品をリストの最後から順にdeallocしていく。
		for (int i=mArryParts.size()-1; i>=0;i--) {
			CViewParts vp = mArryParts.get(i);
			vp.dealloc();
		}
	}
	
	// Task エンジン
	boolean mLoop;
	@Override
	public void run() {
			// 1フレーム描画
			drawContent();
			// Clearing the reference lets the next startThread launch another frame.
			mThread = null;
	}

	long mFrameTime;

	private void drawContent() {
		// 描画キャンバス取得
		cv = getHolder().lockCanvas();
		// lockCanvas returns null while no surface is available; the frame is then skipped and not
		// counted.
		if (cv != null) {
			// 背景全体クリア///////////////
			cv.drawColor(0x00,PorterDuff.Mode.CLEAR);
			cv.drawColor(mBackColor); // 背景色

			// Holding the list lock keeps other threads' addParts and listOutParts calls waiting
			// until the whole frame is drawn.
			synchronized (mArryParts) {
			for (int i = 0; i < mArryParts.size(); i++) {
				// Every part, visible or not, gets its main step. List order is level order, so
				// higher levels draw on top.
				CViewParts p = mArryParts.get(i);
	
				// main 処理
				p.main();
				// 描画（クリッピングして部品の位置に移動）
				cv.save();
				cv.clipRect(p.mClipRect);
				// Translating after clipping lets the part draw in its own coordinates; restore
				// undoes both. The part's cv is set only for its draw.
				cv.translate(p.mX, p.mY);
				p.cv = cv;
				if (p.mVisible)	p.draw();

				cv.restore();
				p.cv = null;
			}
			}
			// バッファにたまった描画結果を一括表示する
			getHolder().unlockCanvasAndPost(cv);
			
			cv = null;
			counter++;
		}
	}
	
	
	
	/**
	 * eventSizeFixed サイズ調整フラグのあるビューパーツのサイズを画面サイズ分加算する
	 * @use eventSizeFixed()
	 *
	 */
	public void eventSizeFixed() {
		// ビューパーツサイズ調整フラグがONになっていたらサイズ調整を行う
		int n = mArryParts.size();
		for (int i=0; i<n; i++) {
			CViewParts p = mArryParts.get(i);
			// Flagged parts get the view's measured size added, so their size acts as an offset;
			// for example, mW -20 on a 720-wide view becomes 700. Every flag is then cleared, so a
			// repeat call adds nothing.
			if (p.doSizeDecision) {
				p.setSize(p.mX, p.mY, p.mW+width(), p.mH+height());
			}
			p.doSizeDecision = false;
		}
	}

	@Override
	public void surfaceCreated(SurfaceHolder hld) {
		// 生成時に呼び出し
		mStart = true;
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder hld) {
		// 解放のときに呼び出し
		endThread();
		// This is cleared after endThread has joined any running frame, and startThread then does
		// nothing until the surface returns.
		mStart = false;
	}

	@Override
	public void surfaceChanged(SurfaceHolder hld, int format, int w, int h) {
		// 画面サイズ変更時に呼び出し
		mStart = true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return(eventKey(keyCode, event) ? true : super.onKeyDown(keyCode, event));
	}
	
	/**
	 * eventKey キーイベント処理. 処理した場合にtrueを返す
	 *
	 */
	public boolean eventKey(int keyCode, KeyEvent event) {
		return false;
	}

	public int width() {
		return (getMeasuredWidth()); // サーフェイスビューの幅を取得
	}

	public int height() {
		return (getMeasuredHeight()); // サーフェイスビューの高さを取得
	}

	// 背景色で塗りつぶす
	public void clr(int col) {
		// cv is non-null only inside drawContent, so this works only during a frame.
		cv.drawColor(col);
	}

	/**
	 * addParts ビューパーツの登録（既定レベル200）
	 * @use addParts(vp)
	 * @arg vpオブジェクト
	 *
	 */
	// 画面の１プレーンとして登録する (visible/invisibleはCViewParts内で設定）
	public void addParts(CViewParts vp) {
		addParts(vp,CViewParts.LV_NORMAL);
	}
	public void addParts(CViewParts vp, int level) {
		synchronized (mArryParts) {
		vp.mLevel = level;

		// levelより大きいレベルのパーツの最初のIndexに挿入（無ければリストの最後）
		level = level+1; // 同じレベルの後ろに入れるためインクリメント
		for (int idx=0; idx<mArryParts.size(); idx++) {
			CViewParts p = mArryParts.get(idx);
			if (p.mLevel >= level) {
				mArryParts.add(idx, vp);
				return;
			}
		}
		// 最後に登録
		mArryParts.add(vp);
		}
	}

	/**
	 * listOutParts ビューパーツをリストから外す
	 * @use listOutParts(vp)
	 * @arg vpオブジェクト
	 *
	 */
	public void listOutParts(CViewParts vp) {
		synchronized (mArryParts) {
			mArryParts.remove(vp);
		}
		vp.mV = null;
	}

	/**
	 * delParts ビューパーツを削除する
	 * @use delParts(vp)
	 * @arg vpオブジェクト
	 *
	 */
	public void delParts(CViewParts vp) {
		vp.dealloc();
	}
	/**
	 * delParts 同じnameのビューパーツを削除する
	 * @arg ビューパーツの名前
	 *
	 */
	void delParts(String name) {
		// 同じnameの部品を削除する
		while (true) {
			// Each pass takes the first match. listOutParts below makes sure it leaves the list;
			// otherwise this loop would find the same part forever.
			CViewParts vp = findParts(name);
			if (vp == null) break;
			vp.dealloc();
			// a part made without a view is not listed out by its dealloc
			listOutParts(vp);
		}
	}
	
	CViewParts findParts(String name) {
		int n = mArryParts.size();
		// Returns the first exact name match in level order, and unnamed parts never match.
		for (int i = 0; i < n; i++) {
			CViewParts p = mArryParts.get(i);
			// 同じ名前のパーツを返す
			if (p.mName != null && p.mName.equals(name)) {
				return p;
			}
		}
		return null;
	}

	// 見つけたパーツオブジェクトのインデックスを返す
	// 無ければ-1
	int findParts(CViewParts parts) {
		for (int i=0;i<mArryParts.size();i++) {
			if (mArryParts.get(i)==parts) {
				return(i);
			}
		}
		return(-1);
	}

	// 複数同じ名前のパーツがある場合に見つけたものを次々に処理したい場合の処理
	void findPartsStart(String name) {
		mFindPartsIdx = 0;
		mFindPartsName = name;
	}
	CViewParts nextParts() {
		for (;mFindPartsIdx<mArryParts.size();mFindPartsIdx++) {
			CViewParts p = mArryParts.get(mFindPartsIdx);
			if (p.mName!=null && p.mName.equals(mFindPartsName)) {
				// Stepping past the match makes the next call resume after it. Because the cursor
				// is a plain index, adding or removing parts between calls can skip or repeat
				// parts.
				mFindPartsIdx++;
				return(p);
			}
		}
		// これ以上はいない
		return (null);
	}
}
