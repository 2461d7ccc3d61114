package net.galbetro.mylib;

/** A position for Model3D. */
public class Vector3D {
	public float x, y, z;

	public Vector3D(float x, float y, float z) {
		this.x = x;
		this.y = y;
		this.z = z;
	}
}
