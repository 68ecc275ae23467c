/*
 * Checks that the reserve-order list screen, opened from a link that names tab 3, starts on that
 * tab and that each tab's list shows the same order ids, in the same order, as the server returns
 * for that tab's status. shown reads the ids from the adapter of the fragment built for a tab, and
 * server asks the server directly as merchant 1001. The test compares the two lists through
 * AppDriver.waitUntil, which keeps polling until they match. The tab index is shared by the TABS
 * views, the STATUSES strings and each fragment's status argument.
 */
package com.ld.merchant.activity;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.adapter.WmOrderAdapter;
import com.ld.merchant.fragment.OrderListFragment;
import com.ralledor.protocol.CsGetOrderListResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsWmOrder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class ReserveOrdersTest {
    /**
     * TABS and STATUSES are parallel arrays: index i gives both the tab view to click and the
     * status string sent to the server.
     */
    private static final int[] TABS = {R.id.tv_tab_1, R.id.tv_tab_2, R.id.tv_tab_3, R.id.tv_tab_4};
    private static final String[] STATUSES = {"WaitingAccept", "Accepted", "Delivering", "Done"};

    @SuppressWarnings("unchecked")
    private static List<Long> shown(ReserveOrderListActivity screen, int tab) {
        for (Fragment page : screen.getSupportFragmentManager().getFragments()) {
            // A fragment is matched by the status index in its arguments, and only once its view
            // exists.
            if (page instanceof OrderListFragment && page.getArguments().getInt("INTENT_KEY_ORDER_STATUS") == tab && page.getView() != null) {
                RecyclerView list = (RecyclerView) page.getView().findViewById(R.id.rv);
                // The ids keep the adapter's order, so the equals check made by callers also
                // checks the order.
                return ((WmOrderAdapter<CsWmOrder>) list.getAdapter()).getData().stream().map(CsWmOrder::getId).collect(Collectors.toList());
            }
        }
        // Returning an empty list when the page is not built yet lets waitUntil keep polling
        // instead of failing.
        return Collections.emptyList();
    }

    /**
     * Asks for the first page only (start 0, size 10), and the screen's list has to equal exactly
     * that page.
     */
    private static List<Long> server(int tab) {
        Map<String, Object> request = new HashMap<>();
        request.put("requestStatus", STATUSES[tab]);
        request.put("startIndex", 0);
        request.put("pageSize", 10);
        return AppDriver.call(CsRequest.ActionType.GetOrderList, 1001, request, CsGetOrderListResponse.class)
                .getCsWmOrders().stream().map(CsWmOrder::getId).collect(Collectors.toList());
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void eachTabShowsTheServersOrdersOfItsStatusAndIsHighlighted() {
        AppDriver.logIn("shop1", "123456");
        ReserveOrderListActivity screen = AppDriver.open(ReserveOrderListActivity.class, new Intent().putExtra("url", "ralledor://merchant/reserve_order_list?tabIndex=3"));
        assertEquals(3, ((ViewPager) screen.findViewById(R.id.hfl)).getCurrentItem());
        // The server's answer is fetched once, before waiting, so the polled lambda compares
        // against a fixed list.
        List<Long> done = new ArrayList<>(server(3));
        AppDriver.waitUntil("the done orders", () -> shown(screen, 3).equals(done));
        for (int tab = 0; tab < 3; tab++) {
            // A copy of the loop variable is needed because the lambda can only capture an
            // effectively final local.
            int shownTab = tab;
            List<Long> expected = server(tab);
            AppDriver.click(screen.findViewById(TABS[tab]));
            AppDriver.waitUntil("tab " + tab, () -> shown(screen, shownTab).equals(expected));
            // The clicked tab's text takes the highlight colour, and tab 3, selected at the start,
            // loses it.
            assertEquals(0xFF50C1FE, ((TextView) screen.findViewById(TABS[tab])).getCurrentTextColor());
            assertEquals(0xFF808080, ((TextView) screen.findViewById(TABS[3])).getCurrentTextColor());
        }
    }
}
