/*
 * Funnels game-center actions from any thread into one Handler bound to the current Activity.
 * Static methods post a message code, and handleMessage turns each code into UI work, mostly run
 * through runOnUiThread: showing the promote dialog, toggling the feature views, launching
 * GameCenterActivity or submitting a score. init must run before any static method, because each
 * of them dereferences handler. Score submission shares the static score and
 * bShowLeaderboardsAfterSubmit with an AsyncTask, whose result decides between showing a toast and
 * opening the leaderboards.
 */
package com.a1.game.vszombies;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Toast;

import com.doodlemobile.gamecenter.GameCenterActivity;
import com.doodlemobile.gamecenter.PromoteDialog;
import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.SubmitScore;
import com.doodlemobile.gamecenter.model.GameCenterPrefences;
import com.doodlemobile.gamecenter.net.Client;

import java.util.Date;

public class DoodleHelper extends Handler {
	private static final int OPEN_LEADER_BOARDS = 1;
	private static final int SHOW_FEATURE_GAMES = 2;
	private static final int HIDE_FEATURE_GAMES = 3;
	private static final int SUBMIT_SCORE = 4;
	private static final int SHOW_FEATURE_ICON = 5;
	private static final int HIDE_FEATURE_ICON = 6;
	private static final int CHECK_POP_DIALOG = 7;
	private static final int CHECK_POP_DIALOG_OR_FEATURE_GAMES = 8;
	private static final int SHOW_FEATURE_PROMOT_DIALOG = 10;
	/**
	 * showDialog with this id asks the activity for the dialog to display, so the activity has to
	 * supply one for this id.
	 */
	public static final int DIALOG_PROMOTE_DIALOG = 980002;
	private static final boolean DISABLED = false;
	
	
	Activity activity;
	
	View featureGames;
	View featureIcon;
	
	boolean bShowLeaderboardsAfterSubmit = false;
	
	static DoodleHelper handler;

	/**
	 * The constructor is private, so instances come only from init; the no-argument Handler
	 * constructor binds the helper to the looper of the thread that calls init.
	 */
	private DoodleHelper() {
		super();
	}

	public static void onStop(){
		started = false;
	}
	
	static boolean started = false;
	public static void init(Activity inActivity) {
		started = true;
		// A new helper is made only for the first activity or a different one, so calling init
		// again with the same activity keeps its dialog and submission state.
		if (handler == null || handler.activity != inActivity) {

			handler = new DoodleHelper();

			handler.activity = inActivity;

			LayoutInflater layoutInflater = (LayoutInflater) inActivity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	}
	
	public static void openLeaderBoards(){
		handler.sendEmptyMessage(OPEN_LEADER_BOARDS);
	}
	
	public static void showFeatureGame(){
		handler.sendEmptyMessage(SHOW_FEATURE_GAMES);
	}
	
	public static void showFeatureDlg(){
		handler.sendEmptyMessage(SHOW_FEATURE_PROMOT_DIALOG);
	}
	
	public static void hideFeatureGame(){
		handler.sendEmptyMessage(HIDE_FEATURE_GAMES);
	}
	
	public static void showFeatureIcon(){
		handler.sendEmptyMessage(SHOW_FEATURE_ICON);
	}
	
	public static void hideFeatureIcon(){
		handler.sendEmptyMessage(HIDE_FEATURE_ICON);
	}

	public static void checkPopDialog() {
		handler.sendEmptyMessage(CHECK_POP_DIALOG);
	}
	
	public static void checkPopDialogOrFeatureGames() {
		handler.sendEmptyMessage(CHECK_POP_DIALOG_OR_FEATURE_GAMES);
	}
	
	public static int score = 0;
	public static void submitScore(int mScore){
		// The score travels as arg1, but handleMessage ignores it. submitScoreInternal reads the
		// static score instead, which is written after the message is queued, as is the flag
		// below.
		handler.sendMessage(handler.obtainMessage(SUBMIT_SCORE, mScore, 0));
		handler.bShowLeaderboardsAfterSubmit = false;
		score = mScore;
	}
	
	public static void submitScoreAndOpenLeaderBoards(int mScore){
		handler.sendMessage(handler.obtainMessage(SUBMIT_SCORE, mScore, 0));
		handler.bShowLeaderboardsAfterSubmit = true;
		score = mScore;
	}
	
	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case CHECK_POP_DIALOG:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Date date = new Date();
					// Recording the time before the dialog is shown lets the next
					// shouldPopPromoteDialog call see this pop.
					if(GameCenterPrefences.shouldPopPromoteDialog(date.getTime(), DISABLED)){
						GameCenterPrefences.setLastPromoteDialog(date.getTime());
						activity.showDialog(DIALOG_PROMOTE_DIALOG);
					}
				}
			});
			break;
		case CHECK_POP_DIALOG_OR_FEATURE_GAMES:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Date date = new Date();
					if(GameCenterPrefences.shouldPopPromoteDialog(date.getTime(), DISABLED)){
						GameCenterPrefences.setLastPromoteDialog(date.getTime());
						activity.showDialog(DIALOG_PROMOTE_DIALOG);
					}else{
						// When no promote dialog is due, the feature-games view is shown instead.
						featureGames.setVisibility(View.VISIBLE);
					}
				}
			});
			break;
		case SHOW_FEATURE_PROMOT_DIALOG:
			// This case builds and shows the dialog directly on the handler's thread, not through
			// runOnUiThread.
			Dialog d = new PromoteDialog(activity, R.style.NobackDialog);
			d.show();
			break;
		case OPEN_LEADER_BOARDS:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Intent intent = new Intent(activity , GameCenterActivity.class);
					// A first open goes to the profile screen and any later open goes to the
					// leaderboard; request codes 100001 and 100002 tell the two apart when results
					// return to the activity.
					if(GameCenterPrefences.getIsFirstOpen()){
						intent.putExtra("classname", "com.doodlemobile.gamecenter.ProfileActivity");
						activity.startActivityForResult(intent, 100001);
					}else{
						intent.putExtra("classname", "com.doodlemobile.gamecenter.LeaderBoardActivity");
						activity.startActivityForResult(intent, 100002);
					}
				}
			});
			break;
		case SHOW_FEATURE_GAMES:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					Log.i("message", "showfeatureGame");
					featureGames.setVisibility(View.VISIBLE);
				}
			});
			break;
		case HIDE_FEATURE_GAMES:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					featureGames.setVisibility(View.GONE);
				}
			});
			break;
		case SHOW_FEATURE_ICON:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					featureIcon.setVisibility(View.VISIBLE);
				}
			});
			break;
		case HIDE_FEATURE_ICON:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					featureIcon.setVisibility(View.GONE);
				}
			});
			break;
		case SUBMIT_SCORE:
			activity.runOnUiThread(new Runnable() {
				@Override
				public void run() {
					_submitScore();
				}
			});
			break;
		}
	}
	
	private boolean isSubmitScore = false;
	private ProgressDialog mInitDialog = null ;
	private SubmitScoreTask mSubmitScoreTask = null;
	
	/**
	 * Shows a progress dialog and submits the score in the background,
	 * unless a submission is already running.
	 */
	public void _submitScore() {
		if (!isSubmitScore) {
			isSubmitScore = true;
			// The progress dialog is built once per helper and reused for later submissions.
			if(mInitDialog==null){
				mInitDialog = new ProgressDialog(activity);
				mInitDialog.setMessage(activity.getText(R.string.submitting));
			}
			mInitDialog.show();
			mSubmitScoreTask = new SubmitScoreTask();
			mSubmitScoreTask.execute();
		}
	}
	
	/**
	 * Runs on the AsyncTask's background thread; any code other than SUCCESS and
	 * NETWORK_UNREACHABLE collapses into ERROR.
	 */
	public int submitScoreInternal(){
		SubmitScore submitScoreAPI = new SubmitScore(activity.getBaseContext(), score);
		int res = Client.connect(activity.getBaseContext(), submitScoreAPI);
		if(res != APICode.SUCCESS){
			if(APICode.NETWORK_UNREACHABLE == res)
				return APICode.NETWORK_UNREACHABLE;
			return APICode.ERROR;
		}else{
			return APICode.SUCCESS;
		}
	}
	
	private class SubmitScoreTask extends AsyncTask<Integer, String, Integer>{
		
		@Override
		public void onPreExecute(){
		}
		
		/**
		 * The params are ignored, and execute is called with none.
		 */
		@Override
		protected Integer doInBackground(Integer... params) {
			return submitScoreInternal();
		}
		
		@Override
		protected void onProgressUpdate(String... values) {
			super.onProgressUpdate(values);
		}
		
		/**
		 * Runs on the UI thread after the upload; a success with bShowLeaderboardsAfterSubmit set
		 * posts OPEN_LEADER_BOARDS instead of showing a toast.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			if(result == APICode.SUCCESS){
				if(bShowLeaderboardsAfterSubmit){
					DoodleHelper.openLeaderBoards();
				}else{
					Toast.makeText(activity.getBaseContext(), "Submit Score Success.", Toast.LENGTH_SHORT).show();
				}
			}else if(result == APICode.NETWORK_UNREACHABLE){
				Toast.makeText(activity.getBaseContext(), "Submit Score Failed(Not Available Network)", Toast.LENGTH_SHORT).show();
			}else {
				Toast.makeText(activity.getBaseContext(), "Submit Score Failed.", Toast.LENGTH_SHORT).show();
			}
			if(mInitDialog != null && mInitDialog.isShowing()){
				mInitDialog.dismiss();
			}			
			// The flag is cleared last, after the dialog is dismissed, so only then can
			// _submitScore start another upload.
			isSubmitScore = false;
		}
	}

}
