/*
 * Password reset screen: it checks the typed email, posts /login/forgetPasswd, and on a status-1
 * reply shows a confirmation and pops itself off the back stack. It sets itself as
 * AccountManager's request listener when its view is created, which is how the reply reaches
 * onRequestSuccess.
 */
package com.bralaro.sdks.game.login;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.core.net.ApiRequest;

public class ForgetPasswordFragment extends BaseFragment implements View.OnClickListener {

    private EditText accountInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(getLayoutId("bralaro_forget"));
        AccountManager.getInstance().setRequestListener(this);
        accountInput = localView.findViewById(getViewId("edtAccount"));
        localView.findViewById(getViewId("btnSubmit")).setOnClickListener(this);
        return localView;
    }

    @Override
    public void onClick(View view) {
        // Checks run in order: an empty field shows its hint as a tip, a malformed address shows a
        // format error, and only a valid address is sent.
        String email = accountInput.getText().toString().trim();
        if (email.length() == 0) {
            showTip(accountInput.getHint());
        } else if (!isEmail(email)) {
            showError(getStringId("okgame_email_format_error"));
        } else {
            AccountManager.getInstance().forgetPassword(email);
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, String content) {
        super.onRequestSuccess(request, content);
        // The path check is needed because the shared listener can receive replies to other
        // requests; super has already shown msg for a status other than 1.
        if ("/login/forgetPasswd".equals(request.getPath()) && new MobUser(content).getStatus() == 1) {
            showTip(getString(getStringId("bralaro_forget_sent")));
            // The screen is left only after a confirmed reply.
            getFragmentManager().popBackStack();
        }
    }
}
