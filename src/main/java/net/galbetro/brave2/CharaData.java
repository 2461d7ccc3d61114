/*
 * Builds the fixed profile of one map entity from a numeric ID. The constructor's switch loads
 * that ID's textures through the shared myGLView and fills in stats, status bits, behavior routine
 * number, hit boxes and optional projectile settings. Fields a case does not assign keep the
 * constructor's defaults or Java's zero, so each case only lists what it needs. IDs with opeID 1
 * or 12 have zero combat stats, while the others set fmon to 1. The fields are package-private
 * with no accessors, so other code reads them directly, and delete_charaData releases the textures
 * the constructor loaded.
 */
package net.galbetro.brave2;

import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

/**
 * One instance describes one ID; every value is assigned in the constructor, though
 * package-private access leaves the fields writable.
 */
class CharaData {
	/**
	 * Supplies loadImage and loadTexture2 for every texture here, and its gl handle is what
	 * delete_charaData passes back when freeing them.
	 */
	myGLView app;
	/**
	 * Every case loads img. Only IDs 26, 34, 37, 38, 39, 40 and 42 load img2, and only 12, 18, 19,
	 * 23, 24, 25, 37 to 42, 49 and 60 load imgShot. A texture a case does not load stays null.
	 */
	mTexture img,img2,imgShot;
	/**
	 * Not unique: IDs 10, 18 and 19 share one name, as do 0 and 71, so ID is the distinguishing
	 * key.
	 */
	String name;
	/**
	 * IDs with opeID 1 use HP 1 and zero ATK, DEF and SPD, except 13 and 28, which have HP 200.
	 * EXP is reset to 0 before the switch, so cases that omit it, such as 7, yield 0.
	 */
	int HP,DEF,ATK,SPD,EXP;
	/**
	 * Left at 0 by every case with opeID 1 or 12 and set to 1 by all other cases, checked case by
	 * case.
	 */
	int fmon;
	/**
	 * Defaults to 255; only ID 0 lowers it, to 180.
	 */
	int alpha;
	int opeID; //動作ルーチンの種類
	/**
	 * Keeps the cID as passed, even when no case matches it.
	 */
	int ID;
	/**
	 * Both are 0 for the opeID 1 and 12 entries; elsewhere disF ranges from 45 to 140 and timeW
	 * from 8 to 30.
	 */
	int disF,timeW;
	/**
	 * In most entries y1 is negative and y2 is 0, so the box spans upward from y=0. For example,
	 * ID 0's box is 30 wide (-15..15) and 20 tall (-20..0). hit_list2 is a second set, built only
	 * by IDs 26, 34 and 42.
	 */
	int[][] hit_list,hit_list2;//当たり判定の矩形リスト(0:x1,1:y1,2:x2,3:y2)
	/**
	 * Equals the row count each case allocates for hit_list: 4 for ID 38, 3 for ID 42 and 1 for
	 * every other matched ID. It stays 0 when no case matches.
	 */
	int hit_length;
	/**
	 * hit_r is 0 for the opeID 1 and 12 entries and for IDs 37 to 39. pos_org is 0 unless a case
	 * sets Sprite.POS_C_CENTER (IDs 34, 38, 39, 50, 57). Only 34, 37 and 38 set frame_atk, and
	 * frame_mov stays 0 in cases that do not list it.
	 */
	int hit_r,pos_org,frame_atk,frame_mov;
	/**
	 * shot_w and shot_h divide the imgShot size given to loadTexture2 evenly; for ID 18, a 64×128
	 * sheet with 32×32 shots is 2 columns by 4 rows. shot_atk equals ATK except in IDs 37, 38, 40,
	 * 41 and 42. All shot fields stay 0 when imgShot is null.
	 */
	int shot_pos,shot_w,shot_h,shot_atk,shot_stt,shot_spd;//ショット（遠距離攻撃）
	/**
	 * Where STT is written as shifts, it adds distinct powers of two, which equals OR-ing them;
	 * (1<<22)+(1<<15) sets bits 22 and 15. iw and ih divide the img size given to loadTexture2
	 * evenly, as iw2 and ih2 do for img2; 48*5 by 48*4 with iw=ih=48 is a 5 by 4 grid.
	 */
	int STT,iw,ih,iw2,ih2;
	/**
	 * Stays 0 for scenery and is 1 for ordinary creatures. It is 5 for ID 49, and 10 to 30 in
	 * steps of 5 for IDs 37 to 41. ID 42 leaves it 0.
	 */
	int numSoul;//魂の数
	/**
	 * True only for IDs 1 and 34.
	 */
	boolean fWaitAnim;
	/**
	 * Resets every field a case may skip, then lets the case for cID override them. Texture
	 * loading happens inside the case, so constructing allocates GL textures that delete_charaData
	 * later releases.
	 */
	CharaData(myGLView ap,int cID){
		ID=cID;
		// Must be assigned before the switch, because every case calls app.loadImage and
		// app.loadTexture2.
		app=ap;
		// Null defaults let a case load only the sheets it uses, and let delete_charaData skip the
		// rest.
		img=img2=imgShot=null;
		hit_list=hit_list2=null;
		// These zero values serve the many cases that never set pos_org or frame_atk.
		pos_org=frame_atk=0;fWaitAnim=false;
		alpha=255;
		fmon=numSoul=0;
		shot_stt=0;
		EXP=0;
		// IDs 15 and anything outside 0..71 match no case. For them img, name and hit_list stay
		// null, hit_length stays 0 and the stats keep Java defaults.
		switch(cID){
		case 0:
			// A 128×128 sheet with 32×32 frames gives a 4 by 4 grid. ID 71 repeats these stats
			// with a different sheet and without the alpha change.
			img=app.loadTexture2(app.loadImage(R.drawable.mon0),128,128);
			iw=ih=32;
			name="ｽﾗｲﾑ";
			alpha=180;
			HP=15;
			ATK=17;
			DEF=3;
			SPD=2;
			// 1<<15 is the STT value shared by most creature IDs in this table, and by scenery IDs
			// 13 and 28.
			STT=1<<15;
			EXP=2;
			disF=50;
			timeW=10;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-15;hit_list[0][1]=-20;
			hit_list[0][2]=15; hit_list[0][3]=0;
			hit_length=1;
			hit_r=15;
			numSoul=1;
			opeID=0;
			break;
		case 1:
			// A 120×120 sheet with 30×30 frames is again a 4 by 4 grid; this ID also sets
			// fWaitAnim.
			img=app.loadTexture2(app.loadImage(R.drawable.mon1),120,120);
			iw=ih=30;
			name="吸血ｺｳﾓﾘ";
			HP=35;
			ATK=42;
			DEF=11;
			SPD=4;
			STT=1<<15;
			EXP=6;
			disF=100;
			timeW=16;
			fmon=1;
			fWaitAnim=true;
			hit_list=new int[1][4];
			hit_list[0][0]=-10;hit_list[0][1]=-10;
			hit_list[0][2]=10; hit_list[0][3]=0;
			hit_length=1;
			hit_r=15;
			numSoul=1;
			opeID=0;
			break;
		case 2:
			// This is the pattern shared by the scenery entries: HP 1, zero combat stats, opeID 1
			// and hit_r 0. The STT value (3 here) and the box size are what set each entry apart.
			img=app.loadTexture2(app.loadImage(R.drawable.mon2),48,48);
			iw=48;ih=48;
			name="動く石";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=3;
			EXP=0;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-24;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			numSoul=0;
			opeID=1;
			break;
		case 3://宝箱
			// A 60×30 sheet with 30×30 frames holds two frames side by side.
			img=app.loadTexture2(app.loadImage(R.drawable.mon3),60,30);
			iw=30;ih=30;
			name="宝箱";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=17;
			EXP=0;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-15;hit_list[0][1]=-7;
			hit_list[0][2]=15; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			numSoul=0;
			opeID=1;
			break;
		case 4://石像
			img=app.loadTexture2(app.loadImage(R.drawable.obj0),48,64);
			iw=48;ih=64;
			name="石像";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=3;
			EXP=0;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-22;hit_list[0][1]=-30;
			hit_list[0][2]=22; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			numSoul=0;
			opeID=1;
			break;
		case 5://木
			img=app.loadTexture2(app.loadImage(R.drawable.obj1),48,96);
			iw=48;ih=96;
			name="木";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1;
			EXP=0;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-25;hit_list[0][1]=-48;
			hit_list[0][2]=25; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			numSoul=0;
			opeID=1;
			break;
		case 6:
			// A 32×16 sheet with 16×16 frames holds two frames side by side.
			img=app.loadTexture2(app.loadImage(R.drawable.obj3),32,16);
			iw=16;ih=16;
			name="ﾎﾞﾀﾝ";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=160;
			EXP=0;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-8;hit_list[0][1]=-16;
			hit_list[0][2]=8; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			numSoul=0;
			opeID=1;
			break;			
		// Omits EXP and numSoul, so both keep the 0 set before the switch.
		case 7://扉
			img=app.loadTexture2(app.loadImage(R.drawable.obj4),36,32);
			iw=36;ih=32;
			name="扉";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-18;hit_list[0][1]=-16;
			hit_list[0][2]=18; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;			
		case 8:
			// Sets STT bits 22 and 15, the same combination ID 60 uses. The 240×192 sheet with
			// 48×48 frames is 5 by 4.
			img=app.loadTexture2(app.loadImage(R.drawable.mon4),48*5,48*4);
			iw=ih=48;
			name="騎士";
			HP=500;
			ATK=160;
			DEF=50;
			SPD=4;
			STT=(1<<22)+(1<<15);
			EXP=35;
			disF=85;
			timeW=8;
			frame_mov=6;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-12;hit_list[0][1]=-12;
			hit_list[0][2]=12; hit_list[0][3]=0;
			hit_length=1;
			hit_r=25;
			numSoul=1;
			opeID=2;
			break;
		case 9:
			img=app.loadTexture2(app.loadImage(R.drawable.mon5),48*5,48*4);
			iw=ih=48;
			name="ｶﾞｲｺﾂ剣士";
			HP=80;
			ATK=65;
			DEF=17;
			SPD=3;
			STT=1<<15;
			EXP=8;
			disF=90;
			timeW=12;
			frame_mov=8;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-12;hit_list[0][1]=-20;
			hit_list[0][2]=12; hit_list[0][3]=0;
			hit_length=1;
			hit_r=23;
			numSoul=1;
			opeID=2;
			break;
		case 10:
			// A 320×256 sheet with 64×64 frames is 5 by 4; IDs 18 and 19 use the same layout.
			img=app.loadTexture2(app.loadImage(R.drawable.mon6),64*5,64*4);
			iw=ih=64;
			name="ゴーレム";
			HP=150;
			ATK=75;
			DEF=30;
			SPD=5;
			STT=1<<15;
			EXP=10;
			disF=80;
			timeW=16;
			frame_mov=8;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-25;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_length=1;
			hit_r=25;
			numSoul=1;
			opeID=2;
			break;
		case 11:
			img=app.loadTexture2(app.loadImage(R.drawable.mon7),48*5,48*4);
			iw=ih=48;
			name="騎士";
			HP=180;
			ATK=85;
			DEF=28;
			SPD=3;
			STT=1<<15;
			EXP=13;
			disF=80;
			timeW=12;
			frame_mov=8;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-12;hit_list[0][1]=-12;
			hit_list[0][2]=12; hit_list[0][3]=0;
			hit_length=1;
			hit_r=20;
			numSoul=1;
			opeID=2;
			break;
		case 12:
			// A 160×128 sheet with 32×32 frames is 5 by 4. This is the first ID with a projectile;
			// its shot stats mirror ATK.
			img=app.loadTexture2(app.loadImage(R.drawable.mon8),32*5,32*4);
			iw=ih=32;
			name="ｸﾓ";
			HP=30;
			ATK=38;
			DEF=9;
			SPD=3;
			STT=1<<15;
			EXP=3;
			disF=120;
			timeW=12;
			frame_mov=8;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-8;hit_list[0][1]=-8;
			hit_list[0][2]=8; hit_list[0][3]=0;
			hit_length=1;
			hit_r=20;
			numSoul=1;
			opeID=2;
			// A 16×16 sheet holding one 16×16 shot frame. ID 49 loads the same resource through
			// its own loadTexture2 call.
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot0),16,16);
			shot_w=shot_h=16;
			shot_pos=7;
			shot_atk=38;
			shot_spd=5;
			shot_stt=1<<18;
			break;
		case 13:
			img=app.loadTexture2(app.loadImage(R.drawable.obj5),40,30);
			iw=40;ih=30;
			name="草叢";
			HP=200;
			// Unlike the other opeID 1 entries, HP is 200 and STT uses 1<<15. ID 28 repeats this
			// setup.
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1<<15;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-15;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 14:
			img=app.loadTexture2(app.loadImage(R.drawable.obj6),40,50);
			iw=40;ih=50;
			name="岩石";
			HP=1;ATK=0;DEF=0;SPD=0;STT=1;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-20;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 16:
			img=app.loadTexture2(app.loadImage(R.drawable.mon10),48*5,48*4);
			iw=ih=48;
			name="ｶﾞｰｺﾞｲﾙ";
			HP=260;
			ATK=95;
			DEF=26;
			SPD=5;
			STT=1<<15;
			EXP=17;
			disF=80;
			timeW=12;
			frame_mov=2;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-14;hit_list[0][1]=-20;
			hit_list[0][2]=14; hit_list[0][3]=0;
			hit_length=1;
			hit_r=22;
			numSoul=1;
			opeID=2;
			break;
		case 17:
			img=app.loadTexture2(app.loadImage(R.drawable.obj7),70,50);
			iw=70;ih=50;
			name="岩石2";
			HP=1;ATK=0;DEF=0;SPD=0;STT=1;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-35;hit_list[0][1]=-25;
			hit_list[0][2]=35; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 18:
			img=app.loadTexture2(app.loadImage(R.drawable.mon11),64*5,64*4);
			iw=ih=64;
			name="ゴーレム";
			HP=400;
			ATK=140;
			DEF=40;
			SPD=5;
			STT=1<<22;
			EXP=22;
			disF=120;
			timeW=16;
			frame_mov=8;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-34;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_length=1;
			hit_r=20;
			numSoul=1;
			opeID=2;
			// The 64×128 shot sheet with 32×32 shots is 2 columns by 4 rows; ID 19 and the shared
			// eshot1 entries (25, 60) use the same size.
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot2),64,128);
			shot_w=shot_h=32;
			shot_pos=4;
			shot_atk=140;
			shot_spd=5;
			shot_stt=1<<18;
			break;
		case 19:
			img=app.loadTexture2(app.loadImage(R.drawable.mon12),64*5,64*4);
			iw=ih=64;
			name="ゴーレム";
			HP=300;
			ATK=120;
			DEF=35;
			SPD=5;
			STT=1<<23;
			EXP=20;
			disF=100;
			timeW=16;
			frame_mov=8;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-34;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_length=1;
			hit_r=20;
			numSoul=1;
			opeID=2;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot3),64,128);
			shot_w=shot_h=32;
			shot_pos=4;
			shot_atk=120;
			shot_spd=6;
			shot_stt=1<<18;
			break;
		case 20:
			// A 280×160 sheet with 40×40 frames is 7 by 4. The STT of 0 and opeID 3 appear only
			// here among creatures.
			img=app.loadTexture2(app.loadImage(R.drawable.mon13),40*7,40*4);
			iw=ih=40;
			name="マドハンド";
			HP=110;
			ATK=68;
			DEF=25;
			SPD=5;
			STT=0;
			EXP=12;
			disF=60;
			timeW=10;
			frame_mov=8;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-15;hit_list[0][1]=-15;
			hit_list[0][2]=15; hit_list[0][3]=0;
			hit_length=1;
			hit_r=20;
			numSoul=1;
			opeID=3;
			break;
		case 21:
			img=app.loadTexture2(app.loadImage(R.drawable.obj2),75,60);
			iw=75;ih=60;
			name="岩石3";
			HP=1;ATK=0;DEF=0;SPD=0;STT=1;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-35;hit_list[0][1]=-35;
			hit_list[0][2]=35; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 22:
			img=app.loadTexture2(app.loadImage(R.drawable.obj8),45,45);
			iw=45;ih=45;
			name="岩石3";
			HP=1;ATK=0;DEF=0;SPD=0;STT=1;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-20;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 23:
			img=app.loadTexture2(app.loadImage(R.drawable.mon14),48*5,48*4);
			iw=ih=48;
			name="ｲﾋﾞﾙｱｲ";
			HP=65;
			ATK=52;
			DEF=16;
			SPD=2;
			STT=1<<15;
			EXP=7;
			disF=120;
			timeW=15;
			frame_mov=4;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-20;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_length=1;
			hit_r=20;
			numSoul=1;
			opeID=2;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot4),60,120);
			shot_w=shot_h=30;
			shot_pos=7;
			shot_atk=52;
			shot_spd=4;
			shot_stt=1<<18;
			break;
		case 24:
			img=app.loadTexture2(app.loadImage(R.drawable.mon15),48*5,48*4);
			iw=ih=48;
			name="ｱｰﾘﾏﾝ";
			HP=140;
			ATK=74;
			DEF=23;
			SPD=5;
			STT=1<<15;
			EXP=14;
			disF=140;
			timeW=10;
			frame_mov=2;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-20;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_length=1;
			hit_r=20;
			numSoul=1;
			opeID=2;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot5),60,120);
			shot_w=shot_h=30;
			shot_pos=7;
			shot_atk=74;
			shot_spd=5;
			shot_stt=1<<18;
			break;
		case 25:
			// A 192×144 sheet with 48×48 frames is 4 by 3. STT sets bits 22 and 9, and opeID 4 is
			// unique to this ID.
			img=app.loadTexture2(app.loadImage(R.drawable.mon16),48*4,48*3);
			iw=ih=48;
			name="火の玉";
			HP=320;
			ATK=113;
			DEF=30;
			SPD=4;
			STT=(1<<22)+(1<<9);
			EXP=18;
			disF=120;
			timeW=13;
			frame_mov=4;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-17;hit_list[0][1]=-15;
			hit_list[0][2]=17; hit_list[0][3]=0;
			hit_length=1;
			hit_r=20;
			numSoul=1;
			opeID=4;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot1),64,128);
			shot_w=shot_h=32;
			shot_pos=7;
			shot_atk=113;
			shot_spd=5;
			shot_stt=1<<18;
			break;
		case 26:
			// img is 288×240 with 96×60 frames (3 by 4) and img2 is 192×240 (2 by 4). hit_list2 is
			// wider and taller (-40..40, -30..0) than hit_list (-20..20, -20..0).
			img=app.loadTexture2(app.loadImage(R.drawable.mon17a),96*3,60*4);
			iw=96;ih=60;
			img2=app.loadTexture2(app.loadImage(R.drawable.mon17b),96*2,60*4);
			iw2=96;ih2=60;
			name="ｸﾛｺﾀﾞｲﾙ";
			HP=90;
			ATK=80;
			DEF=22;
			SPD=4;
			STT=1<<15;
			EXP=9;
			disF=90;
			timeW=12;
			frame_mov=8;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-20;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_list2=new int[1][4];
			hit_list2[0][0]=-40;hit_list2[0][1]=-30;
			hit_list2[0][2]=40; hit_list2[0][3]=0;
			hit_length=1;
			hit_r=20;
			numSoul=1;
			opeID=2;
			break;
		case 27://木
			img=app.loadTexture2(app.loadImage(R.drawable.obj10),96,96);
			iw=ih=96;
			name="木(雪)";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-25;hit_list[0][1]=-35;
			hit_list[0][2]=25; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 28:
			img=app.loadTexture2(app.loadImage(R.drawable.obj11),40,30);
			iw=40;ih=30;
			name="草叢(雪)";
			HP=200;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1<<15;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-15;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 29:
			img=app.loadTexture2(app.loadImage(R.drawable.obj12),48,96);
			iw=48;ih=96;
			name="椰子の木";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-16;hit_list[0][1]=-20;
			hit_list[0][2]=16; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 30:
			img=app.loadTexture2(app.loadImage(R.drawable.obj13),32,32);
			iw=ih=32;
			name="岩石5";
			HP=1;ATK=0;DEF=0;SPD=0;STT=1;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-16;hit_list[0][1]=-15;
			hit_list[0][2]=16; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 31:
			// A 128×128 sheet with 32×32 frames is 4 by 4. ID 32 is identical except for ATK, STT
			// (1<<2 instead of 1<<3) and the sheet.
			img=app.loadTexture2(app.loadImage(R.drawable.mon18),32*4,32*4);
			iw=ih=32;
			name="ﾌｧｲﾔｰｽﾗｲﾑ";
			HP=100;
			ATK=62;
			DEF=21;
			SPD=2;
			STT=1<<3;
			EXP=15;
			disF=60;
			timeW=10;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-15;hit_list[0][1]=-20;
			hit_list[0][2]=15; hit_list[0][3]=0;
			hit_length=1;
			hit_r=15;
			numSoul=1;
			opeID=0;
			break;
		case 32:
			img=app.loadTexture2(app.loadImage(R.drawable.mon19),32*4,32*4);
			iw=ih=32;
			name="ｱｲｽｽﾗｲﾑ";
			HP=100;
			ATK=70;
			DEF=21;
			SPD=2;
			STT=1<<2;
			EXP=15;
			disF=60;
			timeW=10;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-15;hit_list[0][1]=-20;
			hit_list[0][2]=15; hit_list[0][3]=0;
			hit_length=1;
			hit_r=15;
			numSoul=1;
			opeID=0;
			break;
		case 33:
			img=app.loadTexture2(app.loadImage(R.drawable.mon20),56*5,56*4);
			iw=ih=56;
			name="ﾜｰｳﾙﾌ";
			HP=45;
			ATK=46;
			DEF=14;
			SPD=3;
			STT=1<<15;
			EXP=5;
			disF=60;
			timeW=10;
			frame_mov=8;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-15;hit_list[0][1]=-25;
			hit_list[0][2]=15; hit_list[0][3]=0;
			hit_length=1;
			hit_r=25;
			numSoul=1;
			opeID=2;
			break;
		case 34:
			// img is 5 by 4 and img2 is 2 by 4 frames of 64×64. hit_list is flat (40×10) while
			// hit_list2 is narrow and tall (20×20).
			img=app.loadTexture2(app.loadImage(R.drawable.mon21a),64*5,64*4);
			iw=ih=64;
			img2=app.loadTexture2(app.loadImage(R.drawable.mon21b),64*2,64*4);
			iw2=ih2=64;
			name="鷹";
			HP=100;
			ATK=69;
			DEF=18;
			SPD=6;
			STT=(1<<15)+(1<<11);
			EXP=11;
			disF=90;
			timeW=16;
			frame_mov=2;
			frame_atk=5;
			fmon=1;
			fWaitAnim=true;
			pos_org=Sprite.POS_C_CENTER;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-10;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_list2=new int[1][4];
			hit_list2[0][0]=-10;hit_list2[0][1]=-20;
			hit_list2[0][2]=10; hit_list2[0][3]=0;
			hit_length=1;
			hit_r=20;
			numSoul=1;
			opeID=2;
			break;
		case 35:
			img=app.loadTexture2(app.loadImage(R.drawable.obj14),60,68);
			iw=60;ih=68;
			name="氷石";
			HP=1;ATK=0;DEF=0;SPD=0;STT=1;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-28;hit_list[0][1]=-35;
			hit_list[0][2]=28; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 36://氷柱
			img=app.loadTexture2(app.loadImage(R.drawable.obj15),48,120);
			iw=48;ih=120;
			name="氷柱";
			HP=1;ATK=0;DEF=0;SPD=0;STT=1;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-22;hit_list[0][1]=-40;
			hit_list[0][2]=22; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 37:
			// Two single-frame 180×180 sheets. The 40×20 shot sheet with 20×20 shots holds two
			// frames. shot_stt is 1<<17 rather than the usual 1<<18, and shot_atk (40) is below
			// ATK (50).
			opeID=5;
			img=app.loadTexture2(app.loadImage(R.drawable.boss0a),180,180);
			iw=ih=180;
			img2=app.loadTexture2(app.loadImage(R.drawable.boss0b),180,180);
			iw2=ih2=180;
			name="森のボス";
			numSoul=10;
			HP=600;
			ATK=50;
			DEF=20;
			SPD=6;
			STT=0;
			EXP=100;
			disF=60;
			timeW=13;
			frame_mov=2;
			frame_atk=8;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-45;hit_list[0][1]=-20;
			hit_list[0][2]=45; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot6),40,20);
			shot_w=shot_h=20;
			shot_pos=4;
			shot_atk=40;
			shot_spd=6;
			shot_stt=1<<17;
			break;
		case 38:
			// Four boxes: left (-70..-20) and right (20..70) mirror each other from y 0 to 60. The
			// middle box (-20..20) fills the gap, so that lower band covers x -70..70 without a
			// break, and a fourth box spans -40..40 above it from y -40 to 0. hit_length must stay
			// equal to these four rows.
			opeID=6;
			img=app.loadTexture2(app.loadImage(R.drawable.boss1a),146,121);
			iw=146;ih=121;
			img2=app.loadTexture2(app.loadImage(R.drawable.boss1b),65,62);
			iw2=65;ih2=62;
			name="森洞窟のボス";
			numSoul=15;
			HP=700;
			ATK=25;
			DEF=11;
			SPD=3;
			STT=1<<6;
			EXP=120;
			disF=60;
			timeW=20;
			frame_mov=2;
			frame_atk=5;
			fmon=1;
			pos_org=Sprite.POS_C_CENTER;
			hit_list=new int[4][4];
			hit_list[0][0]=-70;hit_list[0][1]=0;
			hit_list[0][2]=-20; hit_list[0][3]=60;
			hit_list[1][0]=-40;hit_list[1][1]=-40;
			hit_list[1][2]=40; hit_list[1][3]=0;
			hit_list[2][0]=20;hit_list[2][1]=0;
			hit_list[2][2]=70; hit_list[2][3]=60;
			hit_list[3][0]=-20;hit_list[3][1]=+0;
			hit_list[3][2]=20; hit_list[3][3]=60;
			hit_length=4;
			hit_r=0;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot8),16,16);
			shot_w=shot_h=16;
			shot_pos=4;
			shot_atk=80;
			shot_spd=4;
			// This ID loads a shot texture but keeps shot_stt at 0.
			shot_stt=0;
			break;
		case 39:
			opeID=7;
			// A 240×240 sheet with 120×120 frames is 2 by 2. img2 is 152×87 with 76×87 frames, so
			// two frames side by side.
			img=app.loadTexture2(app.loadImage(R.drawable.boss2a),240,240);
			iw=120;ih=120;
			img2=app.loadTexture2(app.loadImage(R.drawable.boss2b),152,87);
			iw2=76;ih2=87;
			name="湖のボス";
			numSoul=20;
			HP=800;
			ATK=90;
			DEF=45;
			SPD=6;
			STT=(1<<10)+(1<<6);
			EXP=150;
			disF=60;
			timeW=30;
			fmon=1;
			pos_org=Sprite.POS_C_CENTER;
			hit_list=new int[1][4];
			hit_list[0][0]=-40;hit_list[0][1]=-10;
			hit_list[0][2]=40; hit_list[0][3]=60;
			hit_length=1;
			hit_r=0;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot9),26,26);
			shot_w=shot_h=26;
			shot_pos=4;
			shot_atk=90;
			shot_spd=4;
			shot_stt=1<<18;
			break;
		case 40:
			opeID=8;
			// Both sheets are 2 by 2 grids (292×236 over 146×118, and 178×300 over 89×150). STT
			// sets bits 23, 16 and 14. The 31×55 shot sheet holds a single frame.
			img=app.loadTexture2(app.loadImage(R.drawable.boss3a),146*2,118*2);
			iw=146;ih=118;
			img2=app.loadTexture2(app.loadImage(R.drawable.boss3b),89*2,150*2);
			iw2=89;ih2=150;
			name="氷のボス";
			numSoul=25;
			HP=1000;
			ATK=140;
			DEF=55;
			SPD=6;
			STT=(1<<23)+(1<<16)+(1<<14);
			EXP=150;
			disF=60;
			timeW=30;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-50;
			hit_list[0][2]=20; hit_list[0][3]=10;
			hit_length=1;
			hit_r=40;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot10),31,55);
			shot_w=31;
			shot_h=55;
			shot_pos=4;
			shot_atk=110;
			shot_spd=8;
			shot_stt=1<<18;
			break;
		case 41://火の鳥
			opeID=9;
			// A 192×174 sheet with 64×58 frames is 3 by 3, and no img2 is loaded. The 40×45 shot
			// sheet with shot_w 20 holds two frames side by side. ID 42 loads the same eshot11
			// resource in its own call.
			img=app.loadTexture2(app.loadImage(R.drawable.boss4a),64*3,58*3);
			iw=64;ih=58;
			name="火の鳥";
			numSoul=30;
			HP=1200;
			ATK=200;
			DEF=70;
			SPD=6;
			STT=1<<22;
			EXP=250;
			disF=60;
			timeW=20;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-16;hit_list[0][1]=-28;
			hit_list[0][2]=16; hit_list[0][3]=0;
			hit_length=1;
			hit_r=40;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot11),40,45);
			shot_w=20;
			shot_h=45;
			shot_pos=4;
			shot_atk=220;
			shot_spd=6;
			shot_stt=1<<18;
			break;
		case 42:
			opeID=10;
			// img is a 2 by 2 grid of 82×98 frames, and img2 is a single 222×77 frame. EXP is 0
			// and numSoul stays 0.
			img=app.loadTexture2(app.loadImage(R.drawable.boss5a),82*2,98*2);
			iw=82;ih=98;
			img2=app.loadTexture2(app.loadImage(R.drawable.boss5b),222,77);
			iw2=222;ih2=77;
			name="ラスボス";
			HP=2000;
			ATK=250;
			DEF=75;
			SPD=6;
			STT=(1<<22)+(1<<16)+(1<<14);
			EXP=0;
			disF=60;
			timeW=30;
			fmon=1;
			// A centre box (-35..35, y -20..10) is flanked by boxes at -75..-35 and 35..75 that
			// reach down to y 30, covering 150 in width. hit_list2 is a separate array with
			// identical values, so editing one leaves the other unchanged.
			hit_list=new int[3][4];
			hit_list[0][0]=-35;hit_list[0][1]=-20;
			hit_list[0][2]=35; hit_list[0][3]=10;
			hit_list[1][0]=-75;hit_list[1][1]=-20;
			hit_list[1][2]=-35; hit_list[1][3]=30;
			hit_list[2][0]=35;hit_list[2][1]=-20;
			hit_list[2][2]=75; hit_list[2][3]=30;
			hit_list2=new int[3][4];
			hit_list2[0][0]=-35;hit_list2[0][1]=-20;
			hit_list2[0][2]=35; hit_list2[0][3]=10;
			hit_list2[1][0]=-75;hit_list2[1][1]=-20;
			hit_list2[1][2]=-35; hit_list2[1][3]=30;
			hit_list2[2][0]=35;hit_list2[2][1]=-20;
			hit_list2[2][2]=75; hit_list2[2][3]=30;
			hit_length=3;
			hit_r=30;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot11),40,45);
			shot_w=20;
			shot_h=45;
			shot_pos=4;
			shot_atk=200;
			shot_spd=10;
			shot_stt=1<<18;
			break;
		case 43:
			img=app.loadTexture2(app.loadImage(R.drawable.obj16),48,70);
			iw=48;ih=70;
			name="枯れ木";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1<<2;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-20;
			hit_list[0][2]=30; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 44:
			img=app.loadTexture2(app.loadImage(R.drawable.obj9),64,70);
			iw=64;ih=70;
			name="石碑";
			HP=1;ATK=0;DEF=0;SPD=0;STT=1;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-32;hit_list[0][1]=-35;
			hit_list[0][2]=32; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 45:
			img=app.loadTexture2(app.loadImage(R.drawable.obj17),48,96);
			iw=48;ih=96;
			name="扉(ﾗｽﾎﾞｽ)";
			// STT 256 is also used by IDs 54 and 56.
			HP=1;ATK=0;DEF=0;SPD=0;STT=256;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-24;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 46:
			// A 96×112 sheet with iw 48 holds two frames side by side. ID 47 is the same apart
			// from the sheet and name.
			img=app.loadTexture2(app.loadImage(R.drawable.obj18),96,112);
			iw=48;ih=112;
			name="ﾎﾞﾀﾝ(ﾗｽﾎﾞｽ左)";
			HP=1;ATK=0;DEF=0;SPD=0;STT=128;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-8;hit_list[0][1]=-16;
			hit_list[0][2]=8; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 47:
			img=app.loadTexture2(app.loadImage(R.drawable.obj19),96,112);
			iw=48;ih=112;
			name="ﾎﾞﾀﾝ(ﾗｽﾎﾞｽ右)";
			HP=1;ATK=0;DEF=0;SPD=0;STT=128;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-8;hit_list[0][1]=-16;
			hit_list[0][2]=8; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 48:
			img=app.loadTexture2(app.loadImage(R.drawable.obj20),70,70);
			iw=70;ih=70;
			name="溶岩";
			HP=1;ATK=0;DEF=0;SPD=0;STT=1;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-35;hit_list[0][1]=-35;
			hit_list[0][2]=35; hit_list[0][3]=0;
			hit_length=1;hit_r=0;opeID=1;
			break;
		case 49:
			opeID=11;
			// A 120×144 sheet with 60×72 frames is 2 by 2. opeID 11 is unique to this ID. shot_stt
			// sets bits 18, 17 and 13, and the slow shot_spd of 2 is the lowest in the table.
			img=app.loadTexture2(app.loadImage(R.drawable.mon22),60*2,72*2);
			iw=60;ih=72;
			name="イソギンチャク";
			HP=200;
			ATK=25;
			DEF=10;
			SPD=6;
			STT=1<<14;
			EXP=30;
			disF=60;
			timeW=30;
			fmon=1;
			numSoul=5;
			hit_list=new int[1][4];
			hit_list[0][0]=-25;hit_list[0][1]=-35;
			hit_list[0][2]=25; hit_list[0][3]=0;
			hit_length=1;
			hit_r=30;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot0),16,16);
			shot_w=shot_h=16;
			shot_pos=4;
			shot_atk=25;
			shot_spd=2;
			shot_stt=(1<<18)+(1<<17)+(1<<13);
			break;
		case 50:
			img=app.loadTexture2(app.loadImage(R.drawable.mon23),48*4,48*4);
			iw=ih=48;
			name="ｶﾆ";
			numSoul=1;
			HP=25;
			ATK=21;
			DEF=5;
			SPD=2;
			STT=1<<15;
			EXP=3;
			disF=45;
			timeW=13;
			fmon=1;
			pos_org=Sprite.POS_C_CENTER;
			hit_list=new int[1][4];
			hit_list[0][0]=-15;hit_list[0][1]=-10;
			hit_list[0][2]=15; hit_list[0][3]=0;
			hit_length=1;
			hit_r=20;
			opeID=0;
			break;
		case 51://動く石_氷
			// IDs 51 and 52 share the 48×72 size. They differ in STT (4 versus 3) and box width
			// (48 versus 40).
			img=app.loadTexture2(app.loadImage(R.drawable.obj21),48,72);
			iw=48;ih=72;
			name="動く石(氷用)";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=4;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-35;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 52://動く石_氷2
			img=app.loadTexture2(app.loadImage(R.drawable.obj22),48,72);
			iw=48;ih=72;
			name="動く石(氷用)";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=3;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-20;hit_list[0][1]=-35;
			hit_list[0][2]=20; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 53:
			// IDs 53 to 55 load the same obj23 resource and differ in STT and box.
			img=app.loadTexture2(app.loadImage(R.drawable.obj23),48,48);
			iw=ih=48;
			name="ダミーオブジェクト";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-48;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 54:
			img=app.loadTexture2(app.loadImage(R.drawable.obj23),48,48);
			iw=ih=48;
			name="ダミー扉";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=256;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-48;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 55:
			img=app.loadTexture2(app.loadImage(R.drawable.obj23),48,48);
			iw=ih=48;
			name="ﾀﾞﾐｰﾎﾞﾀﾝ";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=128;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-15;hit_list[0][1]=-15;
			hit_list[0][2]=15; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 56:
			img=app.loadTexture2(app.loadImage(R.drawable.obj24),48,96);
			iw=48;ih=96;
			name="氷の石像";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=256;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-48;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 57:
			// A 240×240 sheet with 60×60 frames is 4 by 4. Unlike most entries, the box extends
			// below y=0 (to 15), alongside pos_org POS_C_CENTER.
			img=app.loadTexture2(app.loadImage(R.drawable.mon24),60*4,60*4);
			iw=ih=60;
			name="人面樹";
			HP=35;
			ATK=42;
			DEF=12;
			SPD=2;
			STT=1<<15;
			EXP=4;
			disF=50;
			timeW=10;
			fmon=1;
			numSoul=1;
			pos_org=Sprite.POS_C_CENTER;
			hit_list=new int[1][4];
			hit_list[0][0]=-15;hit_list[0][1]=-5;
			hit_list[0][2]=15; hit_list[0][3]=15;
			hit_length=1;
			hit_r=23;
			opeID=0;
			break;
		case 58:
			img=app.loadTexture2(app.loadImage(R.drawable.obj25),64,60);
			iw=64;ih=60;
			name="ｹﾞｰﾄ(火)";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-32;hit_list[0][1]=-30;
			hit_list[0][2]=32; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 59:
			img=app.loadTexture2(app.loadImage(R.drawable.obj26),64,60);
			iw=64;ih=60;
			name="ｹﾞｰﾄ(氷)";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-32;hit_list[0][1]=-30;
			hit_list[0][2]=32; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 60:
			img=app.loadTexture2(app.loadImage(R.drawable.mon25),64*5,64*4);
			iw=ih=64;
			name="ﾌｧｲｱｰﾄﾞﾗｺﾞﾝ";
			HP=600;
			ATK=200;
			DEF=65;
			SPD=5;
			STT=(1<<22)+(1<<15);
			EXP=45;
			disF=90;
			timeW=11;
			frame_mov=8;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-25;hit_list[0][1]=-25;
			hit_list[0][2]=25; hit_list[0][3]=0;
			hit_length=1;
			hit_r=20;
			numSoul=1;
			opeID=2;
			imgShot=app.loadTexture2(app.loadImage(R.drawable.eshot1),64,128);
			shot_w=shot_h=32;
			shot_pos=7;
			shot_atk=200;
			shot_spd=5;
			shot_stt=1<<18;
			break;
		case 61://ダミーオブジェクト
			// A 192×48 sheet with 48×48 frames is four frames in a row.
			img=app.loadTexture2(app.loadImage(R.drawable.f018),48*4,48);
			iw=ih=48;
			name="ダミーオブジェクト2";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=33;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-48;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 62:
			img=app.loadTexture2(app.loadImage(R.drawable.obj27),64,60);
			iw=64;ih=60;
			name="ｹﾞｰﾄ(森)";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-32;hit_list[0][1]=-30;
			hit_list[0][2]=32; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;		
		case 63:
			img=app.loadTexture2(app.loadImage(R.drawable.obj28),48,48);
			iw=48;ih=48;
			name="ｹﾞｰﾄ(森)";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-48;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 64:
			img=app.loadTexture2(app.loadImage(R.drawable.obj29),48,48);
			iw=48;ih=48;
			name="ｹﾞｰﾄ(湖)";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=1;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-48;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 65:
			img=app.loadTexture2(app.loadImage(R.drawable.obj30),36,40);
			iw=36;ih=40;
			name="石像(ﾁｪﾝｼﾞ)";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=32769;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-18;hit_list[0][1]=-20;
			hit_list[0][2]=18; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 66:
			// IDs 66 and 67 differ only in their sheet and name.
			img=app.loadTexture2(app.loadImage(R.drawable.obj31),48,48);
			iw=ih=48;
			name="壊れる壁（湖)";
			HP=1;ATK=0;DEF=0;SPD=0;STT=4;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-48;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 67:
			img=app.loadTexture2(app.loadImage(R.drawable.obj32),48,48);
			iw=ih=48;
			name="壊れる壁（湖)2";
			HP=1;ATK=0;DEF=0;SPD=0;STT=4;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-48;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 68:
			img=app.loadTexture2(app.loadImage(R.drawable.obj33),48,48);
			iw=ih=48;
			name="石像(最後の神殿)";
			HP=1;
			ATK=0;
			DEF=0;
			SPD=0;
			STT=3;
			disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-22;hit_list[0][1]=-24;
			hit_list[0][2]=22; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 69:
			img=app.loadTexture2(app.loadImage(R.drawable.obj34),48,48);
			iw=ih=48;
			name="壊れる壁（最後の神殿)";
			HP=1;ATK=0;DEF=0;SPD=0;STT=4;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-48;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=1;
			break;
		case 70:
			// A 288×150 sheet with 96×75 frames is 3 by 2. opeID 12 appears only here, and the box
			// (-24..24) is narrower than the 96 frame width.
			img=app.loadTexture2(app.loadImage(R.drawable.obj35),48*6,50*3);
			iw=96;ih=75;
			name="溶岩の壁（最後の神殿)";
			HP=1;ATK=0;DEF=0;SPD=0;STT=0;disF=0;timeW=0;
			hit_list=new int[1][4];
			hit_list[0][0]=-24;hit_list[0][1]=-48;
			hit_list[0][2]=24; hit_list[0][3]=0;
			hit_length=1;
			hit_r=0;
			opeID=12;
			break;
		case 71:
			// Same stats as ID 0 with a different sheet; alpha keeps its 255 default.
			img=app.loadTexture2(app.loadImage(R.drawable.mon26),32*4,32*4);
			iw=ih=32;
			name="ｽﾗｲﾑ";
			HP=15;
			ATK=17;
			DEF=3;
			SPD=2;
			STT=1<<15;
			EXP=2;
			disF=50;
			timeW=10;
			fmon=1;
			hit_list=new int[1][4];
			hit_list[0][0]=-15;hit_list[0][1]=-20;
			hit_list[0][2]=15; hit_list[0][3]=0;
			hit_length=1;
			hit_r=15;
			numSoul=1;
			opeID=0;
			break;
		}
	}
	/**
	 * Frees each texture this instance loaded, using the same view's gl. The null checks skip
	 * sheets the case never loaded, so for an unmatched ID, with all three null, the call does
	 * nothing.
	 */
	void delete_charaData(){
		if(img!=null) img.delete(app.gl);
		if(img2!=null) img2.delete(app.gl);
		if(imgShot!=null) imgShot.delete(app.gl);
	}
}
