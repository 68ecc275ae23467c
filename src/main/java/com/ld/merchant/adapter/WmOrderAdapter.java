/*
 * Binds takeaway orders to rows of a RecyclerView list. convert casts each item to CsWmOrder,
 * fills the fixed text fields, then calls four helpers in turn: the change-deliver button, the
 * partner delivery timeline, the product and fee list with its total, and the action buttons. Each
 * helper sets every view it controls on every bind, so a recycled row keeps nothing from the order
 * shown in it before. Button taps are registered with the holder and reach whatever item-child
 * click listener the caller has set on the adapter. clearItems empties the shared data list and
 * redraws.
 */
package com.ld.merchant.adapter;

import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.PhoneUtils;
import com.blankj.utilcode.util.SpanUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.lib.util.DateFormatter;
import com.ralledor.protocol.csBean.CsPartnerOrderStatus;
import com.ralledor.protocol.csBean.CsWmOrder;
import com.ralledor.protocol.csBean.CsWmOrderItem;

import java.util.List;

@SuppressWarnings("SimplifiableIfStatement")
public class WmOrderAdapter<DATATYPE> extends BaseQuickAdapter<DATATYPE, BaseViewHolder> {

    /**
     * Each item passed in must be a CsWmOrder, because convert casts to that type and fails with a
     * ClassCastException on anything else.
     */
    public WmOrderAdapter(List<DATATYPE> itemList) {
        super(R.layout.adapter_wm_order, itemList);
    }

    private boolean selectable = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean getEnabled() {
        return this.enabled;
    }

    /**
     * Stored and returned only through the getter and setter; the binding code below does not read
     * it.
     */
    private boolean enabled = true;

    public void setSelectable(boolean selectable) {
        this.selectable = selectable;
    }

    public boolean getSelectable() {
        return selectable;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void convert(BaseViewHolder holder, final DATATYPE item) {
        // The unchecked cast is the reason for the annotation above; DATATYPE is generic only in
        // name.
        CsWmOrder order = (CsWmOrder) item;

        holder.setText(R.id.tv_sequence_number, "#" + order.getSequenceNumber());
        holder.setText(R.id.tv_deliver_type, MerchantHelper.getInstance().getDeliverTypeName(order.getDeliverType()));
        // The text is the formatted month, day and time, a space, then the fixed word for
        // "ordered".
        holder.setText(R.id.tv_create_time, DateFormatter.formatMonthDayTime(order.getCreateTime()) + " " + "下单");
        holder.setText(R.id.tv_order_display_id, "订单编号：" + order.getDisplayId());
        holder.setText(R.id.tv_receiver_name, order.getReceiverName());
        holder.setText(R.id.tv_receiver_address, order.getReceiverAddress());
        // A null deliver time means no fixed slot, so the fixed text for "deliver as soon as
        // possible" is shown and the deliver date is not read.
        if (order.getDeliverTime() != null) {
            holder.setText(R.id.tv_deliver_time, DateFormatter.formatMonthDay(order.getDeliverDate()) + " " + DateFormatter.formatTime(order.getDeliverTime()));
        } else {
            holder.setText(R.id.tv_deliver_time, "尽快送");
        }
        // In BaseViewHolder, setGone with true makes the view visible and with false sets it GONE,
        // so the comment block shows only for a non-empty comment.
        if (!TextUtils.isEmpty(order.getComment())) {
            holder.setGone(R.id.ll_comment, true);
            holder.setText(R.id.tv_comment, order.getComment());
        } else {
            holder.setGone(R.id.ll_comment, false);
        }
        // Money is held in cents and divided by 100.0 for display, so a delivery money of 450
        // prints as "4.5".
        if (order.getDeliverDeliveryMoney() != null) {
            holder.setText(R.id.tv_cur_deliver_type, "当前配送方式：" + MerchantHelper.getInstance().getDeliverTypeName(order.getDeliverType()) + "[配送费：" + (order.getDeliverDeliveryMoney()) / 100.0 + "元]");
        } else {
            holder.setText(R.id.tv_cur_deliver_type, "当前配送方式：" + MerchantHelper.getInstance().getDeliverTypeName(order.getDeliverType()));
        }
        // These ids are sent to the adapter's item-child click listener, so the caller decides
        // what contact and change-deliver do.
        holder.addOnClickListener(R.id.tv_contact_receiver);
        holder.addOnClickListener(R.id.tv_change_deliver_type);

        bindChangeDeliverButton(holder, order);

        bindPartnerStatus(holder, order);

        bindProductAndFee(holder, order);

        bindActionButtons(holder, order);

    }

    private void bindChangeDeliverButton(BaseViewHolder holder, final CsWmOrder order) {
        // Only orders with status 2 show the change-deliver button; for every other status it is
        // hidden.
        if (order.getStatus().equals((byte) 2)) {
            holder.setGone(R.id.tv_change_deliver_type, true);
            holder.addOnClickListener(R.id.tv_change_deliver_type);
            // Deliver type 1 always gets "更改配送". For other types the label follows the partner
            // status: -1 gives "重新呼叫" and any other (or none) "更改配送", so a recycled row never
            // keeps the text of the order bound before.
            if (!order.getDeliverType().equals((byte) 1)) {
                if (order.getPartnerDeliver() == null || order.getPartnerDeliver().getStatus().equals((byte) 1)) {
                    holder.setText(R.id.tv_change_deliver_type, "更改配送");
                } else if (order.getPartnerDeliver().getStatus().equals((byte) -1)) {
                    holder.setText(R.id.tv_change_deliver_type, "重新呼叫");
                } else if (order.getPartnerDeliver().getStatus().equals((byte) 2)) {
                    holder.setText(R.id.tv_change_deliver_type, "更改配送");
                } else {
                    holder.setText(R.id.tv_change_deliver_type, "更改配送");
                }
            } else {
                holder.setText(R.id.tv_change_deliver_type, "更改配送");
            }
        } else {
            holder.setGone(R.id.tv_change_deliver_type, false);
        }
    }

    private void bindPartnerStatus(BaseViewHolder holder, final CsWmOrder order) {
        // The area is emptied and rebuilt on each bind because its rows are created in code, not
        // held by the holder.
        LinearLayout llPartnerDeliverTypeArea = (LinearLayout) holder.getView(R.id.ll_partner_deliver_type_area);
        llPartnerDeliverTypeArea.removeAllViews();
        if (order.getPartnerOrderStatuses() != null) {
            for (int i = 0; i < order.getPartnerOrderStatuses().size(); i++) {
                // Inflating with a null parent means the layout_width and layout_height in the row
                // XML are not applied. The row takes the LinearLayout defaults when added below.
                View partnerStatusLayout = mLayoutInflater.inflate(R.layout.adapter_partner_deliver_status, null);

                TextView descTextView = (TextView) partnerStatusLayout.findViewById(R.id.tv_desc);

                // The newest status is highlighted, older ones are greyed out
                if (i == 0) {
                    ImageView ivPoint = (ImageView) partnerStatusLayout.findViewById(R.id.iv_point);
                    ivPoint.setBackgroundResource(R.drawable.shape_btn_bg_red);
                    descTextView.setTextColor(mContext.getResources().getColor(R.color.colorRed));
                } else {
                    ImageView ivPoint = (ImageView) partnerStatusLayout.findViewById(R.id.iv_point);
                    ivPoint.setBackgroundResource(R.drawable.shape_btn_bg_grey);
                    descTextView.setTextColor(mContext.getResources().getColor(R.color.colorGrey));
                }

                final CsPartnerOrderStatus partnerStatus = order.getPartnerOrderStatuses().get(i);
                String time = DateFormatter.formatTime(partnerStatus.getTime());
                // Statuses other than 1 to 4 get no text here, so the row shows whatever text its
                // layout sets.
                if (partnerStatus.getStatus().equals((byte) 1)) {
                    descTextView.setText(time + " " + "等待配送员接单");
                } else if (partnerStatus.getStatus().equals((byte) 2)) {
                    // Without a courier name the plain text is used and no click listener is
                    // attached. With a name, the name is shown in blue and tapping the row opens
                    // the dialer with the courier's phone.
                    if (TextUtils.isEmpty(partnerStatus.getDeliverName())) {
                        descTextView.setText(time + " " + "配送员已接单");
                    } else {
                        descTextView.setText(new SpanUtils().append(time + " " + "配送员" + " ").append(partnerStatus.getDeliverName()).setForegroundColor(Color.BLUE).append(" 已接单").create());

                        descTextView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                PhoneUtils.dial(partnerStatus.getDeliverPhone());
                            }
                        });
                    }
                } else if (partnerStatus.getStatus().equals((byte) 3)) {
                    descTextView.setText(time + " " + "配送员已取货，正在配送中");
                } else if (partnerStatus.getStatus().equals((byte) 4)) {
                    descTextView.setText(time + " " + "订单已完成");
                }

                llPartnerDeliverTypeArea.addView(partnerStatusLayout);
            }
        }
    }

    private void bindProductAndFee(BaseViewHolder holder, final CsWmOrder order) {
        LinearLayout llProductListAndFeeList = (LinearLayout) holder.getView(R.id.ll_product_list_and_fee_list);
        llProductListAndFeeList.removeAllViews();//必须要先移除所有，因为这块内容是动态生成的
        // All sums are in cents. For example, two items at 1200 with a package fee of 100 give
        // 2400 plus 200, delivery 500 adds 500, activity 300 and coupon 200 subtract, and the
        // total is 2600, shown as "¥26.0".
        int totalOrderFee = 0;
        int totalPackagingFee = 0;
        int totalProductSalePriceFee = 0;

        if (order.getOrderItems() != null) {
            holder.setText(R.id.tv_product_list_title, "商品(" + order.getOrderItems().size() + ")");

            for (CsWmOrderItem orderItem : order.getOrderItems()) {
                // A null package fee counts as 0. Both fees are multiplied by the item count,
                // while the row itself shows the unit price with "X" and the count.
                int orderItemPackageFee = (orderItem.getPackageFee() == null ? 0 : orderItem.getPackageFee()) * orderItem.getCount();
                int orderItemSalePriceFee = orderItem.getSalePrice() * orderItem.getCount();
                totalPackagingFee += orderItemPackageFee;
                totalProductSalePriceFee += orderItemSalePriceFee;
                View feeOrderItem = createFeeView(orderItem.getName(), orderItem.getCount(), orderItem.getSalePrice());
                llProductListAndFeeList.addView(feeOrderItem);
            }
            // The packaging row is added only when the summed fee is positive, so an order whose
            // items have no package fee shows no such row.
            if (totalPackagingFee > 0) {
                //打包费
                View feePackagingItem = createFeeView("打包费", null, totalPackagingFee);
                llProductListAndFeeList.addView(feePackagingItem);
            }
            totalOrderFee += totalProductSalePriceFee + totalPackagingFee;
        }

        // Each fee row is independent. A null amount skips both its row and its effect on the
        // total.
        if (order.getUserDeliveryMoney() != null) {
            totalOrderFee += order.getUserDeliveryMoney();
            //配送费
            if (order.getDistance() == null) {
                llProductListAndFeeList.addView(createFeeView("配送费", null, order.getUserDeliveryMoney()));
            } else {
                // With a known distance, the label carries the distance formatted by
                // MerchantHelper followed by the word for kilometres.
                llProductListAndFeeList.addView(createFeeView("配送费（" + MerchantHelper.getInstance().formatNumber(order.getDistance()) + "公里）", null, order.getUserDeliveryMoney()));
            }
        }
        if (order.getActivityMoney() != null) {
            totalOrderFee -= order.getActivityMoney();
            // Discounts are passed as negative cents so the row prints with a minus sign, for
            // example 300 becomes "-3.0".
            llProductListAndFeeList.addView(createFeeView("活动减免", null, -order.getActivityMoney()));
        }
        if (order.getCouponMoney() != null) {
            totalOrderFee -= order.getCouponMoney();
            //优惠券减免
            llProductListAndFeeList.addView(createFeeView("优惠券减免", null, -order.getCouponMoney()));
        }
        holder.setText(R.id.tv_total_fee, "¥" + totalOrderFee / 100.0);
    }

    /**
     * A null count hides the count view and marks a fee row rather than a product row. The
     * visibility is reset in both branches, even though each view is freshly inflated.
     */
    private View createFeeView(String name, Integer count, int salePrice) {
        View feeOrderItem = mLayoutInflater.inflate(R.layout.adapter_product_or_fee, null);
        ((TextView) feeOrderItem.findViewById(R.id.tv_product_name)).setText(name);
        if (count != null) {
            feeOrderItem.findViewById(R.id.tv_product_count).setVisibility(View.VISIBLE);
            ((TextView) feeOrderItem.findViewById(R.id.tv_product_count)).setText("X" + count);
        } else {
            feeOrderItem.findViewById(R.id.tv_product_count).setVisibility(View.GONE);
        }
        ((TextView) feeOrderItem.findViewById(R.id.tv_product_sale_price)).setText("" + salePrice / 100.0);
        return feeOrderItem;
    }

    private void bindActionButtons(BaseViewHolder holder, CsWmOrder order) {
        holder.addOnClickListener(R.id.tv_reject_order);
        holder.addOnClickListener(R.id.tv_accept_order);
        holder.addOnClickListener(R.id.tv_print);
        holder.addOnClickListener(R.id.tv_cancel_order);
        holder.addOnClickListener(R.id.tv_start_deliver_order);
        holder.addOnClickListener(R.id.tv_finish_order);
        // Visibility follows the order status. Status 1 shows reject and accept. Status 2 shows
        // print and cancel, plus start-deliver for deliver type 1. Status 3 shows print, plus
        // finish for deliver type 1. Status 4 shows print only.
        holder.setGone(R.id.tv_reject_order, order.getStatus().equals((byte) 1));
        holder.setGone(R.id.tv_accept_order, order.getStatus().equals((byte) 1));
        holder.setGone(R.id.tv_print, order.getStatus().equals((byte) 2) || order.getStatus().equals((byte) 3) || order.getStatus().equals((byte) 4));
        holder.setGone(R.id.tv_cancel_order, order.getStatus().equals((byte) 2));
        holder.setGone(R.id.tv_start_deliver_order, order.getStatus().equals((byte) 2) && order.getDeliverType().equals((byte) 1));
        holder.setGone(R.id.tv_finish_order, order.getStatus().equals((byte) 3) && order.getDeliverType().equals((byte) 1));
    }

    /**
     * The backing list is cleared in place, and notifyDataSetChanged is needed so the RecyclerView
     * drops the rows it is still showing for the removed items.
     */
    public void clearItems() {
        this.mData.clear();
        this.notifyDataSetChanged();
    }

}
