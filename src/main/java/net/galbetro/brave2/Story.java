/*
 * Plays a scripted story scene. The constructor loads the images, reads the script into textData,
 * shows the first page, and starts a fade-in and the music. main runs a three-step state machine:
 * it waits for the fade-in, advances one page per touch until the script ends, then waits for the
 * fade-out. paint draws the picture inside a centred square area, and drawTextCanvas prints the
 * current page.
 */
package net.galbetro.brave2;

import android.content.res.Resources;
import android.view.View;

import java.io.InputStream;
import java.io.InputStreamReader;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class Story extends Scene {
    // ---------------------------------------
    // Members
    // ---------------------------------------
    mTexture imgGFrame;
    mTexture imgWindow;
    String sMessage;
    int stage;
    CButton button;
    mTexture[] imgStory;
    int i_index;
    int tindex;
    int tlength;
    boolean tEnd;
    int tlength_a;
    char[] textData;
    int nowText;

    // ---------------------------------------
    // Constructor
    // ---------------------------------------
	Story(myGLView app, int sid) {
        super(app);
        app.fKeyShow = false;
        app.SetSoftkeyC(-1);
        app.SetSoftkeyR(-1);
        app.SetSoftkeyL(-1);

		stage = sid;
		app.endEffect(); // フェード等の効果の後処理
		
		// Uses soft key image slot 5, which Main.createSoftkeyImage fills from note0 + 5.
		button = new CButton(app.imgSoftkey[5], 52, 30, 1,1);
		// Only slots 0 and 1 receive images; slot 2 is always set to null.
		imgStory = new mTexture[3];
		init3D();

		// 各自の初期化
		i_index = -1;
		tindex = 0;
		tlength = 0;
		tEnd = false;
		int stid;
		// Stage 0 reads the first script and any other stage reads the second. init3D and
		// initSound branch on stage the same way.
		if(stage == 0) {
			stid = 0;
		} else {
			stid = 1;
		}

		// シナリオテキストの読み込み
		Resources res = brave2.app.getResources();
		InputStream ins = res.openRawResource(2130968819 + stid);
		try {
			// The buffer is sized from available(), and tlength_a limits how far execScript scans.
			tlength_a = ins.available();
			InputStreamReader in = new InputStreamReader(ins);
			textData = new char[tlength_a];
			in.read(textData);
			in.close();
		} catch (Exception e) {
			textData = null;
		}
		nowText = 0;
		// Fills sMessage with the first page before the fade-in begins.
		execScript();
		
		app.startEffect(0, 1);
		initSound();
	
		gMode = 0;
	}

	public void initSound() {
		if(stage == 0) {
			owner.MM.setBGM(R.raw.story, 0);
		} else {
			owner.MM.setBGM(R.raw.ending, 0);
		}
		owner.MM.playBGM(0, true);
	}

	public boolean init3D() {
		mTexture temp;
		// GL使用領域をロード
		temp = owner.loadTexture(owner.loadImage(R.drawable.ctrl_frame));
		// On a reload the existing mTexture object is kept and only its texID is swapped, so the
		// references held in imgStory and the other fields stay the same.
		if(imgGFrame == null) { 
			imgGFrame = temp;
		} else {
			imgGFrame.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.window0), 240, 84);
		if(imgWindow == null) { 
			imgWindow = temp;
		} else {
			imgWindow.texID = temp.texID;
		}
		if(stage == 0) {
			temp = owner.loadTexture2(owner.loadImage(R.drawable.event0), 240, 156);
			if(imgStory[0] == null) { 
				imgStory[0] = temp;
			} else {
				imgStory[0].texID = temp.texID;
			}
			temp = owner.loadTexture2(owner.loadImage(R.drawable.event1), 240, 156);
			if(imgStory[1] == null) { 
				imgStory[1] = temp;
			} else {
				imgStory[1].texID = temp.texID;
			}
			imgStory[2] = null;
		} else {
			temp = owner.loadTexture2(owner.loadImage(R.drawable.event2), 240, 156);
			if(imgStory[0] == null) { 
				imgStory[0] = temp;
			} else {
				imgStory[0].texID = temp.texID;
			}
			temp = owner.loadTexture2(owner.loadImage(R.drawable.event3), 240, 156);
			if(imgStory[1] == null) { 
				imgStory[1] = temp;
			} else {
				imgStory[1].texID = temp.texID;
			}
			imgStory[2] = null;
		}
		return true;
	}
	
	public void end3D() {
		if(imgWindow != null) imgWindow.delete(owner.gl);
		if(imgGFrame != null) imgGFrame.delete(owner.gl);
		if(imgStory[0] != null) imgStory[0].delete(owner.gl);
		if(imgStory[1] != null) imgStory[1].delete(owner.gl);
		if(imgStory[2] != null) imgStory[2].delete(owner.gl);
	}
	
    public void paint(GL10 gl) {
        // With a 360x240 screen, offset = (360 - 240)/2 = 60, so the bind spans -60 to 300
        // horizontally and the 240x240 area is centred.
        float offset = (DEFAULT_SCREEN_WIDTH - DEFAULT_SCREEN_HEIGHT)/2.0f;
        owner.g3d.bind2D(-offset, DEFAULT_SCREEN_HEIGHT+offset, DEFAULT_SCREEN_HEIGHT, 0.0f);

		if(gMode > -1) {
			DrImg(imgWindow, 0, 0, DEFAULT_SCREEN_HEIGHT, DEFAULT_SCREEN_HEIGHT);
			// The picture starts at y = 240/5 = 48 and is 48*3 = 144 tall, drawn with alpha 200.
			// The window is then drawn over it again with additive 0x333333 blending.
			DrImgA(imgStory[i_index], 0, DEFAULT_SCREEN_HEIGHT/5, DEFAULT_SCREEN_HEIGHT, DEFAULT_SCREEN_HEIGHT/5*3, 200);
			DrImgBl(imgWindow, 0, 0, DEFAULT_SCREEN_HEIGHT, DEFAULT_SCREEN_HEIGHT, Sprite.BLEND_ADD, 0xFF333333);
		}

        // Rebinds to the full 360x240 screen for the frame and the button.
        owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
		DrImg(imgGFrame, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
		button.paint(gl, DEFAULT_SCREEN_WIDTH - 35 , owner.keyPosY + 20);
	}

    public void drawTextCanvas() {
        textParts.setFontSize((int)CView.CTEXT_FONT_SIZE_M);
        if(sMessage != null) {
			textParts.drawStringS(sMessage, 70, DEFAULT_SCREEN_HEIGHT - 40);
		}
	}
	
	public void main() {
		switch(gMode) {
		case 0: // 画面展開
			if(owner.fEffect_End) {
				if(!brave2.fBuy) {
					brave2.adView.setVisibility(View.VISIBLE);
				}
				owner.endEffect();
				gMode = 1;
			}
			break;
			
		case 1: // キー入力を待つ
			// Each touch with TouchID 0 advances the script by one page. Once \e has been read,
			// the ad is hidden and the fade-out starts.
			if(owner.TouchID == 0) {
				execScript();
				if(tEnd) {
					brave2.adView.setVisibility(View.INVISIBLE);
					owner.startEffect(1, 1);
					gMode =  2;
				}
			}
			break;
			
		case 2: // 画面収束
			if(owner.fEffect_End) {
				fEndThread = true;
			}
			break;
		}
	}
	
	public int EndFunc() {
		// These codes match Main.loadScene: 9 builds Ending and 3 builds a new GameMain.
		return (stage == 213) ? 9: 3;
	}
	
	void execScript() {
		// Scanning resumes at tindex. A backslash plus a letter is a command, CR or LF restarts
		// the current line, @ shows the page, and any other character extends the line. For
		// example, \iHello@ moves to picture 0, shows Hello and leaves tindex just after the @.
		for(int i = tindex;i < tlength_a;i++) {
			if (textData[i] == '\\') { // スケジューリング命令
				// The pre-increment consumes the command letter, so the loop's i++ moves past it.
				// Letters other than i and e are ignored.
				switch (textData[++i]) {
				case 'i':
					i_index++;
					nowText = i + 1;
					tlength = 0;
					break;
				case 'e':
					tEnd = true;
					break;
				}
				if (tEnd)
					return;
			} else if (textData[i] == '\r') { // 改行
				// Restarting the line drops the text before the break. For example, Ab\nCd@ shows
				// only Cd.
				nowText = i + 1;
				tlength = 0;
				
			} else if (textData[i] == '\n') { // 改行
				nowText = i + 1;
				tlength = 0;
				
			} else if (textData[i] == '@') { // 送り待ち
				// The page is the tlength characters starting at nowText, and the next call
				// continues after the @.
				sMessage = new String(textData, nowText, tlength);
				tindex = i + 1;
				nowText = tindex;
				tlength = 0;
				return;
			} else {
				tlength++;
			}
		}
	}
}
