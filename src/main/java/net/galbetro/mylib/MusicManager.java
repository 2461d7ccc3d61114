/*
 * Manages tCount background-music slots, each a MediaPlayer, and tCount sound-effect slots, each
 * its own SoundPool, all addressed by slot index. The set methods fill either the first free slot
 * or a given one, and the auto-allocating ones return -1 when none is available. Most play, stop,
 * volume and state methods ignore IDs that are out of range or empty, while end releases
 * everything. fON gates only playback, and vol_master (0–100) is the base that track volumes are
 * scaled from.
 */
package net.galbetro.mylib;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;

/**
 * music manager.
 */
public class MusicManager {
	private class Track{
		MediaPlayer player;
		int vol;
		boolean fPause;

		/**
		 * MediaPlayer.create returns null on failure, and the catch also leaves player null, which
		 * the setBGM methods check so they can empty the slot again.
		 */
		Track(int resID){
			// create new music instance
			try{
				player = MediaPlayer.create(app, resID);
			}catch(Exception e){}
			vol = 100;
			fPause = false;
		}
	}

	private class waveTrack2 {
		SoundPool sp;
		int sound_id;
		int stream_id;

		/**
		 * Each effect has a pool limited to one stream.
		 */
		public waveTrack2(Context con,int resID){
			// sound pool
			sp = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);

			// sound id
			sound_id = sp.load(con,resID,1);
		}

		public void play(int loop) {
			// play sound
			stream_id = sp.play(sound_id,1f,1f,0,loop,1f);
		}

		public void stop(){
			// stop sound
			sp.stop(stream_id);
		}

		public void release(){
			sp.release();
		}
	}

//-----------------------------------------------------------------------------

	private Track[] trackList;
	private waveTrack2[] atrackList;
	private int vol_master;					// マスター音量
	public boolean fON;						// サウンドのON/OFF
	private int tCount;						// トラック数

	private Context app;					// activity

	/**
	 * num_track sizes both arrays, and every slot starts empty.
	 */
	public MusicManager(Context con, int num_track){
		app = con;
		vol_master = 100;
		fON = true;
		tCount = num_track;

		// BGM用
		trackList = new Track[tCount];
		for(int i=0;i<tCount;i++)
			trackList[i]=null;

		// SE用
		atrackList = new waveTrack2[tCount];
		for(int i=0;i<tCount;i++)
			atrackList[i]=null;

	}

//-----------------------------------------------
	// 開放

	public void end(){
		// 全トラック開放
		for(int i=0;i<tCount;i++){
			if(trackList[i]!=null){
				try{
					trackList[i].player.stop();
					trackList[i].player.release();
					trackList[i]=null;
				}
				catch(Exception e)
				{
				}
			}

			if(atrackList[i]!=null){
				try{
					atrackList[i].stop();
					atrackList[i].release();
					atrackList[i]=null;
				}
				catch(Exception e)
				{
				}
			}
		}
	}

	public void removeAllPhrase(){
		end();
	}
//-----------------------------------------------------------------------------

    /**
     * check BGM trackID.
     * @see	setBGM
     */
	public int isSetBGM(int id) {
		if(id>=0 && id<tCount){
			if(trackList[id]!=null)
				return -1;
		}
		else
			return -1;

		return id;
	}

	/**
	 * set BGM (auto allocation).
	 */
    public int setBGM(int resID) {
    	int i;
		// First-fit scan; i equal to tCount means every slot is taken.
		for(i=0;i<tCount;i++)
			if(trackList[i]==null)
				break;
		if(i==tCount)
			return -1;

		trackList[i] = new Track(resID);
		if(trackList[i].player==null){
			trackList[i]=null;
			return -1;
		}

		return i;
	}

	/**
	 * set BGM.
	 */
    public void setBGM(int resID,int trackID) {
		// trackID is not range-checked here, so callers must pass 0 to tCount-1; the old player is
		// stopped and released before it is replaced.
		if(trackList[trackID]!=null){
			try{
				trackList[trackID].player.stop();
				trackList[trackID].player.release();
				trackList[trackID]=null;
				System.gc();
			}
			catch(Exception e)
			{
			}
		}

		trackList[trackID] = new Track(resID);
		if(trackList[trackID].player==null){
			trackList[trackID]=null;
		}
	}

	/**
	 * BGM play.<br>
	 * 		if same phrase has been already played,it stops forcibly.
	 */
	public void playBGM(int ID,boolean loop){
		if(!fON) return;

		if(ID>=0 && ID<tCount && trackList[ID]!=null){
			try{
				// Rewinds so the phrase restarts, and resets the track to the master volume,
				// replacing any value from setVolume.
				trackList[ID].player.seekTo(0);
				trackList[ID].player.setVolume(vol_master/100f,vol_master/100f);
				trackList[ID].vol = vol_master;
				trackList[ID].player.setLooping(loop);
				trackList[ID].player.start();
				trackList[ID].fPause=false;
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * BGM stop.
	 */
	public void stopBGM(int ID,boolean fPause){
		if(ID>=0 && ID<tCount && trackList[ID]!=null){
			try{
				if(fPause){
					trackList[ID].player.pause();
					trackList[ID].fPause=true;
				}
				else{
					// stop leaves a MediaPlayer in the stopped state, and prepare returns it to
					// prepared so that playBGM can start it again.
					trackList[ID].player.stop();
					trackList[ID].player.prepare();
				}
			}
			catch(Exception e)
			{
			}
		}
	}

	public void resumeBGM(int ID){
		if(ID>=0 && ID<tCount && trackList[ID]!=null){
			try{
				trackList[ID].player.start();
				trackList[ID].fPause=false;
			}
			catch(Exception e)
			{
			}
		}
	}

	/**
	 * BGM setVolume.<br>
	 * 		ID: track ID<br>
	 * 		volume : 0 - 100
	 */
	 public void setVolume(int ID,int volume){
		 if(ID>=0 && ID<tCount && volume>=0 && volume<=100){
			if(trackList[ID]!=null){
				// Track volume is relative to master: master 80 and volume 50 give 40, sent to the
				// player as 0.4.
				int vol = vol_master * volume / 100;
				trackList[ID].vol=vol;
				trackList[ID].player.setVolume(vol/100f,vol/100f);
			}
		}
	}

    public int getVolume(int ID) {
		if(ID>=0 && ID<tCount){
			if(trackList[ID]!=null)
				return trackList[ID].vol;
		}
		return 0;
	}

    public void muteTrack(int ID,boolean fMute){
		if(ID>=0 && ID<tCount && trackList[ID]!=null){
			if(fMute)
				trackList[ID].player.setVolume(0,0);
			else
				trackList[ID].player.setVolume(trackList[ID].vol/100f,trackList[ID].vol/100f);
		}
	}

    public void removeBGM(int ID){
		if(ID>=0 && ID<tCount && trackList[ID]!=null){
			try{
				trackList[ID].player.stop();
				trackList[ID].player.release();
				trackList[ID]=null;
				System.gc();
			}
			catch(Exception e)
			{
			}
		}
	}

	public boolean getBGMState(int ID){
		if(ID>=0 && ID<tCount && trackList[ID]!=null)
			return trackList[ID].player.isPlaying();
		return false;
	}

	public boolean getStat(){
		return fON;
	}

	public void setStat(boolean f){
		fON=f;
	}

	/**
	 * Unlike end, players are kept and re-prepared, so the tracks stay playable.
	 */
	public void stopAll(){
		// 全音声ストップ
		for(int i=0;i<tCount;i++){
			if(trackList[i]!=null){
				try{
					trackList[i].player.stop();
					trackList[i].player.prepare();
				}
				catch(Exception e)
				{
				}
			}
		}
	}

	public void pauseAll(){
		// 全音声一時停止
		for(int i=0;i<tCount;i++){
			// Only tracks that are playing are marked fPause, so resumeAll restarts just those.
			if(trackList[i]!=null && trackList[i].player.isPlaying()){
				trackList[i].player.pause();
				trackList[i].fPause = true;
			}
		}
	}

	public void resumeAll(){
		// 一時停止中の音声を再開
		for(int i=0;i<tCount;i++){
			if(trackList[i]!=null && trackList[i].fPause){
				trackList[i].player.start();
			}
		}
	}

	public void setMasterVol(int vol){
		// マスター音量設定
		vol_master=vol;
		if(vol_master<0 || vol_master>100) return;

		for(int i=0;i<tCount;i++){
			if(trackList[i]!=null){
				// Each loaded track's own volume is reset to the master value.
				trackList[i].vol=vol_master;
				trackList[i].player.setVolume(vol/100f,vol/100f);
			}
		}
	}

	public int getMasterVol(){
		return vol_master;
	}

//-----------------------------------------------------------------------------

	/** check SE trackID. */
	public int isSetSE(int id) {
		if(id>=0 && id<tCount){
			if(atrackList[id]!=null)
				return -1;
		}
		else
			return -1;

		return id;
	}

    public int setSE(Context app, int resID) {
    	int i;
		// Same first-fit allocation as setBGM, loading with the given Context.
		for(i=0;i<tCount;i++)
			if(atrackList[i]==null)
				break;
		if(i==tCount)
			return -1;

		atrackList[i] = new waveTrack2(app,resID);
		if(atrackList[i].sp==null){
			atrackList[i]=null;
			return -1;
		}

		return i;
	}

	/** set SE. */
    public void setSE(Context app, int resID,int trackID) {
		if(atrackList[trackID]!=null){
			try{
				atrackList[trackID].stop();
				atrackList[trackID].release();
				atrackList[trackID]=null;
				System.gc();
			}
			catch(Exception e)
			{
			}
		}

		atrackList[trackID] = new waveTrack2(app,resID);
		if(atrackList[trackID].sp==null){
			atrackList[trackID]=null;
		}
	}

	/** SE play. (not support repeat.) */
	public void playSE(int ID,boolean loop){
		if(!fON) return;

		if(ID>=0 && ID<tCount && atrackList[ID]!=null){
			try{
				atrackList[ID].play(0);
			}
			catch(Exception e){}
		}
	}

	public void playSE(int ID){
		playSE(ID,false);
	}

	/** SE stop. */
	public void stopSE(int ID){
		if(ID>=0 && ID<tCount && atrackList[ID]!=null){
			try{
				atrackList[ID].stop();
			}
			catch(Exception e)
			{
			}
		}
	}

	/** remove SE. */
    public void removeSE(int ID){
		if(ID>=0 && ID<tCount && atrackList[ID]!=null){
			try{
				atrackList[ID].stop();
				atrackList[ID].release();
				atrackList[ID]=null;
				System.gc();
			}
			catch(Exception e)
			{
			}
		}
	}

	/** get SE track state. */
	public int getSEState(int ID){
		// Reports only whether a sound is loaded in the slot (0) or not (-1), not whether it is
		// playing.
		if(ID>=0 && ID<tCount && atrackList[ID]!=null){
			return 0;
		}
		return -1;
	}
}
