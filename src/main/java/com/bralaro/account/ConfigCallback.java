/*
 * Parses a JSON reply and copies string fields from its "data" object into the AccountManager and
 * the BoostConfig link.
 */
package com.bralaro.account;

import com.bralaro.core.net.ApiCallback;
import com.bralaro.core.net.ApiRequest;
import com.bralaro.sdks.boost.config.BoostConfig;

import org.json.JSONException;
import org.json.JSONObject;

class ConfigCallback implements ApiCallback {
	final AccountManager manager;
	
	ConfigCallback(AccountManager manager) {
		this.manager = manager;
	}

	@Override
	public void onStart(ApiRequest request) {
		
	}

	@Override
	public void onSuccess(ApiRequest request, String content) {
		try {
			JSONObject response = new JSONObject(content);
			// getJSONObject throws when "data" is missing or not an object, so none of the setters
			// below run.
			JSONObject data = response.getJSONObject("data");
			// optString returns a default instead of throwing, so a missing key still calls its
			// setter.
			manager.setGw(data.optString("gw"));
			manager.setPacks(data.optString("packs"));
			manager.setCustomerService(data.optString("customerService"));
			manager.setFacebook(data.optString("facebook"));
			BoostConfig.setBoostGpLink(data.optString("boostGPLink"));
			manager.setBralaRoCs(data.optString("bralaRoCs"));

		} catch (JSONException e) {

		}
	}

	@Override
	public void onFinish(ApiRequest request) {
	}
}
