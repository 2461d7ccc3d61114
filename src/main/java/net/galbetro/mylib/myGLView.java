package net.galbetro.mylib;

import javax.microedition.khronos.egl.EGLConfig;
import javax.microedition.khronos.opengles.GL10;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLSurfaceView;
import android.opengl.GLUtils;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ViewGroup;

import net.galbetro.mylib.hzlib.CView;

/**
 * The game view: a GLSurfaceView that is its own renderer. Each frame it turns touches and keys
 * into TouchID/touch_x/touch_y/keyMap, runs scene.main() and scene.paint(), draws the pad, soft
 * keys and fade effects, refreshes the text overlay and changes scenes (loadScene) when the scene
 * sets fEndThread.
 */
public abstract class myGLView extends GLSurfaceView implements GLSurfaceView.Renderer {
	public static boolean DEBUG_MODE = false;
	public static int FRAME_MILS0 = 50;
	public static int DEFAULT_SCREEN_WIDTH = 360;
	public static int DEFAULT_SCREEN_HEIGHT = 240;
	public static int SOFTKEY_NUM = 10;
	public static int SOFTKEY_W = 54;
	public static int SOFTKEY_H = 30;
	public static float SOFTKEY_Y = 330.0f;
	public static int NOW_SCREEN_WIDTH = 360;
	public static int NOW_SCREEN_HEIGHT = 240;

	// keyMap bits
	public static final int KEY_FIRE = 8, KEY_RIGHT = 16, KEY_LEFT = 32, KEY_UP = 64, KEY_DOWN = 128;

	public int iconID;
	public String sApp_name, sReturn_title, sFinish_string;
	public Resources mRes;
	public boolean fDraw;
	public Scene scene;
	public int gMode;
	public boolean fTitle;
	public Activity app;
	public GL10 gl;
	public G3D g3d;
	public MusicManager MM;
	public CView textView;			// text overlay

	// input
	public int TouchID = -1;		// 0: a tap this frame, -1: none
	public float touch_x, touch_y;	// game coordinates
	public int keyMap;
	public float keyPosX, keyPosY;	// centre of the direction pad
	public boolean fKeyShow;

	public mTexture[] imgKeys;
	public mTexture[] imgSoftkey;
	public Sprite objKeyUp, objKeyDown, objKeyLeft, objKeyRight, objKeyFire;
	public Sprite objSoftkeyL, objSoftkeyC, objSoftkeyR;
	private int softkeyL = -1, softkeyC = -1, softkeyR = -1;

	// effects
	public boolean fEffect_End;
	private int effectType = -1;
	private int effectSpeed;
	private int effectAlpha;
	private Sprite effSprite;

	private boolean fInit;
	private AlertDialog dialog;

	// touch state from the UI thread, read by the frame
	private final Object touchLock = new Object();
	private boolean tapPending, touchDown;
	private float tapX, tapY, holdX, holdY;
	private int padBits;

	public myGLView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The context must be an Activity; the cast fails for any other context.
		app = (Activity) context;
		mRes = getResources();
		MM = new MusicManager(context, 16);
		imgKeys = new mTexture[5];
		// A SOFTKEY_NUM of zero or less still gives 10 slots.
		imgSoftkey = new mTexture[SOFTKEY_NUM > 0 ? SOFTKEY_NUM : 10];
		objSoftkeyL = new Sprite(null, SOFTKEY_W, SOFTKEY_H, 1, 1);
		objSoftkeyC = new Sprite(null, SOFTKEY_W, SOFTKEY_H, 1, 1);
		objSoftkeyR = new Sprite(null, SOFTKEY_W, SOFTKEY_H, 1, 1);
		effSprite = new Sprite(null, 1, 1, 1, 1);
		keyPosX = 45.0f;
		keyPosY = 190.0f;
		fKeyShow = false;
		textView = new CView(20, context);
		// From here frames run on the renderer's thread while touches and keys arrive on the UI
		// thread.
		setRenderer(this);
		setFocusable(true);
		setFocusableInTouchMode(true);
		requestFocus();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// the overlay goes over the whole content, once the layout holding this view is in place
		post(new Runnable() {
			public void run() {
				if (textView.getParent() == null) {
					app.addContentView(textView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
							ViewGroup.LayoutParams.MATCH_PARENT));
					// the keys stay with the game view, not with the overlay
					requestFocus();
				}
			}
		});
	}

	// ---------------- for the game (Main overrides) ----------------

	public void init() {
	}

	public void loadScene() {
	}

	/** Key and pad textures and sprites (also after a context loss). */
	public void init3D() {
	}

	/** Places the pad sprites around keyPosX/keyPosY. */
	public void setKeys() {
	}

	/** Soft-key images; fResume is true when they are reloaded after a context loss. */
	protected void createSoftkeyImage(boolean fResume) {
	}

	public void SetSoftkeyL(int idx) {
		softkeyL = idx;
	}

	public void SetSoftkeyC(int idx) {
		softkeyC = idx;
	}

	public void SetSoftkeyR(int idx) {
		softkeyR = idx;
	}

	// ---------------- textures ----------------

	public Bitmap loadImage(int resId) {
		return BitmapFactory.decodeResource(mRes, resId);
	}

	public mTexture loadTexture(Bitmap bmp) {
		return new mTexture(genTexture(bmp), bmp.getWidth(), bmp.getHeight());
	}

	/** Loads a resource; an existing texture object keeps its identity and gets the new id. */
	public mTexture loadTexture(int resId, mTexture reuse) {
		Bitmap bmp = loadImage(resId);
		int id = genTexture(bmp);
		// Sprites that hold reuse pick up the new id and size without being rebuilt.
		if (reuse == null) return new mTexture(id, bmp.getWidth(), bmp.getHeight());
		reuse.texID = id;
		reuse.width = bmp.getWidth();
		reuse.height = bmp.getHeight();
		return reuse;
	}

	/** w x h is the sheet size Sprites cut frames from. */
	public mTexture loadTexture2(Bitmap bmp, int w, int h) {
		return new mTexture(genTexture(bmp), w, h);
	}

	private int genTexture(Bitmap bmp) {
		int[] ids = new int[1];
		gl.glGenTextures(1, ids, 0);
		gl.glBindTexture(GL10.GL_TEXTURE_2D, ids[0]);
		// genTexture has just bound the new id, so the bind cache must match it.
		G3D.prevTexID = ids[0];
		// Only level 0 is uploaded, so the min filter must not use mipmaps or the texture would be
		// incomplete.
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MIN_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_MAG_FILTER, GL10.GL_LINEAR);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_S, GL10.GL_CLAMP_TO_EDGE);
		gl.glTexParameterf(GL10.GL_TEXTURE_2D, GL10.GL_TEXTURE_WRAP_T, GL10.GL_CLAMP_TO_EDGE);
		GLUtils.texImage2D(GL10.GL_TEXTURE_2D, 0, bmp, 0);
		return ids[0];
	}

	// ---------------- effects ----------------

	/** type 0 fade in from black, 1 fade out to black, 3 white flash; speed 1 takes 15 frames. */
	public void startEffect(int type, int speed) {
		effectType = type;
		effectSpeed = speed;
		// A fade-out starts clear and rises; every other type starts opaque and falls.
		effectAlpha = (type == 1) ? 0 : 255;
		fEffect_End = false;
	}

	public void endEffect() {
		effectType = -1;
		fEffect_End = false;
	}

	private void runEffect() {
		if (effectType < 0) return;
		// 255 / 17 = 15 frames at speed 1, 5 frames at speed 3; speed 0 never ends.
		int step = 17 * effectSpeed;
		if (!fEffect_End) {
			if (effectType == 1) {
				effectAlpha += step;
				if (effectAlpha >= 255) {
					effectAlpha = 255;
					fEffect_End = true;
				}
			} else {
				effectAlpha -= step;
				if (effectAlpha <= 0) {
					effectAlpha = 0;
					fEffect_End = true;
				}
			}
		}
		// A finished fade-out keeps drawing full black until endEffect.
		if (effectAlpha == 0) return;
		// Type 3 is white; all other types fade black.
		int c = (effectType == 3) ? 0xff : 0;
		// Covers the whole game area in the 2D coordinates set by bind2D.
		effSprite.width = DEFAULT_SCREEN_WIDTH;
		effSprite.height = DEFAULT_SCREEN_HEIGHT;
		effSprite.blend = Sprite.BLEND_NORMAL;
		effSprite.setColor(c, c, c, effectAlpha);
		effSprite.draw(gl, 0, 0, Sprite.POS_T_LEFT);
	}

	// ---------------- renderer ----------------

	@Override
	public void onSurfaceCreated(GL10 gl, EGLConfig config) {
		// A non-null gl means the surface was recreated, so the textures are reloaded with fResume
		// true.
		boolean fResume = (this.gl != null);
		this.gl = gl;
		g3d = new G3D(gl);
		gl.glClearColor(0f, 0f, 0f, 1f);
		gl.glEnable(GL10.GL_TEXTURE_2D);
		gl.glEnable(GL10.GL_BLEND);
		objSoftkeyL.width = objSoftkeyC.width = objSoftkeyR.width = SOFTKEY_W;
		objSoftkeyL.height = objSoftkeyC.height = objSoftkeyR.height = SOFTKEY_H;
		init3D();
		createSoftkeyImage(fResume);
		// The scene's textures belong to the old context and are rebuilt on the new one.
		if (scene != null) {
			scene.gl = gl;
			scene.init3D();
		}
	}

	@Override
	public void onSurfaceChanged(GL10 gl, int width, int height) {
		// Touch coordinates are scaled by these; until the first call they are 360x240.
		NOW_SCREEN_WIDTH = width;
		NOW_SCREEN_HEIGHT = height;
		gl.glViewport(0, 0, width, height);
	}

	@Override
	public void onDrawFrame(GL10 gl) {
		long start = SystemClock.uptimeMillis();
		// init runs on the GL thread at the first frame, when gl can already load textures.
		if (!fInit) {
			fInit = true;
			init();
		}
		// Input is read before main() so the scene sees this frame's tap.
		readInput();

		gl.glClear(GL10.GL_COLOR_BUFFER_BIT | GL10.GL_DEPTH_BUFFER_BIT);
		if (scene != null) {
			scene.main();
			scene.paint(gl);
		}
		// Pad, soft keys and effects are drawn after the scene, over it, in game coordinates.
		g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		drawKeys();
		// The effect comes after the keys, so a fade covers the pad too.
		runEffect();

		// The scene changes only after it has painted; endEffect drops a finished fade-out so it
		// does not cover the next scene.
		if (scene != null && scene.fEndThread) {
			scene.end3D();
			endEffect();
			loadScene();
		}
		// the overlay draws this frame's texts on its own thread
		textView.startThread();

		// pace the frames at FRAME_MILS0
		long wait = FRAME_MILS0 - (SystemClock.uptimeMillis() - start);
		if (wait > 0) SystemClock.sleep(wait);
	}

	/** Turns the touches since the last frame into TouchID/touch_x/touch_y and the pad into keyMap. */
	private void readInput() {
		boolean tap, down;
		float hx, hy;
		// The UI thread's state is copied under the lock and the tap is cleared, so each tap
		// counts for exactly one frame.
		synchronized (touchLock) {
			tap = tapPending;
			tapPending = false;
			down = touchDown;
			// Without a tap, touch_x/touch_y keep the last tap's position.
			if (tap) {
				touch_x = tapX;
				touch_y = tapY;
			}
			hx = holdX;
			hy = holdY;
		}
		TouchID = tap ? 0 : -1;
		int bits = 0;
		// Without pad sprites (objKeyUp null) the pad sets no bits.
		if (fKeyShow && objKeyUp != null) {
			// a tap presses the pad for one frame even if already released
			if (tap) bits = padHit(touch_x, touch_y);
			else if (down) bits = padHit(hx, hy);
		}
		// Only the pad's own bits change, so D-pad keys stay set: key FIRE 8 with pad UP 64 gives
		// 72, and letting go of the pad gives 8. While the pad is unchanged keyMap is left alone,
		// so a scene that cleared it stays cleared.
		if (bits != padBits) {
			keyMap = (keyMap & ~padBits) | bits;
			padBits = bits;
		}
	}

	/**
	 * A point inside several overlapping rects sets every matching bit.
	 */
	private int padHit(float x, float y) {
		int b = 0;
		if (Utility.checkInBound(x, y, objKeyUp.getRect(Sprite.POS_C_CENTER))) b |= KEY_UP;
		if (Utility.checkInBound(x, y, objKeyDown.getRect(Sprite.POS_C_CENTER))) b |= KEY_DOWN;
		if (Utility.checkInBound(x, y, objKeyLeft.getRect(Sprite.POS_C_CENTER))) b |= KEY_LEFT;
		if (Utility.checkInBound(x, y, objKeyRight.getRect(Sprite.POS_C_CENTER))) b |= KEY_RIGHT;
		if (Utility.checkInBound(x, y, objKeyFire.getRect(Sprite.POS_C_CENTER))) b |= KEY_FIRE;
		return b;
	}

	private void drawKeys() {
		if (!fKeyShow) return;
		if (objKeyUp != null) {
			objKeyUp.draw(gl, Sprite.POS_C_CENTER);
			objKeyDown.draw(gl, Sprite.POS_C_CENTER);
			objKeyLeft.draw(gl, Sprite.POS_C_CENTER);
			objKeyRight.draw(gl, Sprite.POS_C_CENTER);
			objKeyFire.draw(gl, Sprite.POS_C_CENTER);
		}
		drawSoftkey(objSoftkeyL, softkeyL);
		drawSoftkey(objSoftkeyC, softkeyC);
		drawSoftkey(objSoftkeyR, softkeyR);
	}

	private void drawSoftkey(Sprite s, int idx) {
		// -1, the default, hides the soft key, as does an empty slot.
		if (idx < 0 || idx >= imgSoftkey.length || imgSoftkey[idx] == null) return;
		s.tex = imgSoftkey[idx];
		s.setFrame(0);
		s.draw(gl, Sprite.POS_C_CENTER);
	}

	// ---------------- input (UI thread) ----------------

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Screen to game coordinates: on a 720x480 surface a touch at 572,432 becomes 286,216.
		float x = ev.getX() * DEFAULT_SCREEN_WIDTH / NOW_SCREEN_WIDTH;
		float y = ev.getY() * DEFAULT_SCREEN_HEIGHT / NOW_SCREEN_HEIGHT;
		synchronized (touchLock) {
			switch (ev.getActionMasked()) {
			// A press is both a one-frame tap and the start of a hold.
			case MotionEvent.ACTION_DOWN:
				tapPending = true;
				tapX = x;
				tapY = y;
				touchDown = true;
				holdX = x;
				holdY = y;
				break;
			case MotionEvent.ACTION_MOVE:
				holdX = x;
				holdY = y;
				break;
			// Release does not clear tapPending, so a press and release between two frames still
			// counts as a tap.
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				touchDown = false;
				break;
			}
		}
		// Returning true keeps MOVE and UP events coming.
		return true;
	}

	private static int keyBit(int keyCode) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_DPAD_CENTER: return KEY_FIRE;
		case KeyEvent.KEYCODE_DPAD_RIGHT: return KEY_RIGHT;
		case KeyEvent.KEYCODE_DPAD_LEFT: return KEY_LEFT;
		case KeyEvent.KEYCODE_DPAD_UP: return KEY_UP;
		case KeyEvent.KEYCODE_DPAD_DOWN: return KEY_DOWN;
		}
		return 0;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back opens the dialog instead of leaving the activity.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			showBackDialog();
			return true;
		}
		int b = keyBit(keyCode);
		if (b == 0) return super.onKeyDown(keyCode, event);
		// set on the press only: a scene that clears keyMap consumes the press
		if (event == null || event.getRepeatCount() == 0) keyMap |= b;
		return true;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		int b = keyBit(keyCode);
		if (b == 0) return super.onKeyUp(keyCode, event);
		// The bit is cleared even if the scene has already cleared it.
		keyMap &= ~b;
		return true;
	}

	// ---------------- back key dialog ----------------

	private void showBackDialog() {
		// A second Back press while the dialog is showing does not open another.
		if (dialog != null && dialog.isShowing()) return;
		dialog = new AlertDialog.Builder(app)
				.setTitle(sApp_name)
				.setIcon(iconID)
				.setPositiveButton(sReturn_title, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						// The scene ends on the next frame, which then calls loadScene.
						fTitle = true;
						if (scene != null) scene.fEndThread = true;
					}
				})
				.setNegativeButton(sFinish_string, new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface d, int which) {
						app.finish();
					}
				})
				.create();
		dialog.show();
	}

	public void closeDialog() {
		if (dialog != null) {
			dialog.dismiss();
			dialog = null;
		}
	}
}
