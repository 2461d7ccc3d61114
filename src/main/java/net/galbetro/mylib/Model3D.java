/*
 * Holds one mesh with its position, y-axis yaw, x-axis pitch, uniform scale and up to TEX_MAX
 * textures, and draws it with fixed-function GL11. Its draw method shares the static G3D.prevVboID
 * and G3D.prevTexID with other drawers, so a buffer or texture bind is skipped when the same one
 * was bound last. Materials pick textures by index into the array that setTexture fills.
 */
package net.galbetro.mylib;

import javax.microedition.khronos.opengles.GL11;

/**
 * 3D model entity class.
 */
public class Model3D {
	public Vector3D pos;		// 位置座標
	public float dir;			// 向き(y)
	public float rotX;			// 向き(x)
	public float scale;			// 拡大率

	// model data
	public CFigure model;

	public final static int TEX_MAX = 10;		// max number of using textures
	mTexture[] tex;
	int texNum;

	// constructor
	public Model3D(CFigure fig){
		model = fig;
		init();
	}

	// cleanup resource
	public void end(){

	}

	// set textures of model.
	public void setTexture(mTexture[] t,int num){
		texNum = num;
		for(int i=0;i<num;i++)
			tex[i] = t[i];
	}

	public void setTexture(mTexture t){
		texNum = 1;
		tex[0] = t;
	}

	// draw model.
	public void draw(G3D gm){
		GL11      gl = gm.gl;

		if(model==null) return;

		// Pointers are re-specified only when a different buffer was bound last, because
		// G3D.prevVboID is shared static state.
		if(G3D.prevVboID!=model.VBO[0]){
			G3D.prevVboID = model.VBO[0];

			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, model.VBO[0]);
			gl.glVertexPointer(3, GL11.GL_FLOAT, 0, 0);
			gl.glNormalPointer(GL11.GL_FLOAT,12,model.ver_buf);

			gl.glBindBuffer(GL11.GL_ARRAY_BUFFER, 0);
		}

		// transform
		gl.glPushMatrix();

		// With this order the model is scaled first, then pitched about x, then yawed about y,
		// then moved to pos.
		gl.glTranslatef(pos.x, pos.y, pos.z);
		gl.glRotatef(dir, 0f, 1f, 0f);
		gl.glRotatef(rotX, 1f, 0f, 0f);
		gl.glScalef(scale,scale,scale);

		Material mat;
		Face f;

		// set texture coordinates
		if (model.uvs != null) {
			gl.glTexCoordPointer(2, GL11.GL_FLOAT, 0, model.uv_buf);
		} else {
			// Without UVs, texturing is switched off for this draw and switched back on after the
			// pop, so later draws still have it.
			gl.glDisable(GL11.GL_TEXTURE_2D);
		}

		// draw
		gl.glColor4f(1f,1f,1f,1f);
		for(int i=0;i<model.faceNum;i++){
			f = model.faces[i];
			mat = model.materials[f.materialID];

			// set texture
			if(mat.texID!=-1 && texNum!=0){
				if(G3D.prevTexID!=tex[mat.texID].texID){
					gl.glBindTexture(GL11.GL_TEXTURE_2D, tex[mat.texID].texID);
					G3D.prevTexID = tex[mat.texID].texID;
				}
			}

			// draw face
			gl.glDrawElements(GL11.GL_TRIANGLE_FAN, f.verNum,GL11.GL_UNSIGNED_SHORT, f.v_buf);
		}
		gl.glPopMatrix();

		if (model.uvs == null) {
			gl.glEnable(GL11.GL_TEXTURE_2D);
		}

		gm.gl.glDisable(GL11.GL_LIGHTING);
	}

	public void paintLook(G3D gm) {
		if(model!=null)
			draw(gm);
	}

	public void init(){
		// init
		dir = 0f;
		rotX = 0f;
		scale = 1f;
		pos = new Vector3D(0,0,0);
		texNum = 0;
		tex = new mTexture[TEX_MAX];
		for(int i=0;i<TEX_MAX;i++) tex[i] = null;
	}


}
