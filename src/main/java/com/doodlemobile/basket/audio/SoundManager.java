/*
 * Plays one background track through a MediaPlayer and short effects through a SoundPool. Music is
 * audible only while musicOn is set and onPause has not been followed by onResume, and every
 * change to either flag runs the same start-or-pause check. Effects are stored by resource id in
 * parallel arrays and played by that id. The effect throttle counters count down only in update,
 * so the caller must call it regularly, such as once per frame.
 */
package com.doodlemobile.basket.audio;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.SoundPool;
import android.util.Log;

public class SoundManager {	
	private MediaPlayer bgm;
	
	private boolean musicOn = true;
	private boolean paused = false;
	
	private boolean soundOn = true;
	/**
	 * sounds[i] holds the SoundPool sample id for soundresids[i]. Only the first soundcount slots
	 * are valid, and at most MAX_SOUND_COUNT resources fit because the arrays never grow.
	 */
	private int[] sounds = new int[MAX_SOUND_COUNT];
	private int[] soundresids = new int[MAX_SOUND_COUNT];
	private int soundcount = 0;
	public SoundPool soundpool;
	private float bgmVolume = 1;
	/**
	 * Cooldown counters, in update calls, for the three throttled playSound paths. Each counts
	 * down to -1, and a call is allowed once its counter is 0 or less.
	 */
	private int sound_heigh_cnt;
	private int sound_low_cnt;
	private int sound_cnt;
	
	public static final int SOUND_FREQUENT_HEIGH = 70000;
	public static final int SOUND_FREQUENT_LOW = 70001;
	
	public boolean isSoundOn() {
		return soundOn;
	}
	public void setSoundOn(boolean isOn) {
		this.soundOn = isOn;
	}
	public boolean isMusicOn() {
		return musicOn;
	}
	public void setMusicVolume(float volume){
		// Stored so that a player set later by setBgMusic starts at the same volume.
		bgmVolume = volume;
		if(bgm != null)
			bgm.setVolume(volume, volume);
	}
	public void update(){
		if(sound_cnt >= 0){
			sound_cnt--;
		}
		if(sound_heigh_cnt >= 0){
			sound_heigh_cnt--;			
		}
		
		if(sound_low_cnt >= 0){
			sound_low_cnt--;
		}
	}
	public void setMusicOn(boolean isOn) {
		this.musicOn = isOn;
		checkMusic();
	}
	private void checkMusic() {
		if (bgm != null) {
			boolean musicShouldOn = musicOn && !paused;
			Log.d("Basket", "1");
			if (musicShouldOn && !bgm.isPlaying()) {
				Log.d("Basket", "2");
				bgm.start();
			} else if (!musicShouldOn && bgm.isPlaying()) {
				Log.d("Basket", "3");
				bgm.pause();
			}
		}
	}
	
	public void onPause() {
		paused = true;
		checkMusic();
	}
	
	public void onResume() {
		paused = false;
		checkMusic();
	}
	
	public SoundManager(int max_stream){
		soundpool = new SoundPool(max_stream,AudioManager.STREAM_MUSIC , 0);
	}
	public SoundManager(){
		this(10);
	}

	public void setBgMusic(Context context, int resid, boolean bLoop) {
		// The old player is stopped and released before the new one is created, so the two never
		// overlap.
		if (bgm != null) {
			if (bgm.isPlaying()) {
				bgm.stop();
			}
			bgm.release();
			bgm = null;
		}	
		setBgMusic(MediaPlayer.create(context, resid), bLoop);
	}
	
	/**
	 * The new player takes the stored bgmVolume, and starts only if music should be audible now.
	 */
	private void setBgMusic(MediaPlayer bgm, boolean bLoop) {	
		boolean oldMusicOn = musicOn && !paused;
		this.bgm = bgm;
		if (bgm != null) {
			bgm.setLooping(bLoop);
			bgm.setVolume(bgmVolume, bgmVolume);
			if(oldMusicOn && !bgm.isPlaying()){
				bgm.start();				
			}
		}
	}
	
	public boolean isBgMusicPlaying(){
		return (bgm!=null && bgm.isPlaying());
	}

	public int loadSound(Context context, int resid){
		if (isSoundLoaded(resid)) return -1;
		sounds[soundcount] = soundpool.load(context, resid, 1);
		soundresids[soundcount] = resid;
		soundcount++;
		return sounds[soundcount-1];
	}
	
	public boolean isSoundLoaded(int resid){
		int i;
		for ( i=0 ; i<soundcount ; i++ ){
			if ( soundresids[i] == resid ) return true;
		}
		return false;
	}
	
	public int getSound(int resid){
		int i;
		for ( i=0 ; i<soundcount ; i++ ){
			if ( soundresids[i] == resid ) break;
		}
		if ( i<soundcount ) return sounds[i];
		return 0;
	}

	public int playSound(int resid){
		// Example: a call that plays sets sound_cnt to 20. After 20 update calls it is 0 and the
		// next call plays; calls before that return -1.
		if(sound_cnt > 0)
			return  -1;
		else sound_cnt = 20;
		return playSound(resid, 1, 1, 1);
	}
	
	public int playSound(int resid, int soundType){
		// The HEIGH and LOW throttles use cooldowns of 5 and 10 ticks. Any other type plays at
		// once, and none of these paths touch sound_cnt.
		switch(soundType){
		case SOUND_FREQUENT_HEIGH:
			if(sound_heigh_cnt > 0)
			    return  -1;
		    else 
		    	sound_heigh_cnt = 5;
		    break;
		case SOUND_FREQUENT_LOW:
			if(sound_low_cnt > 0)
			    return  -1;
		    else 
		    	sound_low_cnt = 10;
			break;
		default:
			break;
		}
		return playSound(resid, 1, 1, 1);
	}
	
	public int playSound(int resid, float volume){
		return playSound(resid, volume, volume, 1);
	}
	public int playSound(int resid, float leftvolume, float rightvolume ){
		return playSound(resid, leftvolume, rightvolume, 1);
	}
	public int playSound(int resid, float leftvolume, float rightvolume , float rate) {	
		// Returns 0 without playing while sounds are off or paused. Otherwise it returns the
		// stream id from SoundPool.play, at priority 1 with no loop.
		if (!soundOn || paused ) return 0;
		return soundpool.play(getSound(resid), leftvolume, rightvolume, 1, 0, rate);	
	}
	
	public void releaseAll(){
		for ( int i=0 ; i<soundcount ; i++ ){
			soundpool.unload(sounds[i]);
		}
		soundcount = 0;
	}

    public final static int MAX_SOUND_COUNT = 64;
}
