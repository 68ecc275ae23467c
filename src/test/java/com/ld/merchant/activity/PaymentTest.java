/*
 * Robolectric tests that drive the merchant app's bill list, recharge and expense-log screens
 * through AppDriver after a real log-in, then check rows, dialogs, toasts and the server's bill
 * state. Paying hands off to WXPayEntryActivity, so each pay goes through the same sequence. The
 * test waits for the start to be recorded, pauses the payer, opens the answer screen and taps its
 * dialog button. It then resumes the payer and idles. Paged lists are checked by scrolling to the
 * last row and waiting for the adapter to grow from 10 rows to 12.
 */
package com.ld.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.wxapi.WXPayEntryActivity;
import com.ralledor.protocol.CsGetBillListRequest;
import com.ralledor.protocol.CsGetBillListResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsBill;
import com.ralledor.protocol.csBean.CsMerchantMoneyUpdateLog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static androidx.test.platform.app.InstrumentationRegistry.getInstrumentation;
import static com.ld.merchant.AppDriver.adapterRows;
import static com.ld.merchant.AppDriver.awaitAdapterRows;
import static com.ld.merchant.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PaymentTest {

    private static RecyclerView list(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.rv);
    }

    /** Scrolls to the last row, which asks for the next page. */
    private static void scrollToEnd(Activity screen, int expectedRows) {
        // With 10 rows loaded this scrolls to position 9, the last index, so an empty adapter
        // would ask for position -1.
        list(screen).scrollToPosition(adapterRows(screen).size() - 1);
        // Blocks until the adapter holds expectedRows, for example 10 + 2 = 12 once the second
        // page arrives.
        awaitAdapterRows(screen, expectedRows);
    }

    private static View rowView(Activity screen, int position, int id) {
        // A row that is off screen has no view holder, so this waits until one exists before the
        // next line dereferences it.
        AppDriver.waitUntil("row " + position + " laid out", () -> list(screen).findViewHolderForAdapterPosition(position) != null);
        return list(screen).findViewHolderForAdapterPosition(position).itemView.findViewById(id);
    }

    /**
     * Casts whatever com.h.b.b.h.d recorded last, so calling this before any pay request, or after
     * a request of another type, throws ClassCastException.
     */
    private static com.h.b.b.g.a_2 lastPayRequest() {
        return (com.h.b.b.g.a_2) com.h.b.b.h.d.lastRequest();
    }

    /** WeChat's answer screen, opened over the paying screen, which pauses as the system pauses it. */
    private static WXPayEntryActivity wechatAnswer(Activity payer) {
        // Peeking does not consume the recorded start, so AppDriver.next below can still find it.
        AppDriver.waitUntil("the pay handed to WeChat", () -> shadowOf(payer.getApplication()).peekNextStartedActivity() != null);
        // Without this pause, the later callActivityOnResume in acknowledge would resume a screen
        // that never paused.
        getInstrumentation().callActivityOnPause(payer);
        return AppDriver.next(payer, WXPayEntryActivity.class);
    }

    /** Checks the answer's dialog, taps its button and goes back to the paying screen. */
    private static void acknowledge(WXPayEntryActivity answer, String title, Activity payer) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The title selects the case, with "支付失败!" after a failed pay and "支付成功!" after a paid
        // one.
        assertEquals(title, shadowOf(dialog).getTitle().toString());
        AppDriver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
        assertTrue(answer.isFinishing());
        // The payer comes back only after the answer finishes, and the idle then runs whatever the
        // resume posted, such as a reload.
        getInstrumentation().callActivityOnResume(payer);
        AppDriver.idle();
    }

    private static List<Integer> waitingBillsOnServer() {
        CsGetBillListRequest request = new CsGetBillListRequest();
        request.setRequestStatus(CsGetBillListRequest.RequestStatus.WAITING_PAY);
        List<Integer> ids = new ArrayList<>();
        // Asks the server directly for bills still waiting for payment, so the assertions check
        // server state rather than what the screen shows.
        for (CsBill bill : AppDriver.call(CsRequest.ActionType.GetBillList, 1007, request, CsGetBillListResponse.class).getBillList()) {
            ids.add(bill.getId());
        }
        return ids;
    }

    private static void typeAmount(RechargeActivity recharge, String amount) {
        ViewGroup area = (ViewGroup) recharge.findViewById(R.id.chargeArea);
        // The last child of chargeArea is the typed-amount entry, and the entries before it come
        // from the server's items.
        AppDriver.click(area.getChildAt(area.getChildCount() - 1).findViewById(R.id.tv_recharge));
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) dialog.findViewById(com.lib.ui.R.id.et_content)).setText(amount);
        AppDriver.click(dialog.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    @After
    public void settle() {
        // Runs after every test, including failed ones, so pending work does not spill into the
        // next test.
        AppDriver.settle();
    }

    @Test
    public void billsPageThroughBothTabsAndAPayLeftUnpaidShowsTheFailure() {
        AppDriver.logIn("shop7", "777777");
        BillListActivity bills = AppDriver.open(BillListActivity.class);
        awaitAdapterRows(bills, 10);
        // Row 0 is the newest bill, and after paging, row 11 is the oldest, which is why the
        // suffix runs from 12 down to 01.
        assertEquals("配送费结算 12", ((TextView) rowView(bills, 0, R.id.tv_bill_description)).getText().toString());
        scrollToEnd(bills, 12);
        assertEquals("配送费结算 01", ((CsBill) adapterRows(bills).get(11)).getDescription());

        TabLayout tabs = (TabLayout) bills.findViewById(R.id.tl);
        // Tab 1 holds a single bill, which payOrdersAreRefused uses as the already-paid case.
        tabs.getTabAt(1).select();
        awaitAdapterRows(bills, 1);
        assertEquals("年度平台服务费", ((CsBill) adapterRows(bills).get(0)).getDescription());
        tabs.getTabAt(0).select();
        // Switching back reloads the first page only, so it is 10 rows and not 12.
        awaitAdapterRows(bills, 10);

        AppDriver.click(rowView(bills, 0, R.id.tv_recharge));
        WXPayEntryActivity answer = wechatAnswer(bills);
        assertTrue(lastPayRequest().e.startsWith("wx"));
        acknowledge(answer, "支付失败!", bills);
        // The failed pay left every one of the 12 waiting bills unpaid on the server.
        assertEquals(12, waitingBillsOnServer().size());
    }

    @Test
    public void aPaidAnswerShowsTheSuccessAndReloadsTheBillsWhichTheServerStillHoldsUnpaid() {
        AppDriver.logIn("shop7", "777777");
        BillListActivity bills = AppDriver.open(BillListActivity.class);
        awaitAdapterRows(bills, 10);
        scrollToEnd(bills, 12);

        // After scrollToEnd row 0 may have no view holder, so the list goes back to the top before
        // the pay button is looked up.
        list(bills).scrollToPosition(0);
        View pay = rowView(bills, 0, R.id.tv_recharge);
        // This value makes the next answer report success. The finally block restores -2 even if
        // the click or the dialog check throws, because the other tests expect the failure dialog.
        com.h.b.b.h.d.setNextAnswer(0);
        try {
            AppDriver.click(pay);
            acknowledge(wechatAnswer(bills), "支付成功!", bills);
        } finally {
            com.h.b.b.h.d.setNextAnswer(-2);
        }
        // The success triggers a reload back to one page of 10 rows, and bill 712 still comes
        // first because the server has not marked it paid.
        awaitAdapterRows(bills, 10);
        assertEquals(712, (int) ((CsBill) adapterRows(bills).get(0)).getId());
        assertTrue(waitingBillsOnServer().contains(712));
    }

    @Test
    public void rechargeOffersTheServersItemsOrATypedAmountAndOpensTheExpenseLog() {
        HomeActivity home = AppDriver.logIn("shop1", "123456");
        AppDriver.waitUntil("the menu", () -> home.getWindow().getDecorView().findViewWithTag("ralledor://merchant/recharge") != null);
        View menu = home.getWindow().getDecorView().findViewWithTag("ralledor://merchant/recharge");
        AppDriver.click(menu);
        RechargeActivity recharge = AppDriver.next(home, RechargeActivity.class);
        AppDriver.waitUntil("the balance", () -> "250".equals(((TextView) recharge.findViewById(R.id.tv_balance)).getText().toString()));
        ViewGroup area = (ViewGroup) recharge.findViewById(R.id.chargeArea);
        // The 4 children are the server's items plus the typed-amount entry, and the item at index
        // 1 is the 500 one.
        AppDriver.waitUntil("the items", () -> area.getChildCount() == 4);
        assertEquals("充值 500 元", ((TextView) area.getChildAt(1).findViewById(R.id.tv_recharge_money)).getText().toString());

        AppDriver.click(area.getChildAt(1).findViewById(R.id.tv_recharge));
        acknowledge(wechatAnswer(recharge), "支付失败!", recharge);
        // The item pay request is kept so the typed-amount pay can be compared against it.
        com.h.b.b.g.a_2 itemPay = lastPayRequest();

        typeAmount(recharge, "88");
        acknowledge(wechatAnswer(recharge), "支付失败!", recharge);
        // The typed amount produces a different e value from the item pay, so the two are separate
        // orders.
        assertNotEquals(itemPay.e, lastPayRequest().e);

        AppDriver.click(recharge.findViewById(R.id.ll_app_bar_menu1));
        ExpenseListActivity log = AppDriver.next(recharge, ExpenseListActivity.class);
        awaitAdapterRows(log, 3);
        assertEquals("11 月平台服务费", ((CsMerchantMoneyUpdateLog) adapterRows(log).get(0)).getDescription());
    }

    @Test
    public void theExpenseLogPagesThroughTheBalanceChangesNewestFirst() {
        AppDriver.logIn("shop7", "777777");
        ExpenseListActivity log = AppDriver.open(ExpenseListActivity.class);
        awaitAdapterRows(log, 10);
        assertEquals("-10", ((TextView) rowView(log, 0, R.id.tv_money)).getText().toString());
        scrollToEnd(log, 12);
        List<String> descriptions = new ArrayList<>();
        for (Object row : adapterRows(log)) {
            descriptions.add(((CsMerchantMoneyUpdateLog) row).getDescription());
        }
        List<String> expected = new ArrayList<>();
        // The loop runs 11 times, from 11 down to 1, and %02d pads 1 to "01"; adding "充值" gives
        // the 12 rows, newest first.
        for (int i = 11; i >= 1; i--) {
            expected.add(String.format("配送费 %02d", i));
        }
        expected.add("充值");
        assertEquals(expected, descriptions);
        list(log).scrollToPosition(11);
        // The oldest row is the top-up, and it is shown as "+50" while the fee rows show negative
        // amounts such as "-10".
        assertEquals("+50", ((TextView) rowView(log, 11, R.id.tv_money)).getText().toString());
    }

    @Test
    public void payOrdersAreRefusedForAPaidBillAndForAnEmptyOrNonPositiveAmount() {
        AppDriver.logIn("shop7", "777777");
        BillListActivity bills = AppDriver.open(BillListActivity.class);
        awaitAdapterRows(bills, 10);
        ((TabLayout) bills.findViewById(R.id.tl)).getTabAt(1).select();
        awaitAdapterRows(bills, 1);
        AppDriver.click(rowView(bills, 0, R.id.tv_recharge));
        waitForToast("账单已支付");

        RechargeActivity recharge = AppDriver.open(RechargeActivity.class);
        AppDriver.waitUntil("the items", () -> ((ViewGroup) recharge.findViewById(R.id.chargeArea)).getChildCount() == 4);
        typeAmount(recharge, "");
        // The empty amount is refused on the screen with a toast.
        assertEquals("请输入正确的金额", AppDriver.lastToast());
        typeAmount(recharge, "0");
        // The zero amount is refused through a dialog message instead, so the test waits for that
        // dialog rather than for a toast.
        AppDriver.waitUntil("the refusal", () -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage() != null
                && "充值金额必须大于 0".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString()));
        // Neither the paid bill nor the refused amounts led to any activity being started, and the
        // WeChat hand-off in particular was never started.
        assertNull(shadowOf(bills.getApplication()).peekNextStartedActivity());
    }

    @Test
    public void aPageOrPullThatFailsKeepsTheBillsAndTheExpenseLogUsable() {
        AppDriver.logIn("shop7", "777777");
        BillListActivity bills = AppDriver.open(BillListActivity.class);
        awaitAdapterRows(bills, 10);
        // Both lists must keep their first 10 rows after a failing page or pull and then still
        // reach 12.
        AppDriver.failsAndPagesAgain(bills, list(bills), 12);
        ExpenseListActivity log = AppDriver.open(ExpenseListActivity.class);
        awaitAdapterRows(log, 10);
        AppDriver.failsAndPagesAgain(log, list(log), 12);
    }

    @Test
    public void aRecreatedListScreenShowsOneList() {
        AppDriver.logIn("shop7", "777777");
        ActivityController<ExpenseListActivity> controller = Robolectric.buildActivity(ExpenseListActivity.class).setup();
        // Recreating the activity must not add a second list fragment to fl_content, so exactly
        // one child should remain.
        controller.recreate();
        awaitAdapterRows(controller.get(), 10);
        assertEquals(1, ((ViewGroup) controller.get().findViewById(R.id.fl_content)).getChildCount());
        // So do the other screens that hold one list fragment.
        for (Class<? extends Activity> type : List.of(BillListActivity.class, PaymentListActivity.class, CommentListActivity.class,
                PreferentialActivity.class, PreferentialListActivity.class)) {
            Activity recreated = Robolectric.buildActivity(type).setup().recreate().get();
            // Lets the recreated screen finish its pending work before its children are counted.
            AppDriver.settle();
            assertEquals(type.getSimpleName(), 1, ((ViewGroup) recreated.findViewById(R.id.fl_content)).getChildCount());
        }
    }

    @Test
    public void aTypedAmountWhoseCentsDontFitIsRefusedOnTheScreen() {
        AppDriver.logIn("shop7", "777777");
        RechargeActivity recharge = AppDriver.open(RechargeActivity.class);
        AppDriver.waitUntil("the items", () -> ((ViewGroup) recharge.findViewById(R.id.chargeArea)).getChildCount() == 4);
        // In cents, 50000000 is 5,000,000,000, already past the int maximum of 2,147,483,647, and
        // 99999999999 is far beyond it.
        typeAmount(recharge, "50000000");
        assertEquals("请输入正确的金额", AppDriver.lastToast());
        typeAmount(recharge, "99999999999");
        assertEquals("请输入正确的金额", AppDriver.lastToast());
        // Neither oversized amount reached the pay hand-off.
        assertNull(shadowOf(recharge.getApplication()).peekNextStartedActivity());
    }
}
