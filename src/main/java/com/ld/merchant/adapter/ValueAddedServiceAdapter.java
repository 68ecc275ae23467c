package com.ld.merchant.adapter;

import com.d.a.a.a.b_2;
import com.d.a.a.a.d_2;
import com.ld.merchant.R;
import com.ralledor.protocol.csBean.CsValueAddedService;

/**
 * Rows of the value-added service list: each service's title; a tap on the row opens its
 * purchase options.
 */
public class ValueAddedServiceAdapter extends b_2<CsValueAddedService, d_2> {

    public ValueAddedServiceAdapter(int layoutResId) {
        super(layoutResId);
    }

    @Override
    protected void a(d_2 holder, CsValueAddedService item) {
        holder.a(R.id.tv_service_title, item.getTitle());
    }
}
