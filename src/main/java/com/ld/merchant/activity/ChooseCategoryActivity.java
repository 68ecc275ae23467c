/*
 * Shows the merchant's categories as a single-choice list and hands the chosen one to other
 * screens as an event of type 8, then closes. An id passed as extra marks the preselected
 * category. The list comes from presenter.getCategoryList and arrives in onSuccess with request
 * code 11. The bottom button opens a dialog to create a category. Its result, request code 20, is
 * broadcast as event 6 and then selected the same way as a tapped row.
 */
package com.ld.merchant.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.ld.merchant.R;
import com.ralledor.protocol.CsAddCategoryResponse;
import com.ralledor.protocol.CsGetCategoryListResponse;
import com.ralledor.protocol.csBean.CsCategory;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.decoration.DividerDecoration;

import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_choose_category)
public class ChooseCategoryActivity extends com.ld.merchant.activity.BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener{

    @ViewInject(R.id.rv_choose_category)
    RecyclerView categoryList;
    @ViewInject(R.id.btn_bottom)
    Button confirmButton;
    private CategoryAdapter categoryAdapter;
    private CsCategory selectedCategory;
    private List<CsCategory> categories;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setTitleText("选择分类");

        // The extra must be a decimal integer string. Only the id is filled in, which is all the
        // adapter compares when marking the checked row.
        String id = navigator.getExtra1(getIntent());
        if (!ObjectUtils.isEmpty(id)) {
            selectedCategory = new CsCategory();
            selectedCategory.setId(Integer.valueOf(id));
        }

        // confirm is fixed to true here, so the button is always shown and its clicks go to
        // onClick.
        Boolean confirm = true;

        if (confirm != null && confirm) {
            confirmButton.setVisibility(View.VISIBLE);
            confirmButton.setOnClickListener(this);
        } else {
            confirmButton.setVisibility(View.GONE);
        }

        categoryList.setLayoutManager(new LinearLayoutManager(this));
        categoryList.addItemDecoration(new DividerDecoration(this, 0,
                3, Color.parseColor("#CCCDCE")));
        categoryAdapter = new CategoryAdapter(R.layout.item_category);
        categoryAdapter.setOnItemChildClickListener(this);
        categoryAdapter.setSelected(selectedCategory);
        categoryAdapter.bindToRecyclerView(categoryList);

        presenter.getCategoryList();
    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        switch (requestCode) {
            case 11:
                // The same list object is kept in categories and shown by the adapter, so
                // onItemChildClick can use a row position to index it directly.
                categories = ((CsGetCategoryListResponse) result).getCategories();
                categoryAdapter.setNewData(categories);
                break;
            case 20:
                selectedCategory = ((CsAddCategoryResponse) result).getCsCategory();
                notifyCategoryChanged();
                selectCategory(selectedCategory);
                break;
            default:
                break;
        }
    }

    public void notifyCategoryChanged() {
        EventBusHelper.postEvent(6);
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Only clicks on a row's ll_content child arrive here, as registered in convert.
        selectedCategory = categories.get(position);
        selectCategory(selectedCategory);
    }

    @Override
    public void onClick(View v) {
        Dialogs.showInputDialog(activity, "新增分类", "确定", "取消",
                new Dialogs.InputCallback() {
                    @Override
                    public void onTextEntered(String content) {
                        if (TextUtils.isEmpty(content)) {
                            navigator.showToast("分类名无效");
                        } else {
                            // Empty names are rejected. The current category count is sent along
                            // with the new name, 0 while no list has arrived.
                            presenter.createCategory(content, categories == null ? 0 : categories.size());
                        }
                    }
                });
    }

    private class CategoryAdapter extends BaseQuickAdapter<CsCategory, BaseViewHolder> {

        private CsCategory selected;

        /**
         * Changing the selection redraws every row so the checkbox states follow it.
         */
        public void setSelected(CsCategory selected) {
            this.selected = selected;
            notifyDataSetChanged();
        }

        public CategoryAdapter(int layoutResId) {
            super(layoutResId);
        }

        @Override
        protected void convert(BaseViewHolder holder, CsCategory item) {
            holder.setText(R.id.tv_title, item.getName());
            // Rows are matched by id value through intValue: a selection built from extra "7"
            // checks the row whose category id is 7. With no selection the checkbox is not
            // touched.
            if (!ObjectUtils.isEmpty(selected)) {
                holder.setChecked(R.id.cb_choose, item.getId().intValue() == selected.getId().intValue());
            }
            holder.addOnClickListener(R.id.ll_content);
        }
    }

    private void selectCategory(CsCategory csCategory) {
        // The picked category travels as event type 8 with the category as data, and the screen
        // closes right after posting it.
        EventMessage event = new EventMessage();
        event.setType(8);
        event.setData(csCategory);
        navigator.postEvent(event);

        finish();
    }
}
