/*
 * Runs one play session of the game: main() advances the handler for the current mode (ope[gMode])
 * each frame, then updates event monsters and global flags, and paint() draws the map layers,
 * Y-sorted characters, meters and menus. A scene change is deferred: main() sets fSceneLoad and
 * loadSceneID, and the next paint() calls loadScene(). loadScene() frees the previous buffers,
 * parses the binary map with loadScene_org(), reads event text, builds map chips and monsters from
 * the parsed lists, and switches BGM. Contact damage to the player is computed in mon_ope(), and
 * damage to monsters in mon_damage(), which also grants experience and levels through
 * calcLevelEXP() and calcLevelParam(). saveData() writes player state and the flag table flgG in a
 * fixed order, and loadData() reads them back in that same order.
 */
package net.galbetro.brave2;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.view.View;

import java.io.InputStream;

import javax.microedition.khronos.opengles.GL10;

import net.galbetro.mylib.CButton;
import net.galbetro.mylib.Meter;
import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.hzlib.CView;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.showString;

public class GameMain extends Scene {
	//内部設定
	public static final boolean APP_EXTRA = false, APP_FREE = false;
	/**
	 * Edge of one map tile in pixels. A tile at column c and row r is drawn at c*48, r*48 before
	 * the page shift, and chip textures are 1 to 4 tiles wide.
	 */
	public static final int CHIP_SIZE = 48;
	int eventID;
	int fevent;
	/**
	 * A scene load requested in main() is carried to the next paint() through loadSceneID and
	 * fSceneLoad.
	 */
	int loadSceneID;
	boolean fSceneLoad;
	/**
	 * Set true at the start of every loadScene and set false when the scene holds any monster with
	 * the boss bit 0x40.
	 */
	boolean fSave;
	int retSave;
	AlertDialog Dialog_i, Dialog_w;
	/**
	 * Cursor and selection state for the menus drawn in modes 3 to 5. prev_weapon and prev_magic
	 * pick the highlighted cells, and -1 for prev_magic draws no highlight.
	 */
	int cur_menu, cur_menu_x, cur_menu_y, prev_magic, prev_weapon;
	/**
	 * Weapon and magic changes are requested through these flags and the IDs below. paint()
	 * applies them before it draws anything.
	 */
	boolean fChangeWeapon = false, fChangeMagic = false;
	int weaponID, magicID;
	public static final int OBJ_MOVE = 2;
	int key;

	/**
	 * Mode handlers indexed by gMode. main() calls ope[gMode].func() whenever gMode >= 0, so a
	 * non-negative gMode must stay within 0..14.
	 */
	Operate ope[] = new Operate[15];
	mTexture icon;
	mTexture imgWindow0;
	mTexture imgIconSword;
	mTexture imgMenu0,imgMenu1,imgMenu2,imgMenu3,imgMenu4;
	mTexture imgGFrame;
	mTexture imgItems;
	mTexture imgSoul;
	mTexture imgPP;
	mTexture imgExtra;
	Chara[] magics;
	Chara[] shot; //ショットのキャラデータ

	public static final int NUM_MAGIC = 5;
	public static final int NUM_SHOT = 50;
	public static final int NUM_PAGE = 5;
	public static final int NUM_MON = 50;
	/**
	 * Both arrays have 20 slots. Every loop over them uses the literal 20 rather than a constant.
	 */
	Mapchip imgchip[];
	CharaData cdata[];
	Chara  mon[];
	showString strings;
	ItemList itemlist;
	Sprite items;
	mTexture imgString,imgOver;
	Hit evHit;
	/**
	 * Scratch list of up to 100 characters for one layer. paint() nulls it before each layer
	 * because its draw loop stops at the first null.
	 */
	Chara csort[];//Yでソートするためのキャラデータ配列
	
	public static final int ICON_SPACE = 42;
	
	Meter meterHP, meterMP, meterS;
	int nowSoul;
	/**
	 * One light per monster slot. loadScene stops all of them and resets nowSoul.
	 */
	ComboLight[] souls;
	Sprite menu0;
	/**
	 * bgmID is the track of the current scene and starts at -1, so the first loadScene always
	 * starts music. bgm_bk keeps the track that was replaced. bgmID2 is the last slot passed to
	 * playBGM, which stopBGM stops.
	 */
	int bgmID,bgm_bk,bgmID2;
	int warpID;
	//プレイヤー
	Player player;
	public static final int HEAL_START = 60, HEAL_FRAME = 10;
	boolean fHeal;
	int healStartFrame, healFrame;
	
	int ofy_meter;//ライフメーター座標yオフセット（ボス戦では0）
	
	//メッセージ
	String sMessage_org;
	String sMessage;
	String sInfo;
	String sItem;
	
	//マップデータ
	MapData scene;
	//スライドマップ判定用
	boolean fSlip;
	
	//ボス判定用
	Chara boss;
	/**
	 * While true, paint() pins the meters to their top position. It is set only when loadScene
	 * finds an undefeated boss.
	 */
	boolean fBoss;

	boolean fPause;
	CButton buttonPause;
	CButton buttonExtra;
	/**
	 * True from the constructor until the first loadScene finishes. While true, loadScene nudges
	 * the player off overlapping monsters and then enters mode 9 instead of mode 0.
	 */
	boolean fFirstLoad;

	/**
	 * Clears every magic, shot and monster slot, and releases the map chips and monster data in
	 * all 20 slots. loadScene calls it before refilling these arrays by index, and EndFunc calls
	 * it on exit.
	 */
	void deleteSceneBuffer(){
		
		int k;
		//マジック消去
		for(k = 0; k < NUM_MAGIC; k++){
			if(magics[k] != null){
				magics[k] = null;
			}
		}
		//ショット・モンスター消去
		for(k = 0; k < NUM_SHOT; k++){
			if(shot[k] != null){
				shot[k] = null;
			}
		}
		
		for(k = 0; k < NUM_MON; k++){
			if(mon[k] != null){
				mon[k] = null;
			}
		}
		//マップイメージ・モンスターデータ解放
		for(k = 0; k < 20; k++){
			if(imgchip[k] != null){
				imgchip[k].delete_chara();
				imgchip[k] = null;
			}
			if(cdata[k] != null){
				cdata[k].delete_charaData();
				cdata[k] = null;
			}
		}
	}
	
	/**
	 * Builds a scene from resources, in this order: reset the boss, save and counter state; free
	 * the old buffers; parse the map file; read event text if one exists; create map chips; create
	 * and configure monsters; settle event state; optionally nudge the player; switch BGM; choose
	 * the next mode. A null from the Mapchip, CharaData or monster steps returns early, which
	 * skips the later steps, including the mode change.
	 */
	void loadScene(int id)
	{
		byte[] sdata;
		int d_size;
		
		InputStream ins;
		
		//ボス判定用
		boss = null;
		fBoss = false;
		fSave = true;
		
		// fMonCount is recounted below from monsters with fmon == 1. Flag 50 is reset to 0 so the
		// wipe-out event in event_ope can fire once for this scene.
		scene.fMonCount = 0;
		brave2.flgG[50][0] = 0;
		
		int k;
		int k2;
		for(k = 0; k < NUM_MON; k++){
			souls[k].stop();
		}
		nowSoul = 0;
		fSlip = false;
		
		// This must run before any new data is read, because every later step writes into the same
		// slot arrays.
		deleteSceneBuffer();
		
		Resources res = brave2.app.getResources();
		// The scene file is opened by adding the scene id to a fixed base identifier. If the read
		// fails, sdata is null, loadScene_org is skipped and the fields of scene are not
		// re-parsed.
		ins = res.openRawResource(2130968602 + id);
		try {
			d_size = ins.available();
			sdata = new byte[d_size];
			ins.read(sdata);
			ins.close();
		} catch (Exception e) { //読み込めなかった.
			sdata = null;
		}
		
		if(sdata != null){
			loadScene_org(sdata);
		}

		//テキストデータ読み込み
		res = brave2.app.getResources();
		// Only the listed scene ids have an event text resource. For any other id, k is -1 and
		// ev_text keeps the nulls set by loadScene_org.
		if(id == 8) {
			k = R.raw.txt_scene8;
		}
		else if(id == 18) {
			k = R.raw.txt_scene18;
		}
		else if(id == 20) {
			k = R.raw.txt_scene20;
		}
		else if(id == 23) {
			k = R.raw.txt_scene23;
		}
		else if(id == 29) {
			k = R.raw.txt_scene29;
		}
		else if(id == 30) {
			k = R.raw.txt_scene30;
		}
		else if(id == 33) {
			k = R.raw.txt_scene33;
		}
		else if(id == 42) {
			k = R.raw.txt_scene42;
		}
		else if(id == 46) {
			k = R.raw.txt_scene46;
		}
		else if(id == 52) {
			k = R.raw.txt_scene52;
		}
		else if(id == 58) {
			k = R.raw.txt_scene58;
		}
		else if(id == 74) {
			k = R.raw.txt_scene74;
		}
		else if(id == 102) {
			k = R.raw.txt_scene102;
		}
		else if(id == 164) {
			k = R.raw.txt_scene164;
		}
		else {
			k = -1;
		}
		if(k != -1){
			try {
				ins = res.openRawResource(k);
				d_size = ins.available();
				sdata = new byte[d_size];
				ins.read(sdata);
				ins.close();
			} catch (Exception e) { //読み込めなかった.
				sdata = null;
			}
			
			// Splits the text at '@': each '@' closes entry j and moves on to the next. An empty
			// segment leaves its slot unset but still uses up an index, and text after the last
			// '@' is never stored. For example, bytes "A@@B\C@" give ev_text[0]="A", leave
			// ev_text[1] unset, and give ev_text[2]="B" + newline + "C", because each backslash
			// becomes a line break.
			if(sdata != null){
				//@で区切る
				byte b;
				int j;
				j = 0;
				int j0 = 0;
				int dsize = 0;
				int size = sdata.length;
				for(int idx = 0; idx < size; idx++){
					b = sdata[idx];
					
					if(b == (byte)'@'){
						if(dsize != 0){
							scene.ev_text[j] = new String(sdata, j0, dsize);
							scene.ev_text[j] = scene.ev_text[j].replace('\\', '\n');
						}
						j++;
						j0=idx+1;
						dsize = 0;
					}
					else{
						dsize++;
					}
				}
			}
		}
		
		//マップイメージデータ読み込み
		int r_id;
		// Every case below sets iw, ih and r_id. The texture width is 2, 3, 4 or 1 times CHIP_SIZE
		// depending on the image id, and Mapchip cuts it into CHIP_SIZE square cells.
		int iw = 3 * CHIP_SIZE, ih = CHIP_SIZE;
		for(k = 0; k < scene.img_num; k++){
			switch(scene.img_list[k]){
			case 30:
			case 31:
			case 35:
			case 36:
			case 37:
			case 38:
			case 39:
			case 40:
			case 41:
			case 42:
			case 43:
			case 44:
			case 45:
			case 61:
			case 62:
			case 63:
			case 64:
			case 65:
			case 66:
			case 85:
			case 86:
			case 87:
			case 88:
			case 89:
			case 91:
			case 92:
			case 169:
			case 171:
				r_id = 2130837562 + scene.img_list[k];
				iw = 2 * CHIP_SIZE;
				ih = 1 * CHIP_SIZE;
				break;
			case 99:
				iw = 3 * CHIP_SIZE;
				ih = CHIP_SIZE;
				r_id = 2130837562 + scene.img_list[k];
				break;
			case 80:
			case 81:
			case 82:
			case 83:
			case 84:	
			case 101:
			case 102:
			case 103:
			case 104:
				r_id = 2130837562 + scene.img_list[k];
				iw = 4 * CHIP_SIZE;
				ih = 1 * CHIP_SIZE;
				break;
			default:
				iw = 1 * CHIP_SIZE;
				ih = 1 * CHIP_SIZE;
				r_id = 2130837562 + scene.img_list[k];
			}
			imgchip[k] = new Mapchip(owner, owner.loadTexture2(owner.loadImage(r_id), iw, ih), CHIP_SIZE, CHIP_SIZE);
			if(imgchip[k] == null){
				return;
			}
		}
		// The first loaded chip becomes the scene's default image.
		scene.img = imgchip[0];
		
		//モンスターデータ生成
		if(scene.img_mon_list != null){
			for(k = 0; k < scene.img_mon_num; k++){
				// One CharaData per monster image id, stored at the same index as in img_mon_list.
				cdata[k] = new CharaData(owner, scene.img_mon_list[k]);
				if(cdata[k] == null){
					return;
				}
			}
			
			// For each placed monster, every cdata slot whose ID matches mon_list[k][0] is used.
			// If no slot matches, mon[k] stays null and the loop moves on. An opeID outside 0..12
			// leaves mon[k] null and aborts the load at the check below.
			for(k = 0; k < scene.mon_num; k++){
				for(k2 = 0; k2 < 20; k2++){
					if(cdata[k2] == null) continue;
					if(scene.mon_list[k][0] != cdata[k2].ID) continue;
					
					switch(cdata[k2].opeID)
					{
					case 0:
						mon[k] = new Mon0(cdata[k2]);
						break;
					case 1:
						mon[k] = new Mon1(cdata[k2]);
						break;
					case 2:
						mon[k] = new Mon2(cdata[k2]);
						break;
					case 3:
						mon[k] = new Mon3(cdata[k2]);
						break;
					case 4:
						mon[k] = new Mon4(cdata[k2]);
						break;	
					case 5:
						mon[k] = new Mon5(cdata[k2]);
						break;	
					case 6:
						mon[k] = new Mon6(cdata[k2]);
						break;	
					case 7:
						mon[k] = new Mon7(cdata[k2]);
						// Mon7 receives the shared mon array itself, so slots filled later in this
						// loop are visible to it as well.
						mon[k].getMonList(mon);
						break;
					case 8:
						mon[k] = new Mon8(cdata[k2]);
						break;
					case 9:
						mon[k] = new Mon9(cdata[k2]);
						break;
					case 10:
						mon[k] = new Mon10(cdata[k2]);
						break;
					case 11:
						mon[k] = new Mon11(cdata[k2]);
						break;
					case 12:
						mon[k] = new Mon12(cdata[k2]);
						break;
					}
					
					if(mon[k] == null){
						return;
					}
					
					// Only monsters with fmon == 1 count toward the wipe-out total. While flag 101
					// is 1, their maximum HP rises by 500 and HP is refilled, so 120 becomes 620.
					if(mon[k].fmon == 1){
						if(brave2.flgG[101][0] == 1){
							mon[k].HP_MAX += 500;
							mon[k].HP = mon[k].HP_MAX;
						}
						scene.fMonCount++;
					}
					
					//モンスター位置調整
					mon[k].setStartPos(scene.mon_list[k][2], scene.mon_list[k][3], scene.mon_list[k][1]);
					//特殊処理用フラグ登録
					mon[k].STT |= scene.mon_list[k][4];
					//アイテムＩＤ登録
					mon[k].TRE = scene.mon_list[k][5];
					//フラグＩＤ登録
					mon[k].gflgID = scene.mon_list[k][6];
					mon[k].setVChara(player);
					//モンスター特殊処理
					if((mon[k].STT & 0x10) != 0){
						if(mon[k].gflgID != -1 && brave2.flgG[mon[k].gflgID][0] != -1){
							mon[k].ope[1].func();
						}
						if(scene.fMonAll != -1 && (mon[k].STT & 0x1000000) == 0x1000000){
							mon[k].fDead = true;
						}
						if(id == 0){
							if(brave2.flgG[101][0] != 1){
								mon[k].fDead = true;
							}
						}
					}
					//フラグが立っている時だけ表示
					if((mon[k].STT & 0x80000) == 0x80000){
						if(mon[k].gflgID != -1 && brave2.flgG[mon[k].gflgID][0] != -1){
							mon[k].fDead = false;
						}
						else{
							mon[k].fDead = true;
						}
					}
					//フラグが立つまで表示
					if((mon[k].STT & 0x100000) == 0x100000){
						if(mon[k].gflgID != -1 && brave2.flgG[mon[k].gflgID][0] != -1){
							mon[k].fDead = true;
						}
						else{
							mon[k].fDead = false;
						}
					}
					
					//ボス判定
					if((mon[k].STT & 0x40) == 0x40){
						if(mon[k].gflgID != -1 && brave2.flgG[mon[k].gflgID][0] != -1){
							mon[k].fDead = true;
							scene.bgmID = bgmID;
						}
						else{
							//ボス設定
							boss = mon[k];
							fBoss = true;
						}
						fSave = false;
					}
					else{
						// Any other monster without bit 0x10 whose flag is set starts hidden.
						if((mon[k].STT & 0x10) == 0){
							if(mon[k].gflgID != -1 && brave2.flgG[mon[k].gflgID][0] != -1){
								mon[k].fDead = true;
							}
						}
					}
				}
			}
			
			// Scene 178 only: creates data for image 71 in the first free cdata slot, then appends
			// 3 hidden Mon0 monsters in the first free mon slots.
			if(id == 178){
				int ct = 0;
				int ctid = 0;
				for(ctid = 0; ctid < 20; ctid++){
					if(cdata[ctid] == null){
						cdata[ctid] = new CharaData(owner, 71);
						if(cdata[ctid] == null){
							return;
						}
						break;
					}
				}
				int ctmax = 3;
				for(int ctk = 0; ctk < NUM_MON; ctk++){
					if(mon[ctk] == null){
						mon[ctk] = new Mon0(cdata[ctid]);
						if(mon[ctk] == null){
							return;
						}
						mon[ctk].fDead = true;
						mon[ctk].setVChara(player);
						ct++;
					}
					//生成数
					if(ct == ctmax){
						break;
					}
				}
			}
		}
		// Runs the event rules once so switches, gates and flag-driven visibility are settled
		// before the first frame.
		event_ope();
		//現在のシーンを設定
		player.sceneID = id;
		// On the first load only (fFirstLoad), the player is pushed out if they spawn overlapping a
		// monster. The code tries down by 40px, then up by 40, then right by 40, then diagonal
		// +20/+20, keeping the first position that hits neither a monster nor the map.
		if(fFirstLoad){
			//重なりチェック
			if(mon[0] != null){
				for(k2 = 0; k2 < NUM_MON; k2++){
					if(mon[k2] == null){
						break;
					}
					// Each attempt below is detected as rejected when the coordinate equals its
					// previous value (py or px) again. If the loop over monsters finishes with k
					// == NUM_MON, no monster was hit, and only then is the map checked.
					if(mon[k2].checkHit(player) != 0){
						
						player.y += CHIP_SIZE - 8;
						
						for(k = 0; k < NUM_MON; k++){
							if(mon[k] == null) continue;
							if(mon[k].checkHit(player) != 0){
								player.y = player.py;
								break;
							}
						}
						if(k == NUM_MON){
							if(player.checkHitM(scene, 0)){
								player.y = player.py;
							}
						}
						
						//■衝突
						if(player.py == player.y){
							player.y -= (CHIP_SIZE - 8);
							for(k = 0; k < NUM_MON; k++){
								if(mon[k] == null) continue;
								if(mon[k].checkHit(player) != 0){
									player.y = player.py;
									break;
								}
							}
							if(k == NUM_MON){
								if(player.checkHitM(scene, 0)){
									player.y = player.py;
								}
							}
							if(player.py == player.y){
								player.x += (CHIP_SIZE - 8);
								for(k = 0; k < NUM_MON; k++){
									if(mon[k] == null) continue;
									if(mon[k].checkHit(player) != 0){
										player.x = player.px;
										break;
									}
								}
								if(k == NUM_MON){
									if(player.checkHitM(scene, 0)){
										player.x = player.px;
									}
								}
								if(player.px == player.x){
									player.x += 20;
									player.y += 20;
									for(k = 0; k < NUM_MON; k++){
										if(mon[k] == null) continue;
										if(mon[k].checkHit(player) != 0){
											player.x = player.px;
											player.y = player.py;
											break;
										}
									}
									if(k == NUM_MON){
										if(player.checkHitM(scene, 0)){
											player.x = player.px;
											player.y = player.py;
										}
									}
								}
							}
						}
					}
				}
				//更新
				player.py = player.y;
				player.px = player.x;
			}
		}
		//BGM設定
		if(scene.bgmID != bgmID){
			bgm_bk = bgmID;
			bgmID = scene.bgmID;
			owner.MM.setBGM(2130968576+bgmID, 0);
			owner.MM.playBGM(0,true);
		}

		System.out.println("load scene:"+id);
		// The first load goes to mode 9, and later loads resume normal play in mode 0.
		if(fFirstLoad){
			fFirstLoad = false;
			gMode = 9;
		}
		else{
			gMode = 0;
		}
	}
	
	/**
	 * Parses the scene file as a sequence of 4-byte integers, with ofset advancing by 4 after each
	 * read. The order is: layer count, width, height; layer*width*height tile values (-1 means
	 * blank); img_num image ids and img_num hit values; one skipped integer; 4 neighbour ids; a
	 * monster count followed by 7 integers per monster; monster image ids; 10x8 event integers; 10
	 * length-prefixed text blocks; 10x7 warp integers; the wipe-out flag id; and the BGM id. For
	 * example, 2 layers of 10x10 tiles fill bytes 12..811, so img_num is read at offset 812.
	 */
	void loadScene_org(byte[] dat)
	{
		int j, k;
		int	ofset;
		int idx;
		
		ofset = 0;
		//レイヤ・マップスケール読み込み
		scene.init();	
		
		scene.num_layer = Utility.Byte4toInteger(dat, ofset);
		ofset += 4;
		scene.num_width = Utility.Byte4toInteger(dat, ofset);
		ofset += 4;
		scene.num_height = Utility.Byte4toInteger(dat, ofset);
		ofset += 4;
		
		//■マップデータ
		int i;
		for(k = 0; k < scene.num_layer; k++){
			for(idx = 0; idx < scene.num_width * scene.num_height; idx++){	
				i = Utility.Byte4toInteger(dat, ofset);
				ofset += 4;
				
				scene.mdata[k][idx] = i;
			}
		}
		
		//マップイメージ
		scene.img_num = Utility.Byte4toInteger(dat, ofset);
		ofset += 4;
		
		for(k = 0; k < scene.img_num; k++){
			j = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			scene.img_list[k] = j;
		}
		//■マップヒット判定
		for(k = 0; k < scene.img_num; k++){
			j = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			scene.hit_list[k] = j;
		}
		//読み飛ばし
		Utility.Byte4toInteger(dat, ofset);
		ofset += 4;
		
		//■近接移動
		for(k = 0; k < 4; k++){
			j = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			scene.neighbor_list[k] = j;
		}
		
		//モンスター
		j = Utility.Byte4toInteger(dat, ofset);
		ofset += 4;
		scene.mon_num = j;
		
		for(k = 0; k < j; k++){
			//ＩＤ
			i = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			scene.mon_list[k][0] = i;
			//レイヤー
			i = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			scene.mon_list[k][1] = i;			
			//位置
			i = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			scene.mon_list[k][2] = i;
			i = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			scene.mon_list[k][3] = i;
			//特殊処理用フラグ
			i = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			scene.mon_list[k][4] = i;
			//アイテムフラグ
			i = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			scene.mon_list[k][5] = i;
			//フラグＩＤ
			i = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			scene.mon_list[k][6] = i;
		}
		//モンスター画像
		j = Utility.Byte4toInteger(dat, ofset);
		ofset += 4;
		scene.img_mon_num = j;
		scene.img_mon_list = new int[j];

		for(k = 0; k < j; k++){
			i = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			
			scene.img_mon_list[k] = i;
		}
		
		//■イベント
		for(k = 0; k < 10; k++){
			// The ev_list presets are overwritten by the reads that follow. Clearing ev_text
			// matters, because loadScene fills it only for scenes that have a text resource.
			scene.ev_list[k][0] = -1;
			scene.ev_text[k] = null;
		}
		for(k = 0; k < 10; k++){
			for(idx = 0; idx < 8; idx++){
				i = Utility.Byte4toInteger(dat, ofset);
				ofset += 4;
				
				scene.ev_list[k][idx] = i;
			}
		}
		for(k = 0; k < 10; k++){
			
			j = Utility.Byte4toInteger(dat, ofset);
			ofset += 4;
			//テキストは読み飛ばす
			if(j > 0){
				ofset += j;
			}
		}
		
		//■ワープの値
		for(k = 0; k < 10; k++){
			scene.wa_list[k][0] = -1;
		}
		for(k = 0; k < 10; k++){
			for(idx = 0; idx < 7; idx++){
				i = Utility.Byte4toInteger(dat, ofset);
				ofset += 4;
				
				scene.wa_list[k][idx] = i;
			}
		}
		
		//全滅イベント
		scene.fMonAll = Utility.Byte4toInteger(dat, ofset);
		ofset += 4;
		
		//ＢＧＭ
		scene.bgmID = Utility.Byte4toInteger(dat, ofset);
		ofset += 4;
	}

	/**
	 * The order of steps matters. init3D() must load the textures before sprites, meters and
	 * lights are built from them. The shared sprites are created only once. The player comes from
	 * the static slot (paramInit), from save data (loadData, only when continuing at scene 0), or
	 * from a fresh paramInit. gMode -2 makes the first main() call request loading player.sceneID.
	 */
	GameMain(myGLView app, boolean fContinue,int sceneID){	//コンストラクタ
		super(app);
		
		ope[0] = new Ope0(this);
		ope[1] = new Ope1(this);
		ope[2] = new Ope2(this);
		ope[3] = new Ope3(this);
		ope[4] = new Ope4(this);
		ope[5] = new Ope5(this);
		ope[6] = new Ope6(this);
		ope[7] = new Ope7(this);
		ope[8] = new Ope8(this);
		ope[9] = new Ope9(this);
		ope[10] = new Ope10(this);
		ope[11] = new Ope11(this);
		ope[12] = new Ope12(this);
		ope[13] = new Ope13(this);
		ope[14] = new Ope14(this);
		
		init3D();
		app.fKeyShow = true;
		
		csort = new Chara[100];
		magics = new Magic[NUM_MAGIC];
		int idx;
		for(idx = 0; idx < NUM_MAGIC; idx++){
			magics[idx] = null;
		}
		//マップイメージ種類
		imgchip = new Mapchip[20];
		cdata = new CharaData[20];
		for(idx = 0; idx < 20; idx++){
			imgchip[idx] = null;
			cdata[idx] = null;
		}
		
		mon = new Chara[NUM_MON];
		shot = new Chara[NUM_MON];
		for(idx = 0; idx < NUM_MON; idx++){
			mon[idx] = null;
		}
		for(idx = 0; idx < NUM_MON; idx++){
			shot[idx] = null;
		}
		
		strings = new showString(imgString,12,14,16,16);
		itemlist = new ItemList();
		int SPACE = ICON_SPACE;
		items = new Sprite(imgItems, 24, 24);
		items.visible = false;
		evHit = new Hit();
		
		
		for(idx = 0; idx < NUM_MON; idx++){
			shot[idx] = null;
		}
		for(idx = 0; idx < NUM_MON; idx++){
			mon[idx] = null;
		}
		for(idx = 0; idx < 20; idx++){
			cdata[idx] = null;
		}
		
		// The y values given here are replaced every frame by paint(), which places the meters at
		// 212, 218 and 224 plus the meter offset.
		meterHP = new Meter(brave2.imgMeter, 25, 222, 150, 5, 0x7f000000);//HP用
		meterMP = new Meter(brave2.imgMeter, 25, 228, 150, 5, 0x7f000000);//MP用
		meterS = new Meter(brave2.imgMeter, 25, 234, 150, 5, 0x7f000000);//ソウル用
		
		nowSoul = 0;
		souls = new ComboLight[NUM_MON];
		for(idx = 0; idx < NUM_MON; idx++){
			souls[idx] = new ComboLight(imgSoul, SPACE, SPACE, 1, 1);
		}
		
		menu0 = new Sprite(imgMenu0, 220, 27);
		menu0.setPosition(10, 10);
		
		app.SetSoftkeyR(8);
		app.SetSoftkeyL(9);
		
		bgmID = -1;
		bgm_bk = -1;
		bgmID2 = -1;
		initSound();
		
		warpID = -1;
		
		scene = new MapData();
		
		fHeal = false;
		healStartFrame = healFrame = 0;
		
		//共通
		if(brave2.shadow == null){
			brave2.shadow = new Sprite(brave2.imgShadow, 48, 48, 1, 1);
			brave2.shadow.alpha = 160;
		}
		if(brave2.sDead == null){
			brave2.sDead = new Sprite(brave2.imgDead,50,50,3,1);
		}
		if(brave2.hmeter == null){
			brave2.hmeter = new Meter(brave2.imgMeter,0,0,30,7,0x7f000000);
		}
		if(brave2.sHit == null){
			brave2.sHit = new Sprite(brave2.imgHit, 60, 60, 3, 1);//hit
		}
		// When a player is waiting in the static slot, no new Player is made here, and paramInit
		// takes the waiting one.
		if(brave2.player == null){
			player = new Player(owner, brave2.imgPlayer, 40, 40);
			player.setStartPos(120, 120, 0);
		}
		
		fSlip = false;
		
		if(brave2.player != null){
			paramInit(sceneID);
		}
		else if(fContinue){
			if(sceneID == 0){
				loadData(player);
			}
			else{
				paramInit(sceneID);
			}
		}
		else{
			paramInit(sceneID);
		}
		fPause = false;
		
		//pause button set
		buttonPause = new CButton(imgPP,myGLView.SOFTKEY_W,myGLView.SOFTKEY_H, 1, 2);
		buttonPause.setPosition(myGLView.SOFTKEY_W/2+5, 20);
		buttonPause.setFrames(0, 1);
		buttonPause.fKeep = true;
		
		buttonExtra = new CButton(imgExtra, 60, 60, 1, 1);
		buttonExtra.setPosition(DEFAULT_SCREEN_WIDTH-7-60-30, DEFAULT_SCREEN_HEIGHT-7-30);
		buttonExtra.setFrames(0, 0);
		
		// Applied after paramInit or loadData, so in debug mode these values override both.
		if(myGLView.DEBUG_MODE){
			player.HP_MAX = player.HP = 999;
			player.MP_MAX = player.MP = 999;
			player.ATK = 999;
		}
		fFirstLoad = true;
		gMode = -2;
		// Start time in milliseconds. saveData adds the elapsed time to flag 149, and EndFunc
		// turns it into seconds on the ending path.
		brave2.playTime = Utility.GETTIMEMS();
	}
	
	/**
	 * BGM slots: 0 holds the scene track set by loadScene, 1 the item-get jingle and 2 the
	 * game-over track.
	 */
	public static final int	BGM_MASTER = 0,
						BGM_ITEMGET = BGM_MASTER + 1,
						BGM_GAMEOVER = BGM_ITEMGET + 1;

	@Override
	public void initSound(){
		owner.MM.setBGM(R.raw.get, BGM_ITEMGET);
		owner.MM.setBGM(R.raw.gameover, BGM_GAMEOVER);
		nowSE = -1;
		owner.MM.setSE(owner.app, R.raw.swing, SE_SWING);
		owner.MM.setSE(owner.app, R.raw.hit, SE_HIT);
		owner.MM.setSE(owner.app, R.raw.damage, SE_DAMAGE);
		owner.MM.setSE(owner.app, R.raw.on, SE_ON);

		owner.MM.setSE(owner.app, R.raw.lvup, SE_LVUP);
		owner.MM.setSE(owner.app, R.raw.freeze, SE_FREEZE);
		owner.MM.setSE(owner.app, R.raw.cursor, SE_CURSOR);
		owner.MM.setSE(owner.app, R.raw.bossdead, SE_BOSSDEAD);
		owner.MM.setSE(owner.app, R.raw.event, SE_EVENT);
		owner.MM.setSE(owner.app, R.raw.recover, SE_RECOVER);
		owner.MM.setSE(owner.app, R.raw.magic, SE_MAGIC);
		owner.MM.setSE(owner.app, R.raw.change, SE_CHANGE);
		owner.MM.setSE(owner.app, R.raw.jump, 12);
		owner.MM.setSE(owner.app, R.raw.extra, 13);
	}

	//テクスチャ読み込み（既存のものはテクスチャIDのみ差し替え）
	@Override
	public boolean init3D(){
		imgExtra = owner.loadTexture(R.drawable.button_extra, imgExtra);
		mTexture temp = owner.loadTexture(owner.loadImage(R.drawable.ctrl_frame));
		if(imgGFrame == null){
			imgGFrame = temp;
		}
		else{
			imgGFrame.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.menu2), 130, 50);
		if(imgWindow0 == null){
			imgWindow0 = temp;
		}
		else{
			imgWindow0.texID = temp.texID;
		}
		temp = owner.loadTexture(owner.loadImage(R.drawable.text));
		if(imgString == null){
			imgString = temp;
		}
		else{
			imgString.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.items), 120, 264);
		if(imgItems == null){
			imgItems = temp;
		}
		else{
			imgItems.texID = temp.texID;
		}
		temp = owner.loadTexture(owner.loadImage(R.drawable.icon_sword));
		if(imgIconSword == null){
			imgIconSword = temp;
		}
		else{
			imgIconSword.texID = temp.texID;
		}
		temp = owner.loadTexture(owner.loadImage(R.drawable.img_grade0));
		if(brave2.imgMeter == null){
			brave2.imgMeter = temp;
		}
		else{
			brave2.imgMeter.texID = temp.texID;
		}
		temp = owner.loadTexture(owner.loadImage(R.drawable.light0));
		if(imgSoul == null){
			imgSoul = temp;
		}
		else{
			imgSoul.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.cursor), 12, 12);
		if(icon == null){
			icon = temp;
		}
		else{
			icon.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.menu5), 220, 108);
		if(imgMenu0 == null){
			imgMenu0 = temp;
		}
		else{
			imgMenu0.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.menu1), 240, 212);
		if(imgMenu1 == null){
			imgMenu1 = temp;
		}
		else{
			imgMenu1.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.menu2), 240, 111);
		if(imgMenu2 == null){
			imgMenu2 = temp;
		}
		else{
			imgMenu2.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.menu3), 126, 112);
		if(imgMenu3 == null){
			imgMenu3 = temp;
		}
		else{
			imgMenu3.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.menu4), 240, 193);
		if(imgMenu4 == null){
			imgMenu4 = temp;
		}
		else{
			imgMenu4.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.shadow), 48, 48);
		if(brave2.imgShadow == null){
			brave2.imgShadow = temp;
		}
		else{
			brave2.imgShadow.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.dead), 150, 50);
		if(brave2.imgDead == null){
			brave2.imgDead = temp;
		}
		else{
			brave2.imgDead.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.hit), 180, 60);
		if(brave2.imgHit == null){
			brave2.imgHit = temp;
		}
		else{
			brave2.imgHit.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.player0), 200, 200);
		if(brave2.imgPlayer == null){
			brave2.imgPlayer = temp;
		}
		else{
			brave2.imgPlayer.texID = temp.texID;
		}
		temp = owner.loadTexture(owner.loadImage(R.drawable.pp));
		if(imgPP == null){
			imgPP = temp;
		}
		else{
			imgPP.texID = temp.texID;
		}
		temp = owner.loadTexture2(owner.loadImage(R.drawable.gameover), 227, 36);
		if(imgOver == null){
			imgOver = temp;
		}
		else{
			imgOver.texID = temp.texID;
		}
		return true;
	}

	@Override
	public void end3D(){
		if(imgExtra != null){
			imgExtra.delete(gl);
		}
		if(imgGFrame != null){
			imgGFrame.delete(owner.gl);
		}
		if(imgWindow0 != null){
			imgWindow0.delete(owner.gl);
		}
		if(imgString != null){
			imgString.delete(owner.gl);
		}
		if(imgItems != null){
			imgItems.delete(owner.gl);
		}
		if(imgIconSword != null){
			imgIconSword.delete(owner.gl);
		}
		if(icon != null){
			icon.delete(owner.gl);
		}
		if(imgMenu0 != null){
			imgMenu0.delete(owner.gl);
		}
		if(imgMenu1 != null){
			imgMenu1.delete(owner.gl);
		}
		if(imgMenu2 != null){
			imgMenu2.delete(owner.gl);
		}
		if(imgMenu3 != null){
			imgMenu3.delete(owner.gl);
		}
		if(imgMenu4 != null){
			imgMenu4.delete(owner.gl);
		}
		if(imgOver != null){
			imgOver.delete(owner.gl);
		}
		if(imgSoul != null){
			imgSoul.delete(owner.gl);
		}
		if(imgPP != null){
			imgPP.delete(owner.gl);
		}
	}
	
	//通常の計算処理
	@Override
	public void main() {
		// While gMode is negative, the map, handlers and events are not updated.
		key = owner.keyMap;
		if(gMode >= 0){
			int k;
			for(k = 0; k < 20; k++){
				if(imgchip[k] == null)	continue;
				imgchip[k].operate();
			}
			
			ope[gMode].func();
			
			event_ope();
			flg_update();
			
			if(player.numSoul < 0){
				player.numSoul = 0;
			}
			
			// The map is paged by DEFAULT_SCREEN_HEIGHT on both axes, so player.y minus page_y0
			// times that height is the player's y within the visible page.
			int page_y0 = player.y / DEFAULT_SCREEN_HEIGHT;
			
			//Y座標でバナー表示・非表示
			if(!brave2.fBuy && gMode == 0 && (player.y-(page_y0*DEFAULT_SCREEN_HEIGHT)) > 100){
				brave2.adView.setVisibility(View.VISIBLE);
				return;
			}
			brave2.adView.setVisibility(View.INVISIBLE);
			
		}
		else if(gMode == -2){
			//シーン内容読み込み
			fSceneLoad = true;
			loadSceneID = player.sceneID;
			
			owner.startEffect(0, 1);
			gMode = 9;
		}
		
	}
	
	//通常表示
	@Override
	public void paint(GL10 g)
	{
		//プレイヤーのモード変更用
		if(fSceneLoad){
			// The deferred scene load and equipment changes run here, before any drawing, so the
			// frame is drawn with the new data.
			loadScene(loadSceneID);
			fSceneLoad = false;
		}
		if(fChangeWeapon) {
			player.setWeapon(weaponID);
			fChangeWeapon = false;
		}
		if(fChangeMagic) { 
			player.setMagic(magicID);
			fChangeMagic = false;
		}

		// The play area is square, DEFAULT_SCREEN_HEIGHT on each side. Shifting the left edge by
		// half the width difference centres it horizontally.
		float offset = (DEFAULT_SCREEN_WIDTH - DEFAULT_SCREEN_HEIGHT) / 2.0f;
		owner.g3d.bind2D(-offset,DEFAULT_SCREEN_HEIGHT+offset,DEFAULT_SCREEN_HEIGHT,0);
		
		if(gMode > -1){
			// Mode 2 draws no world, meters or menus, only the frame and HUD after this block.
			if(gMode != 2)
			{	
				int k, k2;
				
				//マップ描画
				int page_x,page_y;
				
				// The camera jumps a whole page at a time. For a map 10 tiles wide, tile index 25
				// is column 5 and row 2, drawn at 240, 96 minus the page offset.
				page_x = player.x / DEFAULT_SCREEN_HEIGHT;
				page_y = player.y / DEFAULT_SCREEN_HEIGHT;
				
				for(int lay = 0; lay < scene.num_layer; lay++){
					k2 = 0;
					for(k = 0; k < 100; k++){
						csort[k] = null;
					}
					
					for(k = 0; k < scene.num_width * scene.num_height; k++){
						// Every other tile value is used directly as an index into imgchip, so it
						// must be below the number of chips loaded for the scene.
						if(scene.mdata[lay][k] == -1){//空白
							continue;
						}
						
						imgchip[scene.mdata[lay][k]].x = (k % scene.num_width) * CHIP_SIZE - (page_x * DEFAULT_SCREEN_HEIGHT);
						imgchip[scene.mdata[lay][k]].y = (k / scene.num_width) * CHIP_SIZE - (page_y * DEFAULT_SCREEN_HEIGHT);
						imgchip[scene.mdata[lay][k]].draw(OFF_X,OFF_Y);
						
					} // for k
					
					//モンスター
					for(k = 0; k < NUM_MON; k++){
						if(mon[k] == null) continue;
						if(mon[k].layer != lay) continue;
						
						// Monsters with STT bit 0x20 are drawn at once, beneath the sorted
						// characters. All others join the Y sort.
						if((mon[k].STT & 0x20) == 0x20){
							mon[k].draw(OFF_X-page_x*DEFAULT_SCREEN_HEIGHT,OFF_Y-page_y*DEFAULT_SCREEN_HEIGHT);
						}
						else{
							csort[k2] = mon[k]; k2++;
						}
					}

					for(k = 0; k < NUM_MAGIC; k++){
						if(magics[k] == null) continue;
						if(magics[k].layer != lay) continue;
						
						csort[k2] = magics[k]; k2++;
					}
					
					//ショット
					for(k = 0; k < NUM_SHOT; k++){
						if(shot[k] == null)	continue;
						if(shot[k].layer != lay) continue;
						if((shot[k].STT & 0x20000) == 0x20000) continue;
						
						csort[k2] = shot[k]; k2++;
					}
					
					//プレイヤー
					if(player.layer == lay){
						csort[k2] = player;
						k2++;
					}
					
					// Sorting by ascending y draws characters lower on screen later, so they cover
					// those behind them.
					if(k2 != 0){
						quickSort(csort, k2);
						
						//ソート後の表示
						for(k = 0; k < 100; k++){
							if(csort[k] == null){
								break;
							}
							else{
								csort[k].draw(OFF_X-page_x*DEFAULT_SCREEN_HEIGHT,OFF_Y-page_y*DEFAULT_SCREEN_HEIGHT);
							}
						}//for k
					}
					
					//ソート対象外のショットは最前面に描画
					for(k = 0; k < NUM_SHOT; k++){
						if(shot[k] == null)	continue;
						if(shot[k].layer != lay) continue;
						if((shot[k].STT & 0x20000) == 0x20000){
							shot[k].draw(OFF_X-page_x*DEFAULT_SCREEN_HEIGHT,OFF_Y-page_y*DEFAULT_SCREEN_HEIGHT);
						}
					}
				}//for_lay
				
				//comboLight 描画
				for(k = 0; k < NUM_MON; k++){
					// Soul lights are drawn after all layers, over the map and characters.
					souls[k].drawLight(g);
				}
				if(gMode == 14){
					DrImg(imgOver, DEFAULT_SCREEN_HEIGHT/2, DEFAULT_SCREEN_HEIGHT/2,200,50, 4, 0);
				}
				if(gMode == 1){
					if(items.isVisible()){
						items.draw(g, Sprite.POS_B_CENTER);
					}
					else
					{
						DrImg(imgWindow0, OFF_X+ 55,OFF_Y+ 95);
					}
				}
				
				// Integer percentages: HP 37 of 50 gives 74. The soul gauge fills over 20 souls,
				// so 7 souls give 35, and 20 or more give 100 with a different colour. Below 10
				// percent, the HP and MP bars switch to their low colour.
				int rate_h = player.HP * 100 / player.HP_MAX;
				int rate_m = player.MP * 100 / player.MP_MAX;
				int rate_s;
				if(player.numSoul < 20){
					rate_s = player.numSoul * 100 / 20;
				}
				else{
					rate_s = 100;
				}
				//■色を変える
				if(rate_h < 10){
					meterHP.bcolor = 0xffff7777;
				}
				else{
					meterHP.bcolor = 0xff77ff77;
				}
				if(rate_m < 10){
					meterMP.bcolor = 0xffff7777;
				}
				else{
					meterMP.bcolor = 0xffffff77;
				}
				if(player.numSoul < 20){
					meterS.bcolor = 0xff7777ff;
				}
				else{
					meterS.bcolor = 0xffff33ff;
				}
				// How far the player is below y 212 within the page, never less than 0. The meters
				// move down by twice that: an in-page y of 230 gives 18, putting the HP meter at
				// 248. Boss fights pin the meters to 0.
				ofy_meter = player.y-(page_y*DEFAULT_SCREEN_HEIGHT)-212;
				if(ofy_meter < 0){
					ofy_meter = 0;
				}
				if(fBoss){//ボス
					ofy_meter = 0;
				}
				meterHP.setPos(meterHP.posx, 212+ofy_meter*2);
				meterMP.setPos(meterMP.posx, 218+ofy_meter*2);
				meterS.setPos(meterS.posx, 224+ofy_meter*2);
				meterHP.paint(g, rate_h, OFF_X,OFF_Y);
				meterMP.paint(g, rate_m, OFF_X,OFF_Y);
				meterS.paint(g, rate_s, OFF_X,OFF_Y);
				//変数を保存
				boolean bk_items = items.isVisible();
				int bk_items_x,bk_items_y;
				int bk_items_frame;
				
				items.visible = true;
				bk_items_x = (int)items.x;
				bk_items_y = (int)items.y;
				bk_items_frame = items.frame;
				// Modes 3..7 dim the screen and show header frame gMode-3 (0..4). Only modes 3 to
				// 6 draw further content.
				if(gMode >= 3 && gMode < 8){
					Fill(0, 0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0x7f000000);
					bk_items = items.isVisible();
					items.visible = true;
					menu0.setFrame(gMode - 3);
					menu0.draw(g, Sprite.POS_T_LEFT);
					switch(gMode){
					case 3:
						DrImg(imgMenu3,OFF_X+(DEFAULT_SCREEN_HEIGHT-imgMenu3.width)/2,OFF_Y+(DEFAULT_SCREEN_HEIGHT-imgMenu3.height)/2);
						DrImg(icon, OFF_X+ 75,OFF_Y+ 70+cur_menu*25);
						break;
					case 4:
						DrImg(imgMenu4,OFF_X+(DEFAULT_SCREEN_HEIGHT-imgMenu4.width)/2,OFF_Y+40);
						//装備中の枠と影
						Fill2(prev_weapon * 24 + 21, 51, 24, 24, 0x3fffff00, 2);
						Fill2(prev_weapon * 24 + 20, 50, 24, 24, 0x5fffff00, 1);
						Fill2((player.now_armor % 10) * 24 + 21, 93, 24, 24, 0x3fffff00, 2);
						Fill2((player.now_armor % 10) * 24 + 20, 92, 24, 24, 0x5fffff00, 1);
						if(player.now_acc != -1){
							Fill2((player.now_acc % 10) * 24 + 21, 135, 24, 24, 0x3fffff00, 2);
							Fill2((player.now_acc % 10) * 24 + 20, 134, 24, 24, 0x5fffff00, 1);
						}
						if(prev_magic != -1){
							Fill2((prev_magic % 10) * 24 + 21, 177, 24, 24, 0x3fffff00, 2);
							Fill2((prev_magic % 10) * 24 + 20, 176, 24, 24, 0x5fffff00, 1);
						}
						// Four rows of ten cells, 42 pixels apart, showing item indices idx,
						// idx+10, idx+20 and idx+30. Only items with a non-zero count are drawn.
						for(int idx = 0; idx < 10; idx++){
							if(player.items[idx] != 0){
								items.setPosition(OFF_X+ 20 + idx * 24, OFF_Y+ 50 + 0);
								items.setFrame(idx);
								items.draw(g, Sprite.POS_T_LEFT);
							}
							if(player.items[idx + 10] != 0){
								items.setPosition(OFF_X+ 20 + idx * 24, OFF_Y+ 50 + 42);
								items.setFrame(idx + 10);
								items.draw(g, Sprite.POS_T_LEFT);
							}
							if(player.items[idx + 20] != 0){
								items.setPosition(OFF_X+ 20 + idx * 24, OFF_Y+ 50 + 84);
								items.setFrame(idx + 20);
								items.draw(g, Sprite.POS_T_LEFT);
							}
							if(player.items[idx + 30] != 0){
								items.setPosition(OFF_X+ 20 + idx * 24, OFF_Y+ 50 + 126);
								items.setFrame(idx + 30);
								items.draw(g, Sprite.POS_T_LEFT);
							}
						}
						
						DrImg(icon,OFF_X+ 20 + (cur_menu_x%10)*24, OFF_Y-10+ 50 + cur_menu_y*42);
						break;
					case 5:
						DrImg(imgMenu2,OFF_X+(DEFAULT_SCREEN_HEIGHT-imgMenu2.width)/2,OFF_Y+38);
						// Items 40..54 are laid out in 5 columns, 30 pixels apart, and 3 rows, 27
						// pixels apart.
						for(int idx = 0; idx < 15; idx++){
							if(player.items[idx + 40] != 0){
								items.setPosition(OFF_X+(45+(idx%5)*30), OFF_Y+(5+40+(idx/5)*27));
								items.setFrame(idx + 40);
								items.draw(g, Sprite.POS_T_LEFT);
							}
						}
						
						DrImg(icon,OFF_X+  (45+(cur_menu_x%5)*30) , OFF_Y+  (5+35+cur_menu_y*27));
						
						DrImg(imgMenu2,OFF_X+(DEFAULT_SCREEN_HEIGHT-imgMenu2.width)/2,OFF_Y+(30+imgMenu2.height));
						break;
					case 6:
						DrImg(imgMenu4,OFF_X+(DEFAULT_SCREEN_HEIGHT-imgMenu4.width)/2,OFF_Y+40);
						String stemp = "HP/MAX_HP:" + player.HP + "/" + player.HP_MAX;
						strings.drawString(g, stemp, 50, 50 + strings.height * 0 + 3 * 0);
						stemp = "MP/MAX_MP:" + player.MP + "/" + player.MP_MAX;
						strings.drawString(g, stemp, 50, 50 + strings.height * 1 + 3 * 1);
						// Uses the same melee formula as mon_damage: ATK*110/100, plus the
						// weapon's param, then another 10 percent with accessory 20. ATK 20 with a
						// weapon of 5 gives 22+5=27, and 29 with accessory 20.
						int ats = player.ATK * (100+10) / 100;
						ats+=itemlist.param[player.now_weapon];
						if (player.now_acc == 20) {
							ats = ats * (100 + 10) / 100;
						}
						stemp = "ATK:" + ats;
						strings.drawString(g, stemp, 50, 50 + strings.height * 2 + 3 * 2);
						ats =player.DEF + itemlist.param[player.now_armor];
						if (player.now_acc == 23) {
							ats = ats * (100 + 10) / 100;
						}
						stemp = "DEF:" + ats;
						strings.drawString(g, stemp, 50, 50 + strings.height * 3 + 3 * 3);
						stemp = "SPD:" + player.SPD;
						strings.drawString(g, stemp, 50, 50 + strings.height * 4 + 3 * 4);
						stemp = "INT:" + player.INT;
						strings.drawString(g, stemp, 50, 50 + strings.height * 5 + 3 * 5);
						stemp = "LEVEL:" + player.LV;
						strings.drawString(g, stemp, 50, 50 + strings.height * 6 + 3 * 6);
						stemp = "EXP:" + player.EXP;
						strings.drawString(g, stemp, 50, 50 + strings.height * 7 + 3 * 7);
						if(player.LV==99){
							stemp = "NextLevel:0";
							strings.drawString(g, stemp, 50, 50 + strings.height * 8 + 3 * 8);
						}else{
							// Shows the cumulative EXP for the next level minus the current EXP.
							int next_level = calcLevelEXP(player.LV + 1);
							stemp = "NextLevel:" + (next_level - player.EXP);
							strings.drawString(g, stemp, 50, 50 + strings.height * 8 + 3 * 8);
						}
						break;
					}
				}
				items.setPosition(bk_items_x, bk_items_y);
				items.visible = bk_items;
				items.setFrame(bk_items_frame);
				if(gMode == 12){
					items.draw(g, Sprite.POS_B_CENTER);
				}
			}
		}
		
		// Switches to full-screen coordinates for the frame overlay, the magic icon and the
		// buttons.
		owner.g3d.bind2D(0, DEFAULT_SCREEN_WIDTH, DEFAULT_SCREEN_HEIGHT, 0);
		DrImg(imgGFrame,0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);

		g.glViewport(0, 0, myGLView.NOW_SCREEN_WIDTH, myGLView.NOW_SCREEN_HEIGHT);
		
		//変数を保存
		boolean bk_items = items.isVisible();
		int bk_items_x,bk_items_y;
		int bk_items_frame;
		
		items.visible = true;
		bk_items_x = (int)items.x;
		bk_items_y = (int)items.y;
		bk_items_frame = items.frame;
		
		//選択中のマジック
		if(player.now_magic != -1){
			items.scale = 1.2f;
			items.setPosition(330, owner.keyPosY - 65.0f);
			items.setFrame(player.now_magic);
			items.draw(g, Sprite.POS_C_CENTER);
		}
		items.setPosition(bk_items_x, bk_items_y);
		items.visible = bk_items;
		items.setFrame(bk_items_frame);
		items.scale = 1.0f;
		
		DrImg(imgIconSword, DEFAULT_SCREEN_WIDTH-30.0f,owner.keyPosY,32,32, 4, 0);
		
		buttonExtra.paint(g, 0, 0);
		if(!APP_FREE){
			buttonPause.paint(g, 0, 0);
		}
	}

	//メッセージ描画
	@Override
	public void drawTextCanvas() {
		textParts.setFontSize((int) CView.CTEXT_FONT_SIZE_M);
		String[] sary;
		int k;
		if(sMessage != null){
			sary = sMessage.split("\n");
			for(k = 0; k < sary.length; k++){
				textParts.drawStringS(sary[k], 120, 100+k * 17);
			}
		}
		
		if(sInfo != null){
			sary = sInfo.split("\n");
			for(k = 0; k < sary.length; k++){
				textParts.drawStringS(sary[k], 80, 210+k * 17);
			}
		}
		
		if(sItem != null){
			sary = sItem.split("\n");
			for(k = 0; k < sary.length; k++){
				textParts.drawStringS(sary[k], 130, 150+k * 17);
			}
		}
		
	}
	
	@Override
	public int EndFunc()
	{
		deleteSceneBuffer();
		
		scene = null;
		
		int k;
		for(k = 0; k < NUM_MON; k++){
			if(shot[k] != null){
				shot[k].delete_chara();
				shot[k] = null;
			}
		}
		for(k = 0; k < NUM_MON; k++){
			if(souls[k] != null){
				souls[k] = null;
			}
		}
		
		int ret;
		//時間計測
		if(gMode == 13){
			brave2.player = player;
			brave2.playTime = (Utility.GETTIMEMS() - brave2.playTime)/1000.0;
			ret = 8;
		}
		else{
			ret = 1;
		}
			
		return ret;
	
	}

	public final static int SE_SWING = 0;
	public final static int SE_HIT = 1;
	public final static int SE_DAMAGE = 2;
	public final static int SE_ON = 3;
	public final static int SE_LVUP = 4;
	public final static int SE_FREEZE = 5;
	public final static int SE_CURSOR = 6;
	public final static int SE_BOSSDEAD = 7;
	public final static int SE_EVENT = 8;
	public final static int SE_RECOVER = 9;
	public final static int SE_MAGIC = 10;
	public final static int SE_CHANGE = 11;

	int nowSE;
	
	/**
	 * Moves a live monster. Unless it has STT bit 0x2000, it is put back at px and py after
	 * hitting the map, any live monster without 0x20 (the scan stops at the first empty slot), or
	 * the player. Monsters with bit 1 or 0x20 return before the player check and so never deal
	 * contact damage. A dead monster skips movement but still reaches the contact check.
	 */
	void mon_ope(Chara m){
		if(!m.fDead){
			m.operate(player);
			if((m.STT & 0x2000) != 0x2000){
				if(m.checkHitM(scene,0)){
					m.x = m.px;
					m.y = m.py;
				}
				for(int k = 0; k < NUM_MON; k++){
					if(mon[k] == null) break;
					if(m == mon[k]) continue;
					if(mon[k].fDead) continue;
					if((mon[k].STT & 0x20) == 0x20) continue;
					if(m.checkHit(mon[k]) != 0){
						m.x = m.px;
						m.y = m.py;
					}
				}
				//プレイヤーとの判定・接触ダメージなし
				if((m.STT & 1) == 1 || (m.STT & 0x20) == 0x20){
					return;
				}
				if(m.checkHit(player) != 0){
					m.x = m.px;
					m.y = m.py;
				}
			}
		}
		
		// No contact damage is taken while the player is in mode 5 with a non-zero attack ID, is
		// invincible (fMuteki), or when either side's mode is 6 or higher.
		if((player.mode != 5 || player.nowAttackID == 0) &&  !player.fMuteki && player.mode < 6 && m.mode < 6)
		{
			if((m.hitobj.fCheck && m.hitobj.checkHit(player) != 0)){
				int de;
				de = player.DEF + itemlist.param[player.now_armor];
				if(player.now_acc == 23){
					de = de * (100 + 10) / 100;
				}
				int atk = 0;
				if(brave2.flgG[101][0] == 1){
					atk = ((m.ATK ) + 170);
				}
				else{
					atk = m.ATK ;
				}
				// Damage is (ATK*10 - defence)/10, at least 1. ATK 30 against defence 45 gives
				// (300-45)/10 = 25. While flag 101 is 1, ATK gains 170 first.
				de = (atk * 10 - de) / 10;
				if(de <= 0){
					de = 1;
				}
				player.HP -= de;
				if(player.HP < 0){
					player.HP = 0;
				}
				player.dpoint = de;
				player.damage(m);
				playSE(SE_DAMAGE);
			}
		}
	}
	
	//event
	void event_ope(){
		int k;
		int i;
		Chara m;
		boolean ret;
		
		//イベント系モンスター
		if(mon[0] != null){
			scene.fMonNow = 0;
			for(k = 0; k < NUM_MON; k++){
				if(mon[k] == null) break;
				m = mon[k];
				
				//スイッチ
				if((m.STT & 0x80) == 0x80){
					if(m.checkHit(player) == 0){
						//他判定
						for(i = 0; i < NUM_MON; i++){
							if(mon[i] == null) continue;
							if((mon[i].STT & 1) != 1) continue;
							if(mon[i].fDead) continue;
							if(m.checkHit(mon[i]) != 0){
								if(!m.flg[0]){
									playSE(SE_ON);
								}
								m.sprite.setFrame(1);
								m.flg[0] = true;
								break;
							}
							
						}
						if(i == NUM_MON){
							m.sprite.setFrame(0);
							m.flg[0] = false;
						}
					}
					else{
						if(!m.flg[0]){
							playSE(SE_ON);
						}
						m.sprite.setFrame(1);
						m.flg[0] = true;
					}
				}
					
				if((m.STT & 0x100) == 0x100){
					if(m.gflgID != -1 && brave2.flgG[m.gflgID][0] != -1){
						m.fDead = true;
						continue;
					}
					// A gate with TRE -1 opens when every switch in the scene has flg[0] set,
					// because ret starts true. With no switches in the scene, it opens at once.
					// Opening sets its flag and hides the gate.
					if(m.TRE == -1){
						//全スイッチが押されているか判定
						ret = true;
						m.fDead = false;
						
						if(mon[0] != null){
							for(i = 0; i < NUM_MON; i++){
								if(mon[i] == null) break;
								
								if((mon[i].STT & 0x80) != 0x80) continue;
								
								ret = mon[i].flg[0];
								if(ret == false){
									break;
								}
							}
						}
						if(ret){
							if(m.gflgID != -1){
								brave2.flgG[m.gflgID][0] = 1;
								playSE(SE_EVENT);
							}
							m.fDead = true;
						}
					}
				}

				if((m.STT & 0x80000) == 0x80000){
					if(m.gflgID != -1 && brave2.flgG[m.gflgID][0] != -1){
						m.fDead = false;
					}
					else{
						m.fDead = true;
					}
				}
				if((m.STT & 0x100000) == 0x100000){
					if(m.gflgID != -1 && brave2.flgG[m.gflgID][0] != -1){
						m.fDead = true;
					}
					else{
						m.fDead = false;
					}
				}
				else{
					//倒したモンスター数
					if((m.STT & 1) != 1 && (m.STT & 0x10) != 0x10 && (m.STT & 0x20) != 0x20 && (m.STT & 0x80) != 0x80 && m.fmon == 1 && m.fDead){
						scene.fMonNow++;
					}
				}
			}
			
			//全滅イベント
			if(scene.fMonAll != -1 && scene.fMonNow >= scene.fMonCount){
				if(brave2.flgG[50][0] == 0){
				
					brave2.flgG[50][0] = 1;
					for(i = 0; i < NUM_MON; i++){
						if(mon[i] == null) continue;
						m = mon[i];
						
						if((m.STT & 0x10) != 0 && (m.STT & 0x1000000) != 0){
							playSE(SE_EVENT);
							m.fDead = false;
						}
					}
				}else if(brave2.flgG[scene.fMonAll][0] != 1){
					playSE(SE_EVENT);
					brave2.flgG[scene.fMonAll][0] = 1;
				}
			}
			
		}
	}
	//ステータス
	void flg_update(){
		int i;
		Chara m;
		
		//イベント系モンスター
		if(mon[0] != null){
			
			for(i = 0; i < NUM_MON; i++){
				if(mon[i] == null) break;
				m = mon[i];
				if((m.STT & 0x100) == 0x100){
					if(m.gflgID != -1){
						if(brave2.flgG[m.gflgID][0] == 1){
							m.fDead = true;
						}
						else{
							m.fDead = false;
						}
					}
				}
			}
		}
		//鍵のリバース
		if(player.items[47]>=2){
			player.items[47]-=2;
			player.items[46]++;
		}
	}
	
	/**
	 * Has two paths. A player waiting in the static slot keeps its level and gear but gets
	 * refilled HP and MP, reset flags and the start position. Otherwise a new level 1 character is
	 * set up with starting items.
	 */
	void paramInit(int sceneID){
		int k;
		
		
		if(brave2.player != null){
			player = brave2.player;
			brave2.player = null;
			
			player.sceneID = sceneID;
			
			
			player.HP = player.HP_MAX;
			player.MP = player.MP_MAX;
						
			//フラグ初期化（フラグ100は保持）
			boolean had100 = false;
			for(k = 0; k < 150; k++){
				if(k == 100){
					if(brave2.flgG[100][0]!=-1){
						had100 = true;
					}
				}
				
				brave2.flgG[k][0] = -1;
				brave2.flgG[k][1] = -1;
				brave2.flgG[k][2] = -1;
			}
			if(had100){
				brave2.flgG[100][0]=1;
			}
			brave2.flgG[101][0]= 1;
			
			//アイテム初期化
			player.items[44]= 0;
			player.items[45]= 0;
			player.items[52]= 0;
			
			player.x = (120);
			player.y = (120);
			// px and py must match x and y, because the overlap nudge in loadScene undoes a move
			// by restoring them.
			player.px = player.x;
			player.py = player.y;
			
			player.dir = 'd';
			player.mode = 0;
			player.anim0.setFrame(0);
			return;
		}
		
		player.sceneID = sceneID;
		
				
		player.LV=1;
		player.EXP=0;
		
		if(myGLView.DEBUG_MODE){
			player.HP= player.HP_MAX = 500;
			player.MP= player.MP_MAX = 500;
			player.ATK=(Utility.getRand() % 3 + 500);
			player.DEF=(Utility.getRand() % 3 + 500);
			player.SPD=(Utility.getRand() % 3 + 500);
			player.INT=(Utility.getRand() % 3 + 500);
		}
		else{
			player.HP= player.HP_MAX = 50;
			player.MP= player.MP_MAX = 10;
			// Each stat is 10 plus getRand() % 3.
			player.ATK= (Utility.getRand() % 3 + 10);
			player.DEF= (Utility.getRand() % 3 + 10);
			player.SPD= (Utility.getRand() % 3 + 10);
			player.INT= (Utility.getRand() % 3 + 10);
		}
		if(!brave2.fExtra){
			player.setWeapon(0);
		}
		player.now_armor=10;
		
		player.now_magic=-1;
		player.now_acc=-1;
		
		
	
		for(k = 0; k < 150; k++){
			brave2.flgG[k][0] = -1;
			brave2.flgG[k][1] = -1;
			brave2.flgG[k][2] = -1;
		}
		
		player.items[0]= 1;
		player.items[10]= 1;
		
		player.items[50]= 1;
		player.items[51]= 1;
		
		// Extra mode sets flag 100 and gives higher HP and MP plus further items, with weapon 5
		// and armour 15 equipped.
		if(brave2.fExtra){
			brave2.flgG[100][0] = 1;
			player.HP=(80);
			player.MP=(30);
			player.HP_MAX=(80);
			player.MP_MAX=(30);
			player.items[5]=(1);
			player.items[15]=(1);
			
			player.setWeapon(5);
			player.now_armor=15;
			player.items[20]= 1;
			player.items[21]= 1;

			player.items[30]= 1;
			player.items[31]= 1;
			
			player.items[40]= 1;
			player.items[41]= 1;
		}
		
		if(myGLView.DEBUG_MODE){
			for(k = 0; k < 55; k++){
				player.items[k]= 1;
			}
		}
		
	}

	/**
	 * Applies a hit from p to m and returns m.dpoint as read after m.damage(p), or 0 when m has
	 * STT bit 0x1000, when hitMopID is 2, or when m's HP is already 0. On a kill, it also handles
	 * the boss ending, sets the defeat flag, awards experience and applies level-ups.
	 */
	int mon_damage(Chara p, Chara m, boolean fmove, int hitMopID){
		int ret;
		ret = 0;
		if(((m.STT & 0x1000) != 0x1000) && (hitMopID != 2) && ((m.HP > 0))){
			int atk;
			
			// A source with a non-zero type adds the player's INT to its ATK, plus 10 percent with
			// accessory 21. The player's own attack uses the ATK*110/100 + weapon formula, plus 10
			// percent with accessory 20.
			if(p.type != 0){
				atk = p.ATK + player.INT;
				if(player.now_acc == 21){
					atk = atk * (100 + 10) / 100;
				}
			}
			else{
				atk = p.ATK*(100+10)/100;
				//武器
				atk+=itemlist.param[player.now_weapon];
				if(player.now_acc == 20){
					atk = atk * (100 + 10) / 100;
				}
			}
			int de;
			if(brave2.flgG[101][0] == 1){
				de = m.DEF + 50;
			}
			else{
				de = m.DEF;
			}
			
			// Damage is (attack - 9*DEF)/10, and a negative result becomes 1. An attack of 120
			// against DEF 10 gives (120-90)/10 = 3.
			de = (atk - de*9) / 10;
			if(de < 0){
				de = 1;
			}
			//攻撃種類
			if(p.type == 0){
				Player pl = (Player)p;
				if(pl.nowAttackID==1){
					de = de * 110 /100;
				}else if(pl.nowAttackID==2){
					de = de * 130 /100;
				}else if(pl.nowAttackID==3 || pl.nowAttackID==4){
					de = de * 150 /100;
				}
			}
			
			m.HP -= de;
			if(m.HP <= 0){
				m.HP = 0;
				
				if((m.STT & 0x40) == 0x40){//ボス撃破
					gMode = 10;
					if(player.sceneID == 52 || player.sceneID == 198){
						items.visible = false;
						owner.startEffect(3, 1);
					}
					
					playSE(SE_BOSSDEAD);
				}

				// The flag is set only for plain monsters. Gates (0x100), flag-hidden monsters
				// (0x100000) and 0x10 monsters manage their flags elsewhere.
				if((m.STT & 0x100000) != 0x100000 &&
				   (m.STT & 0x100) != 0x100 &&
				   (m.STT & 0x10) != 0x10 &&
				   m.gflgID != -1){
					brave2.flgG[m.gflgID][0] = 1;
				}
					
				//経験値
				int exp;
				if(brave2.flgG[101][0] == 1){
					exp = m.EXP + 50;
				}
				else{
					exp = m.EXP;
				}
				
				if(m.EXP < 1){
					exp = 0;
				}
				else{
					// A killing blow of at least half the maximum HP halves the reward: EXP 40
					// with HP_MAX 100 and a last hit of 60 gives 20. The result is at least 1 when
					// the monster's EXP is positive, and doubled with accessory 24.
					if(de >= m.HP_MAX / 2){
						exp /= 2;
					}
					else if(de >= m.HP_MAX){
						exp /= 4;
					}
					if(m.EXP > 0 && exp <= 1){
						exp = 1;
					}
				}
				if(player.now_acc == 24){
					exp = exp * 2;
				}
				
				player.EXP += exp;
				if(player.EXP > 9999999){
					player.EXP = 9999999;
				}
				
				 if(player.LV<99){
					 // Can raise several levels in one kill. Each level runs calcLevelParam and
					 // refills HP and MP.
					 while(player.LV<99 && calcLevelEXP(player.LV+1)<=player.EXP){
						 player.LV++;
						 calcLevelParam(player);
						 player.HP=player.HP_MAX;
						 player.MP=player.MP_MAX;
							
						 player.fLVup = 0;
					 }
				}
			}
			
			m.dpoint = de;
			
			m.fdamage = fmove;
			m.damage(p);
			ret = m.dpoint;
		}
		return ret;
	}
	
	/**
	 * Remembers the slot so stopBGM stops the same one.
	 */
	void playBGM(int bgm_no){
		bgmID2 = bgm_no;
		owner.MM.playBGM(bgm_no, false);
	}
	
	void stopBGM(){
		owner.MM.stopBGM(bgmID2, false);
	}
	
	// Calcurate index of pivot.
	int pivot(Chara[] s,int i,int j){
		int k;
		for(k=i+1; k<=j && s[i].y == s[k].y; k++);
			
		if(s[k]==null){
			return -1;
		}
		else if(k>j) return -1; // no diff
		else if(s[i]==null){
			return -1;
		}
		else if(s[i].y<s[k].y)
			return k;
		else
			return i;
	}
	

	/**
	 * Moves elements with y below the pivot value to the left and returns the first index of the
	 * right part (y >= value). For ys 8,5,5 with value 8, it swaps to 5,5,8 and returns 2. Since
	 * the value is the larger of two distinct ys, both parts are non-empty.
	 */
	int partition(Chara[] s,int i,int j,int y){
		int l , r;
		l=i; r=j;
		while(l<=r){

			while(l<=j && s[l].y < y) l++;
			while(r>=i && s[r].y >= y) r--;

			if(l>r) break;
			Chara bs=s[l];
			s[l]=s[r]; s[r]=bs;
			l++; r--;
		}

		return l;
	}

	/**
	 * Recurses on both parts and stops on single elements or on ranges where pivot finds no
	 * differing y.
	 */
	void quickSort_org(Chara[] s, int i, int j)
	{
		int p=i,k;
		if(i==j)  return ;
		
		p=pivot(s,i,j);
		if(p!=-1){
			k=partition(s,i,j,s[p].y);
			quickSort_org(s,i,k-1);
			quickSort_org(s,k,j);
		}
	}
	
	/**
	 * Callers must pass a length of at least 1. paint() calls it only when k2 != 0.
	 */
	void quickSort(Chara[] s,int length)
	{
		quickSort_org(s,0,length-1);
	}
	
	/**
	 * Reads the save buffer in the same order saveData writes it. Bytes 0..67 hold 17 player
	 * integers (scene, LV, EXP, HP, MP, HP_MAX, MP_MAX, ATK, DEF, SPD, INT, x, y, weapon, armour,
	 * magic, accessory). Bytes 68..287 hold 55 item counts, 288..2087 hold 150x3 flags, and
	 * numSoul is at 2088. It returns false and leaves p unchanged when no save data is held.
	 */
	boolean loadData(Player p){
		
		boolean ret = false;
		byte b[] ;
		b = brave2.mData;
		
		if(b != null){
			int dofs = 0;
			Player player = p;
			
			player.sceneID = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.LV = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.EXP = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.HP = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.MP = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.HP_MAX = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.MP_MAX = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.ATK = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.DEF = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.SPD = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.INT = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			
			player.x = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.y = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			
			player.now_weapon = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.now_armor = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			player.now_magic = Utility.Byte4toInteger(b, dofs);
			dofs += 4;													
			player.now_acc = Utility.Byte4toInteger(b, dofs);
			dofs += 4;
			
			// Syncing px and py and re-applying the weapon and magic make the restored position
			// and equipment take effect before the first scene load.
			player.px=player.x;
			player.py=player.y;
			player.setWeapon(player.now_weapon);
			player.setMagic(player.now_magic);
			
			int k;
			
			for(k = 0; k < 55; k++){
				player.items[k] = Utility.Byte4toInteger(b, dofs);
				dofs += 4;
			}
			
			for(k = 0; k < 150; k++){
				brave2.flgG[k][0] = Utility.Byte4toInteger(b, dofs);
				dofs += 4;
				brave2.flgG[k][1] = Utility.Byte4toInteger(b, dofs);
				dofs += 4;
				brave2.flgG[k][2] = Utility.Byte4toInteger(b, dofs);
				dofs += 4;
			}
			player.numSoul = Utility.Byte4toInteger(b, dofs);
			
			
			ret = true;
		}
		return ret;
	}
	/**
	 * Adds the whole seconds since playTime into flag 149 and restarts the timer, so the saved
	 * flags carry total play time: 95,400 ms adds 95. It then writes the same 2092-byte layout
	 * that loadData reads into the shared buffer and returns the result of the app's saveData().
	 */
	boolean saveData(Player p){
		boolean ret = false;
		byte b[];
		b = brave2.mData;
		//プレイ時間を加算
		long elapsed = (long)(Utility.GETTIMEMS() - brave2.playTime);
		brave2.flgG[149][0] = brave2.flgG[149][0] + (int)(elapsed / 1000L);
		brave2.playTime = Utility.GETTIMEMS();
		int dofs = 0;
		Player player = p;
		
		
		Utility.IntegerToByte4(b, player.sceneID, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.LV, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.EXP, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.HP, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.MP, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.HP_MAX, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.MP_MAX, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.ATK, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.DEF, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.SPD, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.INT, dofs);
		dofs += 4;
		
		Utility.IntegerToByte4(b, player.x, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.y, dofs);
		dofs += 4;
		
		Utility.IntegerToByte4(b, player.now_weapon, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.now_armor, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.now_magic, dofs);
		dofs += 4;
		Utility.IntegerToByte4(b, player.now_acc, dofs);
		dofs += 4;
		
		int k;
		
		for(k = 0; k < 55; k++){
			Utility.IntegerToByte4(b, player.items[k], dofs);
			dofs += 4;
		}
		
		int g;
		for(k = 0; k < 150; k++){
			for(g = 0; g < 3; g++){
				Utility.IntegerToByte4(b, brave2.flgG[k][g], dofs);
				dofs+=4;
			}
		}
		Utility.IntegerToByte4(b, player.numSoul, dofs);
		
		ret = brave2.app.saveData();
		return ret;
	}
	
	/**
	 * Returns the cumulative EXP needed for a level. Levels up to 2 need 16, and each later level
	 * applies (r+15)*10/9+11: level 3 needs 45 and level 4 needs 77. Level 99 needs 9999999, the
	 * same value that caps EXP in mon_damage.
	 */
	int calcLevelEXP(int level)
	{
		int ret=16;
		int k;
		
		if(level==99){
			ret = 9999999;
		}
		else{
			for(k = 2; k < level; k++){
				ret = ((ret+15)*10/9+11);
			}
		}
		return ret;		
	}
	/**
	 * Called after LV has already been raised. Each stat gains getRand() % 5 plus 12, and maximum
	 * HP and MP gain getRand() % 5 plus 10, all capped at 999. Reaching level 99 sets maximum HP
	 * and MP to 999 directly.
	 */
	void calcLevelParam(Chara player){
		int hmax = 10;

		int mmax = 10;
		
		int atk = 12;
		
		int def = 12;
		
		int spd = 12;
		
		int _int = 12;
		
		
		
		player.ATK += Utility.getRand() % 5 + atk;
		
		if(player.ATK>999){
			player.ATK= 999;
		}
		
		player.DEF += Utility.getRand() % 5 + def;		
		if(player.DEF>999){
			player.DEF= 999;
		}
		
		player.SPD += Utility.getRand() % 5 + spd;
		if(player.SPD>999){
			player.SPD= 999;
		}
		
		player.INT += Utility.getRand() % 5 + _int;
		if(player.INT>999){
			player.INT= 999;
		}
	
		
		if(player.LV==99){
			player.HP_MAX = 999;
			player.MP_MAX = 999;
		}else{
			player.HP_MAX += Utility.getRand() % 5 + hmax;
			if(player.HP_MAX>999){
				player.HP_MAX=999;
			}
			player.MP_MAX += Utility.getRand() % 5 + mmax;
			if(player.MP_MAX>999){
				player.MP_MAX=999;
			}
		}
	}
}
