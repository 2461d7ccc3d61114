package net.galbetro.mylib;

import java.nio.FloatBuffer;

/** Model data that Model3D draws: a vertex buffer object, UVs, faces and materials. */
public class CFigure {
	/**
	 * An array of one, the form GL buffer ids are generated into.
	 */
	public int[] VBO = new int[1];	// vertex buffer object id
	public FloatBuffer ver_buf;		// normals
	public float[] uvs;				// null: no texture coordinates
	public FloatBuffer uv_buf;
	public int faceNum;
	public Face[] faces;
	public Material[] materials;
}
