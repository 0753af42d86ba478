package com.doodlemobile.gamecenter.featurescreen;

import android.app.Activity;
import android.app.Dialog;
import android.content.res.Configuration;
import android.os.AsyncTask;
import android.widget.TextView;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.net.Client;

/**
 * Stand-in for the SDK's feature screen (a full-screen ad for one of the maker's games). It
 * fetches the game through DownloadFeatureScreenInfoAPI, which stores it, and then shows a
 * plain dialog naming the stored game, unless setInactiveThisTime was called meanwhile.
 */
public class FeatureScreen {
	private static boolean sInactiveThisTime;

	/** The delay argument is not used: the fetch starts at once. */
	public static void SetOnFeatureScreen(final Activity activity, float delay) {
		sInactiveThisTime = false;
		boolean landscape = activity.getResources().getConfiguration().orientation
				== Configuration.ORIENTATION_LANDSCAPE;
		final DownloadFeatureScreenInfoAPI api = new DownloadFeatureScreenInfoAPI(activity, landscape);
		new AsyncTask<Void, Void, Integer>() {
			@Override
			protected Integer doInBackground(Void... params) {
				return Client.connect(activity, api);
			}

			@Override
			protected void onPostExecute(Integer result) {
				FeatureScreenGame game = FeatureScreenPrefercence.getFeatureScreenGame(activity);
				if (result == APICode.SUCCESS && game != null && !sInactiveThisTime
						&& !activity.isFinishing()) {
					Dialog dialog = new Dialog(activity);
					TextView text = new TextView(activity);
					text.setText(game.featureUri + "\n" + game.marketUri);
					dialog.setContentView(text);
					dialog.show();
				}
			}
		}.execute();
	}

	public static void setInactiveThisTime() {
		sInactiveThisTime = true;
	}
}
