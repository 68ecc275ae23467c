package com.ld.merchant.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ralledor.protocol.csBean.CsValueAddedService;

/**
 * Rows of the value-added service list: each service's title; a tap on the row opens its
 * purchase options.
 */
public class ValueAddedServiceAdapter extends BaseQuickAdapter<CsValueAddedService, BaseViewHolder> {

    public ValueAddedServiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void convert(BaseViewHolder holder, CsValueAddedService item) {
        holder.setText(R.id.tv_service_title, item.getTitle());
    }
}
