/*
 * Lists the purchase options of one service, each with its days and price, and tracks the picked
 * option by its position in the adapter's data. getSelectedPurchase resolves that position against
 * the current data, and convert ticks the row whose index matches it.
 */
package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.csBean.CsValueAddedServicePurchase;

/**
 * Purchase options of a value-added service (days and price), holding the one the user picked.
 */
public class ServicePurchaseAdapter extends BaseQuickAdapter<CsValueAddedServicePurchase, BaseViewHolder> {

    /**
     * -1 means nothing is picked. getSelectedPurchase also treats any index past the end of the
     * data as nothing picked.
     */
    private int selectedPosition = -1;

    public ServicePurchaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    /**
     * This only stores the index. The tick moves once the rows are redrawn, for example by
     * notifyDataSetChanged.
     */
    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** The picked option, or null while none is picked. */
    public CsValueAddedServicePurchase getSelectedPurchase() {
        if (selectedPosition < 0 || selectedPosition >= getData().size()) {
            return null;
        }
        return getData().get(selectedPosition);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsValueAddedServicePurchase item) {
        holder.setText(R.id.tv_continue_days, item.getContinueDays() + "天");
        holder.setText(R.id.tv_money, "¥" + MerchantHelper.getInstance().formatCentsAsYuan(item.getMoney()));
        holder.setChecked(R.id.cb_selected, getData().indexOf(item) == selectedPosition);
    }
}
