/*
 * Holds one post, reused for each send, and an error code. Client asks prepareRequest for the
 * post, sends it, then passes the parsed answer to processResponse, which may set errorCode.
 */
package com.doodlemobile.gamecenter.api;

import org.apache.http.client.methods.HttpPost;

/**
 * One server call: the subclass names its URL, fills the prepared post and reads the answer.
 * Client sends it.
 */
public abstract class ConnectAPI {
	protected HttpPost httppost;
	/**
	 * Starts at SUCCESS; when processResponse returns false and leaves it there, Client reports
	 * ERROR.
	 */
	protected int errorCode = APICode.SUCCESS;
	private String mAPIName;

	protected ConnectAPI() {
		httppost = new HttpPost();
	}

	public abstract String getUrl();

	public abstract HttpPost prepareRequest();

	/** True when the answer was a success and was taken in. */
	public abstract boolean processResponse(Response response);

	protected void setAPIName(String name) {
		mAPIName = name;
	}

	public String getAPIName() {
		return mAPIName;
	}

	/** The APICode processResponse set on failure, or SUCCESS when it set none. */
	public int getErrorCode() {
		return errorCode;
	}
}
