/*
 * Stores player settings and progress in one private SharedPreferences file. The constructor reads
 * every value once into fields, and the getters return those cached values. Each save method
 * updates its field and writes it straight back with commit. Score and money are stored with a
 * digest from Des.getEncString, and at load a non-empty digest that does not match resets the
 * value to 0. getInstance keeps the first Context it is given.
 */
package com.a1.game.vszombies;

import android.content.Context;
import android.content.SharedPreferences;

public class GamePreference {
	 /**
	  * Every method opens this one file in MODE_PRIVATE.
	  */
	 private static final String PREFS_NAME = "Score";  
	    private static final String SCORE = "gameScore";  	    
	    private static final String CHECK = "gameCheck";  	
	    
	    private static final String MESSAGE = "messageDigest";
	    private static final String MONEY = "gameMessage";
	    private static final String WEAPON = "gameInstall";
	    private static final String BUYANYTHING = "anything";
	    private static final String LAST_RATE_SHOW_TIME= "last_show_rate_time";

	    
	    
	    private static final String GAMELIFE = "gameLife";
	    
	    private static final String MONEYCHECK = "gameCheckDigest";  	
	    
	    private static final String TIMES = "gameTimes";
	    private static final String RATED_TIMES = "gameRated";  	
private static final String EQUIPWEAPON = "gameStartType";
private static final String GAMEMUSIC = "gameMusic";
private static final String GAMESOUND = "gameSound";

	    /**
	     * These fields mirror the stored values from construction on. Assigning a public field
	     * directly changes only memory until a matching save method runs.
	     */
	    public int mGameTimes;
	    private Context mContext;
	    public int mGameScore;
	    public int mRateTimes;
	    public int mGameVoice;
	    public int mGameSound;
	    public int mGameLife;
	    public String mGameCheckString;
	    public int mGameMoney;
	    public String mGameMoneyCheckString;
	    public String mGameActiveWeapons;
	    public int mEquipWeapon;
	    public Integer mGameMessage;	    
	    /**
	     * Private, so callers go through getInstance. Defaults are score and money 0, life 3,
	     * music and sound 1, an empty weapons string, and ImpScene.PLAYER_GUN_1 as the equipped
	     * weapon.
	     */
	    private GamePreference(Context context) {  
	    	mContext = context;
	         SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         mGameScore = setting.getInt(SCORE, 0); 
	         mGameCheckString = setting.getString(CHECK, ""); 
	         mGameMoneyCheckString = setting.getString(MONEYCHECK, ""); 
	         mGameLife= setting.getInt(GAMELIFE, 3); 
	         mGameMoney= setting.getInt(MONEY, 0); 
	         mEquipWeapon= setting.getInt(EQUIPWEAPON, ImpScene.PLAYER_GUN_1); 
	         mGameVoice = setting.getInt(GAMEMUSIC, 1); 
	         mGameSound = setting.getInt(GAMESOUND, 1); 
	        
	       		 
	         mGameActiveWeapons = setting.getString(WEAPON, ""); 
	   
	         // a stored score whose digest does not match is discarded
	         Des.getEncString(mGameScore+"");
	         // The check runs only when a digest was stored; with an empty digest the score is
	         // kept as read.
	         if(mGameCheckString.length()>0)
		     {
		        if(!mGameCheckString.equals(Des.getEncString(""+mGameScore)))
		        {
		        	mGameScore = 0;
		        	mGameCheckString = "";
		        }
		     }   
		     
		     Des.getEncString(mGameMoney+"");
		     // Money whose digest, stored under MONEYCHECK, does not match is discarded.
		     if(mGameMoneyCheckString.length()>0)
		     {
		        if(!mGameMoneyCheckString.equals(Des.getEncString(""+mGameMoney)))
		        {		        
		        	mGameMoney = 0;
		        	mGameMoneyCheckString = "";
		        }
		     }   
   
	         // The play and rating counters have no digest and are read as stored.
	         mGameTimes = setting.getInt(TIMES, 0); 
	         mRateTimes = setting.getInt(RATED_TIMES, 0); 
	    }  
	    static private GamePreference instance = null;
	    /**
	     * The first call fixes mContext; the argument of every later call is unused.
	     */
	    static public GamePreference getInstance(Context context)
	    {
	    	if(instance == null)
	    		instance = new GamePreference(context);
	    	
	    	return instance;
	    }
	    /**
	     * Recomputes the digest from the new score and stores it under CHECK, so the check at the
	     * next load matches.
	     */
	    public void saveGameScore(int newValue) 
	    {  
	    	mGameScore = newValue;
	    	mGameCheckString = Des.getEncString(""+mGameScore);
	         SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putInt(SCORE, mGameScore).commit(); 
	         setting.edit().putString(CHECK, mGameCheckString).commit(); 

	    }  
	    public void saveGameTime(int newValue) 
	    {  
	    	mGameTimes = newValue;
	         SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putInt(TIMES, mGameTimes).commit(); 
	    }
	    public void saveGameVoice(int newValue) 
	    {  
	    	mGameVoice = newValue;
	         SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putInt(GAMEMUSIC, mGameVoice).commit(); 
	    }

	    public void saveGameLife(int newValue) 
	    {  
	    	mGameLife = newValue;
	         SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putInt(GAMELIFE, mGameLife).commit(); 
	    }  
	    
	    public void saveGameSound(int newValue) 
	    {  
	    	mGameSound= newValue;
	         SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putInt(GAMESOUND, mGameSound).commit(); 
	    }  
	    
	    /**
	     * Follows the saveGameScore pattern for money, using the MONEY and MONEYCHECK keys.
	     */
	    public void saveGameMoney(int newValue) 
	    {  
	    	mGameMoney = newValue;
	    	mGameMoneyCheckString = Des.getEncString(""+mGameMoney);
	         SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putInt(MONEY, mGameMoney).commit(); 
	         setting.edit().putString(MONEYCHECK, mGameMoneyCheckString).commit(); 
	    }  
	    
	    /**
	     * Persists mGameMoney as it stands, for callers that changed the public field directly;
	     * for example, setting it to 500 and then calling this writes 500 together with the digest
	     * of "500".
	     */
	    public void saveGameMoney() 
	    {  
	    	
	    	mGameMoneyCheckString = Des.getEncString(""+mGameMoney);
	         SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putInt(MONEY, mGameMoney).commit(); 
	         setting.edit().putString(MONEYCHECK, mGameMoneyCheckString).commit(); 
	    }  

	    public void saveRatedTime(int newValue) 
	    {  
	    	mRateTimes= newValue;
	         SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putInt(RATED_TIMES, mRateTimes).commit(); 
	    }  
	    
	    /**
	     * Takes an ImpScene player constant, as DoodleShop.onWeaponEquip passes it. getEquipWeapon
	     * reads it back, and it defaults to PLAYER_GUN_1.
	     */
	    public void saveEquipWeapon(int newValue) 
	    {  
	    	mEquipWeapon = newValue;
	    	
	         SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putInt(EQUIPWEAPON, mEquipWeapon).commit(); 

	    }
	    /**
	     * This flag has no cached field, so getBuyAnything reads the file on every call and
	     * defaults to false.
	     */
	    public void setBuyAnything(boolean mAnything)
	    {
	    	 SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putBoolean(BUYANYTHING, mAnything).commit(); 
	    }
	    
	    public boolean getBuyAnything()
	    {
	        SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                Context.MODE_PRIVATE);  
	        return setting.getBoolean(BUYANYTHING, false);
	    }
	    
	    public int getEquipWeapon()
	    {
	    	 
	    	return mEquipWeapon;
	    }
	    public int getGameScore()
	    {
	    	return mGameScore;
	    }
	    public int getGameTime()
	    {
	    	return mGameTimes;
	    }
	    public int getRatedTime()
	    {
	    	return mRateTimes;
	    }
	    public int getGameMoney()
	    {
	    	return mGameMoney;
	    }
	    public String getGameWeapon()
	    {
	    	return mGameActiveWeapons;
	    }
	    /**
	     * The string holds one digit per shop slot, as DoodleShop.saveWeapons builds it. The
	     * cached copy is updated as well, so getGameWeapon returns the new value at once.
	     */
	    public void saveGameWeapon(String newValue) 
	    {  
	    	
	    	mGameActiveWeapons = newValue;
	         SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putString(WEAPON, newValue).commit(); 

	    }  
	    
	    /**
	     * With no stored time the current time is returned, so the first call reports the present
	     * moment.
	     */
	    public long getLastShowRateTime()
	    {
	    	 SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         return setting.getLong(LAST_RATE_SHOW_TIME, System.currentTimeMillis());
	    }
	    
	    public void setLastShowRateTime(long newValue) 
	    {  
	    	 SharedPreferences setting = mContext.getSharedPreferences(PREFS_NAME,  
	                 Context.MODE_PRIVATE);  
	         setting.edit().putLong(LAST_RATE_SHOW_TIME, newValue).commit(); 

	    }  

}
