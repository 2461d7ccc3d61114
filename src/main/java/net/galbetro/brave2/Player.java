/*
 * Drives the player character. The constructor loads textures and sprites and fills ope with ten
 * handlers whose index is the mode number: 0 wait, 1–4 walk right, left, up and down, 5 attack, 6
 * damage, 7 dead, 8 magic, 9 recover. Each tick operate(key) turns input bits into a mode, unless
 * a locked mode is running, then calls that mode's handler, which advances the shared frame
 * counter and changes the sprite cell, position, dir, hitobj and mode. draw renders the body,
 * weapon and effects from the same mode, attackMode, nowAttackID and frame values. Spells go
 * through setMagic, then exec_magic to pay MP and enter mode 8, then player_magic to spawn the
 * Magic object.
 */
package net.galbetro.brave2;

import net.galbetro.mylib.Sprite;
import net.galbetro.mylib.mTexture;
import net.galbetro.mylib.myGLView;

public class Player extends Chara {

	/**
	 * Each later step runs only if the texture load before it returned non-null, so a failed load
	 * leaves the remaining fields at their defaults. The second sheet is 200x160 cut into 40x40
	 * cells, 5 per row in 4 rows. It becomes anim1, used for attack, damage and magic poses, while
	 * the base sprite becomes anim0.
	 */
	Player(myGLView ap,mTexture img,int w,int h) {
		super(ap,img,w,h);

		type = 0;
		if((img2 = ap.loadTexture2(app.loadImage(R.drawable.player1),200,160)) != null) {
			anim0 = sprite;
			if((anim1 = new Sprite(img2,40,40,5,4)) != null) {

			imgWeapon = null; weapon = null;
			imgWeaponEx = imgMagic_e = null;
			imgMagic = null;
			weaponEx = null; magic = null;
			magic_heal = -1;

			// The slot number equals the mode value that operate dispatches on through
			// ope[mode].func().
			ope[0] = new player_wait(this);
			ope[1] = new player_right(this);
			ope[2] = new player_left(this);
			ope[3] = new player_up(this);
			ope[4] = new player_down(this);
			ope[5] = new player_attack(this);
			ope[6] = new player_damage(this);
			ope[7] = new player_dead(this);
			ope[8] = new player_magic(this);
			ope[9] = new player_recover(this);

			pos_org = Sprite.POS_B_CENTER;
			mov = 6;
			// Body box relative to the bottom-centre origin, stored as left, top, right, bottom:
			// 24 px wide and 12 px tall above the feet. player_attack derives the weapon hit box
			// from these four values and hit_r.
			hit_list = new int[1][4];
			hit_length = 1;
			hit_list[0][0] = -12;
			hit_list[0][1] = -12;
			hit_list[0][2] = 12;
			hit_list[0][3] = 0;

			hitobj = new Hit();
			if(hitobj != null) {
			timeM = 0;
			fMuteki = false;
			// Per-item counters indexed by item id. Slots 30–33 hold the spell levels read by
			// exec_magic and player_magic, and player_recover decrements slot 46.
			items = new int[55];
			for(int i=0;i<55;i++) items[i] = 0;
			if((imgLVup = app.loadTexture2(app.loadImage(R.drawable.lvup),40,25)) != null) {
			// -1 means no level-up marker. draw raises the marker 2 px per frame and switches it
			// back off once it passes 20.
			fLVup = -1;
			if((imgEffect = app.loadTexture2(app.loadImage(R.drawable.effect0),180,60)) != null) {
			effect0 = new Sprite(imgEffect,60,60,3,1);

			numSoul = 0;
			nowAttackID = 0;
			// attack2 and attack3 use 40x40 cells in 3 columns by 4 rows, one row per direction,
			// so row*3+step selects a pose (down 0, up 3, left 6, right 9 in player_attack).
			imgAttack2 = app.loadTexture(app.loadImage(R.drawable.player2));
			imgAttack3 = app.loadTexture(app.loadImage(R.drawable.player3));
			attack2 = new Sprite(imgAttack2,40,40,3,4);
			attack3 = new Sprite(imgAttack3,40,40,3,4);

			imgWeaponEx2 = app.loadTexture2(app.loadImage(R.drawable.wepon_sp),180,240);
			weaponEx2 = new Sprite(imgWeaponEx2,w,h,3,4);

			imgCharge = app.loadTexture(app.loadImage(R.drawable.eff_charge));
			imgCharge2 = app.loadTexture(app.loadImage(R.drawable.eff_soul));
			imgCharge3 = app.loadTexture(app.loadImage(R.drawable.light_charge));
			charge = new Sprite(imgCharge,45,45,5,2);
			charge2 = new Sprite(imgCharge2,45,45,1,1);
			charge3 = new Sprite(imgCharge3,60,60,1,1);
			// The charge effects are drawn translucent, and charge3 is tinted by setting its blue
			// component to 128 while red and green stay at 255.
			charge.alpha = 128;
			charge2.alpha = 90;
			charge3.alpha = 128;
			charge3.color[0] = 255;
			charge3.color[1] = 255;
			charge3.color[2] = 128;

			imgExEffect = new mTexture[3];
			imgExEffect[0] = app.loadTexture(app.loadImage(R.drawable.eff_extra));
			imgExEffect[1] = app.loadTexture(app.loadImage(R.drawable.eff_extra1));
			imgExEffect[2] = app.loadTexture(app.loadImage(R.drawable.eff_extra2));
			exEffect = new Sprite[3];
			// exEffect[0] has 2 cells per direction row and exEffect[1] one cell per direction.
			// exEffect[2] has 8 cells, which the spin strike steps through one per tick.
			exEffect[0] = new Sprite(imgExEffect[0],80,80,2,4);
			exEffect[1] = new Sprite(imgExEffect[1],40,40,4,1);
			exEffect[2] = new Sprite(imgExEffect[2],135,135,4,2);

			fPushExtra = false;
			}
			}
			}
			}
		}
	}

	/**
	 * Runs super.delete_chara() first, then frees each loaded texture on app.gl and drops the
	 * sprites built on those textures.
	 */
	void delete_player() {
		super.delete_chara();
		if(img  != null) img.delete(app.gl);
		if(img2 != null) img2.delete(app.gl);
		if(imgWeapon  != null) imgWeapon.delete(app.gl);
		if(imgMagic   != null) imgMagic.delete(app.gl);
		if(imgMagic_e != null) imgMagic_e.delete(app.gl);
		if(imgEffect  != null) imgEffect.delete(app.gl);
		if(imgLVup    != null) imgLVup.delete(app.gl);
		if(weapon     != null) weapon = null;
		if(magic      != null) magic = null;
		if(effect0    != null) effect0 = null;
		if(hitobj     != null) hitobj = null;
		if(hit_list   != null) hit_list = null;
		if(imgAttack2      != null) imgAttack2.delete(app.gl);
		if(imgAttack3      != null) imgAttack3.delete(app.gl);
		if(attack2         != null) attack2 = null;
		if(attack3         != null) attack3 = null;
		if(imgWeaponEx     != null) imgWeaponEx.delete(app.gl);
		if(imgWeaponEx2    != null) imgWeaponEx2.delete(app.gl);
		if(weaponEx        != null) weaponEx = null;
		if(weaponEx2       != null) weaponEx2 = null;
		if(imgCharge       != null) imgCharge.delete(app.gl);
		if(imgCharge2      != null) imgCharge2.delete(app.gl);
		if(imgCharge3      != null) imgCharge3.delete(app.gl);
		if(charge          != null) charge = null;
		if(charge2         != null) charge2 = null;
		if(charge3         != null) charge3 = null;
		// The three extra-effect textures and their sprites are released slot by slot.
		for(int i=0;i<3;i++) {
		if(imgExEffect[i]  != null) imgExEffect[i].delete(app.gl);
		if(exEffect[i]     != null) exEffect[i] = null;
		}
	}

// member
	int[][] hlist;
	/**
	 * keyMap is the last input word passed to operate. attackMode is 0 while charging and 1 once a
	 * strike has started. The handlers also test for 2 to open a combo window, whose length
	 * extra_frame counts from 0, with -1 meaning the window has not started.
	 */
	int keyMap,attackMode,extra_frame;
	int now_weapon,now_magic,now_acc,now_armor;

	mTexture imgWeapon,imgMagic,imgMagic_e;
	mTexture imgWeaponEx;
	Sprite weapon,weaponEx;
	Chara magic;
	Sprite weaponEx2;
	/**
	 * magic_heal is -1 when idle and otherwise counts the ticks in which operate freezes the
	 * player after a heal. timeM counts the invulnerable ticks while fMuteki is set.
	 */
	int magic_heal,timeM;
	boolean fMuteki;
	/**
	 * Set when an extra request arrives during charging. A fire at frame 30 or later then launches
	 * a special strike instead of the plain swing.
	 */
	public boolean standbyExtra;
	int[] items;
	mTexture imgLVup;
	int fLVup;
	mTexture imgEffect;
	Sprite effect0;

	/**
	 * Selects the strike: 0 plain swing, 1 and 4 a dash followed by a hit, 2 a faster dash that
	 * costs 20 numSoul, 3 a combo dash, and 5 a spin. draw and player_attack both switch on this
	 * value.
	 */
	int nowAttackID;
	mTexture imgAttack2;
	mTexture imgAttack3;
	Sprite attack2,attack3;

	// extra engine
	mTexture imgCharge,imgCharge2,imgCharge3,imgWeaponEx2;
	Sprite charge,charge2,charge3;
	mTexture[] imgExEffect;
	Sprite[] exEffect;
	/**
	 * Set from outside to request an extra attack. operate treats it like the fire key, and
	 * player_attack clears it once it has been consumed.
	 */
	public boolean fPushExtra;

// method
	@Override
	void operate() {
	}
	/**
	 * mov follows INT: an INT of 600 gives 600/300+6 = 8, and an INT of 900 or more is capped at
	 * 9. Recover mode 9 ignores input entirely. Otherwise the keys can only replace modes 0–4, and
	 * modes 5–8 keep running until their handler sets the mode back.
	 */
	void operate(int key) {
		px = x;
		py = y;
		keyMap = key;
		mov = INT / 300 + 6;
		if(mov > 9) mov = 9;
		if(mode != 9) {
			// After a heal, magic_heal runs from 0 up to 11. Eleven calls return here before any
			// handler runs, so the player and the magic handler's frame counter stay frozen, and
			// then magic_heal resets to -1.
			if(magic_heal != -1) {
				if(++magic_heal > 10)
					magic_heal = -1;
				return;
			}
			// The invulnerability counter only ticks in modes 0–5 and ends fMuteki after 5 ticks.
			// The wait handler also clears fMuteki at once.
			if(mode < 6) {
				if(fMuteki)
				if(++timeM == 5) {
					timeM = 0;
					fMuteki = false;
				}
			}
			if(mode < 5) {
				// Fire or a pending extra request starts an attack in the charge phase at frame 0.
				// Otherwise the keys choose a walk direction, with left winning over right, up and
				// down; no key gives wait.
				if(((key & myGLView.KEY_FIRE) != 0) || fPushExtra) {
					mode = 5;
					frame = 0;
					attackMode = 0;
					nowAttackID = 0;
					standbyExtra = false;
				}
				else {
					if((key & myGLView.KEY_LEFT) != 0) mode = 2;
					else
					if((key & myGLView.KEY_RIGHT) != 0) mode = 1;
					else
					if((key & myGLView.KEY_UP) != 0) mode = 3;
					else
					if((key & myGLView.KEY_DOWN) != 0) mode = 4;
					else mode = 0;
				}
			}
		}
		ope[mode].func();
	}
	@Override
	void draw(int off_x,int off_y) {
		// t_y is the foot line the body is drawn at: 3 px higher when now_acc is 22, and 2 px
		// lower once fDead is set. The shadow always uses the real y.
		int t_y = y;
		shadow.setPosition(x-1+off_x,y+2+off_y);
		shadow.draw(app.gl,pos_org);
		if(now_acc == 22) t_y -= 3;
		// The marker is drawn above the head. With a 40 px tall sprite and fLVup 10, it sits 50 px
		// plus its own height above y.
		if(fLVup != -1) {
			app.scene.DrImg(imgLVup,x+off_x-(int)(sprite.width/2),y+off_y-imgLVup.height-sprite.height-fLVup);
			if((fLVup += 2) > 20) fLVup = -1;
		}
		int yy = fDead ? 2 : 0;
		// The recover effect is drawn before the body, so the body appears on top of it.
		if(mode == 9) {
			effect0.setPosition(x+off_x,t_y+yy+off_y);
			effect0.draw(app.gl,pos_org);
		}
		// During a special strike the body is hidden, because attack2, attack3 or exEffect[2]
		// below draws the whole pose. The weapon is drawn twice: first half-transparent at normal
		// size, then an additive copy at 1.05x over it. Blend, scale and alpha are left at the
		// additive settings afterwards.
		if(!(mode == 5 && nowAttackID != 0)) {
			sprite.setPosition(x+off_x,t_y+yy+off_y);
			sprite.draw(app.gl,pos_org);
			if(mode == 5)
			if(attackMode != 0)
			if(weapon != null) {
				weapon.blend = Sprite.BLEND_NORMAL;
				weapon.scale = 1.0f;
				weapon.alpha = 128;
				weapon.setPosition(x+off_x,t_y-(int)(sprite.height/2)+off_y);
				weapon.draw(app.gl,Sprite.POS_C_CENTER);
				weapon.blend = Sprite.BLEND_ADD;
				weapon.scale = 1.05f;
				weapon.alpha = 255;
				weapon.draw(app.gl,Sprite.POS_C_CENTER);
			}
		}
		int dy;
		float si;
		if(mode == 5)
		if(attackMode != 0) {
			if(nowAttackID != 0) {
				switch(nowAttackID) {
				case 1:
				case 4:
					// During dash ticks 6–14 the sprite is raised frame+5 px above its usual spot:
					// 11 px at frame 6 and 19 px at frame 14. It drops back at tick 15.
					if(frame < 6 || frame > 14) dy = t_y+1;
					else dy = t_y+1-frame-5;
					attack2.setPosition(x+off_x,dy+off_y);
					attack2.draw(app.gl,pos_org);
					weaponEx2.blend = Sprite.BLEND_NORMAL;
					weaponEx2.scale = 1.0f;
					weaponEx2.alpha = 100;
					weaponEx2.setPosition(x+off_x,t_y-(int)(sprite.height/2)+off_y);
					weaponEx2.draw(app.gl,Sprite.POS_C_CENTER);
					weaponEx2.blend = Sprite.BLEND_ADD;
					weaponEx2.scale = 1.2f;
					weaponEx2.alpha = 155;
					weaponEx2.draw(app.gl,Sprite.POS_C_CENTER);
					break;
				case 5:
					exEffect[2].setPosition(x+off_x,t_y-(int)(sprite.height/2)+off_y);
					exEffect[2].draw(app.gl,Sprite.POS_C_CENTER);
					break;
				default:
					attack3.setPosition(x+off_x,t_y+yy+off_y);
					attack3.draw(app.gl,pos_org);
					weaponEx.blend = Sprite.BLEND_NORMAL;
					weaponEx.scale = 1.0f;
					weaponEx.alpha = 100;
					weaponEx.setPosition(x+off_x,t_y-(int)(sprite.height/2)+off_y);
					weaponEx.draw(app.gl,Sprite.POS_C_CENTER);
					weaponEx.blend = Sprite.BLEND_ADD;
					weaponEx.scale = 1.1f;
					weaponEx.alpha = 155;
					weaponEx.draw(app.gl,Sprite.POS_C_CENTER);
					// For rush strike 2, exEffect[1] stays at the spot recorded when the rush
					// started. It fades by 50 alpha per frame, from 255 at frame 12 down to 55 at
					// frame 16.
					if(nowAttackID == 2) {
						exEffect[1].setPosition(exEffect[1].temp[0]+off_x,exEffect[1].temp[1]+off_y);
						if(frame > 11 && frame < 17) {
							exEffect[1].alpha = 255-(frame-12)*50;
							exEffect[1].draw(app.gl,Sprite.POS_B_CENTER);
						}
						if(frame > 11) {
							exEffect[0].setPosition(x+off_x,t_y-(int)(sprite.height/2)+off_y);
							exEffect[0].draw(app.gl,Sprite.POS_C_CENTER);
						}
					}
					break;
				}
			}
		}
		if(mode == 5) {
			// The charging aura shows from frame 11 on and advances one cell per draw call,
			// wrapping at aframe, so its speed follows the draw rate.
			if(attackMode == 0 && frame > 10) {
				charge.blend = Sprite.BLEND_NORMAL;
				charge.scale = 1.0f;
				charge.setPosition(x+off_x,t_y-(int)(sprite.height/2)+off_y);
				charge.draw(app.gl,Sprite.POS_C_CENTER);
				charge.blend = Sprite.BLEND_ADD;
				charge.scale = 1.1f;
				charge.draw(app.gl,Sprite.POS_C_CENTER);
				charge.setFrame((charge.frame+1)%charge.aframe);
			}
			// Frame 30 is the earliest tick at which player_attack accepts a special strike, and
			// the sound marks it. While still charging, the pulsing ball alternates between 1.2x
			// and 0.8x scale by frame parity. Its look switches to charge3 once numSoul reaches
			// 20, the amount strike 2 spends.
			if(frame > 29 || nowAttackID == 1) {
				if(frame == 30) app.MM.playSE(4);
				if(attackMode == 0) {
					if(numSoul < 20) {
						charge2.setPosition(x+off_x,t_y-(int)(sprite.height/2)+off_y);
						si = frame % 2 == 0 ? 1.2f : 0.8f;
						charge2.scale = 1.0f*si;
						charge2.blend = Sprite.BLEND_NORMAL;
						charge2.draw(app.gl,Sprite.POS_C_CENTER);
						charge2.scale = 1.2f*si;
						charge2.blend = Sprite.BLEND_ADD;
						charge2.draw(app.gl,Sprite.POS_C_CENTER);
					}
					else {
						charge3.setPosition(x+off_x,t_y-(int)(sprite.height/2)+off_y);
						si = frame % 2 == 0 ? 1.2f : 0.8f;
						charge3.scale = 1.0f*si;
						charge3.blend = Sprite.BLEND_NORMAL;
						charge3.draw(app.gl,Sprite.POS_C_CENTER);
						charge3.scale = 1.2f*si;
						charge3.blend = Sprite.BLEND_ADD;
						charge3.draw(app.gl,Sprite.POS_C_CENTER);
					}
				}
			}
		}
	}

	/**
	 * The cost depends on the spell and on its level in items. For example, spell 31 at level 2
	 * costs 80, so with MP 70 the method returns and leaves MP and mode unchanged. Any level not
	 * listed, including 0, pays the default price, and spell 33 costs 15 at every level. On
	 * success the old magic reference is dropped and mode 8 starts at frame 0. With now_magic at
	 * -1 nothing happens.
	 */
	void exec_magic() {
		if(now_magic != -1) {
			switch(now_magic) {
			case 30:
				switch(items[now_magic]) {
				case 1: if(MP >= 15) MP -= 15; else return; break;
				case 2: if(MP >= 25) MP -= 25; else return; break;
				case 3: if(MP >= 40) MP -= 40; else return; break;
				default:if(MP >= 60) MP -= 60; else return; break;
				}
				break;
			case 31:
				switch(items[now_magic]) {
				case 1: if(MP >= 40) MP -= 40; else return; break;
				case 2: if(MP >= 80) MP -= 80; else return; break;
				case 3: if(MP >= 120)MP -= 120;else return; break;
				default:if(MP >= 200)MP -= 200;else return; break;
				}
				break;
			case 32:
				switch(items[now_magic]) {
				case 1: if(MP >= 20) MP -= 20; else return; break;
				case 2: if(MP >= 35) MP -= 35; else return; break;
				default:if(MP >= 45) MP -= 45; else return; break;
				}
				break;
			case 33:
				if(MP >= 15) MP -= 15; else return;
				break;
			}
			magic = null;
			frame = 0;
			mode = 8;
		}
	}

	@Override
	void damage(Chara c) {
		// The pre-hit facing is saved in the anim1 cell (left 13, right 18, up 8, down 3), because
		// dir is then overwritten with the attacker's dir so the push follows it. player_damage
		// reads that cell back to restore the facing. dpoint becomes the knockback per tick,
		// scaled to 30 per full HP and capped at 12: a dpoint of 200 with HP_MAX 1000 gives 6.
		int n = 0;
		sprite = anim1;
		switch(dir) {
		case 'l': n = 13; break;
		case 'r': n = 18; break;
		case 'u': n = 8; break;
		default: n = 3; break;
		}
		sprite.setFrame(n);
		dir = c.dir;
		frame = 0;
		mode = 6;
		n = (dpoint*30)/HP_MAX;
		if(n > 12) dpoint = 12; else dpoint = n;
		hitobj.fCheck = false;
		fMuteki = true;
		timeM = 0;
	}
	/**
	 * Starts a fresh invulnerability period, which operate ends after 5 counted ticks.
	 */
	void setMuteki() {
		fMuteki = true;
		timeM = 0;
	}
	/**
	 * hit_r is the weapon reach added to the body box: weapon 3 reaches 21 px, and any unlisted id
	 * gets 17. Both sheets are 180x240 cut into 60x60 cells, 3 per row in 4 rows, matching the m
	 * offsets in player_attack. Each image is the drawable whose id lies wID after
	 * R.drawable.wepon or R.drawable.wepon_s.
	 */
	void setWeapon(int wID) {
		int w=60,h=60;
		switch(wID) {
		case 1:	hit_r = 18; break;
		case 2:	hit_r = 19; break;
		case 3:	hit_r = 21; break;
		case 4:	hit_r = 22; break;
		default:hit_r = 17; break;
		}
		now_weapon = wID;
		if(weapon != null) {
		weapon = null;
		if(imgWeapon != null)
			imgWeapon.delete(app.gl);
		imgWeapon = null;
		weaponEx = null;
		if(imgWeaponEx != null)
			imgWeaponEx.delete(app.gl);
		imgWeapon = null;
		}
		imgWeapon = app.loadTexture2(app.loadImage(R.drawable.wepon+wID),180,240);
		weapon = new Sprite(imgWeapon,w,h,3,4);
		imgWeaponEx = app.loadTexture2(app.loadImage(R.drawable.wepon_s+wID),180,240);
		weaponEx = new Sprite(imgWeaponEx,w,h,3,4);
	}
	/**
	 * now_magic is the spell's items slot (30–33), and id is its offset from 30; -1 unequips. Each
	 * spell has its own sheet size, and unlisted ids fall back to magic0. Spells 32 and 33 also
	 * load a second sheet into imgMagic_e.
	 */
	void setMagic(int mid) {
		now_magic = mid;
		if(imgMagic != null)
			imgMagic.delete(app.gl);
		if(mid != -1) {
			int id = mid-30;
			int iid = R.drawable.magic0+id;
			switch(id) {
			case 1:
				iid = R.drawable.magic1;
				imgMagic = app.loadTexture2(app.loadImage(iid),120,120);
				break;
			case 2:
				iid = R.drawable.magic2;
				imgMagic = app.loadTexture2(app.loadImage(iid),28,192);
				break;
			case 3:
				iid = R.drawable.magic3;
				imgMagic = app.loadTexture2(app.loadImage(iid),64,32);
				break;
			default:
				iid = R.drawable.magic0;
				imgMagic = app.loadTexture2(app.loadImage(iid),192,128);
				break;
			}
		}
		if(mid == 32) {
			if(imgMagic_e != null)
				imgMagic_e.delete(app.gl);
			imgMagic_e = app.loadTexture2(app.loadImage(R.drawable.magic_2e),96,192);
		}
		if(mid == 33) {
			if(imgMagic_e != null)
				imgMagic_e.delete(app.gl);
			imgMagic_e = app.loadTexture2(app.loadImage(R.drawable.magic_3e),288,48);
		}
	}
	/**
	 * Mode 9 blocks input in operate until player_recover has run its 11 ticks.
	 */
	void recover() {
		effect0.setFrame(0);
		frame = 0;
		mode = 9;
	}

	@Override
	void setStartPos(int sx,int sy,int d) {
		super.setStartPos(sx,sy,d);
	}

// inner class
	class player_wait extends CharaOperate {
		Player ply;

		player_wait(Player p) {
			ply = p;
		}

		/**
		 * Standing still ends invulnerability at once and turns off the weapon hit check. The
		 * facing picks the first cell of its row in anim0: down 0, up 5, left 10, right 15.
		 */
		@Override
		void func() {
			ply.sprite = ply.anim0;
			ply.hitobj.fCheck = false;
			ply.fMuteki = false;
			ply.timeM = -1;
			switch(ply.dir) {
			case 'l': ply.sprite.setFrame(10); break;
			case 'r': ply.sprite.setFrame(15); break;
			case 'u': ply.sprite.setFrame(5); break;
			default : ply.sprite.setFrame(0); break;
			}
		}
	}

	class player_right extends CharaOperate {
		Player ply;

		player_right(Player p) {
			ply = p;
		}

		/**
		 * The walk cycle runs over 6 ticks and goes back and forth along the right row: cells 16,
		 * 17, 18, 19, 18, 17, then repeats. The player moves mov px per tick.
		 */
		@Override
		void func() {
			ply.sprite = ply.anim0;
			ply.frame %= 6;
			if(ply.frame < 4)
				ply.sprite.setFrame(ply.frame+16);
			else
				ply.sprite.setFrame(22-ply.frame);
			ply.frame++;
			ply.x += ply.mov;
			ply.dir = 'r';
		}
	}

	class player_left extends CharaOperate {
		Player ply;

		player_left(Player p) {
			ply = p;
		}

		/**
		 * Same six-step cycle on the left row: 11, 12, 13, 14, 13, 12.
		 */
		@Override
		void func() {
			ply.sprite = ply.anim0;
			ply.frame %= 6;
			if(ply.frame < 4)
				ply.sprite.setFrame(ply.frame+11);
			else
				ply.sprite.setFrame(17-ply.frame);
			ply.frame++;
			ply.x -= ply.mov;
			ply.dir = 'l';
		}
	}

	class player_up extends CharaOperate {
		Player ply;

		player_up(Player p) {
			ply = p;
		}

		/**
		 * Same six-step cycle on the up row: 6, 7, 8, 9, 8, 7.
		 */
		@Override
		void func() {
			ply.sprite = ply.anim0;
			ply.frame %= 6;
			if(ply.frame < 4)
				ply.sprite.setFrame(ply.frame+6);
			else
				ply.sprite.setFrame(12-ply.frame);
			ply.frame++;
			ply.y -= ply.mov;
			ply.dir = 'u';
		}
	}

	class player_down extends CharaOperate {
		Player ply;

		player_down(Player p) {
			ply = p;
		}

		/**
		 * Same six-step cycle on the down row: 1, 2, 3, 4, 3, 2.
		 */
		@Override
		void func() {
			ply.sprite = ply.anim0;
			ply.frame %= 6;
			if(ply.frame < 4)
				ply.sprite.setFrame(ply.frame+1);
			else
				ply.sprite.setFrame(7-ply.frame);
			ply.frame++;
			ply.y += ply.mov;
			ply.dir = 'd';
		}
	}

	class player_attack extends CharaOperate {
		Player ply;

		player_attack(Player p) {
			ply = p;
		}

		/**
		 * Runs one attack tick. It first works out the pose offsets and weapon hit box for the
		 * current dir. While charging, it then decides which strike to launch. Finally it steps
		 * the chosen strike's timeline and ends it by setting mode 0. frame is incremented once at
		 * the end, except on the early-return paths.
		 */
		@Override
		void func() {
			int n,m=0;
			ply.sprite = ply.anim1;
			// After the first 10 charging ticks the arrow keys re-aim. Later tests win, so right
			// beats left, down and up.
			if(ply.attackMode == 0 && ply.frame > 9) {
				if((ply.app.keyMap&myGLView.KEY_UP) != 0)
					ply.dir = 'u';
				if((ply.app.keyMap&myGLView.KEY_DOWN) != 0)
					ply.dir = 'd';
				if((ply.app.keyMap&myGLView.KEY_LEFT) != 0)
					ply.dir = 'l';
				if((ply.app.keyMap&myGLView.KEY_RIGHT) != 0)
					ply.dir = 'r';
			}
			// n2 is the base body cell, m the base weapon row (3 cells per row), and n the
			// direction row used for the charging pose.
			int n2 = 0;
			switch(ply.dir) {
			case 'r':
				if(ply.nowAttackID == 0) {
					n2 = 15;
					m = 9;
				}
				else {
					n2 = 9;
					m = 9;
				}
				n = 3;
				if(ply.nowAttackID == 5) {
					// Facing right, the hit box starts at the body's right edge and reaches hit_r
					// further: with hit_r 17 it spans x 12..29 and y -24..5. Spin strike 5 gives x
					// 12..49 and y -44..25.
					ply.hitobj.hit_list[0][0] = ply.hit_list[0][2];
					ply.hitobj.hit_list[0][1] = ply.hit_list[0][1]*2-20;
					ply.hitobj.hit_list[0][2] = ply.hit_list[0][2]+ply.hit_r+20;
					ply.hitobj.hit_list[0][3] = 25;
				}
				else {
					ply.hitobj.hit_list[0][0] = ply.hit_list[0][2];
					ply.hitobj.hit_list[0][1] = ply.hit_list[0][1]*2;
					ply.hitobj.hit_list[0][2] = ply.hit_list[0][2]+ply.hit_r;
					ply.hitobj.hit_list[0][3] = 5;
				}
				break;
			case 'l':
				if(ply.nowAttackID == 0) {
					n2 = 10;
					m = 6;
				}
				else {
					n2 = 6;
					m = 6;
				}
				n = 2;
				if(ply.nowAttackID == 5) {
					ply.hitobj.hit_list[0][0] = ply.hit_list[0][0]-ply.hit_r-20;
					ply.hitobj.hit_list[0][1] = ply.hit_list[0][1]*2-20;
					ply.hitobj.hit_list[0][2] = ply.hit_list[0][0];
					ply.hitobj.hit_list[0][3] = 25;
				}
				else {
					ply.hitobj.hit_list[0][0] = ply.hit_list[0][0]-ply.hit_r;
					ply.hitobj.hit_list[0][1] = ply.hit_list[0][1]*2;
					ply.hitobj.hit_list[0][2] = ply.hit_list[0][0];
					ply.hitobj.hit_list[0][3] = 5;
				}
				break;
			case 'u':
				if(ply.nowAttackID == 0) {
					n2 = 5;
					m = 3;
				}
				else {
					n2 = 3;
					m = 3;
				}
				n = 1;
				if(ply.nowAttackID == 5) {
					ply.hitobj.hit_list[0][0] = ply.hit_list[0][0]-20;
					// Facing up with hit_r 17, the box spans x -12..12 and y -39..-12, just above
					// the body box.
					ply.hitobj.hit_list[0][1] = ply.hit_list[0][1]-ply.hit_r-10-30;
					ply.hitobj.hit_list[0][2] = ply.hit_list[0][2]+20;
					ply.hitobj.hit_list[0][3] = ply.hit_list[0][1];
				}
				else {
					ply.hitobj.hit_list[0][0] = ply.hit_list[0][0];
					ply.hitobj.hit_list[0][1] = ply.hit_list[0][1]-ply.hit_r-10;
					ply.hitobj.hit_list[0][2] = ply.hit_list[0][2];
					ply.hitobj.hit_list[0][3] = ply.hit_list[0][1];
				}
				break;
			default:
				if(ply.nowAttackID == 0) {
					n2 = 0;
					m = 0;
				}
				else {
					n2 = 0;
					m = 0;
				}
				n = 0;
				if(ply.nowAttackID == 5) {
					// Facing down with hit_r 17, the normal box spans x -12..12 and y 0..17, below
					// the feet.
					ply.hitobj.hit_list[0][0] = ply.hit_list[0][0]-20;
					ply.hitobj.hit_list[0][1] = 0;
					ply.hitobj.hit_list[0][2] = ply.hit_list[0][2]+20;
					ply.hitobj.hit_list[0][3] = ply.hit_r+20;
				}
				else {
					ply.hitobj.hit_list[0][0] = ply.hit_list[0][0];
					ply.hitobj.hit_list[0][1] = 0;
					ply.hitobj.hit_list[0][2] = ply.hit_list[0][2];
					ply.hitobj.hit_list[0][3] = ply.hit_r;
				}
				break;
			}
			// The box follows the player and is re-armed only on a strike's active ticks below, so
			// it stays off during charge and recovery.
			ply.hitobj.x = ply.x; ply.hitobj.y = ply.y;
			ply.hitobj.fCheck = false;
			if(ply.attackMode == 0) {
				// Before frame 10 the charge shows the anim1 stance. After that it shows the first
				// attack3 cell of the direction row.
				if(ply.frame < 10) {
					ply.sprite = ply.anim1;
					ply.sprite.setFrame(n2);
				}
				else {
					ply.sprite = ply.attack3;
					ply.sprite.setFrame(n*3);
				}
				// While app.keyMap lacks fire and no extra request is pending, the charge simply
				// counts on.
				if((ply.app.keyMap & myGLView.KEY_FIRE) == 0 && !fPushExtra) {
					ply.frame++;
					return;
				}
				else {
					// An extra request first only arms standbyExtra and clears the input, without
					// counting the tick. A later fire at frame 30 or more then launches a special
					// strike.
					if(fPushExtra && !standbyExtra) {
						standbyExtra = true;
						ply.app.keyMap = 0;
						ply.fPushExtra = false;
						return;
					}
					else if(standbyExtra && ply.frame >= 30) {
						// Below 20 numSoul the strike is 5 when brave2.fBuy is set and 1
						// otherwise. With 20 or more it becomes 2 only if fPushExtra is set again,
						// which spends 20. Otherwise nowAttackID stays 0 and a plain swing
						// follows.
						if(ply.numSoul < 20) {
// extra
							if(brave2.fBuy)
								ply.nowAttackID = 5;
							else
								ply.nowAttackID = 1;
						}
						else {
							if(ply.fPushExtra) {
								ply.nowAttackID = 2;
								ply.numSoul -= 20;
								if(ply.numSoul < 0) ply.numSoul = 0;
								// m/3 is the direction row, so facing left (m 6) picks exEffect[0]
								// cell 4 and exEffect[1] cell 2. The trail is anchored 10 px
								// behind the player, and draw keeps it there while the player
								// moves.
								ply.exEffect[0].setFrame(m/3*2);
								ply.exEffect[1].setFrame(m/3);
// set effect pos
								switch(ply.dir) {
								case 'l':
									ply.exEffect[1].temp[0] = ply.x+10;
									ply.exEffect[1].temp[1] = ply.y;
									break;
								case 'r':
									ply.exEffect[1].temp[0] = ply.x-10;
									ply.exEffect[1].temp[1] = ply.y;
									break;
								case 'u':
									ply.exEffect[1].temp[0] = ply.x;
									ply.exEffect[1].temp[1] = ply.y+10;
									break;
								default:
									ply.exEffect[1].temp[0] = ply.x;
									ply.exEffect[1].temp[1] = ply.y-10;
									break;
								}
							}
						}
					}
					else {
						// A fire before frame 30, or without an armed request, gives the plain
						// swing.
						ply.nowAttackID = 0;
						ply.sprite = ply.anim1;
					}
					// Every launch path restarts the timeline at frame 0 and clears the input, so
					// the same press is not read again on the next tick.
					ply.attackMode = 1;
					ply.frame = 0;
					ply.extra_frame = -1;
					ply.app.keyMap = 0;
					ply.fPushExtra = false;
				}
			}
			// Strikes 1 and 4 follow the same timeline: windup on ticks 0–5, sound at 6, a 4
			// px-per-tick dash over ticks 6–14 (36 px), the hit active on 15–19, and back to wait
			// at 20.
			switch(ply.nowAttackID) {
			case 1:
				if(ply.frame < 6) {
					ply.attack2.setFrame(n2);
					ply.weaponEx2.setFrame(m);
				}
				else if(ply.frame == 6) {
					ply.app.MM.playSE(12);
				}
				if(ply.frame >= 6 && ply.frame < 15) {
					ply.attack2.setFrame(n2+1);
					ply.weaponEx2.setFrame(m+1);
					switch(ply.dir) {
					case 'l': ply.x -= 4; break;
					case 'r': ply.x += 4; break;
					case 'u': ply.y -= 4; break;
					case 'd': ply.y += 4; break;
					}
				}
				else
				if(ply.frame >= 15 && ply.frame < 20) {
					ply.attack2.setFrame(n2+2);
					ply.weaponEx2.setFrame(m+2);
					ply.hitobj.fCheck = true;
				}
				else if(ply.frame >= 20)
					ply.mode = 0;
				break;

			// Strike 2 shows two poses over ticks 0–11. From tick 12 the effect flickers between
			// its two cells each tick while the player rushes 8 px per tick with the hit on, 80 px
			// over ticks 12–21. The sound plays at 13 and wait resumes at 22.
			case 2:
				if(ply.frame < 6) {
					ply.attack3.setFrame(n2);
					ply.weaponEx.setFrame(m);
				}
				else if(ply.frame < 12) {
					ply.attack3.setFrame(n2+1);
					ply.weaponEx.setFrame(m+1);
				}
				else {
					if((ply.frame % 2) == 0) {
						ply.exEffect[0].setFrame(m/3*2);
					}
					else {
						ply.exEffect[0].setFrame(m/3*2+1);
					}
					if(ply.frame == 13)
						ply.app.MM.playSE(13);
					if(ply.frame < 22) {
						switch(ply.dir) {
						case 'l': ply.x -= 8; break;
						case 'r': ply.x += 8; break;
						case 'u': ply.y -= 8; break;
						case 'd': ply.y += 8; break;
						}
						ply.attack3.setFrame(n2+2);
						ply.weaponEx.setFrame(m+2);
						ply.hitobj.fCheck = true;
					}
					else {
						ply.mode = 0;
					}
				}
				break;

			// Strike 3 is reached from the swing combo; its hit is active during the 4 px dash on
			// ticks 6–14. With attackMode 2 the hit is off instead, and a fire within the first 5
			// extra ticks chains into strike 4. That path returns before frame++, so strike 4
			// starts at 0.
			case 3:
				if(ply.frame < 3) {
					ply.attack3.setFrame(n2);
					ply.weaponEx.setFrame(m);
				}
				else if(ply.frame < 6) {
					ply.attack3.setFrame(n2+1);
					ply.weaponEx.setFrame(m+1);
				}
				else if(ply.frame < 15) {
					switch(ply.dir) {
					case 'l': ply.x -= 4; break;
					case 'r': ply.x += 4; break;
					case 'u': ply.y -= 4; break;
					case 'd': ply.y += 4; break;
					}
					ply.attack3.setFrame(n2+2);
					ply.weaponEx.setFrame(m+2);
					ply.hitobj.fCheck = true;
					if(ply.attackMode == 2) {
						if(ply.extra_frame == -1)
							ply.extra_frame = 0;
						ply.hitobj.fCheck = false;
						if(((ply.app.keyMap&myGLView.KEY_FIRE) != 0) && ply.extra_frame < 5) {
							ply.attackMode = 1;
							ply.nowAttackID = 4;
							ply.frame = 0;
// skip key for extra_attack
							return;
						}
						ply.extra_frame++;
					}
				}
				else {
					ply.mode = 0;
				}
				break;

			case 4:
				if(ply.frame < 6) {
					ply.attack2.setFrame(n2);
					ply.weaponEx2.setFrame(m);
				}
				else if(ply.frame == 6) {
					ply.app.MM.playSE(12);
				}
				if(ply.frame >= 6 && ply.frame < 15) {
					ply.attack2.setFrame(n2+1);
					ply.weaponEx2.setFrame(m+1);
					switch(ply.dir) {
					case 'l': ply.x -= 4; break;
					case 'r': ply.x += 4; break;
					case 'u': ply.y -= 4; break;
					case 'd': ply.y += 4; break;
					}
				}
				else
				if(ply.frame >= 15 && ply.frame < 20) {
					ply.attack2.setFrame(n2+2);
					ply.weaponEx2.setFrame(m+2);
					ply.hitobj.fCheck = true;
				}
				else if(ply.frame >= 20)
					ply.mode = 0;
				if(ply.attackMode == 2)
					ply.hitobj.fCheck = false;
				break;

			// Spin strike 5 has the hit on every tick. dir turns down, right, up, left for two
			// ticks each, and exEffect[2] shows cell frame. It ends on tick 8.
			case 5:
				ply.hitobj.fCheck = true;
				if(ply.frame == 0)
					ply.app.MM.playSE(12);
				if(ply.frame == 8) {
					ply.mode = 0;
					break;
				}
				if(ply.frame < 2)
					ply.dir = 'd';
				else if(ply.frame < 4)
					ply.dir = 'r';
				else if(ply.frame < 6)
					ply.dir = 'u';
				else
					ply.dir = 'l';
				ply.exEffect[2].setFrame(ply.frame);
				break;

			// The plain swing steps the body and weapon through three cells, with the hit only on
			// tick 2, recovery on ticks 3–4, and wait at 5. With attackMode 2 the end moves to
			// tick 8, and a fire within the first 4 extra ticks chains into strike 3.
			default:
				if(ply.frame < 3) {
					if(ply.frame == 2)
						ply.hitobj.fCheck = true;
					ply.sprite.setFrame(ply.frame+n2);
					if(ply.weapon != null)
						ply.weapon.setFrame(ply.frame+m);
				}
				else {
					if(ply.attackMode == 2) {
						if(ply.extra_frame == -1)
							ply.extra_frame = 0;
						if(ply.frame == 8)
							ply.mode = 0;
						else {
							if(((ply.app.keyMap&myGLView.KEY_FIRE) != 0) && ply.extra_frame < 4) {
								ply.attackMode = 1;
								ply.nowAttackID = 3;
								ply.frame = 0;
								ply.extra_frame = -1;
								return;
							}
						}
						ply.extra_frame++;
					}
					else if(ply.frame == 5)
						ply.mode = 0;
				}
				break;
			}
			ply.frame++;
		}
	}

	class player_damage extends CharaOperate {
		Player ply;

		player_damage(Player p) {
			ply = p;
		}

		@Override
		void func() {
			// Ticks 0–2 push the player dpoint px along dir, storing the previous coordinate in px
			// or py; a dpoint of 6 gives 18 px of knockback. At tick 3 the frame resets. The
			// player dies if HP is 0 or less; otherwise it faces the way it faced before the hit
			// and waits.
			ply.sprite = ply.anim1;
			if(ply.frame == 3) {
				ply.frame = 0;
				if(ply.HP <= 0)
					ply.mode = 7;
				else {
					switch(ply.sprite.frame) {
					case 13: ply.dir = 'l'; break;
					case 18: ply.dir = 'r'; break;
					case  8: ply.dir = 'u'; break;
					default: ply.dir = 'd'; break;
					}
					ply.mode = 0;
				}
			}
			else {
				switch(ply.dir) {
				case 'l':
					ply.px = ply.x;
					ply.x -= ply.dpoint; break;
				case 'r':
					ply.px = ply.x;
					ply.x += ply.dpoint; break;
				case 'u':
					ply.py = ply.y;
					ply.y -= ply.dpoint; break;
				default: // case 'd':
					ply.py = ply.y;
					ply.y += ply.dpoint; break;
				}
			}
			ply.frame++;
		}
	}

	class player_dead extends CharaOperate {
		Player ply;

		player_dead(Player p) {
			ply = p;
		}

		@Override
		void func() {
			// Ticks 0–11 cycle the facings down, right, up, left three times, then ticks 12–14
			// show cell 20 and ticks 15–17 cell 21. From tick 18 on, fDead is set and frame stops
			// rising, so the handler holds there until recover() changes the mode.
			ply.sprite = ply.anim0;
			if(ply.frame >= 18) {
				ply.fDead = true;
			}
			else {
				int n = 0;
				switch(ply.frame) {
				case  0: case  4: case  8:
					n = 0; break;
				case  1: case  5: case  9:
					n = 15; break;
				case  2: case  6: case 10:
					n = 5; break;
				case  3: case  7: case 11:
					n = 10; break;
				}
				if(ply.frame > 11) {
					if(ply.frame < 15)
						n = 20;
					else if(ply.frame < 18)
						n = 21;
				}
				ply.sprite.setFrame(n);
				ply.frame++;
			}
		}
	}

	class player_magic extends CharaOperate {
		Player ply;

		player_magic(Player p) {
			ply = p;
		}

		@Override
		void func() {
			// Casting lasts 10 ticks, and the spell is released on tick w, which comes earlier at
			// higher levels: level 1 at 5, level 2 at 3, any other level at 2. Spells other than
			// heal show the direction's ready cell before w and its release cell after, for
			// example 10 and then 14 facing left.
			int n,w,h;
			if(ply.frame >= 10) {
				ply.mode = 0;
			}
			else {
				// frame on which the spell is released
				switch(ply.items[ply.now_magic]) {
				case 2: w = 3; break;
				case 1: w = 5; break;
				default:w = 2; break;
				}
				switch(ply.now_magic-30) {
				case 1: // heal
					ply.sprite = ply.anim0;
					n = 22;
					break;
				default:
					ply.sprite = ply.anim1;
					switch(ply.dir) {
					case 'l': n = ply.frame < w ? 10 : 14; break;
					case 'r': n = ply.frame < w ? 15 : 19; break;
					case 'u': n = ply.frame < w ?  5 :  9; break;
					default : n = ply.frame < w ?  0 :  4; break;
					}
					break;
				}
				switch(ply.now_magic-30) {
				case 1: // heal
					// Heal restores 50, 100 or 150 by level, while any other level gives MP_MAX
					// and LV 2. INT/10 is added, then 10% more when now_acc is 21, capped at
					// HP_MAX. Level 2 with INT 250 gives 125, or 137 with the bonus. Setting
					// magic_heal to 0 then freezes the player for 11 ticks in operate.
					if(ply.frame == w) {
						ply.magic = new Magic(ply.app,ply.imgMagic,40,40);
						ply.magic.pos_org = Sprite.POS_B_CENTER;
						ply.magic.dir = ply.dir;
						ply.magic.INT = ply.now_magic-30;
						ply.magic.LV = ply.items[ply.now_magic]-1;
						ply.magic.x = ply.x;
						ply.magic.y = ply.y+1;
						switch(ply.items[ply.now_magic]) {
						case 1:	h = 50; break;
						case 2:	h = 100; break;
						case 3:	h = 150; break;
						default:h = ply.MP_MAX;ply.magic.LV=2; break;
						}
						h += ply.INT/10;
						if(ply.now_acc == 21)
							h = h*110/100;
						ply.HP += h;
						if(ply.HP >= ply.HP_MAX)
							ply.HP = ply.HP_MAX;
						ply.magic_heal = 0;
					}
					break;
				case 2:
					// LV is the level minus one and is held at 2 for higher levels. Damage and
					// speed rise with it: 300/8, 300/10, 600/12, 900/12. The projectile starts 10
					// px ahead of the player in its dir.
					if(ply.frame == w) {
						ply.magic = new Magic(ply.app,ply.imgMagic,14,48);
						ply.magic.layer = ply.layer;
						ply.magic.dir = ply.dir;
						ply.magic.INT = ply.now_magic-30;
						ply.magic.LV = ply.items[ply.now_magic]-1;
						ply.magic.pos_org = Sprite.POS_B_CENTER;
						ply.magic.hit_list = new int[1][4];
						ply.magic.hit_length = 1;
						ply.magic.hit_r = 10;
						ply.magic.hit_list[0][0] = -8;
						ply.magic.hit_list[0][1] = -16;
						ply.magic.hit_list[0][2] = 8;
						ply.magic.hit_list[0][3] = 0;
						switch(ply.magic.LV) {
						case 0:
							ply.magic.ATK = 300;
							ply.magic.SPD = 8;
							break;
						case 1:
							ply.magic.ATK = 300;
							ply.magic.SPD = 10;
							break;
						case 2:
							ply.magic.ATK = 600;
							ply.magic.SPD = 12;
							ply.magic.LV = 2;
							break;
						default:
							ply.magic.ATK = 900;
							ply.magic.SPD = 12;
							ply.magic.LV = 2;
							break;
						}
						ply.magic.hitobj.set(-15,-20,15,10);
						switch(ply.dir) {
						case 'l':
							ply.magic.x = ply.x-10;
							ply.magic.y = ply.y;
							break;
						case 'r':
							ply.magic.x = ply.x+10;
							ply.magic.y = ply.y;
							break;
						case 'u':
							ply.magic.x = ply.x;
							ply.magic.y = ply.y-10;
							break;
						default:
							ply.magic.x = ply.x;
							ply.magic.y = ply.y+10;
							break;
						}
					}
					break;
				case 3:
					// Spell 3 ignores the level: ATK 0, LV 0 and INT 6. It gets a new Hit with a
					// 20x20 box centred on its origin.
					if(ply.frame == w) {
						ply.magic = new Magic(ply.app,ply.imgMagic,32,32);
						ply.magic.layer = ply.layer;
						ply.magic.dir = ply.dir;
						ply.magic.STT = 262144;
						ply.magic.INT = 6;
						ply.magic.LV = 0;
						ply.magic.pos_org = Sprite.POS_B_CENTER;
						ply.magic.hit_list = new int[1][4];
						ply.magic.hit_length = 1;
						ply.magic.ATK = 0;
						ply.magic.SPD = 8;
						ply.magic.hit_list[0][0] = -10;
						ply.magic.hit_list[0][1] = -10;
						ply.magic.hit_list[0][2] = 10;
						ply.magic.hit_list[0][3] = 10;
						ply.magic.hitobj = new Hit();
						ply.magic.hitobj.set(-10,-10,10,10);
						switch(ply.dir) {
						case 'l':
							ply.magic.x = ply.x-10;
							ply.magic.y = ply.y;
							break;
						case 'r':
							ply.magic.x = ply.x+10;
							ply.magic.y = ply.y;
							break;
						case 'u':
							ply.magic.x = ply.x;
							ply.magic.y = ply.y-10;
							break;
						default:
							ply.magic.x = ply.x;
							ply.magic.y = ply.y+10;
							break;
						}
					}
					break;
				default:
					// Spell 30 and any other id: ATK and speed rise with LV (200/8, 400/10,
					// 600/12, 700/12), and the box resting on the origin grows from 16 to 24 to 32
					// px wide. Higher LV values are clamped to 2.
					if(ply.frame == w) {
						ply.magic = new Magic(ply.app,ply.imgMagic,32,32);
						ply.magic.layer = ply.layer;
						ply.magic.dir = ply.dir;
						ply.magic.STT = 262144;
						ply.magic.INT = ply.now_magic-30;
						ply.magic.LV = ply.items[ply.now_magic]-1;
						ply.magic.pos_org = Sprite.POS_B_CENTER;
						ply.magic.hit_list = new int[1][4];
						ply.magic.hit_length = 1;
						switch(ply.magic.LV) {
						case 0:
							ply.magic.ATK = 200;
							ply.magic.SPD = 8;
							ply.magic.hit_list[0][0] = -8;
							ply.magic.hit_list[0][1] = -8;
							ply.magic.hit_list[0][2] = 8;
							ply.magic.hit_list[0][3] = 0;
							ply.magic.hitobj.set(-8,-8,8,0);
							break;
						case 1:
							ply.magic.ATK = 400;
							ply.magic.SPD = 10;
							ply.magic.hit_list[0][0] = -12;
							ply.magic.hit_list[0][1] = -12;
							ply.magic.hit_list[0][2] = 12;
							ply.magic.hit_list[0][3] = 0;
							ply.magic.hitobj.set(-12,-12,12,0);
							break;
						case 2:
							ply.magic.ATK = 600;
							ply.magic.SPD = 12;
							ply.magic.hit_list[0][0] = -16;
							ply.magic.hit_list[0][1] = -16;
							ply.magic.hit_list[0][2] = 16;
							ply.magic.hit_list[0][3] = 0;
							ply.magic.hitobj.set(-16,-16,16,0);
							ply.magic.LV = 2;
							break;
						default:
							ply.magic.ATK = 700;
							ply.magic.SPD = 12;
							ply.magic.hit_list[0][0] = -16;
							ply.magic.hit_list[0][1] = -16;
							ply.magic.hit_list[0][2] = 16;
							ply.magic.hit_list[0][3] = 0;
							ply.magic.hitobj.set(-16,-16,16,0);
							ply.magic.LV = 2;
							break;
						}
						switch(ply.dir) {
						case 'l':
							ply.magic.x = ply.x-10;
							ply.magic.y = ply.y;
							break;
						case 'r':
							ply.magic.x = ply.x+10;
							ply.magic.y = ply.y;
							break;
						case 'u':
							ply.magic.x = ply.x;
							ply.magic.y = ply.y-10;
							break;
						default:
							ply.magic.x = ply.x;
							ply.magic.y = ply.y+10;
							break;
						}
					}
					break;
				}
				ply.sprite.setFrame(n);
				ply.frame++;
			}
		}
	}

	class player_recover extends CharaOperate {
		Player ply;

		player_recover(Player p) {
			ply = p;
		}

		@Override
		void func() {
			// The effect advances every tick. On tick 10, after 11 calls, HP and MP are refilled,
			// items slot 46 loses one, fDead clears and wait resumes.
			ply.effect0.nextFrame();
			if(ply.frame >= 10) {
				ply.HP = ply.HP_MAX;
				ply.MP = ply.MP_MAX;
				ply.items[46]--;
				ply.fDead = false;
				ply.mode = 0;
			}
			else
				ply.frame++;
		}
	}

}
