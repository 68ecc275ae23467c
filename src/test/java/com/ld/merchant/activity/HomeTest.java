/*
 * Checks the home screen of shop1 (merchant 1001): its figures against the server's overview, the
 * menu and each link's screen, and the open/closed toggle. It also covers a reload whose answer
 * can't be read, and the notice timer after the screen is destroyed. Server state is read and
 * changed directly through AppDriver.call. The shop's status and the protocol url are restored in
 * finally blocks so that other tests start from the usual state. Reflection reaches HomeActivity's
 * private noticeTimer field.
 */
package com.ld.merchant.activity;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.config.ServerConfig;
import com.ralledor.protocol.CsGetHomeOverviewResponse;
import com.ralledor.protocol.CsGetMerchantRequest;
import com.ralledor.protocol.CsGetMerchantResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsUpdateMerchantStatusRequest;
import com.ralledor.protocol.CsUpdateMerchantStatusResponse;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Reads the shop's status byte from the server; the toggle test expects 1 for open and 2 for
     * closed.
     */
    private static byte serverStatus(int merchantId) {
        return AppDriver.call(CsRequest.ActionType.GetMerchant, merchantId, new CsGetMerchantRequest(), CsGetMerchantResponse.class)
                .getCsMerchant().getStatus();
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void showsTheFiguresAndMenuTheServerComputedAndReloadsOnPull() {
        HomeActivity home = AppDriver.logIn("shop1", "123456");
        // The overview is fetched with a null request, and its counts become the expected view
        // texts.
        CsGetHomeOverviewResponse overview = AppDriver.call(CsRequest.ActionType.GetHomeOverview, 1001, null, CsGetHomeOverviewResponse.class);
        AppDriver.waitUntil("the overview", () -> text(home, R.id.tv_today_waiting_accept_order)
                .equals(String.valueOf(overview.getTodayWaitAcceptOrderCount())));
        assertEquals(String.valueOf(overview.getTodayDoneOrderCount()), text(home, R.id.tv_today_done_order));
        // Income is compared as cents divided by 100 and printed as a double; for example, 12345
        // must show as "123.45" and 1000 as "10.0".
        assertEquals("" + (double) overview.getTodayIncome() / 100, text(home, R.id.tv_today_outcome));
        ViewGroup menu = (ViewGroup) home.findViewById(R.id.home_menu_bg);
        // The menu background holds exactly three direct children, and the labels sit further down
        // inside them.
        assertEquals(3, menu.getChildCount());
        assertTrue(AppDriver.visibleTexts(home).contains("商品管理"));

        // The shop is closed elsewhere; pulling down shows it.
        CsUpdateMerchantStatusRequest close = new CsUpdateMerchantStatusRequest();
        close.setOperation(CsUpdateMerchantStatusRequest.Operation.CloseMerchant);
        AppDriver.call(CsRequest.ActionType.UpdateMerchantStatus, 1001, close, CsUpdateMerchantStatusResponse.class);
        // The shop is reopened in finally even if the wait fails, so other tests find it open on
        // the server.
        try {
            home.onRefresh();
            AppDriver.waitUntil("the reloaded shop", () -> !((ToggleButton) home.findViewById(R.id.toggle_btn)).isChecked());
        } finally {
            CsUpdateMerchantStatusRequest open = new CsUpdateMerchantStatusRequest();
            open.setOperation(CsUpdateMerchantStatusRequest.Operation.OpenMerchant);
            AppDriver.call(CsRequest.ActionType.UpdateMerchantStatus, 1001, open, CsUpdateMerchantStatusResponse.class);
        }
    }

    @Test
    public void eachMenuLinkOpensItsScreenShowingTheServersData() {
        // A LinkedHashMap keeps insertion order, so the links are tapped in this order. Each value
        // pairs the activity the link must start with a text that screen must show.
        Map<String, Object[]> links = new LinkedHashMap<>();
        links.put("订单管理", new Object[]{WmOrderListActivity.class, "李女士"});
        links.put("商品管理", new Object[]{ProductListActivity.class, "鱼香肉丝"});
        links.put("配送管理", new Object[]{DeliverManagementActivity.class, "250"});
        links.put("活动管理", new Object[]{PreferentialActivity.class, "优惠券"});
        links.put("账单", new Object[]{BillListActivity.class, "12 月平台服务费"});
        links.put("充值", new Object[]{RechargeActivity.class, "充值 500 元"});
        links.put("门店信息", new Object[]{MerchantEditActivity.class, "文三路 100 号"});
        links.put("我的", new Object[]{MineInfoActivity.class, "星河小馆"});
        links.put("设置", new Object[]{SettingActivity.class, "版本号：1.0"});
        HomeActivity home = AppDriver.logIn("shop1", "123456");
        AppDriver.waitUntil("the menu", () -> AppDriver.visibleTexts(home).contains("设置"));
        for (Map.Entry<String, Object[]> link : links.entrySet()) {
            // menuItem finds the tagged view holding the label, and the next activity is then
            // taken as started from home.
            AppDriver.click(menuItem(home.findViewById(R.id.home_menu_bg), link.getKey()));
            @SuppressWarnings("unchecked")
            Activity screen = AppDriver.next(home, (Class<? extends Activity>) link.getValue()[0]);
            String expected = (String) link.getValue()[1];
            AppDriver.waitUntil(link.getKey() + " showing " + expected, () -> AppDriver.visibleTexts(screen).stream()
                    .anyMatch(t -> t.contains(expected)));
        }
    }

    @Test
    public void anAnswerThatIsNoProtocolResponseEndsAsAFailure() {
        HomeActivity home = AppDriver.logIn("shop1", "123456");
        AppDriver.settle();
        // The old url is kept so the finally block can put it back for other tests.
        String protocol = ServerConfig.protocolUrl;
        // The server's files answer a missing page with an error and an empty body.
        ServerConfig.protocolUrl = "http://merchant-server.example:8080/files/missing";
        try {
            home.onRefresh();
            // The reload must end in the failure toast rather than a crash or silence.
            AppDriver.waitUntil("the failed reload", () -> ShadowToast.showedToast("获取信息失败"));
        } finally {
            ServerConfig.protocolUrl = protocol;
        }
    }

    @Test
    public void leavingHomeStopsTheNoticeRotation() throws Exception {
        AppDriver.logIn("shop1", "123456");
        // A separate HomeActivity is built here so the test can destroy it through its own
        // controller.
        ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
        Field field = HomeActivity.class.getDeclaredField("noticeTimer");
        field.setAccessible(true);
        // Polls the private field until it holds a timer; an IllegalAccessException becomes an
        // AssertionError.
        AppDriver.waitUntil("the rotating notices", () -> {
            try {
                return field.get(controller.get()) != null;
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        Timer timer = (Timer) field.get(controller.get());
        controller.pause().stop().destroy();
        try {
            // Timer.schedule throws IllegalStateException once the timer is cancelled, so a
            // schedule that succeeds means the destroyed screen left its timer running.
            timer.schedule(new TimerTask() {
                @Override
                public void run() {
                }
            }, 1000);
            fail("the notice timer still runs");
        } catch (IllegalStateException cancelled) {
            // stopped with the screen
        }
    }

    /**
     * Returns the first descendant that has a tag and whose texts contain the label, checking a
     * child before searching inside it; untagged views are searched through, and a tagged child is
     * cast to ViewGroup for the text lookup.
     */
    private static View menuItem(View view, String label) {
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                View child = group.getChildAt(i);
                if (child.getTag() != null && AppDriver.visibleTexts((ViewGroup) child).contains(label)) {
                    return child;
                }
                View found = menuItem(child, label);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    @Test
    public void theToggleClosesAndOpensTheShopOnTheServer() {
        HomeActivity home = AppDriver.logIn("shop1", "123456");
        ToggleButton toggle = (ToggleButton) home.findViewById(R.id.toggle_btn);
        AppDriver.waitUntil("the shop shown open", toggle::isChecked);

        AppDriver.click(toggle);
        // Each tap is checked on the server first, then by reloading, so the toggle's final state
        // comes from the server's answer.
        AppDriver.waitUntil("the shop closed on the server", () -> serverStatus(1001) == 2);
        home.onRefresh();
        AppDriver.waitUntil("the toggle after a reload", () -> !toggle.isChecked());

        AppDriver.click(toggle);
        AppDriver.waitUntil("the shop open on the server", () -> serverStatus(1001) == 1);
        home.onRefresh();
        AppDriver.waitUntil("the toggle after a reload", toggle::isChecked);
        assertFalse(home.isFinishing());
    }
}
