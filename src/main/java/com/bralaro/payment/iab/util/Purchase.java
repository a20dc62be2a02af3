/*
 * Pairs purchase JSON text with its signature. toJson parses the text again on each call and adds
 * the signature under the key signature, replacing any existing key of that name. Malformed text
 * throws JSONException from toJson, not from the constructor.
 */
package com.bralaro.payment.iab.util;

import org.json.JSONException;
import org.json.JSONObject;

public class Purchase {
	private final String originalJson;
	private final String signature;

	public Purchase(String jsonPurchaseInfo, String signature) {
		this.originalJson = jsonPurchaseInfo;
		this.signature = signature;
	}

	public JSONObject toJson() throws JSONException {
		return new JSONObject(originalJson).put("signature", signature);
	}
}
