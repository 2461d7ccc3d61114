/*
 * A Chara of type 3 whose movement and animation come from eight CharaOperate strategies stored in
 * ope; operate(player) runs the one chosen by mode on each tick. Each strategy steps the shared
 * frame counter, moves x and y or derives them from px, py and a direction table, picks a sprite
 * or effect frame, and some set fDead when the animation is over. draw() renders the sprite, or
 * the effect sprite once setEffect() has supplied one, in two passes.
 */
package net.galbetro.brave2;

import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public	class	Magic extends	Chara{
Sprite	effect;

boolean	fCheck;

// [コンストラクタ] ==================================
Magic(myGLView app,mTexture img,int pw,int ph){
	super(app,img,pw,ph);
	type=3;
	ope[0]=new ope_magic0(this);
	ope[1]=new ope_magic1(this);
	ope[2]=new ope_magic2(this);
	ope[3]=new ope_magic3(this);
	ope[4]=new ope_magic4(this);
	ope[5]=new ope_magic5(this);
	ope[6]=new ope_magic6(this);
	ope[7]=new ope_magic7(this);
	hitobj=new Hit();
	effect=null;
	fCheck=true;
}
//エフェクト画像
void	setEffect(mTexture img,int ew,int eh){
	frame=0;
	effect=new Sprite(img,ew,eh);
}
// _/_/_/ ビヘイビア _/_/_/_/_
@Override
        void        operate(){}
// _/_/_/ ビヘイビア _/_/_/_/_
@Override
        void        operate(Chara player){
	// mode indexes ope directly, so it must lie from 0 to 7.
	ope[mode].func();
}
// _/_/_/ 当たり判定 _/_/_/_/_
@Override
        void        damage(Chara chara){}
// _/_/_/ 描画 _/_/_/_/_/_/_
@Override
        void        draw(int off_x,int off_y){
// Two passes: normal blending at alpha 128 and scale 1, then additive blending at alpha 160 and
// scale 1.1 over it.
if(fDead==false){
if(effect==null){
	sprite.setPosition(x,y);
	sprite.scale=1;
	sprite.blend=Sprite.BLEND_NORMAL;
	sprite.alpha=128;
	sprite.draw(app.gl, x+off_x, y+off_y,pos_org);
	sprite.scale=1.1f;
	sprite.blend=Sprite.BLEND_ADD;
	sprite.alpha=160;
	sprite.draw(app.gl, x+off_x, y+off_y,pos_org);
	}else{
	effect.scale=1;
	effect.blend=Sprite.BLEND_NORMAL;
	effect.alpha=128;
	effect.setPosition(x,y);
	effect.draw(app.gl, x+off_x, y+off_y,pos_org);
	effect.scale=1.1f;
	effect.alpha=160;
	effect.blend=Sprite.BLEND_ADD;
	effect.setPosition (x,y);
	effect.draw(app.gl, x+off_x, y+off_y,pos_org);
	  }
  }
}

// == 移動方法 =======================================
//
// [通常] ============================================
//移動
class ope_magic0 extends CharaOperate{
	Magic me;
	ope_magic0(Magic m){me=m;me.frame=0;}
	@Override		void func(){
		int ofs=0;
		switch(me.dir){
		// Any dir other than l, r or u moves down. The frame is frame%2 + ofs + LV*2, e.g. dir
		// 'r', LV 1, frame 3 gives 1+18+2 = 21.
		case 'l':ofs=12;me.x-=me.SPD;break;
		case 'r':ofs=18;me.x+=me.SPD;break;
		case 'u':ofs=6;me.y-=me.SPD;break;
		default:ofs=0;me.y+=me.SPD;break;
		}
		me.sprite.setFrame((me.frame%2)+ofs+me.LV*2);
		me.frame++;
	}
}
//打ち抜き
class ope_magic1 extends CharaOperate{
	Magic me;
	ope_magic1(Magic m){me=m;}
	@Override		void func(){
		// Cycles three frames starting at LV*3 and marks the magic dead on the eighth call, as
		// frame reaches 8.
		me.sprite.setFrame(me.LV*3+(me.frame%3));
		if((++me.frame)==8)me.fDead=true;
	}
}
//エフェクト＋放出
class ope_magic2 extends CharaOperate{
	Magic me;
	ope_magic2(Magic m){me=m;me.frame=0;}
	@Override		void func(){
	// Without an effect it moves and alternates two frames per direction. With one, it shows
	// effect frames LV*2 and LV*2+1 on the first two calls, holds through frame 7 and dies at
	// frame 8.
	if(me.effect==null){
		int ofs=0;
		switch(me.dir){
		case 'l':ofs=4;me.x-=me.SPD;break;
		case 'r':ofs=6;me.x+=me.SPD;break;
		case 'u':ofs=2;me.y-=me.SPD;break;
		default:ofs=0;me.y+=me.SPD;break;
		}
	me.sprite.setFrame((me.frame%2)+ofs);
	}else
	if(me.frame<2)
	me.effect.setFrame((me.LV*2)+me.frame);else
	if(me.frame>=8)
	me.fDead=true;
	me.frame++;
	}
}
//移動
class ope_magic3 extends CharaOperate{
	Magic me;
	ope_magic3(Magic m){me=m;me.frame=0;}
	@Override		void func(){
	int ofs=0;
		switch(me.dir){
		case 'l':ofs=4;me.x-=me.SPD;break;
		case 'r':ofs=6;me.x+=me.SPD;break;
		case 'u':ofs=2;me.y-=me.SPD;break;
		default:ofs=0;me.y+=me.SPD;break;
		}
	// Wrapping frame to 0 or 1 first keeps the counter from growing, and the sprite alternates
	// between ofs and ofs+1.
	me.frame=me.frame%2;
	me.sprite.setFrame(me.frame+ofs);me.frame++;
	}
}
//移動４
class ope_magic4 extends CharaOperate{
	Magic me;
	ope_magic4(Magic m){me=m;me.frame=0;}
	@Override		void func(){
		// Position is recomputed from px, py each tick rather than added to, so integer truncation
		// does not accumulate; e.g. a table value of 500 with SPD 4 at frame 10 gives
		// 500*4*10/1000 = 20.
		me.x=(PosTbl.pos[me.disF][0]*me.SPD*me.frame/1000)+me.px;
		me.y=(PosTbl.pos[me.disF][1]*me.SPD*me.frame/1000)+me.py;
		me.sprite.nextFrame();
		me.frame++;
	}
}
//待機後にアニメーションして消滅
class ope_magic5 extends CharaOperate{
	Magic me;
	ope_magic5(Magic m){me=m;me.frame=0;}
	@Override		void func(){
		int ofs=me.frame/2;
		// For 16 ticks fCheck is false and frame 0 is held. Then ofs = frame/2 shows frames 1, 2,
		// 3, 2, 1 over ticks 16–25, returns to 0, and the magic dies at frame 30.
		if(me.frame<16){
			me.fCheck=false;
			me.sprite.setFrame(0);
		}else{
			me.fCheck=true;
		switch(ofs){
		case 8:case 12:me.sprite.setFrame(1);break;
		case 9:case 11:me.sprite.setFrame(2);break;
		case 10:me.sprite.setFrame(3);break;
		default:me.sprite.setFrame(0);
				if(me.frame>=30)me.fDead=true;
		}
		}
		me.frame++;
	}
}
//エフェクト＋放出
class ope_magic6 extends CharaOperate{
	Magic me;
	ope_magic6(Magic m){me=m;me.frame=0;}
	@Override		void func(){
	// Same as mode 2, except the effect plays frames 0–5 in order regardless of LV.
	if(me.effect==null){
		switch(me.dir){
		case 'l':me.x-=me.SPD;break;
		case 'r':me.x+=me.SPD;break;
		case 'u':me.y-=me.SPD;break;
		default:me.y+=me.SPD;break;
		}
		me.sprite.setFrame(me.frame%2);
	}else
	if(me.frame<6)
	me.effect.setFrame(me.frame);else
	if(me.frame>=8)
	me.fDead=true;
	me.frame++;
	}
}
//移動（最終コマで停止）
class ope_magic7 extends CharaOperate{
	Magic me;
	ope_magic7(Magic m){me=m;me.frame=0;}
	@Override		void func(){
		me.x=(PosTbl.pos[me.disF][0]*me.SPD*me.frame/1000)+me.px;
		me.y=(PosTbl.pos[me.disF][1]*me.SPD*me.frame/1000)+me.py;
		me.sprite.nextFrame();
		// When nextFrame() lands on 0 the sprite is set back to aframe-1, so the animation stops
		// on its last frame instead of looping.
		if(me.sprite.frame==0)me.sprite.setFrame(me.sprite.aframe-1);
		me.frame++;
	}
}
}
