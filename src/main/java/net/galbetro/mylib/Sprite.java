/*
 * Draws one frame of a sprite sheet as a quad through OpenGL ES 1.0 and reports that frame's box
 * for collision checks. The constructors split the texture into a grid of frames, either from a
 * pixel frame size or from given column and row counts. setFrame, nextFrame and prevFrame pick a
 * frame and refresh the texture-coordinate buffer through setUV. Each draw overload sets the
 * position or an offset and ends in draw(gl, pos_flg), which sets the texture, colour and blend
 * state and draws four vertices from the vertex array currently set in GL, inside a pushed and
 * popped matrix. getRect reads the same anchor constants as draw, so the box it returns matches
 * the drawn frame.
 */
package net.galbetro.mylib;

import java.nio.FloatBuffer;

import javax.microedition.khronos.opengles.GL10;

/*
 * 
 * OpenGLを利用したスプライトによる、ゲーム用画像管理クラスです。
 * スプライトクラスの画像 mTexture を利用します。mTextureでPNGデータをメモリ上に生成しておいてください。
 * 
 * 使い方は、SpriteobjA = new Sprite(NyanTexture,frameWidth,frameHeight);
 * 引数は
 * 画像データクラス，フレームの幅，フレームの高さ の三つ（横・縦のフレーム数を指定するコンストラクタもあります）
 * 
 * SpriteobjA.draw(gl） を書くと描画されます。引数のgl というのは主にGL10インターフェースです。
 * 座標の指定方法については draw_offset()などを利用するかdraw(gl) で書く前に .x .y に座標を指定してください．zオーダーは．zで指定できます．
 * 
 * setColor();
 * 描画時の色と透明度を指定すると、画像が単色パレットにすることができます。（画像は白黒にすれば良いでしょう）
 */

public class Sprite {

	/**
	 * Anchor codes for pos_flg: T, C and B pick the top, centre or bottom edge, and LEFT, CENTER
	 * and RIGHT pick the side, so (x, y) names that point of the frame. Any other value acts as
	 * POS_T_LEFT in both draw and getRect.
	 */
	public static final int POS_T_LEFT = 0;
	public static final int POS_T_CENTER = 1;
	public static final int POS_T_RIGHT = 2;
	public static final int POS_C_LEFT = 3;
	public static final int POS_C_CENTER = 4;
	public static final int POS_C_RIGHT = 5;
	public static final int POS_B_LEFT = 6;
	public static final int POS_B_CENTER = 7;
	public static final int POS_B_RIGHT = 8;

	// 各種パラメータ
	public mTexture tex; // テクスチャクラス
	/**
	 * Size of one frame in the same units as x and y; draw scales by it, and setUV uses it as a
	 * pixel size within the texture.
	 */
	public float width; // フレームあたりの横幅
	public float height; // フレームあたりの縦幅
	public float x; // スプライトの位置
	public float y; // スプライトの位置
	public float z;
	/**
	 * f_w is the column count of the frame grid. Frames are numbered left to right, then top to
	 * bottom.
	 */
	public int f_w; // スプライト画像の横に並んでいるフレーム数
	public int f_h;
	public int color[]; // 表示色合

	public int alpha; // 透明度(0-255)

	/**
	 * Read by draw: BLEND_ADD adds the source weighted by alpha, BLEND_X multiplies the
	 * destination by the source colour, and any other value uses ordinary alpha blending.
	 */
	public int blend;
	public static final int BLEND_NORMAL = 0;
	public static final int BLEND_ADD = 1;
	public static final int BLEND_MINUS = 2;
	public static final int BLEND_X = 3;

	public int frame; // 今のaFrameがどこかを示す数字
	public int aframe; // フレームの総数
	/**
	 * Degrees about the z axis, as glRotatef takes them; getRect ignores both this and scale.
	 */
	public float angle; // 回転角度
	public float scale; // 拡縮率(1.0で等倍)
	private float vcolor[];
	private float texCoords[];
	private FloatBuffer fb_texcoord;
	private FloatBuffer fb_color;
	public boolean visible;

	public float rect[];
	public float temp[];

	private float slide_x, slide_y;
	/**
	 * True only when the constructor that takes a pixel frame size gets a non-null texture; setUV
	 * then divides by the texture's own size.
	 */
	private boolean cutBySize; // フレームをピクセルサイズでテクスチャから切り出す

	// コンストラクタ
	public Sprite(mTexture t, float pw, float ph, int frame_w, int frame_h) {
		tex = t;
		width = pw;
		height = ph;
		x = y = z = 0.0f;
		f_w = frame_w; // スプライト画像の横に並ぶフレーム数
		f_h = frame_h;
		color = new int[3];
		color[0] = color[1] = color[2] = 0xff;
		alpha = 0xff;
		blend = BLEND_NORMAL;
		frame = 0;
		// A zero frame_w or frame_h makes aframe 0, so setFrame(0) below throws
		// ArithmeticException.
		aframe = frame_w * frame_h;
		angle = 0.0f;
		scale = 1.0f;
		vcolor = new float[16];
		texCoords = new float[8];
		fb_texcoord = Utility.makeFloatBuffer(texCoords);
		fb_color = Utility.makeFloatBuffer(vcolor);
		setColor(color[0], color[1], color[2], alpha);
		setFrame(0);
		visible = true;

		// 衝突判定のためのの矩形を格納する配列を作成
		rect = new float[4];
		temp = new float[5]; // 一時使用用

		slide_x = 0.0f;
		slide_y = 0.0f;

	}

	public Sprite(mTexture t, float pw, float ph) {
		tex = t;
		width = pw;
		height = ph;
		x = y = z = 0.0f;
		if (tex != null) {
			// Only whole frames count: a texture 100 wide with pw 32 gives f_w 3. A texture
			// narrower than pw gives 0, which makes aframe 0, so setFrame(0) throws.
			f_w = (int) (tex.width / pw); // スプライト画像の横に並ぶフレーム数
			f_h = (int) (tex.height / ph);
			cutBySize = true;
		} else {
			// Without a texture, one frame is assumed; setUV still fills coordinates, but draw
			// turns texturing off for such sprites.
			f_w = 1;
			f_h = 1;
		}
		color = new int[3];
		color[0] = color[1] = color[2] = 0xff;
		alpha = 0xff;
		blend = BLEND_NORMAL;
		frame = 0;
		aframe = f_w * f_h;
		angle = 0.0f;
		scale = 1.0f;
		vcolor = new float[16];
		texCoords = new float[8];
		fb_texcoord = Utility.makeFloatBuffer(texCoords);
		fb_color = Utility.makeFloatBuffer(vcolor);
		setColor(color[0], color[1], color[2], alpha);
		setFrame(0);
		visible = true;

		// 衝突判定のためのの矩形を格納する配列を作成
		rect = new float[4];
		temp = new float[5]; // 一時使用用
	}

	public void setPosition(float xx, float yy) {
		x = xx;
		y = yy;
	}

	public void draw(GL10 gl, int pos_flg) {
		if (visible) {
			{
				if (tex != null) {
					// G3D.prevTexID is shared by all sprites, so consecutive draws with one
					// texture skip the rebind; it has to stay in step with every other
					// glBindTexture call.
					if (G3D.prevTexID != tex.texID) {
						gl.glBindTexture(GL10.GL_TEXTURE_2D, tex.texID);
						G3D.prevTexID = tex.texID;
					}
					gl.glTexCoordPointer(2, GL10.GL_FLOAT, 0, fb_texcoord);
				} else {
					// An untextured sprite draws as a flat colour quad, and texturing is switched
					// back on after the draw so later sprites find the usual state.
					gl.glDisableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
					gl.glDisable(GL10.GL_TEXTURE_2D);
				}

				// Colour and alpha run 0-255 and are scaled to 0..1 here; for example, alpha 128
				// gives about 0.502.
				gl.glColor4f(color[0] / 255.0f, color[1] / 255.0f, color[2] / 255.0f,
						alpha / 255.0f);

				float pos_x;
				float pos_y;
				// Shift from (x, y) to the frame's centre. For example, POS_T_LEFT with width 64
				// at x 10 places the centre at 42, inside the box 10..74 that getRect reports.
				switch (pos_flg) {
				case POS_T_LEFT:
					pos_x = width / 2.0f;
					pos_y = height / 2.0f;
					break;
				case POS_T_CENTER:
					pos_x = 0.0f;
					pos_y = height / 2.0f;
					break;
				case POS_T_RIGHT:
					pos_x = -width / 2.0f;
					pos_y = height / 2.0f;
					break;
				case POS_C_LEFT:
					pos_x = width / 2.0f;
					pos_y = 0.0f;
					break;
				case POS_C_CENTER:
					pos_x = 0.0f;
					pos_y = 0.0f;
					break;
				case POS_C_RIGHT:
					pos_x = -width / 2.0f;
					pos_y = 0.0f;
					break;
				case POS_B_LEFT:
					pos_x = width / 2.0f;
					pos_y = -height / 2.0f;
					break;
				case POS_B_CENTER:
					pos_x = 0.0f;
					pos_y = -height / 2.0f;
					break;
				case POS_B_RIGHT:
					pos_x = -width / 2.0f;
					pos_y = -height / 2.0f;
					break;
				default:
					pos_x = width / 2.0f;
					pos_y = height / 2.0f;
					break;
				}

				switch (blend) {
				case BLEND_ADD:
					gl.glBlendFunc(GL10.GL_SRC_ALPHA, GL10.GL_ONE);
					break;

				case BLEND_X:
					gl.glBlendFunc(GL10.GL_ZERO, GL10.GL_SRC_COLOR);
					break;

				default:
					gl.glBlendFunc(GL10.GL_SRC_ALPHA,
							GL10.GL_ONE_MINUS_SRC_ALPHA);
					break;

				}

				gl.glPushMatrix();
				// Order is translate, then rotate, then scale, so rotation and scaling act about
				// the translated point. Scale factors are width/100 * scale and height/100 *
				// scale; for example, width 64 at scale 1.0 gives 0.64.
				gl.glTranslatef(x + pos_x, y + pos_y, z);
				gl.glRotatef(angle, 0.0f, 0.0f, 1.0f);
				gl.glScalef(width / 100.0f * scale, height / 100.0f * scale,
						1.0f);
				gl.glDrawArrays(GL10.GL_TRIANGLE_STRIP, 0, 4);
				gl.glPopMatrix();

				if (tex == null) {
					gl.glEnable(GL10.GL_TEXTURE_2D);
					gl.glEnableClientState(GL10.GL_TEXTURE_COORD_ARRAY);
				}
			}
		}

	}

	public void draw(GL10 gl) {
		this.draw(gl, POS_T_LEFT);
	}

	public void draw(GL10 gl, float px, float py) {
		x = px;
		y = py;
		this.draw(gl);
	}

	public void draw(GL10 gl, float px, float py, int pos_flg) {
		x = px;
		y = py;
		this.draw(gl, pos_flg);
	}

	/**
	 * Draws shifted by (ofx, ofy) and then restores x and y, so the offset does not stick.
	 */
	public void draw_offset(GL10 gl, float ofx, float ofy, int pos_flg) {
		float bkx = x;
		float bky = y;
		x += ofx;
		y += ofy;
		this.draw(gl, pos_flg);
		x = bkx;
		y = bky;
	}

	public void draw_offset(GL10 gl, float ofx, float ofy) {
		draw_offset(gl, ofx, ofy, POS_T_LEFT);
	}

	/**
	 * Glow pass: a half-transparent normal draw at the current scale, then an opaque additive draw
	 * at scale 1.2. Afterwards blend, alpha and scale are restored, while the colour is left as it
	 * was.
	 */
	public void drawDouble(GL10 gl, int pos) {

		int blend_bk = blend;
		int alpha_bk = alpha;
		float scale_bk = scale;
		blend = BLEND_NORMAL;
		alpha = 128;
		this.draw(gl, pos);
		alpha = 0xff;
		scale = 1.2f;
		blend = BLEND_ADD;
		this.draw(gl, pos);
		blend = blend_bk;
		alpha = alpha_bk;
		scale = scale_bk;
	}

	/**
	 * slide_x and slide_y accumulate across calls and wrap by one frame size, at most once per
	 * call; for example, width 32, slide_x 30 and slx 5 give 35, then 3. The frame is drawn at the
	 * top-left anchor, and x and y are restored afterwards.
	 */
	public void drawSlide(GL10 gl, float ofx, float ofy, float slx, float sly) {

		float bkx = x;
		float bky = y;
		slide_x += slx;
		slide_y += sly;
		if (Math.abs(slide_x) > width) {
			if (slide_x < 0) {
				slide_x += width;
			} else {
				slide_x -= width;
			}
		}
		if (Math.abs(slide_y) > height) {
			if (slide_y < 0) {
				slide_y += height;
			} else {
				slide_y -= height;
			}
		}

		x += slide_x + ofx;
		y += slide_y + ofy;
		this.draw(gl);
		x = bkx;
		y = bky;
	}

	/**
	 * Computes this frame's texture rectangle in 0..1 from its column (frame % f_w) and row (frame
	 * / f_w), moving each edge half a texel inward so neighbouring frames do not bleed in when
	 * filtered. Frames cut at their pixel size are measured against the texture's size, which may
	 * be padded past the last frame; with given frame counts the f_w x f_h frames fill the texture.
	 * Example: width 32, f_w 4, frame 5 gives column 1 and t_left = (32 + 0.5) / 128 ≈ 0.254.
	 */
	private void setUV() {
		float tw = cutBySize ? tex.width : width * f_w;
		float th = cutBySize ? tex.height : height * f_h;
		float t_left = ((width * (frame % f_w)) + 0.5f) / tw;
		float t_top = ((height * (frame / f_w)) + 0.5f) / th;
		float t_right = ((width * ((frame % f_w) + 1)) - 0.5f) / tw;
		float t_bottom = ((height * ((frame / f_w) + 1)) - 0.5f) / th;

		if (t_right > 1.0f) {
			t_right = 1.0f;
		}
		if (t_bottom > 1.0f) {
			t_bottom = 1.0f;
		}

		// Corners are stored top-left, top-right, bottom-left, bottom-right, the zigzag order of a
		// four-vertex triangle strip.
		texCoords[0] = t_left;
		texCoords[1] = t_top;
		texCoords[2] = t_right;
		texCoords[3] = t_top;
		texCoords[4] = t_left;
		texCoords[5] = t_bottom;
		texCoords[6] = t_right;
		texCoords[7] = t_bottom;
		Utility.setFloatBuffer(fb_texcoord, texCoords);
	}

	/**
	 * Sets the colour that draw reads, and also writes the same RGBA into vcolor once per vertex,
	 * four times, then copies it into fb_color.
	 */
	public void setColor(int r, int g, int b, int a) {
		color[0] = r;
		color[1] = g;
		color[2] = b;
		alpha = a;
		vcolor[0] = color[0] / 255.0f;
		vcolor[1] = color[1] / 255.0f;
		vcolor[2] = color[2] / 255.0f;
		vcolor[3] = a / 255.0f;
		vcolor[4] = color[0] / 255.0f;
		vcolor[5] = color[1] / 255.0F;
		vcolor[6] = color[2] / 255.0f;
		vcolor[7] = a / 255.0f;
		vcolor[8] = color[0] / 255.0f;
		vcolor[9] = color[1] / 255.0f;
		vcolor[10] = color[2] / 255.0f;
		vcolor[11] = a / 255.0f;
		vcolor[12] = color[0] / 255.0f;
		vcolor[13] = color[1] / 255.0f;
		vcolor[14] = color[2] / 255.0f;
		vcolor[15] = a / 255.0f;
		Utility.setFloatBuffer(fb_color, vcolor);
	}

	/**
	 * Java's % keeps the sign, so a negative f leaves a negative frame, and aframe 0 throws
	 * ArithmeticException.
	 */
	public void setFrame(int f) {
		frame = f % aframe;
		setUV();
	}

	/**
	 * Steps with wraparound: with aframe 12, this goes 11 to 0 and prevFrame goes 0 to 11; both
	 * then refresh the texture coordinates.
	 */
	public void nextFrame() {
		frame++;
		if (frame == aframe) {
			frame = 0;
		}
		setUV();
	}

	public void prevFrame() {
		frame--;
		if (frame < 0) {
			frame = aframe - 1;
		}
		setUV();
	}

	public float getWidth() {
		return width;
	}

	public float getHeight() {
		return height;
	}

	/**
	 * Resets frame to 0 without calling setUV or changing cutBySize, so the old texture
	 * coordinates remain until setFrame, nextFrame or prevFrame runs. With a null img, the old f_w
	 * and f_h are kept.
	 */
	public void changeImg(mTexture img, float w, float h) {
		tex = img;
		width = w;
		height = h;
		frame = 0;
		if (img != null) {
			f_w = (int) (img.width / w); // スプライト画像の横に並ぶフレーム数
			f_h = (int) (img.height / h);
		}
		aframe = f_w * f_h;
	}

	/**
	 * Returns [left, top, right, bottom] for an anchor; for example, POS_C_CENTER at x 100 with
	 * width 40 gives 80..120. The same rect array is reused, so the next call overwrites a result
	 * the caller still holds.
	 */
	public float[] getRect(int pos_flg) {
		// 衝突判定のためのの矩形を設定
		float pos_x;
		float pos_y;
		switch (pos_flg) {
		case POS_T_LEFT:
			pos_x = 0.0f;
			pos_y = 0.0f;
			break;
		case POS_T_CENTER:
			pos_x = -width / 2.0f;
			pos_y = 0.0f;
			break;
		case POS_T_RIGHT:
			pos_x = -width;
			pos_y = 0.0f;
			break;
		case POS_C_LEFT:
			pos_x = 0.0f;
			pos_y = -height / 2.0f;
			break;
		case POS_C_CENTER:
			pos_x = -width / 2.0f;
			pos_y = -height / 2.0f;
			break;
		case POS_C_RIGHT:
			pos_x = -width;
			pos_y = -height / 2.0f;
			break;
		case POS_B_LEFT:
			pos_x = 0.0f;
			pos_y = -height;
			break;
		case POS_B_CENTER:
			pos_x = -width / 2.0f;
			pos_y = -height;
			break;
		case POS_B_RIGHT:
			pos_x = -width;
			pos_y = -height;
			break;
		default:
			pos_x = 0.0f;
			pos_y = 0.0f;
			break;

		}
		rect[0] = x + pos_x;
		rect[1] = y + pos_y;
		rect[2] = x + pos_x + width;
		rect[3] = y + pos_y + height;
		return rect;
	}

	public boolean isVisible() {
		// 可視の時
		return visible;
	}

}
