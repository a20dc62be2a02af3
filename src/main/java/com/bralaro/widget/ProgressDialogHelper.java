/*
 * Plain Dialog whose content is the given layout resource; BaseFragment shows it while requests
 * run.
 */
package com.bralaro.widget;

import android.app.Dialog;
import android.content.Context;

public class ProgressDialogHelper extends Dialog {
	public ProgressDialogHelper(Context context, int layoutId) {
		super(context);
		setContentView(layoutId);
	}
}
