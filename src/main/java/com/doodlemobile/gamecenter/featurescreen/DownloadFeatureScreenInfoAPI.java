/*
 * Builds a form-encoded POST that lists related installed packages, and turns the reply into a
 * FeatureScreenGame stored in preferences. prepareRequest collects package names into one
 * "="-terminated string and fills the httppost field inherited from ConnectAPI, whose target comes
 * from getUrl. processResponse reads the image and market links from the first element of the
 * returned JSON array. When the object was built for landscape, it swaps in the landscape image
 * variant.
 */
package com.doodlemobile.gamecenter.featurescreen;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.SystemClock;
import android.util.Log;

import com.doodlemobile.gamecenter.api.APICode;
import com.doodlemobile.gamecenter.api.ConnectAPI;
import com.a1.game.vszombies.Des;
import com.doodlemobile.gamecenter.api.Response;
import com.doodlemobile.gamecenter.utils.Debug;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Requests the feature screen game for the installed packages and stores it in the preferences.
 */
public class DownloadFeatureScreenInfoAPI extends ConnectAPI {

	/**
	 * Sent as the "ve" form parameter; it has no link to the app's own version code.
	 */
	final static int versionCode = 4;
	Context mContext = null;
	int isLandscape = 0;

	JSONArray array = null;

	public DownloadFeatureScreenInfoAPI(Context activity, boolean landscape) {
		super();
		this.mContext = activity;
		// Kept as 1 or 0; processResponse compares it with 1.
		this.isLandscape = landscape ? 1 : 0;
		this.setAPIName("DownloadScreenImageAPI");
	}

	@Override
	public HttpPost prepareRequest() {
		// Stays null until some package matches, so the "pi" parameter is left out when nothing is
		// found.
		String nameValuePackageList = null;

		List<NameValuePair> params = new ArrayList<NameValuePair>(1);
		NameValuePair apiValuePair = new BasicNameValuePair("api", Des
				.getEncString("DownloadScreenImageAPI"));
		params.add(apiValuePair);
		PackageManager pm = mContext.getPackageManager();
		String sharedId = null;
		String packagename = mContext.getPackageName();

		try {
			PackageInfo packageInfo = pm.getPackageInfo(packagename, 0);
			sharedId = packageInfo.sharedUserId;

		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Used when the lookup fails or when the app declares no shared user id.
		if (sharedId == null)
			sharedId = "com.doodlemobile";

		// Collect installed packages sharing our user id, known games and packages carrying the app id meta-data
		try {
			PackageManager packageManager = mContext.getPackageManager();

			List<PackageInfo> packageInfos = packageManager
					.getInstalledPackages(0);
			// Each accepted name gets a trailing "=", so two matches give "a=b=". This pass needs
			// no duplicate check because each package appears once in the list.
			for (PackageInfo packageInfo : packageInfos) {
				if (sharedId != null && packageInfo != null && packageInfo.sharedUserId != null &&
						packageInfo.sharedUserId.equalsIgnoreCase(sharedId)) {
					if (nameValuePackageList == null) {
						nameValuePackageList = "";
					}
					nameValuePackageList += packageInfo.packageName;
					nameValuePackageList += "=";
				} else if (packageInfo != null && packageInfo.packageName != null) {

					if (isInstalledTheseGames(packageInfo.packageName)) {
						if (nameValuePackageList == null) {
							nameValuePackageList = "";
						}
						nameValuePackageList += packageInfo.packageName;
						nameValuePackageList += "=";
					}

				}
			}

			packageInfos = packageManager.getInstalledPackages(
					PackageManager.GET_META_DATA);
			for (PackageInfo packageInfo : packageInfos) {
				if (packageInfo != null && packageInfo.applicationInfo != null
						&& packageInfo.applicationInfo.metaData != null
						&& packageInfo.applicationInfo.metaData.containsKey("doodle_mobile_appid")) {
					if (nameValuePackageList == null) {
						nameValuePackageList = "";
					}
					// Prefixing "=" wraps every entry in "=" ("a=b=" becomes "=a=b="). Searching
					// for "=b=" then matches whole names only, not a package such as "ab".
					if (!("=" + nameValuePackageList).contains("=" + packageInfo.packageName + "=")) {
						nameValuePackageList += packageInfo.packageName;
						nameValuePackageList += "=";
					}
				}
			}

			// "pi" is only added here, so an exception anywhere in the scan drops the whole list,
			// even the part already gathered.
			if (nameValuePackageList != null) {
				params.add(new BasicNameValuePair("pi", nameValuePackageList));
			}


		} catch (Exception e) {
			e.printStackTrace();
		}


		params.add(new BasicNameValuePair("ve", "" + versionCode));

		Debug.warn("DownloadScreenImageAPI");

		try {
			httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httppost;
	}

	@Override
	public boolean processResponse(Response response) {
		Log.w("FeatureScreen", " msg recieved !");
		boolean result = true;
		try {
			if (response.getCode() == APICode.SUCCESS) {
				if (response.getCode() == APICode.SUCCESS) {
					try {
						// Expects "msg" to hold a JSON array string and uses only its first
						// object. A missing key, a wrong type or an empty array throws, and the
						// catch below turns that into false.
						JSONArray array = (JSONArray) JSONValue.parse((String) response
								.get("msg"));
						JSONObject object = (JSONObject) array.get(0);
						String link = (String) object.get("featureuri");
						if (isLandscape == 1) {
							// Replaces every ".jpg" in the link, so "a.jpg" becomes "a_l.jpg".
							link= link.replace(".jpg", "_l.jpg");
						}
						String marketLink = (String) object.get("marketuri");
						FeatureScreenPrefercence
								.setFeatureScreenGame(
										mContext,
										new FeatureScreenGame(
												marketLink,
												link,
												SystemClock.uptimeMillis()));
					} catch (Exception e) {
						e.printStackTrace();
						result = false;
					}
				} else {
					result = false;
				}
			} else {
				// errorCode is set only for a non-success code; parse failures leave it unchanged.
				errorCode = APICode.ERROR;
				result = false;
			}
		} catch (Exception e) {
			e.printStackTrace();
			result = false;
		}
		return result;

	}

	@Override
	public String getUrl() {
		return "http://feature.example:8080/feature_server_v3/featurescreen";
	}
	
	private static boolean isInstalledTheseGames(String packageName) {
		// Uses exact, case-sensitive matches against a fixed set of package names.
		return packageName.equals("com.tapglider") ||
				packageName.equals("x.JewelsDeluxe") ||
				packageName.equals("com.threed.bowling") ||
				packageName.equals("com.wordsmobile.RollerBall") ||
				packageName.equals("com.a1.game.vszombies") ||
				packageName.equals( "com.sniper.activity") ||
				packageName.equals("com.shootbubble.bubbledexlue") ||
				packageName.equals("com.forthblue.pool") ||
				packageName.equals("com.candydroid.breakblock") ||
				packageName.equals("com.junerking.ninjia");
	}

}
