/*
 * Event object that only carries its source and adds no fields.
 */
package net.galbetro.mylib.hzlib;

import java.util.EventObject;

class CImageVPEventObject extends EventObject {

	private static final long serialVersionUID = 1L;

	public CImageVPEventObject(Object source) {
		super(source);
	}
}
