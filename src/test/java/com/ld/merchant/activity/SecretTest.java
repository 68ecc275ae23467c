/*
 * Drives the hidden settings screen as shop1 and the message-sound screen, and checks what each
 * one writes to LocalStore. Choosing the second host stores index 1, clears the stored merchant
 * and goes to the splash screen after the process is killed. A link typed into the screen opens
 * the matching activity. The sound options store how many times the order hint plays.
 */
package com.ld.merchant.activity;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowProcess;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SecretTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void choosingAHostStoresItsIndexAndRestartsTheApp() {
        AppDriver.logIn("shop1", "123456");
        SecretActivity secret = AppDriver.open(SecretActivity.class);
        RadioGroup hosts = (RadioGroup) secret.findViewById(R.id.rg);
        // Exactly two host choices are offered, so index 1 is the last one.
        assertEquals(2, hosts.getChildCount());
        ((RadioButton) hosts.getChildAt(1)).setChecked(true);
        assertEquals(1, LocalStore.getEnvIndex());
        // Switching hosts also drops the logged-in merchant.
        assertNull(LocalStore.getMerchant());
        // AppDriver.next asserts that the next started activity is SplashActivity.
        AppDriver.next(secret, SplashActivity.class);
        // A new process reads the stored index afresh.
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }

    @Test
    public void aTypedLinkOpensItsScreen() {
        AppDriver.logIn("shop1", "123456");
        SecretActivity secret = AppDriver.open(SecretActivity.class);
        ((EditText) secret.findViewById(R.id.et_h5_url)).setText("ralledor://merchant/bill_list");
        AppDriver.click(secret.findViewById(R.id.btnGoToH5));
        AppDriver.next(secret, BillListActivity.class);
    }

    @Test
    public void messageSoundStoresTheCountOfOrderHints() {
        MessageSoundActivity screen = AppDriver.open(MessageSoundActivity.class);
        // The count is 1 before any choice. The long alarm stores 3 and no alarm stores -1.
        assertEquals(1, LocalStore.getOrderHintSoundTimes());
        AppDriver.click(screen.findViewById(R.id.tv_long_alarm));
        assertEquals(3, LocalStore.getOrderHintSoundTimes());
        AppDriver.click(screen.findViewById(R.id.tv_no_alarm));
        assertEquals(-1, LocalStore.getOrderHintSoundTimes());
    }
}
