/*
 * Shows one order, either a takeaway order or a dine-in order, chosen by an order type and an id
 * passed as string extras through start. initView parses both, sets the title and calls loadOrder,
 * which picks the request by type. Pull-to-refresh and retry call loadOrder again. A successful
 * reply is serialized to JSON and handed to a fragment that is created on the first reply and
 * updated through setOrderData after that. Only request code 28 turns a failure into the fail
 * page.
 */
package com.ld.merchant.activity;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.widget.Button;

import com.blankj.utilcode.util.FragmentUtils;
import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.ld.merchant.fragment.TcOrderFragment;
import com.ld.merchant.fragment.WmOrderFragment;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.app.d.ActivityNavigator;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetOrderResponse;
import com.ralledor.protocol.CsGetTcOrderResponse;
import com.ralledor.protocol.csBean.CsTcOrder;
import com.ralledor.protocol.csBean.CsWmOrder;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_order_detail)
public class OrderDetailActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,LQMultiStateView.OnRetryListener {

    @ViewInject(R.id.srl)
    private SwipeRefreshLayout refreshLayout;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView multiStateView;
    /**
     * Stays null if the id extra is missing or empty.
     */
    private Long orderId;
    private WmOrderFragment wmOrderFragment;//外卖订单
    private TcOrderFragment tcOrderFragment;//堂食订单
    /**
     * The values 1 and 2 select the two order kinds, and it stays 1 when the extra is missing. Any
     * other value leaves the title unset, and loadOrder then sends nothing.
     */
    private int orderType = 1;//当前订单类型

    /**
     * Both values travel as text. A null orderId therefore arrives as the string null, and
     * Long.valueOf throws on that string in initView.
     */
    public static void start(Context context, int orderType, Long orderId) {
        new ActivityNavigator(context).startActivityWithExtras(OrderDetailActivity.class,orderType+"",orderId+"");
    }
    @Override
    protected void initView(){
       String  typeString = navigator.getExtra1(getIntent());
        if (!ObjectUtils.isEmpty(typeString)) {
            // Integer.valueOf throws on text that is not a number.
            orderType =Integer.valueOf(typeString);
        }
        String idString = navigator.getExtra2(getIntent());
        if (!ObjectUtils.isEmpty(idString)) {
            orderId =Long.valueOf(idString);
        }
        switch (orderType) {
            case 1:
                setTitleText("外卖订单");
                break;
            case 2:
                setTitleText("堂食订单");
                break;
        }
        multiStateView.setOnRetryListener(this);
        refreshLayout.setOnRefreshListener(this);
        loadOrder();
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
    }

    /**
     * 加载（外卖或堂食）订单数据
     */
    private void loadOrder() {
        switch (orderType) {
            case 1:
                presenter.getOrder(orderId);
                break;
            case 2:
                presenter.getTcOrder(orderId);
                break;
        }
    }

    @Override
    public void onSuccess(int requestCode, Object response) {
        loadingDialog.dismiss();
        AbstractActionResponse actionResponse = (AbstractActionResponse) response;
        // Both outcomes stop the swipe spinner. Success also switches to the content page before
        // the order is shown.
        if (actionResponse.getResponseCode() == 0) {
            refreshLayout.setRefreshing(false);
            multiStateView.showContent();
            switch (requestCode) {
                case 28:
                    // Code 28 carries a takeaway order and code 52 a dine-in order, and each goes
                    // to its own fragment.
                    CsGetOrderResponse csGetOrderResponse = (CsGetOrderResponse) response;
                    showOrderFragment(csGetOrderResponse.getCsWmOrder());
                    break;
                case 52:
                    CsGetTcOrderResponse csGetTcOrderResponse = (CsGetTcOrderResponse) response;

                    showOrderFragment(csGetTcOrderResponse.getCsTcOrder());
                    break;
            }
        }else{
            refreshLayout.setRefreshing(false);
            // Only request 28 shows an error page on failure.
            switch (requestCode) {
                case 28:
                    multiStateView.setFailTexts(actionResponse.getResponseMessage(), "重试");
                    multiStateView.showFail();
                    break;
            }
        }
    }

    /**
     * The instanceof checks pick the fragment. An order of neither type, including null, is
     * serialized and then ignored.
     */
    private <T> void showOrderFragment(T order) {
        String orderString = JsonUtils.toJson(order);
        if (order instanceof CsWmOrder) { //外卖订单
            // The first reply creates the fragment and adds it to fl_content. Later replies, such
            // as a swipe refresh, reuse it through setOrderData.
            if (ObjectUtils.isEmpty(wmOrderFragment)) {
                wmOrderFragment = WmOrderFragment.newInstance(orderString);
                FragmentUtils.add(getSupportFragmentManager(), wmOrderFragment, R.id.fl_content);
            } else {
                wmOrderFragment.setOrderData(orderString);
            }
        } else if (order instanceof CsTcOrder) { //堂食订单
            if (ObjectUtils.isEmpty(tcOrderFragment)) {
                tcOrderFragment = TcOrderFragment.newInstance(orderString);
                FragmentUtils.add(getSupportFragmentManager(), tcOrderFragment, R.id.fl_content);
            } else {
                tcOrderFragment.setOrderData(orderString);
            }
        }
    }
    /**
     * Stops the dialog and the spinner. For code 28 it puts the server message on the fail page,
     * or a fixed retry text when the error is null or has no message.
     */
    @Override
    public void onFailure(int requestCode, Object error) {
        super.onFailure(requestCode, error);
        loadingDialog.dismiss();
        refreshLayout.setRefreshing(false);
        AbstractActionResponse response = (AbstractActionResponse) error;
        if (response != null && !TextUtils.isEmpty(response.getResponseMessage())){
            switch (requestCode){
                case 28:
                    multiStateView.setFailTexts(response.getResponseMessage(), "重试");
                    multiStateView.showFail();
                    break;
                    }
        } else {
            switch (requestCode){
                case 28:
                    multiStateView.setFailTexts("未知异常，请重试", "重试");
                    multiStateView.showFail();
                    break;
            }
        }
    }

    @Override
    public void onRetry(int whichStatue, Button button) {
        loadOrder();
    }

    @Override
    public void onRefresh() {
        loadOrder();
    }
}
