/*
 * Shared Robolectric setup for the login tests. Before each test it starts the in-memory account
 * server and points the SDK listener at logins, which then collects every reported login in order.
 * Tests build a fresh LoginActivity with open() and drive it through view, text, click and fill.
 * click idles the main looper so posted work runs before the next step. waitFor polls for results
 * that arrive later, and lastLogin and lastReceived give the latest reported login and the latest
 * form the server received.
 */
package com.bralaro.sdks.game.login;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.bralaro.account.po.MobUser;
import com.bralaro.sdks.game.BralaRoSDK;
import com.bralaro.sdks.game.R;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.LockSupport;
import java.util.function.BooleanSupplier;

import server.AccountServer;

@RunWith(RobolectricTestRunner.class)
public abstract class LoginTestBase {
    protected AccountServer server;
    protected final List<MobUser> logins = new ArrayList<>();
    protected LoginActivity activity;

    @Before
    public void startServer() throws Exception {
        // start() hands back the same running server on later calls, so its accounts persist from
        // test to test.
        server = AccountServer.start();
        BralaRoSDK.getInstance().setBralaRoSDKListener(logins::add);
    }

    protected void open() {
        activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    protected View view(int id) {
        return activity.findViewById(id);
    }

    protected String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    protected void click(int id) {
        view(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * A null password leaves edtPasswd as it is.
     */
    protected void fill(String account, String passwd, int button) {
        ((TextView) view(R.id.edtAccount)).setText(account);
        if (passwd != null) {
            ((TextView) view(R.id.edtPasswd)).setText(passwd);
        }
        click(button);
    }

    /**
     * Polls up to 500 times with 10 ms pauses, about 5 seconds, idling the main looper between
     * checks so posted callbacks run. If the condition is still false, the final assert fails the
     * test.
     */
    protected void waitFor(BooleanSupplier condition) {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            LockSupport.parkNanos(10_000_000);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    /**
     * Throws IndexOutOfBoundsException when no login has been reported yet.
     */
    protected MobUser lastLogin() {
        return logins.get(logins.size() - 1);
    }

    /**
     * Includes forms a test passed to answer directly, not only HTTP requests.
     */
    protected Map<String, String> lastReceived() {
        return server.received.get(server.received.size() - 1);
    }


}
