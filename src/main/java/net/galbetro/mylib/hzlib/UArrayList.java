/*
 * An ArrayList with lenient helpers: get yields null instead of throwing, and there are
 * last-element, inclusive-range and alias methods.
 */
package net.galbetro.mylib.hzlib;

import java.util.ArrayList;
import java.util.Collection;

final class  UArrayList<E> extends ArrayList<E> {

  private static final long serialVersionUID = 1L;

  //*　コンストラクタ
  UArrayList () {
	  super ();
  }
  UArrayList (Collection<? extends E> c) {
	  super (c);
  }
  UArrayList (int initialCapacity) {
	  super (initialCapacity);
  }
  //*************
  //+ public methods
  //*************
  // 範囲外の idx では例外を出さずに null を返す
  public E get (int idx) {
		E e = null;					//*****
	   // Any exception is swallowed, so null is returned both for a bad index and for a stored
	   // null element.
	   try { e = super.get (idx); }       //* idxの値が範囲外の場合例外になる
	   catch (Exception ex) {};
	   return e;
  }
  public E lastObject () {
	  int size = size ();
	  if (size == 0) {
            return null;	
        } else {
            // Returns null on an empty list rather than throwing.
            return get (size - 1);
        }
  }

  //* clone 
  //* 要素は複製しない。
  public UArrayList<E> clone () {
	  @SuppressWarnings("unchecked")
	      UArrayList<E> c = (UArrayList<E>)super.clone ();
	  return c;
  }

  public int lastIndex () {
     int size = size ();
     // Returns -1 on an empty list.
     return (size - 1);
  }



  public void remove (int from, int to) {
    // Inclusive range: remove(2, 4) removes indices 2, 3 and 4; when to is below from, only index
    // from is removed.
    if (from < to+1) removeRange (from, to+1);
    else remove (from);
    return;
  }
  public void removeSize(int from, int n)	{
    // Removes n elements starting at from; n 0 removes nothing.
    removeRange (from, from+n);
  }

  public boolean exist (E target) {
    return contains (target);
  }
  public int index (E target) {
    return indexOf (target);
  }

}
