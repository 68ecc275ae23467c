/*
 * Checks the order map screen for one order against shop1's server data: three markers are
 * expected, with courier, shop and customer icons in that order. The courier marker must sit at
 * the server's coordinates, and the camera bounds must hold every marker. A refresh from the menu
 * must move the markers rather than add more. The activity is built through a controller so the
 * finally block can tear it down.
 */
package com.ld.merchant.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.ld.merchant.AppDriver;
import com.ld.merchant.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CourierMapTest {

    /**
     * Maps each marker to its icon's drawable id in the map's own marker order, so one equality
     * check fixes both which icons appear and in what order.
     */
    private static List<Integer> icons(OrderMapActivity screen) {
        return screen.map.getMapScreenMarkers().stream().map(m -> m.getIcon().getResourceId()).collect(Collectors.toList());
    }

    @After
    public void settle() {
        AppDriver.settle();
    }

    @Test
    public void theMapMarksCourierShopAndCustomerFromTheServerAndRefreshesOnTheMenu() {
        AppDriver.logIn("shop1", "123456");
        ActivityController<OrderMapActivity> controller = Robolectric.buildActivity(OrderMapActivity.class,
                new Intent().putExtra("KEY_PARAM1", "20261216005")).setup();
        OrderMapActivity screen = controller.get();
        try {
            TextView hint = (TextView) screen.findViewById(R.id.tv_hint_msg);
            // The wait needs both the three markers and the hint text, so the checks below run
            // only once the answer has reached both.
            AppDriver.waitUntil("the courier's position", () -> screen.map.getMapScreenMarkers().size() == 3
                    && "骑手正在送餐，预计 15 分钟送达".equals(hint.getText().toString()));
            assertEquals(View.VISIBLE, screen.findViewById(R.id.cv_top).getVisibility());
            assertEquals(Arrays.asList(R.drawable.icon_map_deliver, R.drawable.icon_map_merchant, R.drawable.icon_map_user), icons(screen));
            Marker courier = screen.map.getMapScreenMarkers().get(0);
            assertEquals(30.2741, courier.getPosition().latitude, 1e-9);
            assertEquals(120.1551, courier.getPosition().longitude, 1e-9);
            LatLngBounds bounds = screen.map.getCameraBounds();
            for (Marker marker : screen.map.getMapScreenMarkers()) {
                assertTrue(bounds.contains(marker.getPosition()));
            }
            // Beyond holding every marker, these two edges pin how the camera fits the points.
            assertEquals(30.2650, bounds.southwest.latitude, 1e-9);
            assertEquals(120.1620, bounds.northeast.longitude, 1e-9);

            // The menu asks again; the markers are moved, not added.
            hint.setText("");
            AppDriver.click(screen.findViewById(R.id.ll_app_bar_menu1));
            // The hint was emptied just before, so any text means the refreshed answer arrived; a
            // count still of three shows the markers were moved, not added.
            AppDriver.waitUntil("the refreshed position", () -> hint.getText().length() > 0);
            assertEquals(3, screen.map.getMapScreenMarkers().size());
        } finally {
            controller.pause().stop().destroy();
        }
    }
}
