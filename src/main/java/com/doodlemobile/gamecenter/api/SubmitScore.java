/*
 * Sends the score and the app's package name as a form post, and counts the call as a success only
 * when the answer's code is SUCCESS.
 */
package com.doodlemobile.gamecenter.api;

import android.content.Context;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.message.BasicNameValuePair;

/**
 * Submits the game's best score to the game centre's leaderboard.
 */
public class SubmitScore extends ConnectAPI {
	private final Context mContext;
	private final int mScore;

	public SubmitScore(Context context, int score) {
		super();
		mContext = context;
		mScore = score;
		setAPIName("SubmitScoreAPI");
	}

	@Override
	public String getUrl() {
		// Client keeps only this URL's path and query and sends them to the configured server.
		return "http://gamecenter.example/gamecenter_server/submitscore";
	}

	@Override
	public HttpPost prepareRequest() {
		// Three form fields: the API name, the package name and the score as decimal text.
		List<NameValuePair> params = new ArrayList<NameValuePair>(3);
		params.add(new BasicNameValuePair("api", getAPIName()));
		params.add(new BasicNameValuePair("pk", mContext.getPackageName()));
		params.add(new BasicNameValuePair("sc", "" + mScore));
		try {
			// UTF-8 is a charset every Java runtime must support, so the catch is not expected to
			// run.
			httppost.setEntity(new UrlEncodedFormEntity(params, "utf-8"));
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		}
		return httppost;
	}

	@Override
	public boolean processResponse(Response response) {
		// Any other code becomes ERROR, so the server's own code is not passed on.
		if (response.getCode() != APICode.SUCCESS) {
			errorCode = APICode.ERROR;
			return false;
		}
		return true;
	}
}
