package net.galbetro.mylib;

/** A CFigure material: the index of its texture in the model's texture list, or -1. */
public class Material {
	/**
	 * Left at -1 unless a texture is assigned to the material.
	 */
	public int texID = -1;
}
