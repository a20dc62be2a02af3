/*
 * Shows the account and password form, checks the input locally, and sends either an email login
 * or an RC login through the shared AccountManager, which reports back through this fragment's
 * request callbacks. The window type read from the arguments switches the form between the email
 * and RC variants and changes both the checks and the request sent. A successful reply is saved
 * with the typed email attached and made the current user; then the game resumes and the SDK
 * listener is told. The register and forget-password buttons swap in their own fragments on the
 * back stack.
 */
package com.bralaro.sdks.game.login;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.core.net.ApiRequest;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.config.WindowType;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginFragment extends BaseFragment implements View.OnClickListener {

    private EditText passwordInput;

    private BralaRoSDK sdk;

    private AccountManager accountManager;

    /**
     * Window type taken from the arguments. It is null for the plain email form and is compared
     * with WindowType.RCLogin to pick the RC variant.
     */
    String winType;

    EditText accountInput;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = super.onCreateView(inflater, container, savedInstanceState);
        setContentLayout(getLayoutId("bralaro_login"));
        sdk = BralaRoSDK.getInstance();
        accountManager = AccountManager.getInstance();
        // The manager is a shared singleton. Its log and dev flags are copied from the SDK, and
        // this fragment is set as its request listener so replies reach onRequestSuccess below.
        accountManager.setShowLog(sdk.isShowLog());
        accountManager.setDevMode(sdk.isDevMode());
        accountManager.setRequestListener(this);

        View btnLogin = localView.findViewById(getViewId("btnLogin"));

        TextView btnRegister = localView.findViewById(getViewId("btnRegister"));
        TextView btnForget = localView.findViewById(getViewId("btnForget"));
        // Paint.setFlags replaces every paint flag, so antialiasing is switched back on
        // afterwards.
        btnForget.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        btnForget.getPaint().setAntiAlias(true);

        btnLogin.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnForget.setOnClickListener(this);

        accountInput = localView.findViewById(getViewId("edtAccount"));
        accountInput.setOnFocusChangeListener(new EmailFocusListener(this));

        passwordInput = localView.findViewById(getViewId("edtPasswd"));
        passwordInput.setTypeface(Typeface.DEFAULT);

        // An email passed in the arguments, as MainFragment's error path does, prefills the
        // account field and moves focus to the password.
        if (getArguments() != null) {
            String email = getArguments().getString("email");
            accountInput.setText(email);
            passwordInput.requestFocus();
        }

        Bundle args = getArguments();
        if (args != null) {
            winType = args.getString("winType");
            // In the RC window the hint and title change, the other-options layout is hidden, and
            // the account field takes focus, overriding the password focus set above.
            if (winType != null && winType.equalsIgnoreCase(WindowType.RCLogin.toString())) {
                accountInput.setHint(getStringId("bralaro_rc_login_account"));
                accountInput.requestFocus();
                localView.findViewById(getViewId("other_layout")).setVisibility(View.GONE);
                ((TextView)localView.findViewById(getViewId("login_text"))).setText(getStringId("bralaro_rc_login"));
            }
        }

        return localView;
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == getViewId("btnLogin")) {
            String email = accountInput.getText().toString().trim();
            String password = passwordInput.getText().toString().trim();
            boolean rcFlag = false;
            if (winType != null && winType.equalsIgnoreCase(WindowType.RCLogin.toString())) {
                rcFlag = true;
            }

            // Account rules: an empty field gets focus and a hint tip. RC accounts need at least 6
            // characters, so "abc12" fails with the length error. All other accounts must pass
            // isEmail.
            if (email.length() == 0) {
                accountInput.requestFocus();
                showTip(accountInput.getHint());
                return;
            } else {
                if (rcFlag) {
                    if (email.length() < 6) {
                        showError(getStringId("bralaro_rc_account_length_err"));
                        return;
                    }
                } else if (!isEmail(email)) {
                    showError(getStringId("okgame_email_format_error"));
                    return;
                }

            }

            // Passwords are trimmed. An empty password gets a hint tip rather than the length
            // error, and one shorter than 6 characters is rejected before any request is sent.
            if (password.length() == 0) {
                passwordInput.requestFocus();
                showTip(passwordInput.getHint());
            } else {

                if (password.length() < 6) {
                    showError(getStringId("bralaro_common_passwd_length_err"));
                } else {
                    if (winType != null && WindowType.RCLogin.toString().equals(winType)) {
                        accountManager.rcLogin(email, password);
                    } else {
                        accountManager.emailLogin(email, password);
                    }
                }

            }
        } else if (view.getId() == getViewId("btnRegister")) {
            // Register and forget-password replace the content container and are added to the back
            // stack, so Back returns to this form.
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager().beginTransaction();
            Fragment newFragment = new RegisterFragment();
            transaction.replace(getViewId("content"), newFragment);
            transaction.addToBackStack(null);

            transaction.commit();
        } else if (view.getId() == getViewId("btnForget")) {
            FragmentTransaction transaction = getActivity()
                    .getSupportFragmentManager().beginTransaction();
            Fragment newFragment = new ForgetPasswordFragment();
            transaction.replace(getViewId("content"), newFragment);
            transaction.addToBackStack(null);

            transaction.commit();
        }
    }

    @Override
    public void onRequestSuccess(ApiRequest request, String content) {
        super.onRequestSuccess(request, content);
        String method = request.getPath();
        // Handles the email login and third-party login paths. Status 1 marks success; any other
        // status does nothing here beyond the base call.
        if ("/login/elogin".equals(method) || "/login/third_login".equals(method)) {
            MobUser mu = new MobUser(content);
            if (mu.getStatus() == 1) {
                try {
                    String email = accountInput.getText().toString().trim();
                    JSONObject reply = new JSONObject(content);
                    JSONObject obj = reply.getJSONObject("data");
                    if (!WindowType.RCLogin.toString().equalsIgnoreCase(winType)) {
                        obj.put("email", email);
                    }
                    reply.put("data", obj);

                    AccountManager mAccountManager = AccountManager.getInstance();
                    // The whole reply, not just its data object, is saved under the user id. The
                    // user is then made current before the game resumes and the listener is
                    // notified.
                    mAccountManager.saveUser(mu.getUserid(), reply.toString());
                    mAccountManager.setCurrentUser(mu);

                    sdk.resumeGame(getActivity());
                    if (BralaRoSDK.getInstance().getBralaRoSDKListener() != null) {
                        if (mu != null) {
                            BralaRoSDK.getInstance().getBralaRoSDKListener()
                                    .didLoginSuccess(mu);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }

        }
    }

    @Override
    public void onRequestStart(ApiRequest request) {
        super.onRequestStart(request);
    }

    @Override
    public void onRequestEnd(ApiRequest request) {
        super.onRequestEnd(request);
    }

}
