/*
 * Lists the merchant's table categories so one can be picked, and lets a new category be added
 * from the bottom button. The list comes from getTableTypeList as request 62. An optional extra
 * holds the id of the current category, which the adapter shows as checked. Tapping a row, or
 * adding a category successfully (request 59), posts event 501 with that category and closes the
 * screen. Adding a category posts event 503 first.
 */
package com.ld.merchant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.decoration.DividerDecoration;
import com.ralledor.protocol.CsAddTableTypeResponse;
import com.ralledor.protocol.CsGetTableTypeListResponse;
import com.ralledor.protocol.csBean.CsTableType;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_table_category)
public class ChooseTableCategoryActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener {

    @ViewInject(R.id.rv_choose_category)
    RecyclerView categoryRecycler;
    @ViewInject(R.id.btn_bottom)
    Button confirmButton;

    /**
     * Null until request 62 returns. Row taps index into it, and the duplicate check and the add
     * request read it.
     */
    private List<CsTableType> categories;
    private CategoryAdapter adapter;
    private CsTableType selectedType;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("选择分类");

        String typeId = navigator.getExtra1(getIntent());
        if (!ObjectUtils.isEmpty(typeId)) {
            // Only the id is filled in, which is all the adapter compares when marking the checked
            // row.
            selectedType = new CsTableType();
            selectedType.setId(Integer.valueOf(typeId));
        }

        Boolean isShowBottom = true;
        if (isShowBottom == null || !isShowBottom) {
            confirmButton.setVisibility(View.GONE);
        } else {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(this);
        }

        categoryRecycler.setLayoutManager(new LinearLayoutManager(this));
        categoryRecycler.addItemDecoration(new DividerDecoration(this, 0, 3, Color.parseColor("#CCCDCE")));

        adapter = new CategoryAdapter(R.layout.item_table_category);
        adapter.setOnItemChildClickListener(this);
        adapter.setSelectedType(selectedType);
        // The adapter is attached before the list request, so setNewData can fill the rows when
        // request 62 arrives.
        adapter.bindToRecyclerView(categoryRecycler);

        presenter.getTableTypeList();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 59:

                CsAddTableTypeResponse csAddTableTypeResponse = (CsAddTableTypeResponse) result;
                // The new category becomes the selection and is handed back the same way as a
                // tapped row.
                selectedType = csAddTableTypeResponse.getCsTableType();
                postCategoryEvent();
                finishWithType(selectedType);
                break;
            case 62:
                CsGetTableTypeListResponse csGetTableTypeListResponse = (CsGetTableTypeListResponse) result;
                categories = csGetTableTypeListResponse.getTableTypeList();
                adapter.setNewData(categories);

                break;
        }
    }

    public void postCategoryEvent() {

        // Only the code 503 is posted here. The category itself goes out in the 501 event that
        // follows.
        EventBusHelper.postEvent(503);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {

        // position comes from the adapter, whose data is the list set on request 62, so it indexes
        // categories directly.
        selectedType = categories.get(position);
        finishWithType(selectedType);
    }


    @Override
    public void onClick(View v) {

        // Empty names and exact duplicates are rejected before any request. The current category
        // count is sent as the second argument, 0 while no list has arrived.
        Dialogs.showInputDialog(activity, "新增分类", "确定", "取消", new Dialogs.InputCallback() {
            @Override
            public void onTextEntered(String name) {
                if (TextUtils.isEmpty(name)) {
                    navigator.showToast("分类名无效");
                } else {
                    if (hasDuplicateName(name)) {
                        navigator.showToast("新增分类和已存在分类名重复");
                    } else {
                        presenter.addTableType(name, categories == null ? 0 : categories.size());
                    }
                }
            }
        });
    }

    /**
     * Uses exact, case-sensitive matching. With no list loaded, nothing counts as a duplicate.
     */
    private boolean hasDuplicateName(String name) {
        if (!ObjectUtils.isEmpty(categories)) {

            for (CsTableType type : categories) {
                if (name.equals(type.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    private void finishWithType(CsTableType tableType) {

        EventMessage baseEvent = new EventMessage();
        // 501 is the code that AddEditTableActivity.onEvent reads as the chosen category.
        baseEvent.setCode(501);
        baseEvent.setData(tableType);
        navigator.postEvent(baseEvent);

        finish();
    }

    /**
     * Shows each category's name and checkbox and sends taps on the row content to
     * onItemChildClick.
     */
    private class CategoryAdapter extends BaseQuickAdapter<CsTableType, BaseViewHolder> {
        /**
         * Separate from the activity's field. Set once in onCreate; a tap closes the screen
         * instead of changing it.
         */
        private CsTableType selectedType;

        public void setSelectedType(CsTableType selectedType) {
            this.selectedType = selectedType;
            notifyDataSetChanged();
        }

        public CategoryAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder helper, CsTableType item) {

            helper.setText(R.id.tv_title, item.getName());
            // With no preselected category, no checkbox state is set. Ids are compared as int
            // values, so two distinct Integer objects holding 7 match.
            if (!ObjectUtils.isEmpty(selectedType)) {

                helper.setChecked(R.id.cb_choose, item.getId().intValue() == selectedType.getId().intValue());
            }
            // Registering this child view is what makes row taps reach onItemChildClick.
            helper.addOnClickListener(R.id.ll_content);
        }
    }
}
