/*
 * Tests account configuration and signed reports against the test server provided by
 * LoginTestBase. The first test clears gw, opens the login flow, waits for the config reply to
 * fill the manager, and expects all five manager strings and the boost link to be set. The second
 * checks the MD5 helper against a fixed digest and checks that each report's flag equals the
 * signature of btn, purchase, userid, the salt and time joined together.
 */
package com.bralaro.account;

import static org.junit.Assert.assertEquals;

import com.bralaro.account.po.MobUser;
import com.bralaro.core.net.SignUtils;
import com.bralaro.payment.iab.util.Purchase;
import com.bralaro.sdks.boost.config.BoostConfig;
import com.bralaro.sdks.game.login.LoginTestBase;

import org.json.JSONObject;
import org.junit.Test;

import java.util.Map;

public class ConfigAndReportsTest extends LoginTestBase {
    private final AccountManager manager = AccountManager.getInstance();

    @Test
    public void configLandsInTheManagerAndBoostConfig() {
        // gw is cleared so that waitFor passes only once config has arrived during this test.
        manager.gw = null;
        open();
        waitFor(() -> manager.gw != null);
        // A status-1 reply with no data is fed in directly; the assertion below expects the fields
        // to still hold the values from the server's config reply.
        new ConfigCallback(manager).onSuccess(null, "{\"status\":1}");
        assertEquals("gw1 packs1 cs1 fb1 rcs1 gp1", manager.gw + " " + manager.packs + " " + manager.customerService
                + " " + manager.facebook + " " + manager.bralaRoCs + " " + BoostConfig.getBoostGpLink());
    }

    private Map<String, String> report(Runnable send) {
        // The count is taken before sending, so the wait detects the new post rather than an
        // earlier one.
        int received = server.received.size();
        send.run();
        waitFor(() -> server.received.size() > received);
        Map<String, String> report = lastReceived();
        // A click report has no purchase, so that part contributes ""; for the click below, userid
        // is also "".
        String signed = report.get("btn") + report.getOrDefault("purchase", "") + report.get("userid") + "YOUR_SIGN_SALT" + report.get("time");
        assertEquals(SignUtils.sign(signed), report.get("flag"));
        return report;
    }

    @Test
    public void reportsArePostedSigned() throws Exception {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", SignUtils.sign("abc"));
        manager.setCurrentUser(null);
        // With no current user, the report carries an empty userid.
        assertEquals("", report(() -> UserActionReporter.reportClick(7)).get("userid"));
        manager.setCurrentUser(new MobUser("{\"data\":{\"userid\":\"42\"}}"));
        Map<String, String> purchase = report(() -> UserActionReporter.reportPurchase(3, new Purchase("{\"id\":1}", "sig")));
        assertEquals("42", purchase.get("userid"));
        // The purchase field carries the Purchase.toJson text, so the signature passed to the
        // constructor comes back out.
        assertEquals("sig", new JSONObject(purchase.get("purchase")).getString("signature"));
    }
}
