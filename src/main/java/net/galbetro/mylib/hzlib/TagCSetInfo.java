/*
 * Holds a file name with a CImageVP part and two position characters.
 */
package net.galbetro.mylib.hzlib;

final class TagCSetInfo {
	String  	file;
	CImageVP 	vp;
	char 		xpos;
	char 		ypos;

  TagCSetInfo (String f, CImageVP vparts, char cxp, char cyp) {
    file = f;
    vp = vparts;
    xpos = cxp;
    ypos = cyp;
  }


}
