/*
 * Holds one account parsed from a server reply shaped {status, data:{...}}. The constructor reads
 * status and the data fields, and leaves them at their defaults when data is missing or the text
 * is not JSON. AccountManager stores these reply strings and rebuilds MobUser objects from them,
 * so values changed through the setters are not kept when an account is saved.
 */
package com.bralaro.account.po;

import org.json.JSONException;
import org.json.JSONObject;

public class MobUser {
	private int status;
	/**
	 * type starts as "" and optString("type") also gives "" when the key is absent, so type is
	 * never null, unlike the other strings, which fall back to null.
	 */
	private String userid, token, type = "", email, passwd, fbUserId, fbNickName;
	private boolean isFacebook;

	public MobUser(String reply) {
		try {
			JSONObject json = new JSONObject(reply);
			// status is 0 when absent; callers treat 1 as success.
			status = json.optInt("status");
			JSONObject data = json.optJSONObject("data");
			if (data != null) {
				userid = data.optString("userid", null);
				token = data.optString("token", null);
				type = data.optString("type");
				email = data.optString("email", null);
				passwd = data.optString("passwd", null);
				isFacebook = data.optBoolean("isFacebook");
				fbUserId = data.optString("fbUserId", null);
				fbNickName = data.optString("fbNickName", null);
			}
		} catch (JSONException e) {
		}
	}

	public int getStatus() {
		return status;
	}

	public String getUserid() {
		return userid;
	}

	public String getToken() {
		return token;
	}

	public String getType() {
		return type;
	}

	public String getEmail() {
		return email;
	}

	public String getPasswd() {
		return passwd;
	}

	public boolean isFacebook() {
		return isFacebook;
	}

	public void setFacebook(boolean facebook) {
		isFacebook = facebook;
	}

	public String getFbUserId() {
		return fbUserId;
	}

	public void setFbUserId(String fbUserId) {
		this.fbUserId = fbUserId;
	}

	public String getFbNickName() {
		return fbNickName;
	}

	public void setFbNickName(String fbNickName) {
		this.fbNickName = fbNickName;
	}

	@Override
	public String toString() {
		// An email wins when it is non-empty; otherwise userid is used, which may be null.
		// ArrayAdapter shows this text in the account list rows.
		return email != null && email.length() > 0 ? email : userid;
	}
}
