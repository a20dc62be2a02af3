/*
 * Singleton that drives account calls: init keeps the application context and posts /config, and
 * each login, register and password call packs name/value pairs into an ApiRequest through send
 * with this object as the callback. onStart, onSuccess and onFinish forward to whichever
 * RequestListener was set last. Saved accounts are one JSON array of raw server reply strings
 * under the preference key users, and getUsers, getUser and saveUser each reparse that array from
 * preferences on every call. init must run before any preference method, because they read the
 * stored context.
 */
package com.bralaro.account;

import android.content.Context;
import android.content.SharedPreferences;

import com.bralaro.account.po.MobUser;
import com.bralaro.account.po.ThirdType;
import com.bralaro.core.DebugConfig;
import com.bralaro.core.net.ApiCallback;
import com.bralaro.core.net.ApiRequest;
import com.bralaro.core.net.RequestListener;
import com.bralaro.sdks.game.config.FeatureConfig;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.ArrayList;
import java.util.List;

public class AccountManager implements ApiCallback {
	/**
	 * Created eagerly; the constructor calls setDevMode(false), so ApiRequest.server holds the
	 * "server" property before any request is built.
	 */
	private static final AccountManager instance = new AccountManager();

	private Context context;
	private RequestListener requestListener;
	private MobUser currentUser;
	/**
	 * Package-private strings written by the setters below; the test reads them directly.
	 */
	String gw, packs, customerService, facebook, bralaRoCs;

	private AccountManager() {
		setDevMode(false);
	}

	public static AccountManager getInstance() {
		return instance;
	}

	public void init(Context context) {
		// Keeping the application context rather than the caller means the singleton does not hold
		// on to an activity.
		this.context = context.getApplicationContext();
		new ApiRequest("/config").send(new ConfigCallback(this));
	}

	public void setShowLog(boolean showLog) {
		DebugConfig.debug = showLog;
	}

	public void setDevMode(boolean devMode) {
		ApiRequest.server = FeatureConfig.get(devMode ? "dev_server" : "server");
	}

	/**
	 * There is only one listener slot, and each screen sets itself, so the most recently set
	 * listener receives every reply, including replies to requests another screen started.
	 */
	public void setRequestListener(RequestListener listener) {
		requestListener = listener;
	}

	void setGw(String gw) {
		this.gw = gw;
	}

	void setPacks(String packs) {
		this.packs = packs;
	}

	void setCustomerService(String customerService) {
		this.customerService = customerService;
	}

	void setFacebook(String facebook) {
		this.facebook = facebook;
	}

	void setBralaRoCs(String bralaRoCs) {
		this.bralaRoCs = bralaRoCs;
	}

	public void emailLogin(String email, String passwd) {
		send("/login/elogin", "email", email, "passwd", passwd);
	}

	public void rcLogin(String account, String passwd) {
		send("/login/elogin", "account", account, "passwd", passwd, "type", "rc");
	}

	public void tokenLogin(String userid, String token) {
		send("/login/elogin", "userid", userid, "token", token);
	}

	public void freeRegister() {
		send("/login/freeRegister");
	}

	public void thirdLogin(ThirdType type, String token) {
		send("/login/third_login", "type", type.name(), "token", token);
	}

	public void register(String email, String passwd, String userid) {
		send("/login/register", "email", email, "passwd", passwd, "userid", userid);
	}

	public void forgetPassword(String email) {
		send("/login/forgetPasswd", "email", email);
	}

	/**
	 * params is read as pairs: even indexes are names and each following entry is the value. A
	 * null value drops its pair, so tokenLogin("7", null) posts only userid=7.
	 */
	private void send(String path, String... params) {
		ApiRequest request = new ApiRequest(path);
		for (int i = 0; i < params.length; i += 2) {
			if (params[i + 1] != null) {
				request.addParam(params[i], params[i + 1]);
			}
		}
		request.send(this);
	}

	@Override
	public void onStart(ApiRequest request) {
		// onStart runs on the thread that called send; onSuccess and onFinish arrive on the main
		// thread through ApiRequest.
		requestListener.onRequestStart(request);
	}

	@Override
	public void onSuccess(ApiRequest request, String content) {
		requestListener.onRequestSuccess(request, content);
	}

	@Override
	public void onFinish(ApiRequest request) {
		requestListener.onRequestEnd(request);
	}

	public MobUser getCurrentUser() {
		return currentUser;
	}

	public void setCurrentUser(MobUser user) {
		currentUser = user;
	}

	private SharedPreferences preferences() {
		return context.getSharedPreferences("bralaro_accounts", Context.MODE_PRIVATE);
	}

	private JSONArray savedReplies() {
		try {
			// A missing key gives "[]", and stored text that does not parse gives an empty array
			// rather than an exception.
			return new JSONArray(preferences().getString("users", "[]"));
		} catch (JSONException e) {
			return new JSONArray();
		}
	}

	public List<MobUser> getUsers() {
		JSONArray replies = savedReplies();
		List<MobUser> users = new ArrayList<MobUser>();
		for (int i = 0; i < replies.length(); i++) {
			users.add(new MobUser(replies.optString(i)));
		}
		return users;
	}

	public MobUser getUser(String userid) {
		for (MobUser user : getUsers()) {
			// saveUser always puts the newest reply first, so the first match is the latest one
			// saved.
			if (user.getUserid().equals(userid)) {
				return user;
			}
		}
		return null;
	}

	/** Saves the reply first among the saved accounts (a JSON array), in place of that userid's; null removes it. */
	public void saveUser(String userid, String json) {
		JSONArray replies = savedReplies();
		JSONArray kept = new JSONArray();
		if (json != null) {
			kept.put(json);
		}
		for (int i = 0; i < replies.length(); i++) {
			// Each stored reply is parsed again only to read its userid. With saved [A, B],
			// saveUser(B's id, newB) stores [newB, A].
			if (!userid.equals(new MobUser(replies.optString(i)).getUserid())) {
				kept.put(replies.optString(i));
			}
		}
		// SharedPreferences updates its in-memory copy at once, so a getUsers call right after
		// this sees the change even though the disk write is asynchronous.
		preferences().edit().putString("users", kept.toString()).apply();
	}

	public void removeUser(String userid) {
		saveUser(userid, null);
	}
}
