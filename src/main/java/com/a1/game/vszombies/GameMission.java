/*
 * Holds one process-wide set of per-run mission counters, along with the current mission type and
 * weapon. getInstance creates the single instance lazily, and every caller then shares it.
 * setMissionType picks the mission, and clearData resets a run to the defaults.
 */
package com.a1.game.vszombies;

public class GameMission {
	
	/**
	 * Mission IDs fill 80000 to 80020, separate from the DATA_ codes at 90001 and up, so the two
	 * kinds of code never share a value.
	 */
	public static final int MISSION_0 = 80000;
	public static final int MISSION_1 = 80001;
	public static final int MISSION_2 = 80002;
	public static final int MISSION_3 = 80003;
	public static final int MISSION_4 = 80004;
	public static final int MISSION_5 = 80005;
	public static final int MISSION_6 = 80006;
	public static final int MISSION_7 = 80007;
	public static final int MISSION_8 = 80008;
	public static final int MISSION_9 = 80009;
	public static final int MISSION_10 = 80010;
	public static final int MISSION_11 = 80011;
	public static final int MISSION_12 = 80012;
	public static final int MISSION_13 = 80013;
	public static final int MISSION_14 = 80014;
	public static final int MISSION_15 = 80015;
	public static final int MISSION_16 = 80016;
	public static final int MISSION_17 = 80017;
	public static final int MISSION_18 = 80018;
	public static final int MISSION_19 = 80019;
	public static final int MISSION_20 = 80020;
	
	/**
	 * Codes that name which counter a data event refers to, passed as the dataType argument of
	 * onMissionDataCount.
	 */
	public static final int DATA_COIN = 90001;
	public static final int DATA_MONSTER = 90002;
	public static final int DATA_BLOCK = 90003;
	public static final int DATA_DISTANCE = 90004;
	public static final int DATA_BAT = 90005;
	public static final int DATA_BOX = 90006;
	
	public int mCoin_cnt;
	public int mMonster_cnt;
	public float mDistance;
	public int mBox_cnt;
	public int mBlock_cnt;
	public boolean mBox;
	public int mMissionLife;
	public int mBat_cnt;
	public boolean mBoss;
	public int mMissionType;
	public int mMissionWeapon;
	
	/**
	 * Created on the first getInstance call and kept for the life of the process.
	 */
	private static GameMission instance = null;
	
	public void onMissionDataCount(int dataType, int count) 
	{
		switch (mMissionType) {
		
		case MISSION_1:
			break;
		case MISSION_2:
			break;
		default:
			break;
		}
		
	}
	public static  GameMission getInstance()
	{
		if(instance == null)
			instance = new GameMission();
		
		return instance;
	}
	
	public void setMissionType(int missiontype)
	{
		mMissionType = missiontype;
	}
	
	/**
	 * Starts a fresh run: counters go to zero, life to 3, the mission to MISSION_0 and the weapon
	 * to ImpScene.PLAYER_GUN_1. mBox_cnt, mBox and mBoss keep their old values.
	 */
	public void clearData(){
		mCoin_cnt = 0;
		mMonster_cnt = 0;
		mDistance = 0f;
		mBlock_cnt = 0;
		mBat_cnt = 0;
		mMissionLife = 3;
		mMissionType = MISSION_0;
		mMissionWeapon = ImpScene.PLAYER_GUN_1;
	}
	
	public boolean isMissionComplete(int missionType)
	{
		switch (mMissionType) {
		
		case MISSION_1:
			break;
		case MISSION_2:
			break;

		default:
			return false;
		}
		
		return false;
	}
	
	
}
