/*
 * Tests the login screen. Empty fields are refused with a toast, and a wrong password shows the
 * server's message while storing no merchant and starting no screen. The right password must reach
 * HomeActivity with the merchant stored locally.
 */
package com.ld.merchant.activity;

import android.widget.EditText;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.storage.LocalStore;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.ld.merchant.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Fills both fields and taps the login button, the same path a user takes.
     */
    private static void typeAndLogIn(LoginActivity login, String name, String password) {
        ((EditText) login.findViewById(R.id.et_telephone)).setText(name);
        ((EditText) login.findViewById(R.id.et_password)).setText(password);
        AppDriver.click(login.findViewById(R.id.btn_login));
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void emptyFieldsAreRefusedAndWrongPasswordShowsTheServersMessage() {
        LoginActivity login = AppDriver.startLoggedOut();
        typeAndLogIn(login, "", "123456");
        // The toast is read at once, without waiting, so the empty-field checks must answer
        // without any request.
        assertEquals("请输入登录账号", AppDriver.lastToast());
        typeAndLogIn(login, "shop1", "");
        assertEquals("请输入密码", AppDriver.lastToast());

        typeAndLogIn(login, "shop1", "wrong");
        waitForToast("用户名或密码错误");
        // After the refusal, no merchant may be stored and no activity may have been started.
        assertNull(LocalStore.getMerchant());
        assertNull(shadowOf(login.getApplication()).getNextStartedActivity());
    }

    @Test
    public void rightPasswordOpensHomeWithTheMerchantStored() {
        HomeActivity home = AppDriver.logIn("shop1", "123456");
        assertEquals("星河小馆", LocalStore.getMerchant().getName());
        assertEquals(HomeActivity.class, home.getClass());
    }
}
