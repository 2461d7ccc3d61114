/*
 * Main is the game's OpenGL view and the hub between scenes. The constructor sets the library's
 * configuration fields and reads three UI strings. init3D loads the on-screen pad textures, builds
 * their sprites and places the soft keys, then hands off to setKeys. loadScene tears down the
 * current scene and uses the mode code returned by that scene's EndFunc to pick the next one.
 */
package net.galbetro.brave2;

import android.content.Context;
import android.util.AttributeSet;

import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.myGLView;

public class Main extends myGLView {
	// ---------------------------------------
	// Constructor
	// ---------------------------------------
	public Main(Context context, AttributeSet attrs) {
        super(context, attrs);

		// ライブラリの設定を変更する場合は、ここで行う
		DEBUG_MODE = false;
		FRAME_MILS0 = 50;
		DEFAULT_SCREEN_WIDTH = 360;
		DEFAULT_SCREEN_HEIGHT = 240;
        iconID = R.drawable.icon;
		SOFTKEY_NUM = 10;
		SOFTKEY_W = 54;
		SOFTKEY_H = 30;
		// With SOFTKEY_H = 30 this gives 360 - 30 = 330.
		SOFTKEY_Y = 360.0f - SOFTKEY_H;
        sApp_name = mRes.getString(R.string.app_name);
        sReturn_title = mRes.getString(R.string.return_tittle);
        sFinish_string = mRes.getString(R.string.finish_string);

        // ---------------------------------------
        // 各自の初期化
        // ---------------------------------------
        fDraw = false;
        scene = null;
    }

	@Override
	public void init3D() {
		// Soft Key
		if(SOFTKEY_NUM > 0) {
			// Slot 0 holds the fire button and slots 1 to 4 hold the four arrows; the sprites
			// below take their images from these slots.
			imgKeys[0] = loadTexture(R.drawable.ctrl_button, imgKeys[0]);
			imgKeys[1] = loadTexture(R.drawable.ctrl_u,	imgKeys[1]);
			imgKeys[2] = loadTexture(R.drawable.ctrl_d,	imgKeys[2]);
			imgKeys[3] = loadTexture(R.drawable.ctrl_l,	imgKeys[3]);
			imgKeys[4] = loadTexture(R.drawable.ctrl_r,	imgKeys[4]);
			// Up and down arrows are 36x48, left and right are 48x36, and the fire button is
			// 60x60.
			objKeyUp = new Sprite(imgKeys[1], 36, 48, 1, 1);
			objKeyDown = new Sprite(imgKeys[2], 36, 48, 1, 1);
			objKeyLeft = new Sprite(imgKeys[3], 48, 36, 1, 1);
			objKeyRight = new Sprite(imgKeys[4], 48, 36, 1, 1);
			objKeyFire = new Sprite(imgKeys[0],	60, 60, 1, 1);
			
			// The left soft key is resized to match the 60x60 fire button image.
			objSoftkeyL.width = 60;
			objSoftkeyL.height = 60;
			
			// Soft Keyの配置
			objSoftkeyR.setPosition(DEFAULT_SCREEN_WIDTH - SOFTKEY_W/2 - 7.0f, SOFTKEY_H/2 + 10.0f);
			objSoftkeyL.setPosition(DEFAULT_SCREEN_WIDTH - 30.0f, 125.0f);
			objSoftkeyC.setPosition(DEFAULT_SCREEN_WIDTH - SOFTKEY_W/2 - 7.0f, SOFTKEY_H/2*3 + 10.0f + 10.0f);
		}
		setKeys();
	}

	@Override
	public void setKeys() {
		// Soft Keyの配置
		objKeyUp.setPosition(keyPosX, keyPosY - 30f);
		objKeyDown.setPosition(keyPosX, keyPosY + 30f);
		objKeyLeft.setPosition(keyPosX - 30f, keyPosY);
		objKeyRight.setPosition(keyPosX + 30f, keyPosY);
		objKeyFire.setPosition(330.0f, keyPosY);
	}

	@Override
	protected void createSoftkeyImage(boolean fResume) {
		super.createSoftkeyImage(fResume);

		// Runs after the base call, so slot 9 ends up holding the button image.
		imgSoftkey[9] = loadTexture(loadImage(R.drawable.ctrl_button));
		for(int i = 0; i < SOFTKEY_NUM - 1;i++) {
			// The loop runs for i < SOFTKEY_NUM - 1, filling slots 0 to 8. Each ID is note0 + i,
			// so the note images must have consecutive resource IDs. Every image is fitted to
			// 54x30.
			imgSoftkey[i] = loadTexture2(loadImage(R.drawable.note0 + i), SOFTKEY_W, SOFTKEY_H);
		}
	}

	@Override
    public void init() {
		// 各自の初期化
		scene = new Title(this);
		// Mode 1 is the same code that makes loadScene build a Title.
		gMode = 1;
	}

	@Override
	public void loadScene() {
		// The old scene's text resources are released, then EndFunc supplies the next mode. Only
		// after that are the scene reference and its sound phrases dropped.
		closeDialog();
		
		// 旧シーンの終了
		if(scene.textField != null) scene.textField.dealloc();
		if(scene.textParts != null) scene.textParts.dealloc();
		// As an example, a Story with stage 213 returns 9, which leads to Ending, and any other
		// stage returns 3, which starts a GameMain.
		gMode = scene.EndFunc();
		scene = null;
		MM.removeAllPhrase();
		System.gc();

		// 新シーンの生成
        if(fTitle) {
            gMode = 1;
            fTitle = false;
        }
        switch(gMode){
			case 1:
				scene = new Title(this);
				break;

			case 3: 
				// Cases 3, 4 and 5 differ only in the GameMain arguments: (false, 0), (true,
				// brave2.sceneID) and (false, 97).
				scene = new GameMain(this, false, 0);
				break;

			case 4:
				scene = new GameMain(this, true, brave2.sceneID);
				break;

            case 5:
                scene = new GameMain(this, false, 97);
                break;

            case 6:
                // The second argument becomes Story.stage. Stage 0 selects the first script and
                // music, while 52 and 213 select the second.
                scene = new Story(this, 0);
                break;

            case 7:
                scene = new Story(this, 52);
                break;

            case 8:
                scene = new Story(this, 213);
                break;

            case 9:
                scene = new Ending(this);
                break;

            default :
				// Any other code, such as 0 or 2, finishes the activity and leaves scene null.
				brave2.app.finish();
				break;
		}
	}

    public void EndFunc() {
		// 現状は何もなし
	}
}
