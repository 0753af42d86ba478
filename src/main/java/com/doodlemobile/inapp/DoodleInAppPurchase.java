/*
 * Wraps a BillingService and a PurchaseObserver to sell coin packs. bindMarketService must run
 * before purchases so the observer is registered and the billing-support check is sent.
 * isBillingSupported reports false until the observer's callback arrives. On a PURCHASED state,
 * the coins for the item are added to the saved game money once per order id. Order ids are
 * tracked in a private SharedPreferences file that maps each id to its purchase time.
 */
package com.doodlemobile.inapp;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Handler;

import com.a1.game.vszombies.GamePreference;
import com.doodlemobile.inapp.products.DProductList;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class DoodleInAppPurchase{
	private Activity mActivity;
	private Handler mHandler;
	private BillingService mBillingService;
	private boolean mBillingSupported;
    private DoodlePurchaseObserver mPurchaseObserver;
    private static final String BUYED_STUFF = "BUYEDSTUFF";
    private static final String TAG = "Doodle";
	public DoodleInAppPurchase(Activity thisActivity, Handler thisHandler){
		mActivity = thisActivity;
		mHandler = thisHandler;
		mBillingService = new BillingService();
        mBillingService.setContext(mActivity);
		// Stays false until onBillingSupported fires after bindMarketService.
		mBillingSupported = false;
	}
	
	public boolean isBillingSupported(){
		return mBillingSupported;
	}
	
	public void bindMarketService(){
		 mPurchaseObserver = new DoodlePurchaseObserver(mActivity, mHandler);
		 ResponseHandler.register(mPurchaseObserver);
		 mBillingService.checkBillingSupported();
	}
	
	public void unBindMarketService(){
		synchronized (DoodleInAppPurchase.class)
		{
			mPurchaseObserver = null;
		}
		ResponseHandler.unregister(mPurchaseObserver);
		if (mBillingService != null){
            mBillingService.unbind();
        }
		
	}
	
	public boolean requestPurchase(String itemid, String payload){
		// Does not check mBillingSupported; the result is whatever BillingService returns.
		return mBillingService.requestPurchase(itemid, payload);
	}
	
	private class DoodlePurchaseObserver extends PurchaseObserver{

		public DoodlePurchaseObserver(Activity activity, Handler handler) {
			super(activity, handler);
		}

		@Override
		public void onBillingSupported(boolean supported) {
			mBillingSupported = supported;
		}
        @Override
        void onPurchaseStateChange(Consts.PurchaseState purchaseState, String itemId,
                String orderId, long purchaseTime, String developerPayload) {
	       
            if (purchaseState == Consts.PurchaseState.PURCHASED) {
            	// Deliver the purchased coins once per order.
            	if (checkOrderId(orderId, purchaseTime)){
	            	// An unknown item id yields 0 coins but still sets the buy-anything flag.
	            	int coinNumber = DProductList.getCoinNumber(itemId);
	            	GamePreference.getInstance(mActivity).mGameMoney += coinNumber;
	            	GamePreference.getInstance(mActivity).saveGameMoney();
	            	GamePreference.getInstance(mActivity).setBuyAnything(true);
            	}
            	
            }
		}

		@Override
		void onRequestPurchaseResponse(BillingService.RequestPurchase request,
				Consts.ResponseCode responseCode) {
		}

		@Override
		void onRestoreTransactionsResponse(BillingService.RestoreTransactions request,
				Consts.ResponseCode responseCode) {
		}
		
		private boolean checkOrderId(String orderId, long purchaseTime){
			boolean result = true;
			if (orderId != null){
				SharedPreferences records = mActivity.getSharedPreferences(BUYED_STUFF, android.content.Context.MODE_PRIVATE);
				if (records.contains(orderId)){
					result = false;
				}
				else{
					SharedPreferences.Editor order_adder = records.edit();
					// Runs before the new id is put, so the size check counts only earlier orders.
					// Its removals are queued on the same editor and applied by the commit below.
					cleanPreference(records, order_adder);
					order_adder.putLong(orderId, purchaseTime);
					order_adder.commit();
				}
			}
			return result;
		}
		
		// Once more than 20 orders are recorded, keep only the four most recent ones.
		private void cleanPreference(SharedPreferences records, SharedPreferences.Editor editor){
			// The unchecked cast assumes every value in this file is a Long written by putLong.
			Map<String, Long> map = (Map<String, Long>)records.getAll();  
			if (map.size() > 20){
				// Keeps the four largest times seen, and index points at the slot with the
				// smallest of them. Example with times 5, 9, 3, 7, 8: after four entries the array
				// is [5,9,3,7] and index is 2; then 8 replaces 3, giving [5,9,8,7].
				long[] time = {0, 0, 0, 0};
				int index = 0;
				long i = 0;
				Set<Map.Entry<String, Long>> entryset = map.entrySet();
				Iterator<Map.Entry<String, Long>> iter = entryset.iterator();  
		        Map.Entry<String, Long> entry;
		        while (iter.hasNext()){
		        	entry = iter.next();
		        	i = ((Long)entry.getValue()).longValue();
		        	if (i > time[index]){
		        		time[index] = i;
		        		i = time[0];
		        		index = 0;
		        		for (int j = 1; j < 4; ++j){
		        			if (time[j] < i){
		        				i = time[j];
		        				index = j;
		        			}
		        		}
		        	}
		        }

				iter = entryset.iterator(); 
		        while (iter.hasNext()){
		        	entry = iter.next();
		        	i = entry.getValue().longValue();
		        	int j = 0;
		        	
		        	// An entry survives if its time equals any kept time, so several orders tied
		        	// on one kept time are all retained.
		        	while ((j < 4) && (time[j] != i)){
		        		++j;
		        	}
		        	if (j == 4){
		        		editor.remove((String)entry.getKey());
		        	}
		        }
		     }
		}
	}
}
