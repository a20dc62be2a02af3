/*
 * Registration screen. It checks the email and a password of at least six characters, then posts
 * /login/register with an optional UserID taken from the fragment arguments. On a status-1 reply
 * it saves the account, makes it current, closes the activity and notifies the game. It sets
 * itself as AccountManager's request listener when its view is created.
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
import com.bralaro.sdks.game.BralaRoSDK;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterFragment extends BaseFragment implements View.OnClickListener {

    private EditText accountInput, passwordInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(getLayoutId("bralaro_register"));
        AccountManager.getInstance().setRequestListener(this);
        accountInput = localView.findViewById(getViewId("edtAccount"));
        passwordInput = localView.findViewById(getViewId("edtPasswd"));
        localView.findViewById(getViewId("btnSubmit")).setOnClickListener(this);
        return localView;
    }

    @Override
    public void onClick(View view) {
        // Both fields are trimmed, so leading and trailing spaces never count toward the length
        // check.
        String email = accountInput.getText().toString().trim();
        String password = passwordInput.getText().toString().trim();
        if (email.length() == 0) {
            showTip(accountInput.getHint());
        } else if (!isEmail(email)) {
            showError(getStringId("okgame_email_format_error"));
        } else if (password.length() == 0) {
            showTip(passwordInput.getHint());
        } else if (password.length() < 6) {
            showError(getStringId("bralaro_common_passwd_length_err"));
        } else {
            // Without arguments or a UserID entry the value is null, and send then drops the
            // userid parameter.
            String userid = getArguments() == null ? null : getArguments().getString("UserID");
            AccountManager.getInstance().register(email, password, userid);
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, String content) {
        super.onRequestSuccess(request, content);
        MobUser mu = new MobUser(content);
        if ("/login/register".equals(request.getPath()) && mu.getStatus() == 1) {
            try {
                JSONObject reply = new JSONObject(content);
                // The typed email is written into data because the stored reply is what getUsers
                // rebuilds accounts from, so the saved entry shows the email in the list. If data
                // is missing, getJSONObject throws, the exception is caught, and nothing is saved.
                reply.getJSONObject("data").put("email", accountInput.getText().toString().trim());
                AccountManager.getInstance().saveUser(mu.getUserid(), reply.toString());
                // mu was parsed from the original content, so the current user carries an email
                // only if the server returned one.
                AccountManager.getInstance().setCurrentUser(mu);
                BralaRoSDK sdk = BralaRoSDK.getInstance();
                // The activity is finished before the game's listener is called.
                sdk.resumeGame(getActivity());
                if (sdk.getBralaRoSDKListener() != null) {
                    sdk.getBralaRoSDKListener().didLoginSuccess(mu);
                }
            } catch (JSONException e) {
            }
        }
    }
}
