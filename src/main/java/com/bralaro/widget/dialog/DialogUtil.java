/*
 * Starts an AlertDialog.Builder with the title and message set, leaving buttons and showing to the
 * caller.
 */
package com.bralaro.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {
	public static AlertDialog.Builder createBuilder(Context context, String title, String message) {
		return new AlertDialog.Builder(context).setTitle(title).setMessage(message);
	}
}
