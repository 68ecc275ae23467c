/*
 * Account balance and recharge screen. On start it requests the recharge item list and the
 * balance. The list response rebuilds the row area with one row per item plus an "其他金额" row, and
 * the balance response shows the amount converted from cents. Tapping a row places a recharge
 * order, and the order response hands WeChat's payment fields to WxPay. A type-12 event then ends
 * the loading state, and on code 1 it also reloads the balance.
 */
package com.ld.merchant.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ld.merchant.R;
import com.ld.merchant.pay.WxPay;
import com.ld.merchant.wxapi.WXPayEntryActivity;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.app.d.Dialogs;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetMerchantMoneyResponse;
import com.ralledor.protocol.CsGetRechargeItemListResponse;
import com.ralledor.protocol.CsRechargeOrderResponse;
import com.ralledor.protocol.csBean.CsRechargeItem;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_recharge)
public class RechargeActivity extends BaseActivity {
    @ViewInject(R.id.tv_balance)
    private TextView balanceView;

    @ViewInject(R.id.chargeArea)
    private ViewGroup chargeArea;

    /**
     * Set in addRechargeItems before any inflation; it stays null until a non-empty item list
     * arrives.
     */
    private LayoutInflater inflater;

    @Override
    public void onCreate(Bundle savedInstanceState, PersistableBundle persistentState) {
        super.onCreate(savedInstanceState, persistentState);
    }

    @Override
    protected void initView() {
        super.initView();
        this.setTitleText("账户余额");
        this.setRightMenuText("消费记录");
        // Two separate requests go out here: 26 for the recharge item list, and 37 for the
        // balance, sent through loadBalance.
        presenter.getRechargeItemList();
        loadBalance();
    }

    @Event(R.id.ll_app_bar_menu1)
    private void showAddDialog(View view) {
        navigator.startActivity(ExpenseListActivity.class);
    }

    /**
     * Re-fetches the balance. It is called again when event type 12 arrives with code 1.
     */
    private void loadBalance(){
        presenter.getMerchantMoney();
    }

    @Override
    public void onSuccess(int requestCode, Object object) {
        super.onSuccess(requestCode, object);


        if(requestCode == 26){
            //充值列表
            CsGetRechargeItemListResponse itemListResponse = (CsGetRechargeItemListResponse)object;
            // Clearing first keeps a repeated list response from stacking duplicate rows. An empty
            // or null list leaves the area blank, with no custom-amount row either.
            chargeArea.removeAllViews();
            addRechargeItems(itemListResponse.getRechargeItemList());
        } else if(requestCode == 27) {
            // The loading started by the click listener ends here once the order answer arrives.
            hideLoading();
            //充值订单
            CsRechargeOrderResponse rechargeOrderResponse = (CsRechargeOrderResponse)object;
            // A present nonce is taken as the sign that the server returned WeChat payment
            // parameters. Without it, the server's message is shown instead.
            if (!TextUtils.isEmpty(rechargeOrderResponse.getWxNoncestr())) {
                String pnonceStr = rechargeOrderResponse.getWxNoncestr();
                String pPartnerId = rechargeOrderResponse.getWxPartnerid();
                String ppPrepayId=rechargeOrderResponse.getWxPrepayid();
                String pTimestamp=rechargeOrderResponse.getWxTimestamp();
                String pSign = rechargeOrderResponse.getWxSign();
                String pOutTradeNumber = rechargeOrderResponse.getWxOutTradeNumber();
                // The static payStatus on WXPayEntryActivity is reset to 0 before each payment
                // starts.
                WXPayEntryActivity.payStatus = 0;
                boolean wxPay = WxPay.pay(this,
                        pOutTradeNumber,
                        pPartnerId,
                        ppPrepayId,
                        pnonceStr,
                        pTimestamp,
                        pSign);
                // A false return from WxPay.pay is reported to the user as WeChat not being
                // installed.
                if (!wxPay) {
                    Dialogs.showMessage(activity, "微信未安装,请安装微信或选择其他支付方式支付。");
                }
            } else{
                Dialogs.showMessage(activity, rechargeOrderResponse.getResponseMessage());
            }
        } else if(requestCode == 37){
            //账户余额
            CsGetMerchantMoneyResponse ms = (CsGetMerchantMoneyResponse) object;
            // A missing money value leaves the previous balance text unchanged.
            if(ms == null || ms.getMoney() == null)return;
            // The money value is in cents, and appManager formats it as yuan for display.
            balanceView.setText(appManager.formatCentsAsYuan(ms.getMoney()));
        }
    }

    /**
     * One listener serves every row. Rows built from server items carry their CsRechargeItem as
     * the button tag, while the custom row has none, and that is how the two cases are told apart.
     */
    private View.OnClickListener rechargeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getTag() != null) {
                CsRechargeItem item = (CsRechargeItem) v.getTag();
                showLoading("请求中");
                // The preset item's rechargeMoney is sent as it is, with no conversion.
                presenter.rechargeOrder(item.getRechargeMoney(), "示范商城充值", 0);
            } else {
                Dialogs.showNumberInputDialog(RechargeActivity.this, "请输入充值金额", "确定", "取消", new Dialogs.InputCallback() {
                    @Override
                    public void onTextEntered(String text) {
                        Integer yuan = null;
                        try {
                            yuan = Integer.valueOf(text);
                        } catch (NumberFormatException e) {
                            // Empty, not a whole number, or too long for one: refused below.
                        }
                        // The order takes cents as an int, so an amount whose cents don't fit is
                        // refused too.
                        if (yuan == null || yuan > Integer.MAX_VALUE / 100) {
                            RechargeActivity.this.showToast("请输入正确的金额");
                        } else {
                            RechargeActivity.this.showLoading("请求中");
                            // Whole yuan become cents, so entering 50 orders 5000. The largest
                            // accepted entry is 21474836, because Integer.MAX_VALUE / 100 is
                            // 21474836 and 21474836 * 100 = 2147483600 still fits in an int.
                            presenter.rechargeOrder(yuan * 100, "示范商城充值", 0);
                        }
                    }
                });
            }
        }
    };

    private void addRechargeItems(List<CsRechargeItem> itemList){
        if (itemList == null || itemList.size() == 0) {
            return;
        }
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        for (CsRechargeItem item : itemList) {
            View rechargeItem = inflater.inflate(R.layout.adapter_recharge_item, null);
            TextView moneyText = (TextView) rechargeItem.findViewById(R.id.tv_recharge_money);
            moneyText.setText(item.getDescription());
            TextView rechargeButton = (TextView) rechargeItem.findViewById(R.id.tv_recharge);
            rechargeButton.setTag(item);
            rechargeButton.setOnClickListener(rechargeClickListener);

            chargeArea.addView(rechargeItem);
        }

        // The custom-amount row is appended after all item rows and gets no tag, so tapping it
        // opens the amount dialog.
        View rechargeItem = inflater.inflate(R.layout.adapter_recharge_item, null);
        TextView moneyText = (TextView) rechargeItem.findViewById(R.id.tv_recharge_money);
        moneyText.setText("其他金额");
        TextView rechargeButton = (TextView) rechargeItem.findViewById(R.id.tv_recharge);
        rechargeButton.setOnClickListener(rechargeClickListener);
        chargeArea.addView(rechargeItem);
    }

    @Override
    public void onFailure(int requestCode, Object object) {
        super.onFailure(requestCode, object);
        AbstractActionResponse response = (AbstractActionResponse) object;
        if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {
            showToast(response.getResponseMessage());
        }
    }

    @Override
    public void onEvent(EventMessage event) {
        super.onEvent(event);
        // Every type-12 event hides the loading indicator, but only code 1 refreshes the balance.
        if (event.getType() == 12) {
            if (event.getCode() == 1) {
                loadBalance();
            }
            hideLoading();
        }
    }
}
