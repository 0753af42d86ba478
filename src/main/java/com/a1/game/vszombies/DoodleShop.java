/*
 * Runs the weapon shop, with one slot per WEAPON_ constant plus HEART. At construction it loads
 * ownership from GamePreference and then marks the shotgun as owned. onWeaponBuy charges through
 * the scene and bumps the slot's count. onWeaponEquip saves the matching ImpScene player type.
 * saveWeapons writes the ownership back as one digit per slot, and loadWeapons reads it again.
 */
package com.a1.game.vszombies;

public class DoodleShop {
	
	public static final int WEAPON_SHOTGUN = 0;
	public static final int WEAPON_M16A1 = 1;
	public static final int WEAPON_BAZOOKA = 2;
	public static final int WEAPON_FREEZER = 3;
	public static final int WEAPON_LIGHTING = 4;
	public static final int WEAPON_MS07A = 5;
	public static final int WEAPON_JETPACK = 6;
	public static final int WEAPON_FLAME = 7;
	public static final int WEAPON_LASER = 8;
	public static final int HEART = 9;	

	public int mMoney = 1000;	
	/**
	 * Prices, indexed by the WEAPON_ constants and HEART; for example, index 2, the bazooka, costs
	 * 4000, and the shotgun is free.
	 */
	public int[] mWeapons = {0, 2000, 4000, 6000,6000,9000,9000,8000,12000,15000};
	public int mBoughtWeapon = -1;
	/**
	 * Ownership count per slot: 0 means not owned, and above 0 means owned.
	 */
	public int[] mActiveWeapons = new int[10];
	MainGame mMainGame;
	
	public DoodleShop(MainGame mainGame){
		mMainGame = mainGame;
		// Loading runs first, so the shotgun line after it always wins, even when nothing is saved
		// and every slot loads as 0.
		loadWeapons();
		mActiveWeapons[WEAPON_SHOTGUN] = 1;
	}

	/**
	 * Only applies a purchase, with no check here on money or ownership; for example, n = 3 calls
	 * onMoneyAdd(-6000) and raises slot 3 by one. Buying HEART also stores a game life of 4.
	 */
	public void onWeaponBuy(int n) {
		mMainGame.scene.onMoneyAdd(-mWeapons[n]);
		mActiveWeapons[n] ++;
		mBoughtWeapon = n;
		if(n == HEART)
			GamePreference.getInstance(mMainGame).saveGameLife(4);
	}
	
	public void onWeaponEquip(int n)
	{
		
		// Maps the shop index to the player type that is saved for the next run. HEART and any
		// other index match no case, so nothing is saved.
		switch(n)
		{
			case DoodleShop.WEAPON_SHOTGUN:
				GamePreference.getInstance(mMainGame).saveEquipWeapon(ImpScene.PLAYER_GUN_1);
				break;
			case DoodleShop.WEAPON_BAZOOKA:
				GamePreference.getInstance(mMainGame).saveEquipWeapon(ImpScene.PLAYER_GUN_3);
				break;
			case DoodleShop.WEAPON_FREEZER:
				GamePreference.getInstance(mMainGame).saveEquipWeapon(ImpScene.PLAYER_GUN_4);
				break;
			case DoodleShop.WEAPON_LIGHTING:
				GamePreference.getInstance(mMainGame).saveEquipWeapon(ImpScene.PLAYER_GUN_5);
				break;
			case DoodleShop.WEAPON_LASER:
				GamePreference.getInstance(mMainGame).saveEquipWeapon(ImpScene.PLAYER_GUN_LASER);
				break;
			case DoodleShop.WEAPON_M16A1:
				GamePreference.getInstance(mMainGame).saveEquipWeapon(ImpScene.PLAYER_GUN_2);
				break;
			case DoodleShop.WEAPON_MS07A:
				GamePreference.getInstance(mMainGame).saveEquipWeapon(ImpScene.PLAYER_ROBOT);
				break;
			case DoodleShop.WEAPON_JETPACK:
				GamePreference.getInstance(mMainGame).saveEquipWeapon(ImpScene.PLAYER_ROCKET);
				break;
			case DoodleShop.WEAPON_FLAME:
				GamePreference.getInstance(mMainGame).saveEquipWeapon(ImpScene.PLAYER_GUN_FLAME);
				break;
				
		
		}
		
	}
	
	/**
	 * Each character of the stored string sets one slot: any character other than '0' gives 1, and
	 * '0' gives 0. Characters beyond the 10 slots are ignored. A shorter string, such as the
	 * default empty one, leaves the remaining slots unchanged.
	 */
	public void loadWeapons()
	{
		String gameWeapons = GamePreference.getInstance(mMainGame).getGameWeapon();
		
		for(int i = 0;i<gameWeapons.length();i++)
		{
			if(i>=mActiveWeapons.length)
				break;
			if(gameWeapons.charAt(i)!='0')
				mActiveWeapons[i] = 1;
			else
				mActiveWeapons[i] = 0;
		}
	}
	
	/**
	 * Appends each count in decimal; for example, {1,0,1,0,0,0,0,0,0,0} becomes "1010000000".
	 * Because loadWeapons turns any nonzero digit back into 1, a count of 2 reloads as 1.
	 */
	public void saveWeapons()
	{
		
		String weapons = "";
		
		for(int i = 0;i<mActiveWeapons.length;i++)
		{
			weapons += mActiveWeapons[i];
		}
		
		GamePreference.getInstance(mMainGame).saveGameWeapon(weapons);
		
	}
	
	/**
	 * True while the slot is not owned, which means it can still be bought; isWeaponEquip is the
	 * exact opposite.
	 */
	public boolean isWeaponBuy(int n)
	{
		
		return mActiveWeapons[n]<=0;
	}
		
	public boolean isWeaponEquip(int n)
	{
		return mActiveWeapons[n]>0;
	}
	
}
