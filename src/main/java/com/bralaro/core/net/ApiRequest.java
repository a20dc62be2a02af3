/*
 * Posts a form-encoded request to the shared server base URL joined with a path, and reports back
 * through an ApiCallback. Parameters are kept in the order they were added. send calls onStart
 * synchronously, performs the POST on a new thread, then posts onSuccess (if a body came back) and
 * onFinish to the main looper. server must be set before send; AccountManager sets it in its
 * constructor.
 */
package com.bralaro.core.net;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Scanner;

public class ApiRequest {
	/** Set by AccountManager from bralaro.properties. */
	public static String server;

	private final String path;
	/**
	 * LinkedHashMap keeps insertion order, so form fields go out in the order addParam was called;
	 * adding a name again replaces its value in place.
	 */
	private final Map<String, Object> params = new LinkedHashMap<String, Object>();

	public ApiRequest(String path) {
		this.path = path;
	}

	public String getPath() {
		return path;
	}

	public void addParam(String name, Object value) {
		params.put(name, value);
	}

	public void send(ApiCallback callback) {
		if (callback != null) {
			callback.onStart(this);
		}
		new Thread(() -> {
			String body = post();
			if (callback != null) {
				// Posting to the main looper lets callbacks update views.
				new Handler(Looper.getMainLooper()).post(() -> {
					// A null body means a non-200 status or an IOException; in that case only
					// onFinish runs.
					if (body != null) {
						callback.onSuccess(this, body);
					}
					callback.onFinish(this);
				});
			}
		}).start();
	}

	private String post() {
		try {
			StringBuilder form = new StringBuilder();
			for (Map.Entry<String, Object> param : params.entrySet()) {
				// Each key and value is URL-encoded as UTF-8, and pairs are joined with &. For
				// example, {email: "a b", passwd: "x"} becomes email=a+b&passwd=x. Values go
				// through String.valueOf, so a null value is sent as the text "null".
				form.append(form.length() == 0 ? "" : "&").append(URLEncoder.encode(param.getKey(), "UTF-8"))
						.append('=').append(URLEncoder.encode(String.valueOf(param.getValue()), "UTF-8"));
			}
			HttpURLConnection connection = (HttpURLConnection) new URL(server + path).openConnection();
			connection.setDoOutput(true);
			OutputStream out = connection.getOutputStream();
			out.write(form.toString().getBytes("UTF-8"));
			out.close();
			// Any status other than 200 is treated as failure, and no body is read.
			if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			// The \A delimiter makes next() return the whole response as a single token.
			return new Scanner(connection.getInputStream(), "UTF-8").useDelimiter("\\A").next();
		} catch (IOException e) {
			return null;
		}
	}
}
