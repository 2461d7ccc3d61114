/*
 * A drawable part placed on a CView: it holds its own position, size, an inclusive clip rectangle,
 * a name, an int value, a visibility flag and a layer level, plus one Paint that all its drawing
 * helpers share. The constructors either leave the part detached, size it to the whole view (and
 * set doSizeDecision), or size it to an explicit rectangle. Subclasses override main, draw and the
 * touch hooks, whose base versions do nothing. The drawing helpers write to cv, which is not
 * assigned in this class, so a canvas has to be supplied before any helper runs. Most helpers
 * leave the color, style and stroke width they set on the Paint, so each later call sets what it
 * relies on.
 */
package net.galbetro.mylib.hzlib;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;

public class CViewParts {

  static final  int 		DEBUG      = 0;
  static final  boolean 	NO         = false; 
  static final  boolean 	YES        = true; 
  static final boolean  	DFLT_ANTIALIAS = true;

  static final  int 		LV_BACK    = 100;
  static final  int 		LV_NORMAL  = 200;
  static final  int 		LV_FRONT   = 300;

  Context 			app;
  CView  			mV;

  Paint            		pa;
  Canvas 			cv;
  String  			mName  = "";
  int 				mValue;
  int 				mLevel = LV_NORMAL;
  boolean 			mVisible = true;
  /**
   * Set by setSize with inclusive right and bottom edges, unlike the exclusive width of mW and mH.
   */
  Rect 				mClipRect = new Rect();
  /**
   * Static scratch rectangle reused by every drawing helper of every instance; its contents only
   * hold until the next helper call.
   */
  static  Rect 			sRect = new Rect();

  // CView の大きさでサイズを決めた場合 true
  boolean 			doSizeDecision = false;

  /*******************************************************************
  // 	部品のx座標、y座標、幅、高さ
  // 	座標は CView の画面の左上端が０。
  *******************************************************************/
  int 				mX, mY;
  int 				mW, mH;


  /**--------------------------------------------------------------
  // 	コンストラクタ
  // 	引数によって、サイズの決定方法が違う。
  // 		setSize(v);			大きさはCViewとおなじ
  // 		setSize(x, y, w, h);		大きさは指定したとおり
  **/
  //constructor　引数なし、ベースを持たない単独のクラス。
  public CViewParts () {
   // No view is attached, so dealloc does nothing and setSize is never called, leaving the
   // position and size at zero.
   app = null;
   initCViewParts(null);
  }

  //constructor from CView　
  public CViewParts (CView v) {
    app = v.app;
    initCViewParts(v);
    setSize(v);
    // Only this constructor marks the size as taken from the view.
    doSizeDecision = true;
  }

  //constructor
  public CViewParts (CView v, int x, int y, int w, int h) {
    app = v.app;
    initCViewParts(v);
    setSize(x, y, w, h);
  }

  //共通の初期化ロジック
  private void initCViewParts(CView v) {
    mV = v;
    pa = new Paint ( ); 
    if (DFLT_ANTIALIAS) pa.setAntiAlias (YES);
  }

  /** ----------------------------------------------------------
  // 	destructor
  **/
  public void dealloc ( ) {
    // A detached part (mV null) skips this, so dealloc is harmless to call on it.
    if (mV != null) mV.listOutParts (this);
  }

  protected void main() {
  }

  protected void draw() {
  }

  /*********
  // UIイベントメソッド
  // 	このクラスで使用するUIイベントメソッド
  **********/
  protected boolean eventTouchDown (int x, int y) {
    // The base version always returns false; an overriding part decides its own result.
    return NO;
  }

  protected void eventTouchUp (int x, int y, boolean doubletap) {
  }

  protected void eventTouchMove (int x, int y) {
  }

  // イベントメソッドの終わり


  /******************************** 
  // 付属メソッド  			       		
  *********************************/ 

  /*******************************
  //      部品の名前を設定
  **/
  public void setName (String name) {
    mName = name;
  }

  public String name () {
    return mName;
  }

  /*******************************
  //      部品の値を設定
  **/
  public void setValue (int v) {
    mValue = v;
  }

  public int value () {
    return mValue;
  }


  /*******************************
  //      部品の表示を設定
  **/
  public void setVisible (boolean vis) {
    mVisible = vis;
  }

  public boolean visible () {
    return mVisible;
  }


  /*******************************
  //      部品と clipRect に矩形サイズを設定
  //		これは、CView の大きさを設定
  **/
  public void setSize (CView v) {
    // The part covers the view from its origin, so x and y are 0 and width and height come from
    // the view.
    setSize (0, 0, v.width(), v.height());
  }

  /*******************************
  //      部品と clipRect に矩形サイズを設定
  **/
  public void setSize (int x, int y, int w, int h) {
    mX = x; mY = y;
    mW = w; mH = h;
    mClipRect.left = x;       
    mClipRect.top  = y;       
    // Right and bottom are the last pixel covered: x 10 with w 100 gives left 10 and right 109.
    mClipRect.right  = x + w - 1;      
    mClipRect.bottom = y + h - 1; 
  }

  public void insetSize (int x, int y) {
    mX += x; mY += y;
    // Each side moves in by x or y, so the width loses twice the amount: insetSize(5, 5) on width
    // 100 gives 90; negative values grow the part.
    mW -= 2*x; mH -= 2*y;
    U.inset (mClipRect, x, y);
  }

  public CView view () {
    return mV;
  }

  public int width () {
    return mW;
  }

  public int height () {
    return mH;
  }

  /*******************************
  //   基本        描画
  *********************************/

  public void setAntiAlias (boolean yes) {
    pa.setAntiAlias (yes);
  }

  public void setColor (int argb) {
    pa.setColor (argb);
  }

  public void setPenWidth (int w) {
    pa.setStrokeWidth (w);
  }

  /**---------------------------------------------------------
  // テキスト Style.FILL
  // 	横...左端を基点
  // 	縦...文字の上端を基点
  //
  // 	引数で位置、色、サイズを指定し、描画後は元のサイズに戻す。
  **/
  public void text (String s, int x, int y, int argb, int size) {
    // Only the text size is restored afterwards; the color and FILL style stay on the Paint.
    float sizebfo = pa.getTextSize();
    pa.setTextSize (U.SP2(size));
    pa.setColor (argb);
    pa.setStyle (Paint.Style.FILL);
    Paint.FontMetrics fm = pa.getFontMetrics();
    // drawText takes a baseline and ascent is negative, so subtracting it makes y the top of the
    // text: ascent -20 at y 50 puts the baseline at 70.
    cv.drawText (s, x, y-fm.ascent, pa);
    pa.setTextSize(sizebfo);
  }

  /*******************************
  //   sRect に矩形を設定する。
  *********************************/
  private void set_sRect (int x, int y, int w, int h) {
    sRect.left = x; sRect.top = y;
    // Inclusive like mClipRect, so w 1 gives right equal to left.
    sRect.right = x + w - 1; sRect.bottom = y + h -1;
  }

  /*******************************
  //    四角の枠に色を塗る
  *********************************/
  public void fill (int x, int y, int w, int h, int argb) {
    set_sRect (x, y, w, h);
    pa.setColor (argb);
    pa.setStyle (Paint.Style.FILL);
    cv.drawRect (sRect, pa);
  }

  /*******************************
  //    四角の枠線を描く
  *********************************/
  public void rect (int x, int y, int w, int h, int argb) {
    set_sRect (x, y, w, h);
    pa.setColor (argb);
    pa.setStyle (Paint.Style.STROKE);
    // Forces a stroke width of 1, which replaces any setPenWidth value for later lines too.
    pa.setStrokeWidth (1);
    cv.drawRect (sRect, pa);
  }

  /*******************************
  //    プログレスバーを描く
  //    percent の割合まで塗り、10等分の目盛り線を入れる。
  *********************************/
  public void progress (int x, int y, int w, int h, int percent) {
    pa.setStrokeWidth (1);
    pa.setStyle (Paint.Style.FILL);
    // The backdrop starts one pixel outside and covers w+3 by h+3, so it reaches from x-1 to
    // x+w+1.
    set_sRect (x-1, y-1, w+3, h+3);
    pa.setColor (0x90000000);		// 半透明の黒の背景
    cv.drawRect (sRect, pa);

      pa.setStyle (Paint.Style.STROKE);
      pa.setColor (0xffffffff);
      // Two outlines, one shortened vertically and one horizontally, overlap into a frame.
      set_sRect (x, y+1, w, h-2);
      cv.drawRect (sRect, pa);
      set_sRect (x+1, y, w-2, h);
      cv.drawRect (sRect, pa);
      // Moves inside the frame; a bar of w 104 leaves an inner width of 100.
      x += 2;
      y += 2;
      w -= 4;
      h -= 3;
      //
      int ww = w*percent/100;
      //
      pa.setStyle (Paint.Style.FILL);
      // The fill width is w*percent/100 in integer math: inner width 100 at 37 percent fills 37
      // pixels; percent is used as is.
      set_sRect (x, y, ww, h);
      pa.setColor (0xffff2000);
      cv.drawRect (sRect, pa);
      //
       pa.setColor (0x80000000);		// 半透明の黒の目盛り線
       // Tick lines reach one pixel above and below the fill.
       y--; h++;
       // Nine ticks at each tenth: inner width 100 puts them at x+10 through x+90.
       for (int i=1;i<10;i++) {
         int px = x+ w*i/10;
         cv.drawLine (px, y, px, y+h, pa);
       }
  }

  /*******************************
  //    破線枠を描く
  **/
   static final float[]  HASEN = { 1, 1, };
  /**
   * Uses HASEN, one pixel on and one off.
   */
  public void dotRect (int x, int y, int w, int h, int argb) {
    dotRect (x, y, w, h, argb, HASEN);
  }
  public void dotRect (int x, int y, int w, int h, int argb, float patt[]) {
    set_sRect (x, y, w, h);
    pa.setColor (argb);
    pa.setStyle (Paint.Style.STROKE);
    pa.setStrokeWidth (1);
    pa.setPathEffect (new DashPathEffect (patt, 0));
    cv.drawRect (sRect, pa);
    // Cleared so later strokes on the shared Paint are solid again.
    pa.setPathEffect (null);
  }

  // 指定位置に画像を描く
  void image (Bitmap image, int x, int y) {
    // A null bitmap is skipped without drawing anything.
    if (image != null) {
      cv.drawBitmap (image, x, y, pa);
    }
  }

  // 原点位置に画像を描く
  void image (Bitmap image) {
    if (image != null) {
      cv.drawBitmap (image, 0, 0, pa);
    }
  }

  /*******************************
  //    マーク  '+' 十字、'x' バツ、それ以外はひし形
  **/
  public void mark (int cx, int cy, int s, int argb, char type) {
    pa.setColor (argb);
    // Half size in integer math, so an odd size loses a pixel: s 7 gives s2 3 and a mark 6 pixels
    // wide.
    int s2 = s/2;
    if (type == '+') {
      cv.drawLine (cx-s2, cy, cx+s2, cy, pa);
      cv.drawLine (cx, cy-s2, cx, cy+s2, pa);
    } else if (type == 'x') {
      cv.drawLine (cx-s2, cy-s2, cx+s2, cy+s2, pa);
      cv.drawLine (cx+s2, cy-s2, cx-s2, cy+s2, pa);
    } else {
      // Any type other than '+' or 'x' draws a diamond whose four corners are s2 from the centre.
      cv.drawLine (cx, cy-s2, cx-s2, cy, pa);
      cv.drawLine (cx-s2, cy, cx, cy+s2, pa);
      cv.drawLine (cx, cy+s2, cx+s2, cy, pa);
      cv.drawLine (cx+s2, cy, cx, cy-s2, pa);
    }
  }


}
