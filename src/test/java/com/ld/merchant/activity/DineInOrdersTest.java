/*
 * Exercises the dine-in order list and the order detail screen for merchant 1001, checking each
 * action both on screen and by asking the server directly. The list helpers find a tab's
 * RecyclerView through the fragment whose tab-index argument matches, and read order ids from its
 * adapter. Rows are used only once they have a view holder, which exists only after layout. The
 * first test pages and switches tabs, then serves, returns, pays and cancels. The second reads a
 * takeaway and a dine-in detail and covers refresh and retry. The third checks server refusals and
 * that they leave order 601 unchanged.
 */
package com.ld.merchant.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.fragment.TcOrderListFragment;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetOrderResponse;
import com.ralledor.protocol.CsGetTcOrderResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsTcOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class DineInOrdersTest {
    /**
     * Tab views in tab-index order, so clicking TABS[i] shows the list whose fragment has tab
     * index i.
     */
    private static final int[] TABS = {R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3};

    /**
     * Every direct server call is made as merchant 1001, the shop the tests log in as.
     */
    private static <T> T server(CsRequest.ActionType action, Object request, Class<T> type) {
        return AppDriver.call(action, 1001, request, type);
    }

    /**
     * Builds a one-entry request body; for example, request("orderId", 602L) gives a map holding
     * orderId=602.
     */
    private static Map<String, Object> request(String name, Object value) {
        Map<String, Object> request = new HashMap<>();
        request.put(name, value);
        return request;
    }

    /**
     * Reads the order straight from the server rather than from a screen, so waits can confirm
     * that an action really changed it.
     */
    private static CsTcOrder order(long id) {
        return server(CsRequest.ActionType.GetTcOrder, request("orderId", id), CsGetTcOrderResponse.class).getCsTcOrder();
    }

    /**
     * Matches on both the tab argument and an existing view; returns null while that page has no
     * view yet.
     */
    private static RecyclerView list(TcOrderListActivity screen, int tab) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            if (page instanceof TcOrderListFragment && page.getArguments().getInt("INTENT_KEY_TAB_INDEX") == tab && page.getView() != null) {
                return (RecyclerView) page.getView().findViewById(R.id.rv);
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private static List<Long> ids(TcOrderListActivity screen, int tab) {
        RecyclerView list = list(screen, tab);
        // A missing list yields an empty list, so waits can poll before the page exists without
        // throwing.
        return list == null ? Collections.emptyList() : ((List<CsTcOrder>) ((BaseQuickAdapter) list.getAdapter()).getData()).stream().map(CsTcOrder::getId).collect(Collectors.toList());
    }

    /**
     * Scrolls and then polls with a layout request each time until the position has a view holder,
     * since a row isn't bound until a layout pass reaches it.
     */
    private static View row(RecyclerView list, int position) {
        list.scrollToPosition(position);
        AppDriver.waitUntil("row " + position, () -> {
            list.requestLayout();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    /** The row of an eating order, once the tab's list holds it (a tab may reload meanwhile). */
    private static View rowOf(TcOrderListActivity screen, long id) {
        // The position is looked up anew on each poll because a reload can shift or drop rows, and
        // the return line looks it up once more for the same reason.
        AppDriver.waitUntil("the row of order " + id, () -> {
            RecyclerView list = list(screen, 0);
            int position = ids(screen, 0).indexOf(id);
            if (position < 0) {
                return false;
            }
            list.scrollToPosition(position);
            list.requestLayout();
            return list.findViewHolderForAdapterPosition(position) != null;
        });
        return list(screen, 0).findViewHolderForAdapterPosition(ids(screen, 0).indexOf(id)).itemView;
    }

    /**
     * Taps the positive button of the most recent alert dialog, then idles so the confirmed
     * action's work can run.
     */
    private static void confirm() {
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static OrderDetailActivity openDetail(int type, long id) {
        AppDriver.logIn("shop1", "123456");
        // Both extras go in as strings; in these tests type 1 opens a takeaway order and type 2 a
        // dine-in order.
        Intent intent = new Intent().putExtra("KEY_PARAM1", type + "").putExtra("KEY_PARAM2", id + "");
        return AppDriver.open(OrderDetailActivity.class, intent);
    }

    /**
     * Calls the pull-to-refresh handler directly; the cast requires OrderDetailActivity to
     * implement SwipeRefreshLayout.OnRefreshListener.
     */
    private static void refresh(OrderDetailActivity screen) {
        ((SwipeRefreshLayout.OnRefreshListener) screen).onRefresh();
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void dineInTabsArePagedAndEachOrderActionChangesTheServer() {
        AppDriver.logIn("shop1", "123456");
        // tabIndex=1 in the url makes the paid tab the one first loaded.
        TcOrderListActivity screen = AppDriver.open(TcOrderListActivity.class, new Intent().putExtra("url", "ralledor://merchant/tc_order_list?tabIndex=1"));
        AppDriver.waitUntil("the first page of paid orders", () -> ids(screen, 1).size() == 10);
        RecyclerView paid = list(screen, 1);
        // Bringing row 9 into view and scrolling past it reaches the end of the first ten rows. A
        // total of twelve with no repeated id shows the second page was appended, not reloaded.
        row(paid, 9);
        paid.scrollBy(0, 300);
        AppDriver.waitUntil("the second page", () -> ids(screen, 1).size() == 12);
        assertEquals(ids(screen, 1).stream().distinct().count(), 12);

        AppDriver.click(screen.findViewById(TABS[2]));
        // The cancelled tab must hold exactly order 616 and nothing else.
        AppDriver.waitUntil("the cancelled tab", () -> ids(screen, 2).equals(Collections.singletonList(616L)));
        AppDriver.click(screen.findViewById(TABS[0]));
        AppDriver.waitUntil("the eating tab", () -> ids(screen, 0).containsAll(java.util.Arrays.asList(601L, 602L, 603L)));

        // Serving and returning dishes happen in the order's detail, opened from its row.
        AppDriver.click(rowOf(screen, 602L));
        // The row tap must start OrderDetailActivity from the list screen.
        OrderDetailActivity detail = AppDriver.next(screen, OrderDetailActivity.class);
        AppDriver.waitUntil("the dishes", () -> AppDriver.visibleTexts(detail).contains("鱼香肉丝 x1"));
        RecyclerView dishes = (RecyclerView) detail.findViewById(R.id.rv);
        AppDriver.click(row(dishes, 0).findViewById(R.id.tv_serve_food));
        // Each dish action is checked on the server through the item status (1 after serving, -1
        // after returning) as well as in the detail's texts.
        AppDriver.waitUntil("the served dish", () -> order(602).getOrderItems().get(0).getStatus() == 1 && AppDriver.visibleTexts(detail).contains("已上菜"));
        AppDriver.click(row(dishes, 1).findViewById(R.id.tv_return_food));
        AppDriver.waitUntil("the returned dish", () -> order(602).getOrderItems().get(1).getStatus() == -1
                && AppDriver.visibleTexts(detail).contains("合计：¥26"));

        // Paying offline must set status 1 and cancelling must set -1, and each order must then
        // leave the eating tab.
        assertTrue(ids(screen, 0).contains(602L));
        AppDriver.click(rowOf(screen, 602L).findViewById(R.id.tv_pay_offline));
        confirm();
        AppDriver.waitUntil("the order paid offline", () -> order(602).getStatus() == 1 && !ids(screen, 0).contains(602L));
        AppDriver.click(rowOf(screen, 603L).findViewById(R.id.tv_cancel_order));
        confirm();
        AppDriver.waitUntil("the cancelled order", () -> order(603).getStatus() == -1 && !ids(screen, 0).contains(603L));
    }

    @Test
    public void orderDetailShowsATakeawayAndADineInOrderAndRefreshesAndRetries() {
        long takeaway = 20261216001L;
        // The receiver name comes from the server first, so the wait can match any text that
        // starts with it.
        String receiver = server(CsRequest.ActionType.GetOrder, request("orderId", takeaway), CsGetOrderResponse.class).getCsWmOrder().getReceiverName();
        OrderDetailActivity wm = openDetail(1, takeaway);
        AppDriver.waitUntil("the takeaway order", () -> AppDriver.visibleTexts(wm).stream().anyMatch(t -> t.startsWith(receiver)));
        assertTrue(AppDriver.visibleTexts(wm).contains("外卖订单"));
        // A refresh hands the same order to the shown fragment again.
        refresh(wm);
        // The clock moves on 500 ms before the wait. A single fragment afterwards shows the
        // refresh reused the fragment already shown.
        AppDriver.passTime(Duration.ofMillis(500));
        AppDriver.waitUntil("the refreshed order", () -> AppDriver.visibleTexts(wm).stream().anyMatch(t -> t.startsWith(receiver)));
        assertEquals(1, wm.getSupportFragmentManager().getFragments().size());

        OrderDetailActivity tc = openDetail(2, 601);
        AppDriver.waitUntil("the dine-in order", () -> AppDriver.visibleTexts(tc).containsAll(java.util.Arrays.asList("堂食订单", "桌号：A001", "宫保鸡丁 x1", "用餐中", "合计：¥32")));

        // An order the server doesn't have shows why, and retry asks again.
        OrderDetailActivity missing = openDetail(1, 1L);
        // Order 1 is unknown to the server, so the screen must show the retry text.
        AppDriver.waitUntil("the refusal", () -> AppDriver.visibleTexts(missing).contains("重试"));
        // The texts are copied before retrying, and only their being non-empty is checked.
        List<String> before = new ArrayList<>(AppDriver.visibleTexts(missing));
        assertFalse(before.isEmpty());
        // findText searches the whole decor view, because the retry text is found by its words
        // rather than by an id.
        AppDriver.click(findText(missing.getWindow().getDecorView(), "重试"));
        AppDriver.waitUntil("the refusal again", () -> AppDriver.visibleTexts(missing).contains("重试"));
        // A pull that the server refuses stops its spinner.
        SwipeRefreshLayout pull = (SwipeRefreshLayout) missing.findViewById(R.id.srl);
        // The spinner is started by hand, so only the refused refresh can stop it.
        pull.setRefreshing(true);
        refresh(missing);
        AppDriver.waitUntil("the spinner to stop", () -> !pull.isRefreshing());
    }

    /**
     * Every action's answer is decoded as CsGetTcOrderResponse, and only the code and message that
     * AbstractActionResponse carries are read; a non-zero code marks a refusal.
     */
    private static String refusal(CsRequest.ActionType action, String name, Object value) {
        AbstractActionResponse response = server(action, request(name, value), CsGetTcOrderResponse.class);
        assertTrue(response.getResponseCode() != 0);
        return response.getResponseMessage();
    }

    @Test
    public void theServerRefusesWhatTheOrderOrDishNoLongerAllows() {
        // Each target's current state rules its action out: item 6012 is already served, order 616
        // is cancelled, and order 999 doesn't exist.
        assertEquals("该菜品已上菜", refusal(CsRequest.ActionType.ServeFood, "itemId", 6012L));
        assertEquals("订单已结束，不能退菜", refusal(CsRequest.ActionType.ReturnFood, "itemId", 6161L));
        assertEquals("订单已付款", refusal(CsRequest.ActionType.PayOffline, "orderId", 604L));
        assertEquals("订单已取消", refusal(CsRequest.ActionType.CancelTcOrder, "orderId", 616L));
        assertEquals("订单不存在", refusal(CsRequest.ActionType.GetTcOrder, "orderId", 999L));
        assertEquals("暂无骑手位置", refusal(CsRequest.ActionType.GetCourierPosition, "orderId", 20261216001L));
        assertEquals("订单不存在", refusal(CsRequest.ActionType.GetCourierPosition, "orderId", 999L));
        // Order 601 is read again at the end. Its 3200 total matches the ¥32 shown in the detail
        // test, and its first dish is still status 0, so the refusals changed nothing.
        CsTcOrder untouched = order(601);
        assertEquals(3200, (int) untouched.getTotalMoney());
        assertEquals(0, (int) untouched.getOrderItems().get(0).getStatus());
    }

    /**
     * Depth-first search that returns the first TextView whose whole text equals the label,
     * visiting children in index order; it returns null when nothing matches.
     */
    private static View findText(View root, String text) {
        if (root instanceof android.widget.TextView && text.equals(((android.widget.TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) root).getChildCount(); i++) {
                View found = findText(((android.view.ViewGroup) root).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
