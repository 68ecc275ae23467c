/*
 * Runs account flows through the real screens against the stub server. It logs out from two
 * different screens, and it changes a password and then checks which passwords still log in.
 * Logins go through AppDriver. The password codes are also read by asking the server directly.
 * After each test, settle waits until the app's requests are done.
 */
package com.ld.merchant.activity;

import android.app.Activity;
import android.widget.EditText;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.request.MerchantSession;
import com.ld.merchant.storage.LocalStore;
import com.ralledor.protocol.CsMerchantLoginRequest;
import com.ralledor.protocol.CsMerchantLoginResponse;
import com.ralledor.protocol.CsRequest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ld.merchant.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Logs in as shop1, opens the given screen and taps its exit view. It then waits on the stored
     * merchant being cleared, so the logout is complete before the started screen is checked.
     */
    private static void logOutFrom(Class<? extends Activity> screenType) {
        AppDriver.logIn("shop1", "123456");
        Activity screen = AppDriver.open(screenType);
        AppDriver.click(screen.findViewById(R.id.tv_exit));
        AppDriver.waitUntil("the login screen", () -> LocalStore.getMerchant() == null);
        // next fails the test unless the screen that exit started is LoginActivity.
        AppDriver.next(screen, LoginActivity.class);
        // The in-memory session must be cleared along with the stored merchant.
        assertNull(MerchantSession.getInstance().getMerchantId());
    }

    /**
     * Runs after every test, including a failed one, so that no pending request is still running
     * when the test ends.
     */
    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void logOutFromMineInfo() {
        logOutFrom(MineInfoActivity.class);
    }

    @Test
    public void logOutFromSetting() {
        logOutFrom(SettingActivity.class);
    }

    /**
     * Asks the server directly with a null merchant id, as a login does before any merchant is
     * known, and returns only the response code.
     */
    private static int loginCode(String password) {
        CsMerchantLoginRequest request = new CsMerchantLoginRequest();
        request.setLoginName("shop2");
        request.setPassword(password);
        return AppDriver.call(CsRequest.ActionType.MerchantLogin, null, request, CsMerchantLoginResponse.class).getResponseCode();
    }

    /**
     * Fills in both new-password fields with the same value, so a refusal can only come from the
     * old password.
     */
    private static void submit(ModifyPasswordActivity screen, String oldPassword, String newPassword) {
        ((EditText) screen.findViewById(R.id.et_old_password)).setText(oldPassword);
        ((EditText) screen.findViewById(R.id.et_password)).setText(newPassword);
        ((EditText) screen.findViewById(R.id.et_ensure_password)).setText(newPassword);
        AppDriver.click(screen.findViewById(R.id.btn_submit));
    }

    @Test
    public void changePasswordRefusesAWrongOldOneAndThenOnlyTheNewOneLogsIn() {
        AppDriver.logIn("shop2", "654321");
        ModifyPasswordActivity screen = AppDriver.open(ModifyPasswordActivity.class);
        // A wrong old password must be refused with the toast below, and the screen stays open.
        submit(screen, "000000", "abcdef");
        waitForToast("原密码错误");

        submit(screen, "654321", "abcdef");
        // The screen finishing is taken as the sign that the change succeeded.
        AppDriver.waitUntil("the screen to close", screen::isFinishing);
        // With the password changed, the new one gets code 0 and the old one gets code 1.
        assertEquals(0, loginCode("abcdef"));
        assertEquals(1, loginCode("654321"));
        // A full login through the screens with the new password must reach the home screen. logIn
        // fails on its own if another screen starts.
        assertTrue(AppDriver.logIn("shop2", "abcdef") != null);
    }
}
