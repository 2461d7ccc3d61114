package net.galbetro.mylib;

import java.nio.ShortBuffer;

/** One polygon of a CFigure, drawn as a triangle fan of verNum indexes. */
public class Face {
	public int materialID;
	public int verNum;
	/**
	 * Indexes are 16-bit, so a face reaches at most 65536 vertices.
	 */
	public ShortBuffer v_buf;
}
