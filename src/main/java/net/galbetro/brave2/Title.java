/*
 * Runs the title screen as a frame-driven state machine held in gMode, where main() advances one
 * step per frame and paint() draws whatever that step shows. The constructor loads textures,
 * builds the menu sprites, starts the music and sets gMode to 99. The 99 step checks rewards, step
 * 0 waits for a tap, step 3 fades the menu in, and step 1 handles menu taps. From step 1 the
 * player can start a purchase (steps 5 and 6, or 4 on error), open a browser, or enter a
 * seven-digit code (step 7). Starting or code entry ends in step 2, which sets fEndThread; EndFunc
 * then maps nowCor to the next scene number.
 */
package net.galbetro.brave2;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.showString;

public class Title extends Scene {
	mTexture imgTitle;
	mTexture imgString; // フォント
	mTexture imgLogo;
	mTexture imgMenu;
	mTexture imgMenu2;
	mTexture imgIcon;
	mTexture imgInPurchase;
	mTexture imgInPurchase2;
	mTexture imgSecret;
	/**
	 * nowCor records which action ended the scene: 0 is the first menu entry, 1 the code screen
	 * and 2 the browser link. It selects the highlight in paint() and the return value of
	 * EndFunc().
	 */
	int select;

	char str;
	boolean fEND = false;

	Sprite menu;
	Sprite menu2;
	Sprite menu3;
	Sprite secret;
	CButton buttonBuy;
	CButton buttonSecret;
	String textInPurchase;

	/**
	 * buyIntentBundle and pendingIntent carry the billing reply from step 1 to the launch in step
	 * 5.
	 */
	Bundle buyIntentBundle;
	PendingIntent pendingIntent;

	int nowCor, nowSE;

	showString strings;

	/**********************************************************************
	 * コンストラクタ *********************************************************** */
	public Title(myGLView app) {
		super(app);
		owner.fKeyShow = false;
		// ソフトキーなし
		app.SetSoftkeyC(-1);
		app.SetSoftkeyR(-1);
		app.SetSoftkeyL(-1);

		// Textures must be loaded before the sprites below are built, because each sprite takes a
		// texture object and these fields are still null until init3D fills them.
		init3D();

		/* 自動描画対象の作成 */
		menu = new Sprite(imgMenu, 128, 32, 1, 2);
		menu2 = new Sprite(imgMenu, 128, 32, 1, 2);
		menu3 = new Sprite(imgMenu2, 128, 32, 1, 1);

		menu.setFrame(0);
		menu2.setFrame(1);

		menu.setPosition(10, 165);
		menu2.setPosition(10, 200);
		menu3.setPosition(DEFAULT_SCREEN_WIDTH - 10 - 128, 165);

		menu.alpha = 0;
		menu2.alpha = 0;
		menu3.alpha = 0;

		secret = new Sprite(imgSecret, 160, 40, 1, 2);
		secret.setPosition(DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_HEIGHT - 30);
		buttonSecret = new CButton(imgSecret, 128, 32, 1, 2);
		buttonSecret.setFrames(1, 1);
		buttonSecret.setPosition(DEFAULT_SCREEN_WIDTH / 2, DEFAULT_SCREEN_HEIGHT / 2 + 30);

		textInPurchase = null;

		// 文字描画設定
		strings = new showString(imgString, 12, 14, 16, 16);

		// １回限りの購入に文字を書き換え
		if (!brave2.fBuy)
			buttonBuy = new CButton(imgInPurchase, 128, 32, 1, 1);
		else
			buttonBuy = new CButton(imgInPurchase2, 128, 32, 1, 1);

		// The half-size offsets place the button's centre where a 128x32 box with its top-left at
		// (width−138, 200) would centre, so it sits in menu3's column on menu2's row.
		buttonBuy.setPosition(DEFAULT_SCREEN_WIDTH - 10 - buttonBuy.width / 2.0f, 200 + buttonBuy.height / 2.0f);

		// The button starts invisible and is revealed together with the menu by the fade in step
		// 3.
		buttonBuy.alpha = 0;

		nowCor = 0;
		nowSE = 0;

		brave2.fExtra = false;
		// 　経過時間の初期化
		brave2.playTime = 0;

		// サウンドの初期化
		initSound();
		
		// Step 99 runs once on the first frame, before the tap-to-start wait in step 0.
		gMode = 99;
	}

	/**********************************************************************
	 * サウンド初期化 **********************************************************************
	 */
	@Override
	public void initSound() {
		owner.MM.setBGM(R.raw.title);
		owner.MM.setSE(owner.app, R.raw.cursor, 0);
		owner.MM.setSE(owner.app, R.raw.cursor, 1);
		owner.MM.setSE(owner.app, R.raw.lvup, 2);

		// Music is set in slot 0 and looped; sound effect slots 0 to 2 are then addressed by index
		// in playSE.
		owner.MM.playBGM(0, true);

	}

	/**********************************************************************
	 * 画像初期化 **********************************************************************
	 */
	@Override
	public boolean init3D() {

		mTexture temp;
		// テクスチャの読み込み
		temp = owner.loadTexture(owner.loadImage(R.drawable.text));
		temp.delete(owner.gl);
		temp = owner.loadTexture2(owner.loadImage(R.drawable.title_base), 240, 240);
		// On a reload the existing object keeps its identity and only texID changes, so sprites
		// and buttons built from it draw the new texture without being rebuilt.
		if (imgTitle == null)
			imgTitle = temp;
		else
			imgTitle.texID = temp.texID;

		temp = owner.loadTexture(owner.loadImage(R.drawable.title));
		if (imgLogo == null)
			imgLogo = temp;
		else
			imgLogo.texID = temp.texID;

		temp = owner.loadTexture2(owner.loadImage(R.drawable.menu), 214, 64);
		if (imgMenu == null)
			imgMenu = temp;
		else
			imgMenu.texID = temp.texID;

		temp = owner.loadTexture2(owner.loadImage(R.drawable.cursor), 12, 12);
		if (imgIcon == null)
			imgIcon = temp;
		else
			imgIcon.texID = temp.texID;

		temp = owner.loadTexture(owner.loadImage(R.drawable.more));
		if (imgMenu2 == null)
			imgMenu2 = temp;
		else
			imgMenu2.texID = temp.texID;

		temp = owner.loadTexture(owner.loadImage(R.drawable.full));
		if (imgInPurchase == null)
			imgInPurchase = temp;
		else
			imgInPurchase.texID = temp.texID;

		temp = owner.loadTexture(owner.loadImage(R.drawable.bought));
		if (imgInPurchase2 == null)
			imgInPurchase2 = temp;
		else
			imgInPurchase2.texID = temp.texID;

		temp = owner.loadTexture(owner.loadImage(R.drawable.text));
		if (imgString == null)
			imgString = temp;
		else
			imgString.texID = temp.texID;

		temp = owner.loadTexture(owner.loadImage(R.drawable.secret));
		if (imgSecret == null)
			imgSecret = temp;
		else
			imgSecret.texID = temp.texID;

		return true;
	}

	// end3D() 画像OpenGL解除
	@Override
	public void end3D() {
		// Each texture is null-checked because end3D may be called on a scene whose init3D has not
		// run.
		if (imgTitle != null)
			imgTitle.delete(owner.gl);
		if (imgMenu != null)
			imgMenu.delete(owner.gl);
		if (imgIcon != null)
			imgIcon.delete(owner.gl);
		if (imgLogo != null)
			imgLogo.delete(owner.gl);

		if (imgMenu2 != null)
			imgMenu2.delete(owner.gl);
		if (imgInPurchase != null)
			imgInPurchase.delete(owner.gl);
		if (imgInPurchase2 != null)
			imgInPurchase2.delete(owner.gl);
		if (imgString != null)
			imgString.delete(owner.gl);
		if (imgSecret != null)
			imgSecret.delete(owner.gl);

	}

	/**********************************************************************
	 * メインループ **********************************************************************
	 */
	@Override
	public void main() {
		/** 入力要素 */
		int nowKey = owner.TouchID;

		// 広告を非表示
		brave2.adView.setVisibility(View.INVISIBLE);

		// A TouchID of 0 is treated as a tap in every step that waits for input.
		switch (gMode) {
		case -1: // フェードインアウト
			break;

		case 0:
			if (nowKey == 0) {
				owner.MM.playSE(0);
				gMode = 3;
			}
			break;
		case 1:
			if (nowKey == 0) {

				// The buy button is tested first, and only while not yet bought; once bought, taps
				// over it fall through to the menu checks.
				if (!brave2.fBuy && buttonBuy.check(owner.touch_x, owner.touch_y)) {

					boolean fConnectInternet = false;
					if (Utility.isConnected(brave2.app)) {
						fConnectInternet = true;
					}

					if (!fConnectInternet) {
						gMode = 4;
					} else {
						// 課金サービス未接続時はエラー分岐
						if (brave2.app.mService == null) {
							System.out.println("mService = null!!");
							gMode = 4;
						} else {
							try {
								// The billing call uses API level 3 and type "inapp"; any
								// exception is folded into a null bundle so that it takes the same
								// error path as an empty reply.
								buyIntentBundle = brave2.app.mService.getBuyIntent(3, brave2.app.getPackageName(),
										// 決済商品JSON内で設定した商品ID
										"net.galbetro.brave2.fullversion",
										// 固定値
										"inapp",
										// 判断に使う特殊文字列（この例では使わない）
										null);
							} catch (Exception e) {
								buyIntentBundle = null;
							}
							// 取得失敗
							if (buyIntentBundle == null) {
								System.out.println("buyIntentBundle = null");
								gMode = 4;
							}
							// すでに購入済み
							else if (buyIntentBundle.getInt("RESPONSE_CODE") == 7) {
								System.out.println("bundle_response = " + buyIntentBundle.getInt("RESPONSE_CODE"));
								brave2.billStatus = 1;
								gMode = 6;
							} else {
								// 時点ステータス
								brave2.billStatus = 0;
								// 時点処理データセット
								pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
								gMode = 5;
							}
						}

					}
				} else if (Utility.checkInBound(owner.touch_x, owner.touch_y, menu.getRect(Sprite.POS_T_LEFT))) {
					nowCor = 0;
					owner.startEffect(1, 1);
					owner.MM.playSE(2);
					gMode = 2;

				} else if (Utility.checkInBound(owner.touch_x, owner.touch_y, menu2.getRect(Sprite.POS_T_LEFT))) {
					// All seven number pickers are shown for code entry; step 7 hides them again.
					for (int i = 0; i < 7; i++) {
						brave2.app.picker[i].setVisibility(View.VISIBLE);
					}
					gMode = 7;
				} else if (Utility.checkInBound(owner.touch_x, owner.touch_y, menu3.getRect(Sprite.POS_T_LEFT))) {
					nowCor = 2;
					owner.MM.playSE(2);

					// Opens the link in an external viewer and then finishes the activity, so this
					// scene never reaches EndFunc.
					owner.app.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("http://www.studio.example/m/")));

					brave2.app.finish();

				}
			}
			break;

		case 2:
			if (nowCor == 0) {
				// The entry that was not chosen slides left 20 pixels per frame and menu3 slides
				// right 10 per frame until the screen effect reports completion.
				menu2.x -= 20;
			} else if (nowCor == 1) {
				menu.x -= 20;
			}
			menu3.x += 10;
			// エフェクトが完了するまで次の処理
			if (owner.fEffect_End) {
				fEndThread = true;
			}
			break;

		case 3:
			// メニューフェードイン
			menu.alpha += 20;
			// Alpha rises by 20 per frame from 0; after 12 frames it is 240 and after 13 it is
			// 260, which exceeds 255, so it is clamped and step 1 begins.
			menu2.alpha += 20;
			menu3.alpha += 20;
			buttonBuy.alpha += 20;

			// When the item is already bought, the buy button stops at half alpha so that it looks
			// disabled.
			if (brave2.fBuy && buttonBuy.alpha > 128)
				buttonBuy.alpha = 128;

			if (menu.alpha > 255) {
				menu.alpha = 255;
				menu2.alpha = 255;
				menu3.alpha = 255;

				if (brave2.fBuy)
					buttonBuy.alpha = 128;
				else
					buttonBuy.alpha = 255;

				gMode = 1;
			}
			break;

		case 4:
			if (owner.TouchID == 0) {
				// 文字削除
				textInPurchase = null;
				gMode = 1;
			}
			break;

		case 5:
			// 購入画面を起動
			try {
				// The purchase result comes back to the activity under request code 1004; this
				// scene only waits for billStatus in step 6.
				brave2.app.startIntentSenderForResult(pendingIntent.getIntentSender(), 1004, new Intent(), Integer
						.valueOf(0).intValue(), Integer.valueOf(0).intValue(), Integer.valueOf(0).intValue());
				gMode = 6;
			} catch (Exception e) {
				gMode = 1;
			}
			break;
		case 6:
			// Step 6 polls billStatus, which is set outside this scene; 1 marks the purchase and 3
			// returns to the menu, while any other value keeps waiting.
			if (brave2.billStatus == 1) {
				// 購入済判定をON
				brave2.app.saveInpurchase(true);
				buttonBuy.tex = imgInPurchase2;
				buttonBuy.alpha = 128;
				// 文字削除
				textInPurchase = null;
				gMode = 1;

			} else if (brave2.billStatus == 3) {
				gMode = 1;
			}
			break;
		case 7:
			if (owner.TouchID == 0) {
				if (buttonSecret.check(owner.touch_x, owner.touch_y)) {
					int temp = 0;
					for (int i = 6; i > -1; i--) {
						brave2.app.picker[i].setVisibility(View.INVISIBLE);
						// picker[0] becomes the millions digit and picker[6] the units, so pickers
						// reading 1,0,0,0,0,0,2 give 1000002; the double from Math.pow is cast
						// back to int by the compound assignment.
						temp += brave2.app.picker[6 - i].getCurrent() * Math.pow(10, i);

					}
					// Only an exact match sets fExtra; either way the scene then ends with nowCor
					// 1.
					if (temp == 1193101)
						brave2.fExtra = true;

					nowCor = 1;

					owner.startEffect(1, 1);
					owner.MM.playSE(2);
					gMode = 2;

				}
			}
			break;
		case 99:
			//ActivityでのAndroidMarketの呼び出しとリワード「広告除去」処理
			Utility.checkRewards(brave2.app, "net.galbetro.brave2");
			gMode = 0;
			break;
		}
	}

	/**********************************************************************
	 * 描画処理 　引数：gl … メインコンテキスト **********************************************************************
	 */
	@Override
	public void paint(GL10 gl) {
		owner.g3d.bind2D(DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);

		// Every gMode except -1, the fade placeholder, draws the background and logo, and the menu
		// appears from step 1 upward.
		if (gMode > -1) {
			// 背景
			DrImg(imgTitle, 0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT);
			// ロゴ
			DrImg(imgLogo, 200, 10, 150, 60);

			if (gMode > 0) {
				menu.draw(gl, Sprite.POS_T_LEFT);
				menu2.draw(gl, Sprite.POS_T_LEFT);
				menu3.draw(gl, Sprite.POS_T_LEFT);
				buttonBuy.paint(gl, 0, 0);
			}

			if (gMode == 2) {
				// During exit the chosen entry gets an additive white overlay: menu for a start
				// and menu2 for code entry.
				if (nowCor == 0) {
					Fill2(menu.x, menu.y, menu.width, menu.height, 0x4fffffff, Sprite.BLEND_ADD);
				} else if (nowCor == 1) {
					Fill2(menu2.x, menu2.y, menu2.width, menu2.height, 0x4fffffff, Sprite.BLEND_ADD);
				}

			}

			if (gMode == 4 || gMode == 5) {
				if (textInPurchase != null) {
					// 文字列出力
					strings.drawString(gl, textInPurchase, DEFAULT_SCREEN_WIDTH / 2 - 50, DEFAULT_SCREEN_HEIGHT / 2);
				}
			}

			if (gMode == 7) {
				// A dark translucent fill covers the whole screen behind the code panel in step 7.
				Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0xaf000000);
				secret.draw(gl, Sprite.POS_C_CENTER);
				buttonSecret.paint(gl, 0, 0);
			}

		}
	}

	// オーバーライド用
	@Override
	public int EndFunc() {
		int temp;
		// Returns the next scene number; starting from the menu goes to 4 when saved data loads,
		// otherwise 6, and code entry and the browser path go to 6.
		switch (nowCor) {
		case 0:
			brave2.sceneID = 0;
			temp = 6;

			if (brave2.app.loadData())
				temp = 4;
			break;
		case 1:
		case 2:
			brave2.sceneID = 0;
			temp = 6;
			break;
		default:
			temp = 1;
			break;
		}
		return temp;
	}
}
