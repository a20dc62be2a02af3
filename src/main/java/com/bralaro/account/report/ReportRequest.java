/*
 * An ApiRequest fixed to the /report path, built only through create and sent with no callback, so
 * its reply is ignored.
 */
package com.bralaro.account.report;

import com.bralaro.core.net.ApiRequest;

public class ReportRequest extends ApiRequest {
	private ReportRequest() {
		super("/report");
	}

	public static ReportRequest create() {
		return new ReportRequest();
	}

	public void send() {
		send(null);
	}
}
