/*
 * Drives the first login screen. It shows either the quick-login layout for saved accounts or the
 * normal layout with login options, and starts each login path from its button. Account selection,
 * deletion and the popup run through small listener classes that read and write this fragment's
 * package-visible fields. Guest registration, token login, Instagram and WeChat send requests on
 * the shared AccountManager, while Facebook, Twitter and Google start through their SDKs. Login
 * replies return to onRequestSuccess, where a success is merged with any stored record for the
 * same user, saved and made current, and the game resumes.
 */
package com.bralaro.sdks.game.login;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.IntentSender;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.Profile;
import com.facebook.login.LoginBehavior;
import com.facebook.login.LoginManager;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.plus.PlusClient;
import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.account.po.ThirdType;
import com.bralaro.core.DebugConfig;
import com.bralaro.core.net.ApiRequest;
import com.bralaro.sdks.facebook.FacebookHelper;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.config.FeatureConfig;
import com.bralaro.sdks.game.config.GoogleConfig;
import com.bralaro.sdks.game.config.WindowType;
import com.bralaro.sdks.game.login.adapter.AccountAdapter;
import com.bralaro.sdks.game.views.AccountPopup;
import com.bralaro.sdks.instagram.InstagramAuth;
import com.bralaro.sdks.instagram.InstagramAuthListener;
import com.bralaro.sdks.instagram.InstagramSession;
import com.bralaro.sdks.twitter.TwitterLoginDialog;
import com.bralaro.sdks.wechat.WeChatHelper;
import com.bralaro.util.LogUtil;
import com.bralaro.widget.ProgressDialogHelper;
import com.bralaro.widget.dialog.DialogUtil;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public class MainFragment extends BaseFragment implements View.OnClickListener {

    private AccountManager accountManager;

    private View normalLayout;

    private View quickLayout;

    private TextView accountText;

    private View loginOptionLayout;

    private View quickTipsLayout;

    /**
     * Anchor for the account popup; its measured width also sets the popup's width.
     */
    View accountSpinner;

    /**
     * Adapter over the saved accounts. Index 0 is taken as the default current account, both on
     * creation and after a delete.
     */
    AccountAdapter accountAdapter;

    /**
     * Visible only for accounts of type "0". Pressing it opens RegisterFragment in upgrade mode.
     */
    View bindingButton;

    /**
     * Account that the Login button signs in with. It is set from adapter index 0, by selection in
     * the popup, or after a delete.
     */
    MobUser currentUser;

    AccountPopup accountPopup;

    private ImageButton mLoginButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View localView = super.onCreateView(inflater, container, savedInstanceState);
        if (DebugConfig.debug) {
            LogUtil.d("HTTP", "MVMainFragment onCreateView");
        }
        setContentLayout(getLayoutId("bralaro_main"));

        initHeader();
        registerFacebookCallback();
        accountManager = AccountManager.getInstance();
        // This fragment becomes the request listener, so replies to free-register, token and
        // third-party requests land in onRequestSuccess.
        accountManager.setRequestListener(this);

        View btnQuickLogin = localView.findViewById(getViewId("btnQuickLogin"));
        View btnAccountLogin = localView.findViewById(getViewId("btnAccountLogin"));
        bindingButton = localView.findViewById(getViewId("btnBinding"));
        View btnLogin = localView.findViewById(getViewId("btnLogin"));
        ImageButton btnFbLogin = localView.findViewById(getViewId("btnFBLogin"));
        // The visibility of each third-party button comes from FeatureConfig under its feature
        // key.
        btnFbLogin.setVisibility(FeatureConfig.getVisibility("facebook_login"));
        ImageButton btnInsLogin = localView.findViewById(getViewId("btnInstLogin"));
        btnInsLogin.setVisibility(FeatureConfig.getVisibility("instagram_login"));

        View btnTwiLogin = localView.findViewById(getViewId("btnTwitterLogin"));
        btnTwiLogin.setVisibility(FeatureConfig.getVisibility("twitter_login"));
        View btnGoogleLogin = localView.findViewById(getViewId("btnGoogleLogin"));
        btnGoogleLogin.setVisibility(FeatureConfig.getVisibility("google_login"));
        View btnRCLogin = localView.findViewById(getViewId("btnRCLogin"));
        btnRCLogin.setVisibility(FeatureConfig.getVisibility("rc_login"));
        View btnWeChatLogin = localView.findViewById(getViewId("btnWXLogin"));
        int wxVisibility = FeatureConfig.getVisibility("wx_login");
        btnWeChatLogin.setVisibility(wxVisibility);
        // The WeChat SDK is only set up when its button is visible, so it is ready before that
        // button can be pressed.
        if (wxVisibility == View.VISIBLE) {
            initWeChatSdk();
        }

        accountText = localView.findViewById(getViewId("account_text"));
        accountSpinner = localView.findViewById(getViewId("spnAccounts"));

        accountAdapter = new AccountAdapter(getActivity());
        // Preselects the first saved account. With none saved, currentUser stays null and the
        // label is left as laid out.
        if (accountAdapter.getCount() > 0) {
            currentUser = accountAdapter.getUser(0);
            updateAccountView(currentUser);
        }
        accountPopup = new AccountPopup(getActivity());

        accountText.setOnClickListener(new AccountTextClickListener(this));

        accountSpinner.setOnClickListener(new AccountSpinnerClickListener(this));

        accountAdapter.setListener(new AccountListCallback(this));

        normalLayout = localView.findViewById(getViewId("llNormal"));
        quickLayout = localView.findViewById(getViewId("llQuick"));
        loginOptionLayout = localView.findViewById(getViewId("llLoginOption"));
        quickTipsLayout = localView.findViewById(getViewId("llQuick_tips"));
        mLoginButton = localView.findViewById(getViewId("btnMLogin"));
        mLoginButton.setOnClickListener(this);

        // Uses the quick layout when any account is saved and the normal layout otherwise.
        // DeleteAccountListener makes the same switch when the list becomes empty.
        if (AccountManager.getInstance().getUsers().size() > 0) {
            showQuickLogin();
        } else {
            showNormalLayout();
        }

        btnQuickLogin.setOnClickListener(this);
        btnLogin.setOnClickListener(this);
        btnFbLogin.setOnClickListener(this);
        btnInsLogin.setOnClickListener(this);
        btnAccountLogin.setOnClickListener(this);
        if (btnTwiLogin != null) {
            btnTwiLogin.setOnClickListener(this);
        }
        if (btnGoogleLogin != null) {
            btnGoogleLogin.setOnClickListener(this);
        }
        if (btnRCLogin != null) {
            btnRCLogin.setOnClickListener(this);
        }
        if (btnWeChatLogin != null) {
            btnWeChatLogin.setOnClickListener(this);
        }
        bindingButton.setOnClickListener(this);

        // Google Service
        progressDialog = new ProgressDialogHelper(getActivity(), getLayoutId("bralaro_process"));
        // The progress dialog cannot be cancelled by the user, so it stays up until code dismisses
        // it, for example on a non-OK activity result.
        progressDialog.setCancelable(false);

        // Building the Plus client can throw, or raise NoClassDefFoundError when a Google class
        // cannot be loaded. Both are caught so the screen still opens, with plusClient left unset.
        try {
            buildPlusClient();
        } catch (Exception e) {
        } catch (NoClassDefFoundError e) {

        }

        return localView;
    }

    /**
     * Builds the delete confirmation. Cancel only closes it, while Done runs DeleteAccountListener
     * for this user.
     */
    void showDeleteConfirm(final MobUser user) {
        Resources res = getActivity().getResources();
        String done = res.getString(getStringId("bralaro_btn_done"));
        String cancel = res.getString(getStringId("bralaro_btn_cancel"));
        String title = res.getString(getStringId("bralaro_dialog_info"));

        String deleteMsg = res.getString(getStringId("okgame_delete_account_msg"));
        AlertDialog.Builder builder = DialogUtil.createBuilder(getActivity(), title, deleteMsg);
        builder.setNegativeButton(cancel, null);
        builder.setPositiveButton(done, new DeleteAccountListener(this, user));

        builder.show();
    }

    /**
     * Account type "0" shows the binding button and a label made of the localized prefix, "@" and
     * the id, such as prefix@10086. Other types hide the button and show the email when it is
     * non-empty, and the user id otherwise.
     */
    void updateAccountView(MobUser user) {
        if (user.getType().equalsIgnoreCase("0")) {
            bindingButton.setVisibility(View.VISIBLE);
        } else {
            bindingButton.setVisibility(View.GONE);
        }
        StringBuffer disp = new StringBuffer();
        String guestPrefix = getResources().getString(getStringId("bralaro_common_sightseer"));
        if (user.getType().equalsIgnoreCase("0")) {
            disp.append(guestPrefix);
            disp.append("@");
            disp.append(user.getUserid());
        } else if (user.getEmail() != null && user.getEmail().length() > 0) {
            disp.append(user.getEmail());
        } else {
            disp.append(user.getUserid());
        }
        accountText.setText(disp.toString());
    }

    /**
     * The quick layout, its tips and the btnMLogin button are shown together; showNormalLayout
     * hides all three again.
     */
    public void showQuickLogin() {
        normalLayout.setVisibility(View.GONE);
        quickLayout.setVisibility(View.VISIBLE);
        quickTipsLayout.setVisibility(View.VISIBLE);

        mLoginButton.setVisibility(View.VISIBLE);
    }

    public void showNormalLayout() {
        normalLayout.setVisibility(View.VISIBLE);
        quickLayout.setVisibility(View.GONE);
        quickTipsLayout.setVisibility(View.GONE);

        mLoginButton.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        // newFragment defaults to LoginFragment. Branches that return start their own flow, and
        // the rest fall through to the shared replace at the end.
        FragmentTransaction transaction = getActivity().getSupportFragmentManager()
                .beginTransaction();
        Fragment newFragment = new LoginFragment();
        if (view.getId() == getViewId("btnAccountLogin") || view.getId() == getViewId("btnMLogin")) {
            newFragment = new LoginFragment();
        } else if (view.getId() == getViewId("btnQuickLogin")) {
            // With no saved accounts a guest account is registered. Otherwise the branch falls
            // through and opens the default LoginFragment.
            if (AccountManager.getInstance().getUsers().size() <= 0) {
                accountManager.freeRegister();
                return;
            }
        } else if (view.getId() == getViewId("btnFBLogin")) {
            loginWithFacebook();
            return;
        } else if (view.getId() == getViewId("btnInstLogin")) {
            // The authorizer reports back through instagramCallback, which calls
            // loginWithInstagram once authorization succeeds.
            InstagramAuth authenticator = new InstagramAuth(getActivity());
            authenticator.setListener(instagramCallback);

            if (authenticator.isAuthorized()) {
                // Already authorized: log in directly
                loginWithInstagram();
            } else {
                authenticator.authorize();
            }
            return;
        } else if (view.getId() == getViewId("btnLogin")) {
            // Logs in the selected saved account using its stored id and token.
            MobUser user = currentUser;
            accountManager.tokenLogin(user.getUserid(), user.getToken());
            return;
        } else if (view.getId() == getViewId("btnBinding")) {
            // Binding opens registration in UpgradeAccount mode and passes the current user's id
            // when one is selected.
            newFragment = new RegisterFragment();
            Bundle args = new Bundle();
            if (currentUser != null) {
                args.putString("UserID", currentUser.getUserid());
            }
            args.putString("winType", WindowType.UpgradeAccount.toString());
            newFragment.setArguments(args);
        } else if (view.getId() == getViewId("btnGoogleLogin")) {
            loginWithGoogle();
            return;
        } else if (view.getId() == getViewId("btnTwitterLogin")) {
            loginWithTwitter();

            return;
        } else if (view.getId() == getViewId("btnRCLogin")) {
            // RC login reuses LoginFragment with the RC window type, which changes its hint,
            // title, checks and request.
            newFragment = new LoginFragment();
            Bundle args = new Bundle();
            args.putString("winType", WindowType.RCLogin.toString());
            newFragment.setArguments(args);
        } else if (view.getId() == getViewId("btnWXLogin")) {
            loginWithWeChat();
            return;
        }

        // Each fall-through case replaces the content container and is added to the back stack.
        transaction.replace(getViewId("content"), newFragment);
        transaction.addToBackStack(null);

        transaction.commit();
    }

    private CallbackManager callbackManager;

    /**
     * Registers FacebookLoginCallback on a callback manager created by FacebookHelper.
     * onActivityResult forwards results to the manager that FacebookHelper returns.
     */
    private void registerFacebookCallback() {
        callbackManager = FacebookHelper.getInstance().createCallbackManager();

        LoginManager.getInstance().registerCallback(
                callbackManager,
                new FacebookLoginCallback(this)
        );
    }

    /**
     * When true, the next login reply is tagged as a Facebook account with the current profile's
     * id and name, and the flag is cleared.
     */
    boolean facebookPending;

    private void loginWithFacebook() {
        // SUPPRESS_SSO keeps the login from using the Facebook app's single sign-on. Read
        // permissions public_profile and user_friends are requested, and the result comes back
        // through onActivityResult.
        LoginManager.getInstance().setLoginBehavior(LoginBehavior.SUPPRESS_SSO);
        LoginManager.getInstance().logInWithReadPermissions(this,
                Arrays.asList("public_profile", "user_friends"));
    }

    InstagramAuthListener instagramCallback = new InstagramCallback(this);

    /**
     * Reads the token stored by the Instagram session and sends it as an Instagram third-party
     * login. This fragment is set as listener first, so the reply reaches onRequestSuccess.
     */
    final void loginWithInstagram() {
        InstagramSession session = new InstagramSession(getActivity());
        String accessToken = session.getAccessToken();
        AccountManager accManager = AccountManager.getInstance();
        accManager.setRequestListener(this);
        accManager.thirdLogin(ThirdType.instagram, accessToken);

    }

    // Twitter
    private void loginWithTwitter() {
        // Twitter login runs in a dialog whose result goes to TwitterLoginListener.
        TwitterLoginDialog loginDialog = new TwitterLoginDialog(getActivity());
        loginDialog.setListener(new TwitterLoginListener(this));
        loginDialog.show();
    }

    // Google Service
    ProgressDialogHelper progressDialog;

    public final String googleScope = "https://www.googleapis.com/auth/plus.login";

    /**
     * When connectionResult is non-null, the next Google login starts its resolution instead of a
     * plain connect.
     */
    PlusClient plusClient;
    ConnectionResult connectionResult;

    private void buildPlusClient() {
        plusClient = new PlusClient.Builder(
                getActivity(),
                new GoogleConnectionCallbacks(this),
                new GoogleConnectionFailedListener(this)
        ).setActions(GoogleConfig.PLUS_ACTIONS)
                .build();
    }

    /**
     * Set to true each time a Google sign-in actually starts.
     */
    boolean googleSignInRequested = false;

    private void loginWithGoogle() {
        // A connected client is disconnected first, so each attempt connects afresh.
        if (plusClient != null && plusClient.isConnected()) {
            plusClient.disconnect();
        }
        // Google Play services must be available
        int available = GooglePlayServicesUtil.isGooglePlayServicesAvailable(getActivity());
        // If Play services is unavailable, a recoverable status shows Google's error dialog and
        // any other status shows a plain error. No sign-in starts in either case.
        if (available != ConnectionResult.SUCCESS) {
            if (GooglePlayServicesUtil.isUserRecoverableError(available)) {
                GooglePlayServicesUtil.getErrorDialog(available, getActivity(), 0).show();
            } else {
                showError("Google Play services is not available.");
            }
            return;
        }
        googleSignInRequested = true;
        if (!progressDialog.isShowing()) {
            progressDialog.show();
        }

        // With no stored failure the client simply connects. Otherwise the failure's resolution
        // starts with request code 1, which onActivityResult matches in order to reconnect. If
        // sending the resolution fails, a plain connect is tried.
        if (connectionResult == null) {
            plusClient.connect();
        } else {
            try {
                connectionResult.startResolutionForResult(getActivity(), 1);
            } catch (IntentSender.SendIntentException e) {
                // Try connecting again.
                plusClient.connect();
            }
        }
    }

    //WeChat Login
    private void initWeChatSdk() {
        WeChatHelper.init(getActivity());
    }

    private void loginWithWeChat() {
        WeChatHelper.login(getActivity(), new WeChatLoginCallback(this));
    }

    /**
     * Handles replies for third-party login, guest registration and email login; other paths get
     * only the base handling.
     */
    @Override
    public void onRequestSuccess(ApiRequest request, String content) {
        super.onRequestSuccess(request, content);
        String method = request.getPath();
        if (DebugConfig.debug) {
            LogUtil.d("HTTP", "requestDidSuccess : " + method);
        }
        if ("/login/third_login".equals(method)
                || "/login/freeRegister".equals(method)
                || "/login/elogin".equals(method)) {
            MobUser mu = new MobUser(content);
            // A pending Facebook login stamps the reply with the current Facebook profile before
            // it is saved.
            if (facebookPending) {
                mu.setFacebook(true);
                mu.setFbUserId(Profile.getCurrentProfile().getId());
                mu.setFbNickName(Profile.getCurrentProfile().getName());
                facebookPending = false;
            }
            try {
                JSONObject js = new JSONObject(content);
                // Status 1 is success. A stored record for the same id keeps its email, password
                // and Facebook fields, written both into the saved data and onto mu. As a result,
                // a saved email survives a later token or third-party login.
                if (mu.getStatus() == 1) {
                    AccountManager mAccountManager = AccountManager.getInstance();
                    MobUser preuser = mAccountManager.getUser(mu.getUserid());
                    JSONObject obj = js.getJSONObject("data");
                    if (preuser != null) {
                        obj.put("email", preuser.getEmail());
                        obj.put("passwd", preuser.getPasswd());
                        obj.put("isFacebook", preuser.isFacebook());
                        mu.setFacebook(preuser.isFacebook());
                        obj.put("fbUserId", preuser.getFbUserId());
                        mu.setFbUserId(preuser.getFbUserId());
                        obj.put("fbNickName", preuser.getFbNickName());
                        mu.setFbNickName(preuser.getFbNickName());
                        js.put("data", obj);
                        mAccountManager.saveUser(mu.getUserid(), js.toString());
                    } else {
                        obj.put("isFacebook", mu.isFacebook());
                        obj.put("fbUserId", mu.getFbUserId());
                        obj.put("fbNickName", mu.getFbNickName());
                        mAccountManager.saveUser(mu.getUserid(), js.toString());
                    }
                    // The user is made current only after saving. Then the menu is enabled, the
                    // game resumes and the SDK listener is notified.
                    mAccountManager.setCurrentUser(mu);

                    BralaRoSDK sdk = BralaRoSDK.getInstance();
                    sdk.setShowMenu(true);
                    sdk.resumeGame(getActivity());
                    if (BralaRoSDK.getInstance().getBralaRoSDKListener() != null) {
                        if (mu != null) {
                            BralaRoSDK.getInstance().getBralaRoSDKListener()
                                    .didLoginSuccess(mu);
                        }
                    }
                } else {
                    // On error code 106 with a selected account: a type "1" account with an email
                    // gets an error, and the login form opens prefilled with that email. Any other
                    // selected account triggers a new guest registration.
                    if (js.optInt("errorCode") == 106 && currentUser != null) {
                        if ("1".equals(currentUser.getType()) && currentUser.getEmail() != null) {
                            showError(getStringId("bralaro_err_106"));
                            try {
                                FragmentTransaction transaction = getActivity()
                                        .getSupportFragmentManager()
                                        .beginTransaction();
                                Fragment newFragment = new LoginFragment();
                                Bundle args = new Bundle();
                                args.putString("email", currentUser.getEmail());
                                newFragment.setArguments(args);
                                transaction.replace(getViewId("content"), newFragment);
                                transaction.addToBackStack(null);
                                transaction.commit();
                            } catch (Exception e) {

                            }
                        } else {
                            accountManager.freeRegister();
                        }
                    }
                }
            } catch (JSONException e) {
            }
        }
    }

    /**
     * Forwards each activity result to the Facebook callback manager. For request code 1 with
     * RESULT_OK, it reconnects the Plus client unless it is already connected or connecting. Any
     * non-OK result closes the progress dialog.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Verbose mode logs every extra of the returned intent; extras whose value cannot be
        // printed are skipped.
        if (DebugConfig.verbose) {
            LogUtil.d("HTTP", "mCallbackManager : " + FacebookHelper.getInstance().getCallbackManager());
            if (data != null) {
                Bundle extras = data.getExtras();
                for (String key : extras.keySet()) {
                    try {
                        LogUtil.d("HTTP", key + " : " + extras.get(key).toString());
                    } catch (Exception e) {

                    }
                }
            }
        }
        if (FacebookHelper.getInstance().getCallbackManager() != null) {
            FacebookHelper.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
        }
        // Google Service
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            if (!plusClient.isConnected() && !plusClient.isConnecting()) {
                plusClient.connect();
            }
        }
        if (resultCode != Activity.RESULT_OK) {
            if (progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
        }
    }

    @Override
    public void onDestroy() {
        // Disconnects the Plus client, when one was built, before the fragment is destroyed.
        if (plusClient != null) {
            plusClient.disconnect();
        }
        super.onDestroy();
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
