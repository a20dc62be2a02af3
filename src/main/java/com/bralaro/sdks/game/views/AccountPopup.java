/*
 * Dropdown list of accounts: a focusable PopupWindow around a ListView. The popup is created with
 * zero width, so show must set the width; show also attaches the adapter and anchors the popup
 * below the given view.
 */
package com.bralaro.sdks.game.views;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.bralaro.sdks.game.login.adapter.AccountAdapter;

public class AccountPopup extends PopupWindow {

    public AccountPopup(Context context) {
        super(new ListView(context), 0, ViewGroup.LayoutParams.WRAP_CONTENT, true);
    }

    public void show(View anchor, AccountAdapter adapter, int width) {
        ((ListView) getContentView()).setAdapter(adapter);
        setWidth(width);
        showAsDropDown(anchor);
    }
}
