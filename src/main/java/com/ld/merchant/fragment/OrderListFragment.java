/*
 * Shows one status's page of delivery orders in a scrolling list and lets the merchant act on each
 * order from buttons in its row. loadMore asks the presenter for the next page, using the
 * adapter's current item count as the offset, and the reply comes back in onSuccess or onFailure
 * under tag 8. The adapter's selectable flag marks a list request in flight, and its enabled flag
 * marks that more pages remain; loadMore checks both before sending. Each finished order action
 * posts event 10, which onEvent turns into reload, so the list is fetched again from the first
 * page.
 */
package com.ld.merchant.fragment;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.ObjectUtils;
import com.blankj.utilcode.util.PhoneUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.merchant.R;
import com.ld.merchant.adapter.WmOrderAdapter;
import com.ld.merchant.storage.LocalStore;
import com.ld.merchant.service.BLTService;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.printer.sdk.bluetooth.BluetoothHelper;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetOrderListRequest;
import com.ralledor.protocol.CsGetOrderListResponse;
import com.ralledor.protocol.CsMerchantAcceptWmOrderResponse;
import com.ralledor.protocol.csBean.CsDeliverType;
import com.ralledor.protocol.csBean.CsWmOrder;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * Implements the retry listener so the state view's retry button on the fail screen can call back
 * into onRetry.
 */
@ContentView(R.layout.fragment_order_list)
public class OrderListFragment extends BaseFragment implements LQMultiStateView.OnRetryListener {
    @ViewInject(R.id.srl)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    @ViewInject(R.id.rv)
    private RecyclerView recyclerView;

    private WmOrderAdapter orderAdapter;

    /**
     * Values 0 to 4 choose WaitingAccept, Accepted, Delivering, Done or Cancelled in loadMore.
     */
    private int orderStatus = 0;

    /**
     * Set in initView and used as the context for the print dialog, the Bluetooth check and
     * printing.
     */
    private Context hostActivity;

    /**
     * Stores the status under the key that initView reads, so the fragment must get its arguments
     * this way; with no arguments set, getArguments() returns null and initView throws.
     */
    public static OrderListFragment newInstance(int orderStatus) {
        OrderListFragment fragment = new OrderListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("INTENT_KEY_ORDER_STATUS", orderStatus);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void initView() {
        super.initView();
        orderStatus = getArguments().getInt("INTENT_KEY_ORDER_STATUS");
        hostActivity = getActivity();
        // Builds the adapter before any listener is registered, because reload, loadMore and the
        // scroll listener all use orderAdapter.
        setupRecyclerView();

        //设置刷新监听事件
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });
        stateView.setOnRetryListener(this);
    }

    @Override
    public void onEvent(EventMessage message) {
        super.onEvent(message);
        // Type 10 is the event this fragment posts after an order action, so a finished accept,
        // cancel or similar action refreshes this list.
        if (message.getType() == 10) {
            reload();
        }
    }

    private void reload() {
        // Clearing the items resets the offset, so the next request asks for the list from item 0
        // instead of adding to the old rows.
        stateView.showLoading();
        // loadMore only sends a request when getSelectable() is false and getEnabled() is true, so
        // these adapter calls must come before it.
        orderAdapter.clearItems();
        orderAdapter.setEnabled(true);
        loadMore();
    }

    private void setupRecyclerView() {
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(layoutManager);

        List<CsWmOrder> orders = new ArrayList<>();
        orderAdapter = new WmOrderAdapter(orders);
        recyclerView.setAdapter(orderAdapter);

        //滚动监听事件，加载更多数据
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Loads the next page once the last visible row is within four of the end while
                // scrolling down. For example, with 20 items, a last visible position of 16 passes
                // because 16 >= 20 - 4. dy > 0 ignores upward scrolls and layout passes that
                // report no movement.
                if (!orderAdapter.getSelectable() && layoutManager.findLastVisibleItemPosition()
                        >= layoutManager.getItemCount() - 4 && dy > 0) {
                    if (!orderAdapter.getSelectable()) {
                        loadMore();
                    }
                }
            }
        });

        //Item子按钮点击事件
        orderAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(final BaseQuickAdapter adapter, View view, final int position) {
                // Dials the receiver phone of the order in the tapped row.
                if (view.getId() == R.id.tv_contact_receiver) {
                    PhoneUtils.dial(((CsWmOrder) adapter.getData().get(position)).getReceiverPhone());
                } else if (view.getId() == R.id.tv_reject_order) {//拒绝订单
                    Dialogs.showConfirmWithMessage(activity, "提示"
                            , "您确定要拒绝此订单？", "确定", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {
                                    // The loading dialog is closed in onSuccess or onFailure once
                                    // the result arrives.
                                    loadingDialog.show("正在拒绝订单");
                                    presenter.rejectWmOrder(
                                            ((CsWmOrder) adapter.getData().get(position)).getId());
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialogInterface, int i) {

                                }
                            });
                } else if (view.getId() == R.id.tv_accept_order) {//接受订单
                    // Accepting needs no confirmation. Its result is handled under tag 14 in
                    // onSuccess, which also prints the accepted order.
                    loadingDialog.show("正在接受订单");
                    presenter.acceptWmOrder(((CsWmOrder) adapter.getData().get(position)).getId());
                } else if (view.getId() == R.id.tv_print) {
                    //确认后打印订单
                    Dialogs.showConfirmWithMessage(hostActivity, "提醒"
                            , "确定打印吗？", "确认", "取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // When isConnected returns false, the setup screen is opened
                                    // instead of printing, so the user has to tap print again.
                                    if (BluetoothHelper.isConnected(hostActivity)) {
                                        CsWmOrder order = (CsWmOrder) adapter.getData().get(position);
                                        BLTService.printOneTicket(hostActivity, order);
                                    } else {
                                        activity.startActivity(BluetoothHelper.getSetupIntent());
                                    }
                                }
                            }, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });

                } else if (view.getId() == R.id.tv_cancel_order) {
                    // Only passes the id on; cancelOrder asks for confirmation before anything is
                    // sent.
                    CsWmOrder order = ((CsWmOrder) adapter.getData().get(position));
                    cancelOrder(order.getId());
                } else if (view.getId() == R.id.tv_start_deliver_order) {
                    loadingDialog.show("开始送餐");
                    presenter.startDeliver(((CsWmOrder) adapter.getData().get(position)).getId());
                } else if (view.getId() == R.id.tv_finish_order) {
                    loadingDialog.show("正在完成订单");
                    presenter.finishOrder(((CsWmOrder) adapter.getData().get(position)).getId());
                } else if (view.getId() == R.id.tv_change_deliver_type) {
                    final CsWmOrder order = (CsWmOrder) adapter.getData().get(position);
                    // A deliver type equal to 1 goes straight to choosing a new type. Other types
                    // look at the partner delivery: none, status 1 or status -1 go straight to
                    // choosing, status 2 asks the merchant to confirm first, and any other status
                    // does nothing.
                    if (!order.getDeliverType().equals((byte) 1)) {
                        if (order.getPartnerDeliver() == null || order.getPartnerDeliver().getStatus().equals((byte) 1)) {
                            changeDeliverType(order.getId());
                        } else if (order.getPartnerDeliver().getStatus().equals((byte) -1)) {
                            changeDeliverType(order.getId());
                        } else if (order.getPartnerDeliver().getStatus().equals((byte) 2)) {
                            //第三方已经接单，提醒用户是否取消第三方配送
                            Dialogs.showConfirmWithMessage(activity, "提示"
                                    , "由于第三方配送员已接单，取消配送可能会收取部分费用，确定取消第三方配送？", "确定", "取消", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {
                                            changeDeliverType(order.getId());
                                        }
                                    }, new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialogInterface, int i) {

                                        }
                                    });
                        }
                    } else {
                        changeDeliverType(order.getId());
                    }
                }
            }
        });
    }

    /**
     * The confirm handler sends the request with null as the second argument. The cancel button
     * only closes the dialog.
     */
    private void cancelOrder(final Long orderId) {
        Dialogs.showConfirmWithMessage(activity, "提示"
                , "您确定要取消此订单？", "确定", "取消",
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        loadingDialog.show("正在取消订单");
                        presenter.cancelOrder(orderId, null);
                    }
                }, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {

                    }
                });
    }

    private void changeDeliverType(final Long orderId) {
        //让用户对配送方式重新进行选择
        List<CsDeliverType> deliverTypes = LocalStore.getDeliverTypes();
        if (deliverTypes == null) {
            navigator.showToast("获取配送方式失败，请重新打开app再试～");
        } else {
            final List<CsDeliverType> finalDeliverTypes = deliverTypes;
            // The names array follows the list's order, so the position chosen in the dialog
            // indexes the same CsDeliverType. For example, picking position 1 sends the value of
            // finalDeliverTypes.get(1).
            String[] types = new String[finalDeliverTypes.size()];
            for (int i = 0; i < finalDeliverTypes.size(); i++) {
                types[i] = finalDeliverTypes.get(i).getName();
            }
            Dialogs.showListDialog(activity, "请选择配送方式", types, new Dialogs.ItemCallback() {
                @Override
                public void onItemSelected(int position) {
                    loadingDialog.show("正在为您更改配送方式");
                    // The type's value is narrowed to a byte for the presenter call.
                    presenter.setDeliverType(orderId, finalDeliverTypes.get(position).getValue().byteValue());
                }
            });
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // On the first resume the list is empty, so this fetches the first page. On later resumes
        // it appends a page only if no request is in flight and the last reply reported more.
        loadMore();
    }

    private void loadMore() {
        // When the guard blocks, no reply will arrive to stop the refresh spinner, so the else
        // branch stops it here.
        if (!orderAdapter.getSelectable() && orderAdapter.getEnabled()) {
            // Every setSelectable(true) here is matched by setSelectable(false) in both the tag 8
            // success and failure handlers.
            orderAdapter.setSelectable(true);
            // The current row count is the page offset. For example, with 20 rows loaded, the next
            // request starts at 20.
            Integer itemCount = orderAdapter.getItemCount();
            if (orderStatus == 0) {
                presenter.getOrderList(itemCount, CsGetOrderListRequest.RequestStatus.WaitingAccept);
            } else if (orderStatus == 1) {
                presenter.getOrderList(itemCount, CsGetOrderListRequest.RequestStatus.Accepted);
            } else if (orderStatus == 2) {
                presenter.getOrderList(itemCount, CsGetOrderListRequest.RequestStatus.Delivering);
            } else if (orderStatus == 3) {
                presenter.getOrderList(itemCount, CsGetOrderListRequest.RequestStatus.Done);
            } else if (orderStatus == 4) {
                presenter.getOrderList(itemCount, CsGetOrderListRequest.RequestStatus.Cancelled);
            }
        } else {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onSuccess(int tag, Object content) {
        if (tag == 8) {//获取订单列表
            // The spinner and the in-flight flag are reset before the response is checked, so even
            // a null response lets the next scroll load again.
            refreshLayout.setRefreshing(false);
            orderAdapter.setSelectable(false);
            stateView.showContent();

            CsGetOrderListResponse response = (CsGetOrderListResponse) content;
            // A null response stops the spinner and clears the flag, but adds no rows and leaves the
            // view on content.
            if (response != null) {
                if (response.getResponseCode() == 0) {
                    orderAdapter.addData(response.getCsWmOrders());
                    // A false hasMore turns the adapter off, and loadMore then sends nothing until
                    // reload turns it back on.
                    orderAdapter.setEnabled(response.getHasMore().booleanValue());

                    // The empty screen appears only when the whole list is still empty after
                    // appending, using the server message as its text.
                    if (ObjectUtils.isEmpty(orderAdapter.getData())) {
                        stateView.setEmptyText(response.getResponseMessage());
                        stateView.showEmpty();
                    }
                } else {
                    // An error code shows the fail screen only when no rows are loaded. Rows that
                    // are already there stay on screen.
                    if (ObjectUtils.isEmpty(orderAdapter.getData())) {
                        stateView.setFailTexts(response.getResponseMessage(), "重试");
                        stateView.showFail();
                    }
                }
            }
        } else if (tag == 13
                || tag == 14//接受订单
                || tag == 15
                || tag == 16
                || tag == 17
        ) {
            // Closes the loading dialog opened by the row button handlers. The server message is
            // shown only when it is non-empty.
            loadingDialog.dismiss();
            AbstractActionResponse response = (AbstractActionResponse) content;

            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(activity, response.getResponseMessage());

                if (tag == 14) {
                    //订单接受成功，自动打印
                    CsMerchantAcceptWmOrderResponse acceptResponse = (CsMerchantAcceptWmOrderResponse) response;
                    if (acceptResponse.getResponseCode() == 0) {
                        CsWmOrder csWmOrder = acceptResponse.getCsWmOrder();
                        if (!ObjectUtils.isEmpty(csWmOrder)) {
                            BLTService.printOneTicket(hostActivity, csWmOrder);
                        }
                    }
                }
            }

            // Posted whatever the response held, so onEvent reloads the list even after a null
            // reply.
            navigator.postEventValue(10);
        } else if (tag == 25) {
            // Handled like the other action tags, except that nothing is printed.
            loadingDialog.dismiss();
            AbstractActionResponse response = (AbstractActionResponse) content;
            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(activity, response.getResponseMessage());
            }
            navigator.postEventValue(10);
        }
    }

    @Override
    public void onFailure(int tag, Object content) {
        super.onFailure(tag, content);
        // Dismissed for every failing tag, including the list request, which opens no loading
        // dialog here.
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;
        if (tag == 8) {
            // A failed page leaves any loaded rows in place. The fail screen, with the server
            // message or a default text, appears only when the list is empty.
            if (ObjectUtils.isEmpty(orderAdapter.getData())) {
                if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                    stateView.setFailTexts(response.getResponseMessage(), "重试");
                    stateView.showFail();
                } else {
                    stateView.setFailTexts("获取订单列表失败", "重试");
                    stateView.showFail();
                }
            }
            refreshLayout.setRefreshing(false);
            // Clearing the flag lets the next scroll or refresh send the request again.
            orderAdapter.setSelectable(false);
        } else {
            // Action failures only show the message. No event is posted, so the list is not
            // reloaded.
            if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
                Dialogs.showMessage(activity, response.getResponseMessage());
            }
        }
    }

    /**
     * Called by stateView, which initView registers with this fragment.
     */
    @Override
    public void onRetry(int viewState, Button btn) {
        // Every retry reloads from the start, whatever the view state.
        reload();
    }


}
