package com.ld.merchant.adapter;

import com.d.a.a.a.b_2;
import com.d.a.a.a.d_2;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.csBean.CsValueAddedServicePurchase;

/**
 * Purchase options of a value-added service (days and price), holding the one the user picked.
 */
public class ServicePurchaseAdapter extends b_2<CsValueAddedServicePurchase, d_2> {

    private int selectedPosition = -1;

    public ServicePurchaseAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }

    /** The picked option, or null while none is picked. */
    public CsValueAddedServicePurchase getSelectedPurchase() {
        if (selectedPosition < 0 || selectedPosition >= h().size()) {
            return null;
        }
        return h().get(selectedPosition);
    }

    @Override
    protected void a(d_2 holder, CsValueAddedServicePurchase item) {
        holder.a(R.id.tv_continue_days, item.getContinueDays() + "天");
        holder.a(R.id.tv_money, "¥" + MerchantHelper.getInstance().formatCentsAsYuan(item.getMoney()));
        holder.b(R.id.cb_selected, h().indexOf(item) == selectedPosition);
    }
}
