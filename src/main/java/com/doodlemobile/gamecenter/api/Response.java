/*
 * Parses the answer text once, in the constructor, keeping either the object and its code or an
 * empty object with code ERROR.
 */
package com.doodlemobile.gamecenter.api;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * A server's JSON answer: an object with a numeric "code" and further fields such as "msg".
 * An answer that is not such an object reads as code ERROR with no fields.
 */
public class Response {
	private final JSONObject mObject;
	private final int mCode;

	public Response(String text) {
		Object parsed = JSONValue.parse(text);
		// "code" must be a JSON number: {"code":"0"}, a string, gives ERROR, and a fractional code
		// such as 1.5 becomes 1 through intValue.
		if (parsed instanceof JSONObject && ((JSONObject) parsed).get("code") instanceof Number) {
			mObject = (JSONObject) parsed;
			mCode = ((Number) mObject.get("code")).intValue();
		} else {
			mObject = new JSONObject();
			mCode = APICode.ERROR;
		}
	}

	public int getCode() {
		return mCode;
	}

	public Object get(String key) {
		return mObject.get(key);
	}
}
