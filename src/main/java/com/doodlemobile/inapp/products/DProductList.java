/*
 * Maps the three coin product ids to the number of coins each grants.
 */
package com.doodlemobile.inapp.products;

public class DProductList {
    public static final String COIN_10000 = "k10000_coins";
    public static final String COIN_30000 = "wsc30000_coins";
    public static final String COIN_70000 = "wsc70000_coins";
    
    public static final int TEN_THSOUND = 10000;
    public static final int THIRTY_THSOUND = 30000;
    public static final int SEVENTY_THSOUND = 70000;
    
    /**
     * Null or unknown ids return 0. Matching is exact and case-sensitive, so "wsc30000_coins"
     * gives 30000.
     */
    public static final int getCoinNumber(String msg){
    	int result = 0; 
    	if (msg != null){
    		if (COIN_10000.equals(msg)){
    			result = TEN_THSOUND;
    		}
    		else if (COIN_30000.equals(msg)){
    			result = THIRTY_THSOUND;
    		}
    		else if (COIN_70000.equals(msg)){
    			result = SEVENTY_THSOUND;
    		}
    	}
    	return result;
    }
}
