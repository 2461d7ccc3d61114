/*
 * Owns a w by h ARGB_8888 bitmap with its own Canvas and anti-aliased Paint, and draws images and
 * text into it; image() hands back that bitmap. setImageFit and setImageCrop build the source and
 * destination rectangles in U.sRect and U.sRect0 before a scaled drawBitmap. setText takes y as
 * the top of the text, and cx and cy give positions for it at a given size.
 */
package net.galbetro.mylib.hzlib;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;

final class UOffscreen {

        int             w, h;
	Bitmap 		offscrn;
	Canvas 		cv;
        Paint 		pa;


  UOffscreen (int ww, int hh) {
    w = ww; h = hh;
    offscrn = Bitmap.createBitmap (ww, hh, Bitmap.Config.ARGB_8888);
    cv = new Canvas (offscrn);
    pa = new Paint ( );
    pa.setAntiAlias (true);
  }

  Bitmap image () { return offscrn; }

  void setImage (Bitmap img, int x, int y) {
    cv.drawBitmap (img, x, y, pa);
  }
  void setImage (Bitmap img) {
    // Position comes from U.cx and U.cy, given the offscreen size and the image size.
    cv.drawBitmap (img, U.cx(w,img.getWidth()), U.cy(h,img.getHeight()), pa);
  }
  // 画像の全体を画面の percent の大きさに合わせて中央に描く。
  void setImageFit (Bitmap img, int percent) {
    U.sRect.top = 0; U.sRect.left = 0;
    U.sRect.right = img.getWidth(); U.sRect.bottom = img.getHeight();
    // At 100 the destination is the whole bitmap, stretched regardless of the image's aspect
    // ratio.
    if (percent==100) {
      U.sRect0.top = 0; U.sRect0.left = 0;
      U.sRect0.right = w; U.sRect0.bottom = h;
    } else {
      // A 400 by 300 bitmap at 50 percent gives a 200 by 150 destination placed at U.cx and U.cy.
      int bw = w*percent/100; int bh = h*percent/100;
      U.sRect0.left = U.cx(w, bw);
      U.sRect0.top = U.cy(h , bh);
      U.sRect0.right = U.sRect0.left+bw;;
      U.sRect0.bottom = U.sRect0.top+bh;;
    }
    cv.drawBitmap (img, U.sRect, U.sRect0, pa);
  }
  // U.crop の大きさの percent で中央に描く。
  void setImageCrop (Bitmap img, int percent) {
    U.sRect.top = 0; U.sRect.left = 0;
    U.sRect.right = img.getWidth(); U.sRect.bottom = img.getHeight();
    U.ResultCrop rslt = U.crop (w,h, U.sRect.right, U.sRect.bottom);
    if (percent==100) {
      U.sRect0.left = rslt.x; U.sRect0.top = rslt.y;
      U.sRect0.right = rslt.x+rslt.w; U.sRect0.bottom = rslt.y+rslt.h;
    }
    // The destination size is the crop result scaled by percent: rslt.w 300 at 50 percent gives
    // 150.
    int bw = rslt.w*percent/100; int bh = rslt.h*percent/100;
    U.sRect0.left = U.cx(w, bw);
    U.sRect0.top = U.cy(h , bh);
    U.sRect0.right = U.sRect0.left+bw;;
    U.sRect0.bottom = U.sRect0.top+bh;;
    cv.drawBitmap (img, U.sRect, U.sRect0, pa);
  }

  void setText (String s, int x, int y, int argb, int size) {
    // The size is used directly, with no U.SP2 conversion, and it stays on the Paint afterwards.
    pa.setTextSize(size);
    pa.setColor (argb);
    pa.setStyle (Paint.Style.FILL);
    Paint.FontMetrics fm = pa.getFontMetrics();
    // Subtracting the negative ascent makes y the top of the text.
    cv.drawText (s, x, y-fm.ascent, pa);
  }
  int cx (String s, int size) {
    pa.setTextSize(size);
    int tw = (int)pa.measureText(s); 
    return U.cx(w, tw);
  }
  int cy (int size) {
    pa.setTextSize(size);
    Paint.FontMetrics fm = pa.getFontMetrics();
    int fh = (int) (-fm.ascent + fm.descent);
    // Top y that centres one line vertically: h 100 with line height 30 gives 35.
    return(h-fh)/2;
  }


}
