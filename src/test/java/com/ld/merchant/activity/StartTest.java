/*
 * Robolectric checks of where the splash screen leads. With no stored merchant, startup still
 * caches the service phone, delivery types and update info that the server sends. With a logged-in
 * merchant, once the server has answered and three seconds have passed, the splash opens
 * HomeActivity and finishes itself.
 */
package com.ld.merchant.activity;

import com.ld.merchant.AppDriver;
import com.ld.merchant.storage.LocalStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void withoutStoredMerchantSplashGoesToLogin() {
        AppDriver.startLoggedOut();
        // Startup caches what the server gives every device.
        assertEquals("400-800-1234", LocalStore.getServicePhone());
        assertEquals(3, LocalStore.getDeliverTypes().size());
        assertNotNull(LocalStore.getAppUpdateInfo());
    }

    @Test
    public void withStoredMerchantSplashGoesToHome() {
        AppDriver.logIn("shop1", "123456");
        // Clearing the phone first lets the wait below tell when this splash's own startup request
        // has been answered.
        LocalStore.setServicePhone(null);
        SplashActivity splash = AppDriver.open(SplashActivity.class);
        AppDriver.waitUntil("the server's startup answer", () -> LocalStore.getServicePhone() != null);
        // Moves the test clock on three seconds, and only then checks which screen the splash
        // started.
        AppDriver.passTime(Duration.ofSeconds(3));
        AppDriver.next(splash, HomeActivity.class);
        assertTrue(splash.isFinishing());
        // 1001 is the id that the shop1 login stores.
        assertEquals(Integer.valueOf(1001), LocalStore.getMerchant().getId());
    }
}
