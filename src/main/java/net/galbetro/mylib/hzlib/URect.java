/*
 * A mutable rectangle kept as x, y, width and height. Converting from an android Rect takes w as
 * right minus left, and createRect rebuilds right as x+w, so the two forms round-trip. copy writes
 * this rectangle into its argument.
 */
package net.galbetro.mylib.hzlib;

import android.graphics.Rect;

final class URect {
	int 	x, y, w, h;

  //*　コンストラクタ
  URect () { }
  URect (int xx, int yy, int ww, int hh) {
    x = xx; y = yy; w = ww; h = hh;
  }
  URect (Rect r) {
    x=r.left; y=r.top; w=r.right-r.left; h=r.bottom-r.top;
  }
  URect (URect r) {
    x=r.x; y=r.y; w=r.w; h=r.h;
  }

  // //*****************************-----
  // //* 大きさを変更する
  // //*****************************-----
  public void inset (int xx, int yy) {
    // Each side moves in, so the width and height lose twice the amount.
    x += xx; y += yy; w -= xx*2; h -= yy*2;
  }

  public void inset (int xy) {
    x += xy; y += xy; w -= xy*2; h -= xy*2;
  }

  public void copy(URect r) {
  	  // Copies this rectangle into r, not the other way.
  	  r.x=x; r.y=y; r.w=w; r.h=h;
  }
  
  // //*****************************-----
  // //* 矩形を設定・作成する。
  // //*****************************-----
  public void set (int xx, int yy, int ww, int hh) {
    x = xx; y = yy; w = ww; h = hh;
  }
  public void set(Rect r) {
	  x = r.left;
	  y = r.top;
	  w = r.right-r.left;
	  h = r.bottom-r.top;
  }
  public Rect createRect() {
    // Each call returns a new Rect.
    return new Rect (x, y, x+w, y+h);
  }

}
