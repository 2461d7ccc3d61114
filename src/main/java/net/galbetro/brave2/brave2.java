/*
 * The game's Activity: it sets up a fullscreen landscape window and finds the Main game view, the
 * ad view and seven DigitPickers in the layout. Its static fields hold state shared across the
 * game's classes, such as event flags, the player, play time, the save buffer and common textures.
 * Lifecycle and key events go to the Main view and its MM sound manager. Save data is the fixed
 * mData buffer, read or written whole to a private file, while the purchase flag is kept in shared
 * preferences.
 */
package net.galbetro.brave2;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.io.DataInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

import net.galbetro.mylib.Meter;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;
import net.galbetro.stubs.BillingService;

public class brave2 extends Activity {
	// 共有データ
	public static brave2 app;
	/**
	 * Ope0 reads and sets column 0 of the row an event names, so a flagged event fires only while
	 * that value is -1.
	 */
	public static int[][] flgG = new int[150][3];
	public static Player player;
	public static double playTime;
	public static boolean fBuy, fExtra;
	public static int billStatus;
	public static int sceneID;
	/**
	 * loadData needs a file of at least 2092 bytes, since readFully throws EOFException, an
	 * IOException, on a shorter one.
	 */
	public static byte[] mData = new byte[2092];
	public static mTexture imgMeter, imgShadow, imgPlayer, imgHit, imgDead;
	public static Sprite shadow, sDead, sHit;
	public static Meter hmeter;
	public static View adView;

	static final String SAVE_FILE = "save.dat";
	static final String PREFS = "brave2";

	public DigitPicker[] picker = new DigitPicker[7];
	public BillingService mService;
	Main mainView;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// フルスクリーン・横画面
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

		app = this;
		// Defaults to false when no purchase was ever stored.
		fBuy = getSharedPreferences(PREFS, MODE_PRIVATE).getBoolean("inpurchase", false);

		// Android requires requestWindowFeature to come before the content view is set.
		setContentView(R.layout.main);
		mainView = (Main) findViewById(R.id.main_view);
		adView = findViewById(R.id.adView);
		ViewGroup row = (ViewGroup) findViewById(R.id.pickers);
		// Takes the first seven children of the pickers row in order, so the layout must put seven
		// DigitPickers there.
		for (int i = 0; i < 7; i++)
			picker[i] = (DigitPicker) row.getChildAt(i);

		// 課金サービス接続
		mService = new BillingService();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mainView.onPause();
		// Sound is paused after the view here and resumed after the view in onResume.
		mainView.MM.pauseAll();
	}

	@Override
	protected void onResume() {
		super.onResume();
		mainView.onResume();
		mainView.MM.resumeAll();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The game view sees each key first, and the Activity's default handling runs only when it
		// returns false.
		return mainView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return mainView.onKeyUp(keyCode, event) || super.onKeyUp(keyCode, event);
	}

	// 購入結果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Any other result, including cancel or missing data, gives 3, and other request codes
		// leave billStatus unchanged.
		if (requestCode == 1004) {
			if (resultCode == RESULT_OK && data != null && data.getIntExtra("RESPONSE_CODE", -1) == 0)
				billStatus = 1;
			else
				billStatus = 3;
		}
	}

	// セーブデータ読込: セーブがあれば true
	public boolean loadData() {
		try {
			DataInputStream in = new DataInputStream(openFileInput(SAVE_FILE));
			try {
				// Fills all 2092 bytes or throws, and the finally closes the stream either way.
				in.readFully(mData);
			} finally {
				in.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	// セーブデータ書込
	public boolean saveData() {
		try {
			// MODE_PRIVATE without append replaces the file's old content.
			FileOutputStream out = openFileOutput(SAVE_FILE, MODE_PRIVATE);
			try {
				out.write(mData);
			} finally {
				out.close();
			}
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	// 購入済み判定の保存
	public void saveInpurchase(boolean f) {
		fBuy = f;
		// commit writes synchronously on the calling thread.
		getSharedPreferences(PREFS, MODE_PRIVATE).edit().putBoolean("inpurchase", f).commit();
	}
}
