package com.ld.merchant.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonUtils;
import com.ralledor.protocol.csBean.CsProductSpec;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * Edits a product's specs, one inflated row per spec in specContainer, at most maxSpecCount rows.
 * On save it posts the collected list as an EventMessage of type 7 and closes.
 */
@ContentView(R.layout.activity_edit_spec)
public class EditSpecActivity extends BaseActivity {

    /**
     * Upper bound on rows. addSpecView refuses to add past it and shows a toast instead.
     */
    private int maxSpecCount = 6;

    @ViewInject(R.id.ll_spec_bg)
    LinearLayout specContainer;

    @Override
    protected void initView() {
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setTitleText("添加规格");
        setRightMenuText("保存");
        // Existing specs arrive as JSON in the intent. When they are missing or empty, the screen
        // starts with one blank row so there is always something to edit.
        List<CsProductSpec> specs = JsonUtils.fromJsonList(navigator.getExtra1(getIntent()), CsProductSpec.class);
        if (!ObjectUtils.isEmpty(specs)) {
            fillSpecs(specs);
        } else {
            addAnotherGuige(null);
        }
    }

    @Event(R.id.ll_app_bar_menu1)
    private void saveSpec(View view) {
        // Checks the rows before saving: each row needs a name and a price. A zero or negative
        // price does not block the save; it asks for confirmation instead.
        if (specContainer.getChildCount() >= 1) {
            for (int i = 0; i < specContainer.getChildCount(); i++) {
                String name = ((EditText) specContainer.getChildAt(i).findViewById(R.id.et_spec_name)).getText().toString();
                String price = ((EditText) specContainer.getChildAt(i).findViewById(R.id.et_spec_price)).getText().toString();
                String strPrice = appManager.stripCommas(price);
                // The price is checked after appManager.stripCommas, so text that converts to empty
                // counts as missing.
                if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(strPrice)) {
                    // Returns right after showing the dialog. Only the positive button continues
                    // the save, and it does so by calling postSpecs, which re-reads every row
                    // itself.
                    try {
                        if (Double.valueOf(strPrice) <= 0L) {
                            Dialog dialog = new AlertDialog.Builder(this)
                                    .setTitle("您所设置的含规格的商品价格为0元，请确认是否保存？")
                                    .setPositiveButton("确认", new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            postSpecs();
                                        }
                                    })
                                    .setNegativeButton("取消", null).create();
                            dialog.show();
                            return;
                        }
                    } catch (NumberFormatException e) {
                        // Nothing is saved, and the form keeps what was typed.
                        navigator.showToast("请输入正确的数字");
                        return;
                    }
                } else {
                    navigator.showToast("请将信息填写完整");
                    return;
                }
            }
            postSpecs();
        } else {
            navigator.showToast("请添加一个规格后再保存");
        }
    }

    /**
     * Builds the result from the rows in display order, then posts it and finishes. A row with an
     * empty name or price gets a toast and is left out, but the rest are still posted. A duplicate
     * name stops the whole save, so nothing is posted, as does a price or fee that is no number.
     */
    public void postSpecs() {
        List<CsProductSpec> specs = new ArrayList<CsProductSpec>();
        for (int i = 0; i < specContainer.getChildCount(); i++) {
            View view = specContainer.getChildAt(i);
            String name = ((EditText) view.findViewById(R.id.et_spec_name)).getText().toString();
            String price = ((EditText) view.findViewById(R.id.et_spec_price)).getText().toString();
            String packFee = ((EditText) view.findViewById(R.id.et_package_fee)).getText().toString();
            if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(price)) {
                // Reuses the CsProductSpec tagged on the row by addSpecView, so fields this screen
                // doesn't edit keep their incoming values.
                CsProductSpec spec = (CsProductSpec) view.getTag();
                spec.setName(name);
                try {
                    Integer intPrice = appManager.parseCents(price);
                    // If the price text is empty once commas are stripped, the spec keeps its
                    // previous sale price.
                    if (!ObjectUtils.isEmpty(intPrice)) {
                        spec.setSalePrice(intPrice);
                    }
                    Integer intPackFee = appManager.parseCents(packFee);
                    // An empty package fee is stored as 0.
                    spec.setPackageFee(intPackFee == null ? 0 : intPackFee);
                } catch (NumberFormatException e) {
                    // Nothing is posted, and the form keeps what was typed.
                    showToast("请输入正确的数字");
                    return;
                }
                spec.setStatus((byte) 1);
                if (hasDuplicateName(spec, specs)) {
                    showToast("规格名称不能相同");
                    return;
                }
                specs.add(spec);
            } else {
                showToast("请完善规格信息");
            }
        }

        EventMessage message = new EventMessage();
        message.setType(7);
        message.setData(specs);
        navigator.postEvent(message);
        finish();
    }

    /**
     * Name match uses equals on the full strings, so "Large" and "large " count as different
     * names.
     */
    private boolean hasDuplicateName(CsProductSpec spec, List<CsProductSpec> specs) {
        for (CsProductSpec s : specs) {
            if (ObjectUtils.equals(s.getName(), spec.getName())) {
                return true;
            }
        }
        return false;
    }

    private void fillSpecs(List<CsProductSpec> specs) {
        // For an empty list, clears the container and adds one blank row.
        if (ObjectUtils.isEmpty(specs)) {
            specContainer.removeAllViews();
            addSpecView(new CsProductSpec());
            return;
        }
        for (int i = 0; i < specs.size(); i++) {
            addSpecView(specs.get(i));
        }
    }

    /**
     * The last remaining row is never removed, so saveSpec always has at least one row to read.
     */
    private void removeSpecView(View view) {
        if (specContainer.getChildCount() > 1) {
            specContainer.removeView(view);
        } else {
            showToast("至少编辑一个型号");
        }
    }

    @Event(R.id.tv_add_guige)
    private void addAnotherGuige(View view) {
        addSpecView(new CsProductSpec());
    }

    /**
     * The spec object rides on the row as its tag. Price and fee are shown through
     * appManager.formatCentsAsYuan, and postSpecs reads them back with parseCents.
     */
    private void addSpecView(CsProductSpec spec) {
        if (specContainer.getChildCount() < maxSpecCount) {
            final View addSpecView = LayoutInflater.from(this).inflate(R.layout.item_add_spec, null);
            addSpecView.setTag(spec);
            EditText et_spec_name = (EditText) addSpecView.findViewById(R.id.et_spec_name);
            EditText et_spec_price = (EditText) addSpecView.findViewById(R.id.et_spec_price);
            EditText et_package_fee = (EditText) addSpecView.findViewById(R.id.et_package_fee);
            et_spec_name.setText(spec.getName());
            et_spec_price.setText(appManager.formatCentsAsYuan(spec.getSalePrice()));
            et_package_fee.setText(appManager.formatCentsAsYuan(spec.getPackageFee()));
            View ll_del_spec = addSpecView.findViewById(R.id.ll_del_spec);
            ll_del_spec.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Captures this row's own view, so each delete button removes only its own
                    // row.
                    removeSpecView(addSpecView);
                }
            });

            specContainer.addView(addSpecView);
        } else {
            showToast("型号不能超过" + maxSpecCount + "个");
        }
    }

}
