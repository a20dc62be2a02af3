/*
 * Runs LoginActivity under Robolectric against the in-memory AccountServer, with one test for each
 * login path: guest, email, RC account, registration, forgotten password, saved-token login, the
 * quick account list, binding, and the Facebook, Google, Instagram, Twitter and WeChat logins.
 * Each test opens a fresh activity through the base-class helpers, fills and clicks its views,
 * then waits for one of three things: the activity finishing, an expected toast, or an expected
 * view. It then checks what the SDK listener collected in logins, what AccountManager saved and,
 * for third-party logins, the last form the server received.
 */
package com.bralaro.sdks.game.login;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.bralaro.account.AccountManager;
import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.R;
import com.bralaro.sdks.game.config.FeatureConfig;
import com.bralaro.widget.dialog.WebAuthDialog;
import com.facebook.Profile;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

public class LoginActivityTest extends LoginTestBase {
    private final AccountManager accounts = AccountManager.getInstance();

    private String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private void assertToast(int stringId) {
        assertEquals(activity.getString(stringId), toast());
    }

    /**
     * Creates the account by calling answer directly, so no HTTP is involved. The server keeps one
     * account list for as long as it runs and answers a taken email with error 103, so nanoTime
     * keeps each email unique.
     */
    private String registerOnServer() {
        String email = "player" + System.nanoTime() + "@example.com";
        server.answer(Map.of("path", "/login/register", "email", email, "passwd", "secret1"));
        return email;
    }

    /**
     * The guest login counts as done only when the activity finishes. The user returned is the
     * latest one the SDK listener received.
     */
    private MobUser loginAsGuest() {
        open();
        click(R.id.btnQuickLogin);
        waitFor(activity::isFinishing);
        return lastLogin();
    }

    /**
     * If the activity never finishes, waitFor fails the test, so callers can rely on the email
     * account being logged in.
     */
    private String loginWithNewEmail() {
        String email = registerOnServer();
        open();
        click(R.id.btnMLogin);
        fill(email, "secret1", R.id.btnLogin);
        waitFor(activity::isFinishing);
        return email;
    }

    /**
     * The fragment in R.id.content; tests read its accountPopup, progressDialog and googleScope
     * fields directly.
     */
    private MainFragment mainFragment() {
        return (MainFragment) activity.getSupportFragmentManager().findFragmentById(R.id.content);
    }

    @Test
    public void startShowsTheNormalLayoutWithTheFlaggedButtons() {
        open();
        assertEquals("BralaRo Game", text(R.id.txtHeader));
        assertEquals(View.VISIBLE, view(R.id.llNormal).getVisibility());
        assertEquals(View.GONE, view(R.id.llQuick).getVisibility());
        // Every flagged third-party button must be visible on the normal layout.
        for (int id : new int[] {R.id.btnFBLogin, R.id.btnInstLogin, R.id.btnTwitterLogin, R.id.btnGoogleLogin,
                R.id.btnRCLogin, R.id.btnWXLogin}) {
            assertEquals(View.VISIBLE, view(id).getVisibility());
        }
        // A flag name FeatureConfig has no entry for must give GONE.
        assertEquals(View.GONE, FeatureConfig.getVisibility("no_such_login"));
    }

    @Test
    public void guestLoginSavesTheGuestAndReturnsToTheGame() {
        MobUser guest = loginAsGuest();
        assertEquals(guest.getUserid(), accounts.getUsers().get(0).getUserid());
        assertEquals(guest, accounts.getCurrentUser());
    }

    @Test
    public void emailLoginShowsItsErrorsThenSavesTheEmail() {
        String email = registerOnServer();
        open();
        click(R.id.btnAccountLogin);
        // With both fields empty, the expected toast is the literal "Email", not a resource
        // string.
        fill("", "", R.id.btnLogin);
        assertEquals("Email", toast());
        // The format check comes before the length check: a malformed email with a valid password
        // still gets the format error.
        fill("not-an-email", "secret1", R.id.btnLogin);
        assertToast(R.string.okgame_email_format_error);
        // A five-character password is rejected locally, while the seven-character secret1 passes.
        fill(email, "12345", R.id.btnLogin);
        assertToast(R.string.bralaro_common_passwd_length_err);
        // This attempt reaches the server, which answers error 102 because the password differs;
        // the toast must show the server's msg.
        fill(email, "wrong-secret", R.id.btnLogin);
        waitFor(() -> "Wrong account or password".equals(toast()));
        // A failed login must save nothing.
        assertTrue(accounts.getUsers().isEmpty());
        fill(email, "secret1", R.id.btnLogin);
        waitFor(activity::isFinishing);
        assertEquals(email, accounts.getUsers().get(0).getEmail());
        assertEquals(lastLogin(), accounts.getCurrentUser());
    }

    @Test
    public void rcLoginUsesTheScreenInRcMode() {
        open();
        click(R.id.btnRCLogin);
        assertEquals(activity.getString(R.string.bralaro_rc_login), text(R.id.login_text));
        assertEquals(activity.getString(R.string.bralaro_rc_login_account), ((TextView) view(R.id.edtAccount)).getHint());
        assertEquals(View.GONE, view(R.id.other_layout).getVisibility());
        // Five characters is too short for an RC account name.
        fill("short", "secret1", R.id.btnLogin);
        assertToast(R.string.bralaro_rc_account_length_err);
        // The server creates an RC account, type "2", at its first login with the password given,
        // so a new unique name succeeds at once.
        fill("rc" + System.nanoTime(), "secret1", R.id.btnLogin);
        waitFor(activity::isFinishing);
        assertEquals("2", lastLogin().getType());
        // The server's login() sends email only when the account has one, and an RC account never
        // gets one.
        assertNull(accounts.getUsers().get(0).getEmail());
    }

    @Test
    public void registerCreatesAnEmailAccount() {
        String taken = registerOnServer();
        open();
        click(R.id.btnAccountLogin);
        click(R.id.btnRegister);
        // The server already holds this email and answers error 103.
        fill(taken, "secret1", R.id.btnSubmit);
        waitFor(() -> "This email is already registered".equals(toast()));
        // Prefixing "new" gives an email the server has never seen.
        fill("new" + taken, "secret1", R.id.btnSubmit);
        waitFor(activity::isFinishing);
        assertEquals("new" + taken, accounts.getUsers().get(0).getEmail());
    }

    @Test
    public void forgotPasswordAsksTheServerAndGoesBack() {
        String email = registerOnServer();
        open();
        click(R.id.btnAccountLogin);
        click(R.id.btnForget);
        // Passing null skips the password field.
        fill("nobody@example.com", null, R.id.btnSubmit);
        // The server answers error 105 when no account has the email.
        waitFor(() -> "No account has this email".equals(toast()));
        fill(email, null, R.id.btnSubmit);
        // Success is detected by btnForget appearing again, meaning the app went back to the login
        // screen.
        waitFor(() -> view(R.id.btnForget) != null);
        assertToast(R.string.bralaro_forget_sent);
    }

    @Test
    public void tokenLoginAndItsExpiredPaths() {
        MobUser guest = loginAsGuest();
        open();
        // The saved guest's token still matches the one the server issued, so this login keeps the
        // same userid.
        click(R.id.btnLogin);
        waitFor(activity::isFinishing);
        assertEquals(guest.getUserid(), lastLogin().getUserid());
        // The server's login() issues a fresh token on every success, so this direct call leaves
        // the token the app saved stale.
        server.answer(Map.of("path", "/login/elogin", "userid", guest.getUserid(), "token", lastLogin().getToken()));
        open();
        // The stale token gets error 106, and the app is expected to fall back to a new guest: a
        // different userid with type "0".
        click(R.id.btnLogin);
        waitFor(activity::isFinishing);
        assertNotEquals(guest.getUserid(), lastLogin().getUserid());
        assertEquals("0", lastLogin().getType());

        String email = loginWithNewEmail();
        // This form has no token, so the server checks the password and issues a new token, making
        // the app's saved token stale.
        server.answer(Map.of("path", "/login/elogin", "email", email, "passwd", "secret1"));
        open();
        click(R.id.btnLogin);
        // For an email account, the expired token must bring the app back to the login screen with
        // the email prefilled and the 106 message.
        waitFor(() -> view(R.id.btnForget) != null);
        assertEquals(email, text(R.id.edtAccount));
        assertToast(R.string.bralaro_err_106);
    }

    @Test
    public void quickLayoutShowsTheNewestAndSwitchesAndDeletesAccounts() {
        MobUser guest = loginAsGuest();
        String email = loginWithNewEmail();
        open();
        // With saved accounts the quick layout shows, headed by the latest login, here the email.
        assertEquals(View.VISIBLE, view(R.id.llQuick).getVisibility());
        assertEquals(email, text(R.id.account_text));
        // Binding is offered only for the guest: hidden for the email account, shown once the
        // guest is picked.
        assertEquals(View.GONE, view(R.id.btnBinding).getVisibility());
        click(R.id.account_text);
        // The popup's content is a ListView with the email account in row 0 and the guest in row
        // 1.
        ListView list = (ListView) mainFragment().accountPopup.getContentView();
        assertEquals(2, list.getAdapter().getCount());
        // getView builds a fresh row, and clicking its name switches the shown account.
        list.getAdapter().getView(1, null, list).findViewById(R.id.txtName).performClick();
        assertEquals("Guest@" + guest.getUserid(), text(R.id.account_text));
        assertEquals(View.VISIBLE, view(R.id.btnBinding).getVisibility());
        // Removing the guest leaves the email account shown; removing the last one brings back the
        // normal layout and empties the store.
        delete(list, 1, R.id.spnAccounts);
        assertEquals(email, text(R.id.account_text));
        delete(list, 0, R.id.account_text);
        assertEquals(View.VISIBLE, view(R.id.llNormal).getVisibility());
        assertTrue(accounts.getUsers().isEmpty());
    }

    /**
     * Opens the account list, clicks a row's delete button, checks the confirmation text and
     * confirms. Idling the looper then runs the work the confirmation posted.
     */
    private void delete(ListView list, int row, int opener) {
        click(opener);
        list.getAdapter().getView(row, null, list).findViewById(R.id.btnDelete).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(activity.getString(R.string.okgame_delete_account_msg), shadowOf(dialog).getMessage());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void bindingGivesTheGuestAnEmail() {
        MobUser guest = loginAsGuest();
        open();
        click(R.id.btnBinding);
        // The server's register keeps the userid when the form carries one and sets type "1", so
        // the guest becomes an email account.
        fill("bound" + System.nanoTime() + "@example.com", "secret1", R.id.btnSubmit);
        waitFor(activity::isFinishing);
        assertEquals(guest.getUserid(), lastLogin().getUserid());
        assertEquals("1", lastLogin().getType());
        // Binding turns the guest into the email account, so the store must still hold a single
        // user.
        assertEquals(1, accounts.getUsers().size());
    }

    /**
     * Shared check for third-party logins. The last form the server received must carry this type
     * and a token containing the given text, and the login must have type "3", the type the
     * server's third_login gives new accounts. Returns the first saved user.
     */
    private MobUser loggedInWith(String type, String token) {
        waitFor(activity::isFinishing);
        assertEquals(type, lastReceived().get("type"));
        assertTrue(lastReceived().get("token").contains(token));
        assertEquals("3", lastLogin().getType());
        return accounts.getUsers().get(0);
    }

    /**
     * Takes the WebView held as the first child of the latest dialog's content view and checks it
     * loaded an authorize page. It then hands the redirect URL to its WebViewClient as if the page
     * had navigated there.
     */
    private void redirect(String url) {
        WebView web = (WebView) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(android.R.id.content)).getChildAt(0);
        assertTrue(shadowOf(web).getLastLoadedUrl().contains("authorize"));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, url);
    }

    @Test
    public void facebookLoginKeepsTheProfile() {
        // LoginManager.logInWithReadPermissions sets a fixed profile and calls back at once with a
        // token containing fb-token.
        open();
        click(R.id.btnFBLogin);
        MobUser saved = loggedInWith("facebook", "fb-token");
        assertTrue(saved.isFacebook());
        assertEquals(Profile.getCurrentProfile().getId(), saved.getFbUserId());
        assertEquals(Profile.getCurrentProfile().getName(), saved.getFbNickName());
    }

    @Test
    public void googleLoginUsesThePlusScope() {
        open();
        // performClick is called without idling the looper, so the progress dialog can be seen
        // still showing.
        view(R.id.btnGoogleLogin).performClick();
        assertTrue(mainFragment().progressDialog.isShowing());
        // GoogleAuthUtil.getToken puts the scope it is given into the token, so the form shows
        // which scope was asked for.
        loggedInWith("google", "oauth2:" + mainFragment().googleScope);
        assertFalse(mainFragment().progressDialog.isShowing());
    }

    @Test
    public void instagramLoginKeepsItsToken() {
        open();
        click(R.id.btnInstLogin);
        // A denied redirect must not log in, which leaves the button usable for a second try.
        redirect("YOUR_INSTAGRAM_REDIRECT_URI?error=access_denied");
        click(R.id.btnInstLogin);
        redirect("YOUR_INSTAGRAM_REDIRECT_URI#access_token=ig-token");
        loggedInWith("instagram", "ig-token");
        // Two dialogs were opened, yet only the second produced a login.
        assertEquals(1, logins.size());
        open();
        click(R.id.btnInstLogin);
        // A new activity is expected to reuse the saved Instagram token without opening the web
        // dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof WebAuthDialog);
        loggedInWith("instagram", "ig-token");
    }

    @Test
    public void twitterLoginUsesTheRedirectCode() {
        open();
        click(R.id.btnTwitterLogin);
        redirect("YOUR_TWITTER_REDIRECT_URI?code=tw-code");
        loggedInWith("twitter", "tw-code");
    }

    @Test
    public void weChatLoginUsesTheAuthCode() {
        open();
        click(R.id.btnWXLogin);
        // IWXAPI.sendReq answers at once with a code beginning with wx-code.
        loggedInWith("wechat", "wx-code");
    }
}
