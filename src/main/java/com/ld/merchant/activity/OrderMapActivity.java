/*
 * Shows the courier, merchant and customer positions for one order on an AMap map and keeps them
 * current. initView reads the order id, sets up the map and starts a Timer that asks for the
 * position at once and then every 60 seconds. Map loading, the right menu and each resume also ask
 * for it. Each successful code-68 reply creates or moves the three markers, fits the camera around
 * them and shows the reply's description in the top card. onPause cancels the current task,
 * onResume schedules a fresh one on the same Timer, and onDestroy cancels the Timer.
 */
package com.ld.merchant.activity;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.v7.widget.CardView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.MapFragment;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.blankj.utilcode.util.NetworkUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.lib.map.MapHelper;
import com.lib.ui.app.d.Dialogs;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetCourierPositionResponse;

import java.util.Timer;
import java.util.TimerTask;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * 描述：订单地图视图
 */
@ContentView(R.layout.activity_order_map)
public class OrderMapActivity extends BaseActivity implements AMap.OnMapLoadedListener,AMap.OnMarkerClickListener {

    /**
     * When this is null, initMap fetches it from the MapFragment with the same id.
     */
    @ViewInject(R.id.map)
    AMap map;
    @ViewInject(R.id.cv_top)
    CardView topCard;
    @ViewInject(R.id.tv_hint_msg)
    TextView hintText;

    private Long orderId;
    /**
     * Each marker stays null until a reply gives it a nonzero position. After that the marker is
     * reused.
     */
    private Marker merchantMarker;//商家
    private Marker receiveMarker;//用户
    private Marker courierMarker;//骑手
    //骑手每隔一分钟主动获取一次请求骑手经纬度请求
    private Timer refreshTimer;
    /**
     * The task that is currently scheduled. It is replaced on every resume, because a cancelled
     * TimerTask cannot be scheduled again.
     */
    private TimerTask refreshTask;

    @Override
    protected void initView() {
        super.initView();

        setTitleText("查看位置");
        String orderIdString = navigator.getExtra1(getIntent());
        // Without an id nothing can be requested, so the screen closes before the map or the timer
        // is set up.
        if (ObjectUtils.isEmpty(orderIdString)) {
            showToast("订单号不能为空");
            finish();
            return;
        }
        orderId = Long.valueOf(orderIdString);
        setRightMenuText("刷新");
        initMap();

        refreshTimer = new Timer();
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                loadCourierPosition();
            }
        };

        // A delay of 0 sends the first request at once, and the task then repeats every 60000 ms.
        refreshTimer.schedule(refreshTask, 0L, 60000L);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initMap() {
        // getMap is used only when map is still null. The two listeners are then set on whichever
        // map is in use.
        if (map == null) {
            MapFragment mapFragment =
                (MapFragment) getFragmentManager().findFragmentById(R.id.map);
            map = mapFragment.getMap();
        }
        map.setOnMapLoadedListener(this);
        map.setOnMarkerClickListener(this);
    }

    /** 地图加载完成后获取地址 */
    @Override
    public void onMapLoaded() {
        loadCourierPosition();
    }

    /** 获取骑手位置 */
    private void loadCourierPosition() {
        presenter.getCourierPosition(orderId);
    }

    @Event(R.id.ll_app_bar_menu1)
    protected void onRightClick(View view) {
        loadCourierPosition();
    }

    @Override
    public boolean onMarkerClick(Marker marker) {
        // Returning false lets the map's default marker-click behaviour run.
        return false;
    }

    /** 显示骑手位置 */
    public void showCourierPosition(CsGetCourierPositionResponse response) {
        // Only markers that exist add their position, so the camera fits whichever of the three
        // points the reply supplied.
        LatLngBounds.Builder boundsBuilder = new LatLngBounds.Builder();

        Double courierLatitude = response.getCourierLatitude();
        Double courierLongitude = response.getCourierLongitude();

        Double merchantLatitude = response.getMerchantLatitude();
        Double merchantLongitude = response.getMerchantLongitude();

        Double receiveLatitude = response.getReceiveLatitude();
        Double receiveLongitude = response.getReceiveLongitude();

        // A marker is created when its first valid position arrives, and after that only its
        // position is moved.
        if (ObjectUtils.isEmpty(courierMarker)) {
            courierMarker =
                addMarker(courierLatitude, courierLongitude,
                    R.drawable.icon_map_deliver);
        } else {
            courierMarker.setPosition(new LatLng(courierLatitude, courierLongitude));
        }
        if (!ObjectUtils.isEmpty(courierMarker)) {
            boundsBuilder.include(courierMarker.getPosition());
        }
        //如果商家存在显示
        if (ObjectUtils.isEmpty(merchantMarker)) {
            merchantMarker =
                addMarker(merchantLatitude, merchantLongitude,
                    R.drawable.icon_map_merchant);
        } else {
            merchantMarker.setPosition(new LatLng(merchantLatitude, merchantLongitude));
        }
        if (!ObjectUtils.isEmpty(merchantMarker)) {
            boundsBuilder.include(merchantMarker.getPosition());
        }

        if (ObjectUtils.isEmpty(receiveMarker)) {
            receiveMarker =
                addMarker(receiveLatitude, receiveLongitude,
                    R.drawable.icon_map_user);
        } else {
            receiveMarker.setPosition(new LatLng(receiveLatitude, receiveLongitude));
        }
        if (!ObjectUtils.isEmpty(receiveMarker)) {
            boundsBuilder.include(receiveMarker.getPosition());
        }

        // 150 is the padding kept between the bounds and the map edge.
        map.moveCamera(CameraUpdateFactory.newLatLngBounds(
            boundsBuilder.build(), 150));
    }

    /**
     * Treats a null or exactly zero latitude or longitude as no position and returns null. For
     * example, latitude 0 with longitude 116.4 gives no marker.
     */
    public Marker addMarker(final Double lat, final Double lon, int resId) {
        if (lat == null || lon == null || lat == 0 || lon == 0) {
            return null;
        }else{
            return MapHelper.getInstance().addMarker(map, lat, lon, resId, null);
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        super.onSuccess(requestCode, response);
        loadingDialog.dismiss();
        AbstractActionResponse actionResponse = (AbstractActionResponse) response;
        if (actionResponse.getResponseCode() == 0) {
            switch (requestCode) {
                // Code 68 carries the position reply. Successful replies to any other code are
                // ignored.
                case 68:
                    CsGetCourierPositionResponse courierPositionResponse =
                        (CsGetCourierPositionResponse) response;
                    showCourierPosition(courierPositionResponse);
                    topCard.setVisibility(View.VISIBLE);
                    hintText.setText(courierPositionResponse.getDescription());
                    break;
            }
        } else {
            // A non-zero response code on any request is shown as a toast.
            navigator.showToast(actionResponse.getResponseMessage());
        }
    }

    @Override
    public void onFailure(int requestCode, Object error) {
        super.onFailure(requestCode, error);
        loadingDialog.dismiss();

        // A server message is shown in a dialog. Without one, only code 68 gets a toast, worded by
        // whether the device has a network connection.
        AbstractActionResponse actionResponse = (AbstractActionResponse) error;
        if (actionResponse != null && !TextUtils.isEmpty(actionResponse.getResponseMessage()))
            Dialogs.showMessage(this, actionResponse.getResponseMessage());
        else if(requestCode==68){
            if (!NetworkUtils.isConnected()) {
                navigator.showToast("获取位置失败，请检查网络后再试");
            }else{
                navigator.showToast("获取位置失败");
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops the periodic requests while the screen is paused. The Timer itself stays alive for
        // onResume.
        if(refreshTask!=null)
            refreshTask.cancel();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A new task is needed because a cancelled task cannot be rescheduled. It also fires at
        // once, since the delay is 0.
        refreshTask = new TimerTask() {
            @Override
            public void run() {
                loadCourierPosition();
            }
        };

        refreshTimer.schedule(refreshTask, 0, 60 * 1000);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the Timer ends every task on it. It is null only when initView returned early
        // for a missing id.
        if(refreshTimer!=null)
            refreshTimer.cancel();
    }
}
