/*
 * Runs the ending as a Scene: the constructor loads textures, counts set flags and starts the
 * ending music, then main() steps a state machine in gMode from 0 to 7 once per tick, and paint()
 * draws what the current gMode calls for. The two share color, frame, imgAlpha and fOn. main()
 * fades these values in steps, and paint() reads them as the text color, the image alpha and which
 * part to show. gMode 0–1 fade a title, 2–4 show image pairs with credits, 5–6 a closing credit,
 * and 7 a play-time and achievement summary until a touch ends the thread.
 */
package net.galbetro.brave2;

import javax.microedition.khronos.opengles.GL10;

import android.view.View;

import net.galbetro.mylib.Scene;
import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.Utility;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;
import net.galbetro.mylib.showString;

public class Ending extends Scene{
// [変数] ============================================
mTexture[]	imgEnd=new mTexture[8];

mTexture	imgFrame;
mTexture	imgString;
showString	strings;

/**
 * Alpha of the gMode 2–4 images, stepped by 0x11 so it lands exactly on 0 and 0xff (15 × 0x11 =
 * 0xff).
 */
int			imgAlpha;
/**
 * Packed 0xRRGGBB text color, stepped by 0x111111 so a fade hits 0 or 0xffffff exactly after 15
 * steps; in gMode 7 it is reused as a counter.
 */
int			color;
/**
 * Tick counter for the current phase; in gMode 2–4 the value -1 marks the image fade phase, when
 * paint() draws no credit text.
 */
int			frame;
int			numFlg;
double		sTime;

/**
 * Flag count that equals 100% achievement in paint().
 */
public static final
int CLEAR_FLG_NUM=100;

/**
 * In gMode 2–4 true means fade images in and false fade out; in gMode 7 it switches from the first
 * final image to the summary.
 */
boolean		fOn;

// [コンストラクタ] ==================================
Ending(myGLView app){
	super(app);
	int	i;
	
	// Must run before showString is built, because init3D() is what sets imgString.
	init3D();
	strings=new showString(imgString,12,14,16,16);
	
	imgAlpha=0;
	color   =0;
	frame   =0;
	numFlg  =0;
	// Checks indices 0 to 103 (the i<150 bound never applies), skipping 50, 99 and 101, so at most
	// 101 flags count; a flag counts when its first entry is not -1.
	for(i=0;i<150&&i<=103;i++)
		if(i!=50&&i!=99&&i!=101){
			if(brave2.flgG[i][0]!=-1)numFlg++;
		}
	initSound();
	
	sTime=Utility.GETTIMEMS();
	app.endEffect();
	gMode=0;
}

// [サウンド]
@Override
public void initSound(){
	owner.MM.setBGM(R.raw.ending1,0);
	owner.MM.playBGM(0,	false);
}
// [更新]
@Override
public boolean  init3D(){
	// フレーム
	mTexture xTexture=owner.loadTexture(owner.loadImage(R.drawable.ctrl_frame));
	// Swapping only texID on an existing object keeps every holder of it, such as strings, on the
	// reloaded texture when init3D() runs again.
	if(imgFrame==null)imgFrame=xTexture;
	else imgFrame.texID=xTexture.texID;
	// エンディング画像
	int i;
	for(i=0;i<8;i++){
	  	if(i<6)xTexture=owner.loadTexture (owner.loadImage(2130837844+i));
	  	else   xTexture=owner.loadTexture2(owner.loadImage(2130837844+i),200,35);
	  	if(imgEnd[i]==null)imgEnd[i]=xTexture;
	  	else imgEnd[i].texID=xTexture.texID;
	}
	// 文字
	xTexture=owner.loadTexture(owner.loadImage(R.drawable.text));
	if(imgString==null)imgString=xTexture;
	else imgString.texID=xTexture.texID;
	return	true;
}
// [削除]
@Override
public void     end3D(){
	if(imgFrame!=null)imgFrame.delete(owner.gl);
	for(int i=0;i<8;i++){
		if(imgEnd[i]!=null)imgEnd[i].delete(owner.gl);
	}
	if(imgString!=null)imgString.delete(owner.gl);
}

// [描画]
@Override
public void     paint(GL10 gl){
	if(gMode>-1){
	switch(gMode){
	case 0:case 1:
		// Splits color into red, green and blue bytes, e.g. 0x333333 gives 0x33 for each.
		strings.color[0]=(color>>16)&0xff;
		strings.color[1]=(color>>8 )&0xff;
		strings.color[2]=color&0xff;
		strings.drawString(gl,	"STAFF",
			          5+DEFAULT_SCREEN_WIDTH/2,
			                 DEFAULT_SCREEN_HEIGHT/2,Sprite.POS_C_CENTER);
		break;
	case 2:
		DrImgA(imgEnd[0],60,0,imgAlpha);
		DrImgA(imgEnd[1],DEFAULT_SCREEN_WIDTH-imgEnd[1].width-60,
		       	      	 DEFAULT_SCREEN_HEIGHT-imgEnd[1].height,imgAlpha);
		if(frame!=-1){
		// Each credit is drawn twice: a shadow one pixel right and down with only the blue part,
		// then the full-color text on top.
		strings.color[0]=0;
		strings.color[1]=0;
		strings.color[2]=color&0xff;
		strings.drawString(gl,	"main programmer",
				DEFAULT_SCREEN_WIDTH-imgEnd[0].width+1-70,51);
		strings.drawString(gl, 	"KEN SATO",76,171);
		strings.color[0]=(color>>16)&0xff;
		strings.color[1]=(color>>8 )&0xff;
		strings.color[2]=color&0xff;
		strings.drawString(gl,	"main programmer",
					DEFAULT_SCREEN_WIDTH-imgEnd[0].width-70,50);
		strings.drawString(gl, 	"KEN SATO",75,170);
		}
		break;
		
	case 3:
		DrImgA(imgEnd[2],DEFAULT_SCREEN_WIDTH-imgEnd[2].width-60,0,imgAlpha);
		DrImgA(imgEnd[3],60,DEFAULT_SCREEN_HEIGHT-imgEnd[3].height,imgAlpha);
		if(frame!=-1){
		strings.color[0]=0;
		strings.color[1]=0;
		strings.color[2]=color&0xff;
		strings.drawString(gl,	"main designer",76,51);
		strings.drawString(gl, 	"Aki MORI",
				DEFAULT_SCREEN_WIDTH-imgEnd[0].width+1-60,171);
		strings.color[0]=(color>>16)&0xff;
		strings.color[1]=(color>>8 )&0xff;
		strings.color[2]=color&0xff;
		strings.drawString(gl,	"main designer",
					75,50);
		strings.drawString(gl, 	"Aki MORI",
					DEFAULT_SCREEN_WIDTH-imgEnd[0].width-60,170);
		}
		break;
		
	case 4:
		DrImgA(imgEnd[4],60,0,imgAlpha);
		DrImgA(imgEnd[5],DEFAULT_SCREEN_WIDTH-imgEnd[5].width-60,
		       	         DEFAULT_SCREEN_HEIGHT-imgEnd[5].height,imgAlpha);
		if(frame!=-1){
		strings.color[0]=0;
		strings.color[1]=0;
		strings.color[2]=color&0xff;
		strings.drawString(gl,	"special thanks",
				DEFAULT_SCREEN_WIDTH-imgEnd[0].width+1-60,51);
		strings.drawString(gl, 	"Hiroshi TANAKA",76,151);
		strings.drawString(gl, 	"Pomelo",76,171);
		strings.drawString(gl, 	"Daichi Kimura",76,191);
		strings.color[0]=(color>>16)&0xff;
		strings.color[1]=(color>>8 )&0xff;
		strings.color[2]=color&0xff;
		strings.drawString(gl,	"special thanks",
					DEFAULT_SCREEN_WIDTH-imgEnd[0].width-60,50);
		strings.drawString(gl, 	"Hiroshi TANAKA",75,150);
		strings.drawString(gl, 	"Pomelo",75,170);
		strings.drawString(gl, 	"Daichi Kimura",75,190);
		}
		break;
		
	case 5:case 6:
		strings.color[0]=(color>>16)&0xff;
		strings.color[1]=(color>>8 )&0xff;
		strings.color[2]=color&0xff;
		strings.drawString(gl,	"Produced by",
					DEFAULT_SCREEN_WIDTH/2-50,100);
		strings.drawString(gl, 	"K-STUDIO"   ,DEFAULT_SCREEN_WIDTH/2-40,130);
		break;
		
	case 7:
		if(fOn==true){
		strings.color[0]=255;
		strings.color[1]=255;
		strings.color[2]=255;
		DrImg(imgEnd [7],OFF_X+((DEFAULT_SCREEN_WIDTH-imgEnd[7].width)/2),OFF_Y+103);
		int	i;
		// Adds flgG[149][0] to playTime and prints hours:minutes:seconds unpadded; e.g. 3725 gives
		// "PlayTime 1:2:5". Java evaluates the concatenation left to right, so i/3600 is read
		// before the i%= steps change i.
		i=brave2.flgG[149][0]+(int)brave2.playTime;
		String str="PlayTime "+(i/3600)+":"+((i%=3600)/60)+":"+(i%=60);
		strings.drawString(gl,str,25+(DEFAULT_SCREEN_WIDTH/2),180,Sprite.POS_C_CENTER);
		// Per-mille value capped at 1000, shown as whole percent: numFlg 73 gives 730 and "73%",
		// while 101 gives 1010, capped to "100%".
		i=numFlg*1000/CLEAR_FLG_NUM;if(i>1000)i=1000;
		str="Achievement "+(i/10)+"%";
		strings.drawString(gl,str,30+(DEFAULT_SCREEN_WIDTH/2),200,Sprite.POS_C_CENTER);
		}else{
			DrImg(imgEnd [6],OFF_X+((DEFAULT_SCREEN_WIDTH-imgEnd[6].width)/2),OFF_Y+109);
			Fill(0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT,color);
			}
		break;
	}
	}
	// The frame image is drawn last on every call, above the scene, even when gMode is negative.
	DrImg(imgFrame,0,0,DEFAULT_SCREEN_WIDTH,DEFAULT_SCREEN_HEIGHT);
}

// [メイン] ==========================================
@Override
public void 	main(){
	// Runs before the gMode check, so the ad view stays hidden on every tick of the scene.
	brave2.adView.setVisibility(View.INVISIBLE);
	if(gMode<0)return;
	
	if(gMode<2)
	  switch(gMode){
	  case 0:
		  // Fades in over 15 steps, then holds for 91 ticks before gMode 1.
		  if(color==0xffffff){
			  if((++frame)>90){
				  frame=0;
				  gMode=1;
			  }
		  }else color+=0x111111;
	  	break;
	  case 1:
		  if(color==0){
			  // After fading out, waits 13 ticks, then sets fOn and frame -1 so gMode 2 opens with
			  // an image fade-in.
			  if((++frame)>12){
				  fOn  =true;
				  frame=-1;
				  gMode++;
			  }
		  }else color-=0x111111;
		break;
	  }else
	  if(gMode<5){
		  // Each of gMode 2–4 fades its images in, then with frame at 0 brightens the text and
		  // holds until frame passes 420, then fades the images out and moves to the next gMode
		  // with fOn set.
		  if(frame==-1){
			  if(fOn==false){
				  imgAlpha-=0x11;
				  if(imgAlpha<=0){
					  imgAlpha=0;
					  fOn     =true;
					  gMode++;
					  // Leaving gMode 4 resets color and frame so gMode 5 fades its text in from
					  // black.
					  if(gMode==5){color=0;frame=0;}
				  }
			  }else{
				  imgAlpha+=0x11;
				  // Setting frame to 0 ends the fade phase; following ticks take the text branch.
				  if(imgAlpha==0xff){color=0;frame=0;}
			  }
		  	}else{
		  		if(color!=0xffffff)
		  			color+=0x111111;
		  		if((++frame)>420){
		  			fOn     =false;
		  			frame=-1;
		  		}
		  	}
	  }else
		  switch(gMode){
		  case 5:
			  if(color==0xffffff){
				  color=0xffffff;
				  if((++frame)>180){
					  frame=0;
					  gMode=6;
				  }
			  }else color+=0x111111;
			  break;
		  case 6:
			  // Fades to black, waits 31 ticks, then enters gMode 7 with fOn false so the first
			  // final image shows.
			  if(color==0x000000){
				  color=0x000000;
				  if((++frame)>30){
					  frame=0;gMode=7;
					  color=0;
					  fOn=false;
				  }
			  }else color-=0x111111;
			  break;
		  case 7:
			  // Grows by 3 per tick up to DEFAULT_SCREEN_WIDTH and is passed to Fill() in paint().
			  if((color+=3)>DEFAULT_SCREEN_WIDTH)color=DEFAULT_SCREEN_WIDTH;
			  frame++;
			  if(frame>300)fOn=true;
			  // A touch with TouchID 0 ends the scene once frame passes 100, which can be before
			  // the summary appears at frame 301.
			  if(frame>100){
			  	  if(owner.TouchID==0)fEndThread=true;
			  }
			  break;
		  }
	}
@Override
public int EndFunc(){
	return	1;
}
}
