/*
 * Extends the drawing part with text state: a color, a size, a line height and an ascent, the last
 * two cached by setFontSize from the Paint's metrics. Each text helper takes y as the top of the
 * text and adds the cached ascent to reach the baseline. The alignment helpers compute a top-left
 * point from a centre, the right edge or the bottom edge and pass it to text. The no-argument
 * constructor skips setFontSize, so the cached height and ascent stay zero and the Paint keeps its
 * default size.
 */
package net.galbetro.mylib.hzlib;

import android.graphics.Paint;

public class CViewPartsText extends CViewParts {

  //---------   		クラス定数	---------
  static final int 		DFLT_FONT_SIZE   = 22;

  /**
   * Opaque ARGB default with alpha 0xff.
   */
  int 				mFontColor = 0xffffffe0;
  protected int 			mFontSize;
  /**
   * Both are only valid for the text size last set through setFontSize.
   */
  protected int 			mFontHeight;
  protected int 			mFontAscent;

  /**--------------------------------------------------------------
  // 	コンストラクタ
  // 	CView を持つ場合はフォントサイズを DFLT_FONT_SIZE に設定する。
  // 	setFontSize (int text_size); でサイズを変えると
  // 			行の高さ(mFontHeight) も変わる
  **/
  //constructor　引数なし、ベースを持たない単独のクラス。
  public CViewPartsText () {
    // No font setup here, so mFontHeight and mFontAscent stay 0 until setFontSize is called.
    super();
  }

  //constructor　既存のベースを持つ。
  public CViewPartsText (CView v) {
    super(v);
    initCViewPartsText(DFLT_FONT_SIZE);
  }

  //constructor
  public CViewPartsText (CView v, int x, int y, int w, int h) {
    super(v, x, y, w, h);
  initCViewPartsText(DFLT_FONT_SIZE);
  }


  /**--------------------------------------------------------------
  // 	フォントの設定のみ
  // 		setFontSize (int text_size);		行の高さも変わる。
  **/
  public void initCViewPartsText (int fontSize) {
    setFontSize (fontSize);
  }


  /**---------------------------------------------------------
  // テキスト Style.FILL
  // 	横...左端を基点
  // 	縦...文字の上端を基点
  //
  // 	mFontColor, mFontSize を用いて、位置だけを引数で指定
  **/
  public void text (String s, int x, int y) {
    pa.setColor (mFontColor);
    pa.setStyle (Paint.Style.FILL);
    // The baseline is y plus the cached ascent, so y is the top of the text.
    cv.drawText (s, x, mFontAscent+y, pa);
  }
  /**---------------------------------------------------------
  // テキスト Style.FILL
  // 	横...左端を基点
  // 	縦...文字の上端を基点
  //
  // 	mFontColor を用いず、位置と色を引数で指定
  **/
  public void text (String s, int x, int y, int argb) {
    pa.setColor (argb);
    pa.setStyle (Paint.Style.FILL);
    cv.drawText (s, x, mFontAscent+y, pa);
  }

  /*****************************************************
  // テキスト Style.FILL 影付 
  // 	黒影を付ける
  **/
  public void textShadow (String s, int x, int y) {
    pa.setStyle (Paint.Style.FILL);
    // Masking keeps the alpha and clears RGB, giving black at the text's own opacity; drawing it
    // first at +1,+1 lets the main text cover it.
    pa.setColor (mFontColor&0xff000000);  //
    cv.drawText (s, x+1, mFontAscent+y+1, pa);
    pa.setColor (mFontColor);
    cv.drawText (s, x, mFontAscent+y, pa);
  }

  /*****************************************************
  // テキスト 縁取り付
  // 	黒の太い輪郭線を描いてから、本来の色で塗る。
  **/
  public void textShadow2 (String s, int x, int y) {
    pa.setColor (mFontColor&0xff000000);
    pa.setStyle (Paint.Style.STROKE);
    // The stroke width 3 stays on the Paint after this call.
    pa.setStrokeWidth (3);
    cv.drawText (s, x, mFontAscent+y, pa);
    pa.setColor (mFontColor);
    pa.setStyle (Paint.Style.FILL);
    cv.drawText (s, x, mFontAscent+y, pa);
  }

  /*---------------------------------------- 
  +    座標の情報を得る
  -----------------------------------------*/
  public int cxText (String s, int cx) {
    // Left edge that centres the text on cx: width 60 at cx 100 gives 70.
    return cx - stringWidth(s)/2;
  }
  // 引数なし：　行の文字の高さに
  public int cyText (int cy) {
    return cy - mFontHeight/2;
  }
  // 引数あり:　パラメータによりフォントの大きさに合わせる。
  public int cyText (int fontSize, int cy) {
    // Measures at the given size without changing the current text size.
    return cy - fontHeight(fontSize)/2;
  }
  /*****
  +    位置を揃えてテキストを描く
  ******/
  public void textCX (String s, int cx, int y) {
    text (s, cx - stringWidth(s)/2, y);
  }
  public void textCX (String s, int cx, int y, int argb) {
    text (s, cx - stringWidth(s)/2, y, argb);
  }
  public void textCY (String s, int x, int cy) {
    text (s, x, cy - mFontHeight/2);
  }
  public void textCY (String s, int x, int cy, int argb) {
    text (s, x, cy - mFontHeight/2, argb);
  }
  public void textCXY (String s, int cx, int cy) {
    text (s, cx - stringWidth(s)/2, cy - mFontHeight/2);
  }
  public void textCXY (String s, int cx, int cy, int argb) {
    text (s, cx - stringWidth(s)/2, cy - mFontHeight/2, argb);
  }
  public void textRight (String s, int y) {
    // Aligns to width(), the part's own width, with no mX offset added.
    text (s, width() - stringWidth(s), y);
  }
  public void textRight (String s, int y, int argb) {
    text (s, width() - stringWidth(s), y, argb);
  }
  public void textBottom (String s, int x) {
    // Places the top so one full line height ends at height().
    text (s, x, height() - fontHeight());
  }
  public void textBottom (String s, int x, int argb) {
    text (s, x, height() - fontHeight(), argb);
  }
  public void textRightBottom (String s) {
    text (s, width() - stringWidth(s), height() - fontHeight());
  }
  public void textRightBottom (String s, int argb) {
    text (s, width() - stringWidth(s), height() - fontHeight(), argb);
  }

  /******************************** 
  // 付属メソッド
  *********************************/ 


  /*---------------------------------------- 
  +      文字の色を設定する。
  ---------------------------------------------*/
  public void 		setTextColor (int argb) { mFontColor = argb; }
  public void setTextColor (int r, int g, int b, int a) {
    // Each component must be 0 to 255, since values are shifted without masking: r 0x12, g 0x34, b
    // 0x56, a 0xff gives 0xff123456.
    mFontColor = (a << 24) | (r << 16) | (g << 8) | b;
  }
  public void setTextColor (int r, int g, int b) {
    mFontColor = 0xff000000 | (r << 16) | (g << 8) | b;
  }
  public void setTextGrayColor (int w) {
    // One level for all three channels: 128 gives 0xff808080.
    mFontColor = 0xff000000 | (w << 16) | (w << 8) | w;
  }

  public int 		fontSize () { return mFontSize; }

  //-----------------------------
  //+	 フォントサイズの設定
  //+	   行の高さと ascent も更新する。
  //-----------------------------
  public void setFontSize (int size) {
    mFontSize = size;
    // The size goes through U.SP2, as in CViewParts.text.
    pa.setTextSize(U.SP2(size));
    Paint.FontMetrics fm = pa.getFontMetrics();
    // ascent is negative, so the height is ascent's magnitude plus descent, truncated to int.
    mFontHeight = (int) (-fm.ascent + fm.descent);
    mFontAscent = (int) -fm.ascent;
  }

  /****
  +    幅、高さの情報を得る
  ******/
  int fontHeight () { return mFontHeight; }
  int fontHeight (int size) {
    float sizebfo = pa.getTextSize();
    pa.setTextSize(U.SP2(size));
    Paint.FontMetrics fm = pa.getFontMetrics();
    // Restores the previous size, so the cached metrics stay valid.
    pa.setTextSize(sizebfo);
    return (int) (-fm.ascent + fm.descent);
  }
  public int charWidth (char c) {
    float[] widths  = new float[1];
    // The char becomes a one-character String, and only its width is returned.
    pa.getTextWidths (c+"", widths);
    return (int)widths[0];
  }
  public int stringWidth (String s) {
    // The float width is truncated toward zero.
    return (int)pa.measureText(s); 
  }
  public int stringWidth (String s, int size) {
    float sizebfo = pa.getTextSize();
    pa.setTextSize(U.SP2(size));
    float w = pa.measureText(s); 
    pa.setTextSize(sizebfo);
    return (int)w;
  }


}
