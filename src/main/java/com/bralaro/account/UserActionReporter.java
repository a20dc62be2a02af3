/*
 * Sends click and purchase reports through ReportRequest, each tagged with the current user's id
 * and a time in seconds. A "flag" param from SignUtils covers the joined fields.
 */
package com.bralaro.account;

import com.bralaro.core.net.SignUtils;
import com.bralaro.account.report.ReportRequest;
import com.bralaro.account.po.MobUser;
import com.bralaro.payment.iab.util.Purchase;

import org.json.JSONException;

public class UserActionReporter {
	public static void reportClick(int btn) {
		sendClick(String.valueOf(btn));
	}
	
	private static void sendClick(String btn) {
		MobUser user = AccountManager.getInstance().getCurrentUser();
		// With no current user the id stays empty and the report is still sent.
		String userid = "";
		if (user != null) {
			userid = user.getUserid();
		}
		// Integer division turns milliseconds into whole seconds, e.g. 1700000000123 becomes
		// "1700000000".
		String time = String.valueOf(System.currentTimeMillis()/1000);

		ReportRequest req = ReportRequest.create();
		req.addParam("btn", btn);
		req.addParam("userid", userid);
		req.addParam("time", time);
		// signature over the reported fields
		req.addParam("flag", SignUtils.sign(btn + userid + "YOUR_SIGN_SALT" + time));
		req.send();
	}
	
	public static void reportPurchase(int btn, Purchase purchase)
	{
		try {
			// If toJson throws a JSONException, the report is dropped without sending.
			sendPurchase(btn, purchase.toJson().toString());
		} catch (JSONException e) {
		}
	}
	
	public static void sendPurchase(int btn, String strPurchase) {
		MobUser user = AccountManager.getInstance().getCurrentUser();
		String userid = "";
		if (user != null) {
			userid = user.getUserid();
		}
		String time = String.valueOf(System.currentTimeMillis()/1000);

		ReportRequest req = ReportRequest.create();
		req.addParam("btn", btn);
		req.addParam("purchase", strPurchase);
		req.addParam("userid", userid);
		req.addParam("time", time);
		// signature over the reported fields
		req.addParam("flag", SignUtils.sign(btn + strPurchase + userid + "YOUR_SIGN_SALT" + time));
		req.send();
	}

}
