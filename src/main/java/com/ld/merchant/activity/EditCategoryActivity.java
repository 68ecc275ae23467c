/*
 * Shows the merchant's categories in a list that can be dragged. Rows can be ticked, renamed or
 * reordered, and the toolbar action adds a new category. Every change is a presenter call, and the
 * replies come back to onSuccess by request code, which updates the list and posts an event after
 * each successful change. The bottom button has two roles, chosen by hasSelection: with rows
 * ticked it deletes them after a confirm dialog, and otherwise it sends the category ids in list
 * order as the new sort and closes on success. stateView switches between the loading, content,
 * empty and fail views around the list request.
 */
package com.ld.merchant.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.ld.merchant.R;
import com.ld.merchant.adapter.CategoryAdapter;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetCategoryListResponse;
import com.ralledor.protocol.csBean.CsCategory;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

@ContentView(R.layout.activity_edit_category)
public class EditCategoryActivity extends BaseActivity implements View.OnClickListener, BaseQuickAdapter.OnItemChildClickListener, LQMultiStateView.OnRetryListener {

    @ViewInject(R.id.rv_edit_category)
    RecyclerView recyclerView;

    private CategoryAdapter categoryAdapter;

    /**
     * The last list from the server. The code-11 reply fills it, and it is null before then;
     * isCategoryNameTaken and getCategoryIds both handle the null.
     */
    private ArrayList<CsCategory> categories;

    /**
     * The ticked rows. Whether it is empty decides the bottom button's role through
     * updateBottomButton.
     */
    private ArrayList<CsCategory> selectedCategories = new ArrayList<>();

    @ViewInject(R.id.btn_bottom)
    Button bottomButton;

    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    /**
     * True while at least one row is ticked. onClick reads it to choose between delete and sort.
     */
    private boolean hasSelection = false;

    /**
     * The row whose name was just edited, redrawn when the code-21 reply arrives.
     */
    private int editingPosition;

    @Override
    protected void initView() {
        setTitleText("管理分类");
        Boolean isEditMode = true;
        if (isEditMode != null && isEditMode) {
            setRightMenuText("新增");
        }
        //设置布局管理器
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        categoryAdapter = new CategoryAdapter(R.layout.item_category, null);
        // Row dragging is wired through the adapter's drag callback and an ItemTouchHelper
        // attached to the list.
        ItemDragAndSwipeCallback simpleItemTouchCallback = new ItemDragAndSwipeCallback(categoryAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(simpleItemTouchCallback);
        touchHelper.attachToRecyclerView(recyclerView);
        categoryAdapter.enableDragItem(touchHelper);
        categoryAdapter.bindToRecyclerView(recyclerView);
        // Clicks on the row body, the checkbox and the edit icon all go to onItemChildClick.
        categoryAdapter.setOnItemChildClickListener(this);
        bottomButton.setOnClickListener(this);
        //用以分隔不同状态的View
        stateView.setOnRetryListener(this);

        loadCategories();
    }

    /**
     * Also runs on retry and after a request 20 response, so each call reloads the whole list behind
     * the loading view.
     */
    private void loadCategories() {
        stateView.showLoading();
        presenter.getCategoryList();

    }

    @Override
    public void onSuccess(int requestCode, Object result) {
        // Dismissed on every reply, including list loads that never showed it.
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) result;
        // Non-zero codes go to the else branch. The list request (11) switches to the fail view
        // with a retry button, and other requests only toast.
        if (response.getResponseCode() == 0) {
            switch (requestCode) {
                // Code 11 fills the list. An empty result shows the empty view with a prompt to
                // add a category.
                case 11:
                    CsGetCategoryListResponse csGetCategoryList = (CsGetCategoryListResponse) result;
                    categories = (ArrayList<CsCategory>) csGetCategoryList.getCategories();
                    if (ObjectUtils.isEmpty(categories)) {
                        stateView.setEmptyText("请添加分类");
                        stateView.showEmpty();
                    } else {
                        categoryAdapter.setNewData(categories);
                        // Hands the adapter selectedCategories so it can draw which rows are
                        // ticked.
                        categoryAdapter.setSelectedCategories(selectedCategories);
                        stateView.showContent();
                    }
                    break;
                // Code 21 redraws the edited row. The new name was already set on the object
                // before the request was sent.
                case 21:
                    categoryAdapter.notifyItemChanged(editingPosition);
                    notifyCategoryChanged();
                    break;
                // Code 23 closes the screen after a successful sort.
                case 23:
                    navigator.showToast("排序成功");
                    notifyCategoryChanged();
                    finish();
                    break;
                // Code 20 reloads the whole list rather than inserting the new row locally.
                case 20:
                    loadCategories();
                    notifyCategoryChanged();
                    break;
                // The first successful code-22 reply removes every selected category and clears
                // the selection, so later replies from the same batch find nothing left to remove.
                case 22:
                    categories.removeAll(selectedCategories);
                    selectedCategories.clear();
                    categoryAdapter.notifyDataSetChanged();
                    updateBottomButton();
                    notifyCategoryChanged();
                    break;
            }
        } else {
            switch (requestCode) {
                case 11:
                    stateView.setFailTexts(response.getResponseMessage(), "重试");
                    stateView.showFail();
                    break;
                default:
                    navigator.showToast(response.getResponseMessage());
                    break;
            }
        }
    }

    public void notifyCategoryChanged() {
        EventBusHelper.postEvent(6);
    }

    @Override
    public void onFailure(int requestCode, Object object) {
        // Toasts any message the response carries, then leaves the view choice to
        // stateView.showNetFailIfDisconnected.
        loadingDialog.dismiss();
        AbstractActionResponse actionResponse = (AbstractActionResponse) object;
        if (actionResponse != null && !TextUtils.isEmpty(actionResponse.getResponseMessage())) {
            navigator.showToast(actionResponse.getResponseMessage());
        }
        stateView.showNetFailIfDisconnected();
    }

    /**
     * Bound by its numeric id. Rejects empty or duplicate names, and otherwise creates the
     * category with the current count, which is 0 before any list has loaded.
     */
    @Event(2131230968)
    private void showAddCategoryDialog(final View view) {
        Dialogs.showInputDialog(activity, "新增分类", "确定", "取消", new Dialogs.InputCallback() {
            @Override
            public void onTextEntered(String inputText) {
                if (TextUtils.isEmpty(inputText)) {
                    navigator.showToast("分类名无效");
                } else if (isCategoryNameTaken(inputText)) {
                    navigator.showToast("新增分类和已存在分类名重复");
                } else {
                    presenter.createCategory(inputText, categories == null ? 0 : categories.size());
                }

            }
        });
    }

    /**
     * An exact, case-sensitive match against the loaded names. Returns false when nothing has
     * loaded yet.
     */
    private boolean isCategoryNameTaken(String newName) {
        if (!ObjectUtils.isEmpty(categories)) {
            for (CsCategory category : categories) {
                if (newName.equals(category.getName())) {
                    return true;
                }
            }
        }

        return false;
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {
        // position indexes categories directly, so it must line up with the adapter's order.
        final CsCategory category = categories.get(position);
        switch (view.getId()) {
            case R.id.ll_content:
            case R.id.cb_choose:
                CheckBox checkBox = (CheckBox) adapter.getViewByPosition(position, R.id.cb_choose);
                // A tap on the checkbox has already flipped it, so only a tap on the row body
                // flips it here. Both paths then read the new state.
                if (view.getId() == R.id.ll_content) {
                    checkBox.setChecked(!checkBox.isChecked());
                }
                // Ticking goes through the adapter's selectCategory, while unticking removes the
                // item from selectedCategories directly.
                if (checkBox.isChecked()) {
                    categoryAdapter.selectCategory(category);
                } else {
                    selectedCategories.remove(category);
                }
                updateBottomButton();
                break;
            case R.id.iv_edit:
                // 修改分类名称
                LayoutInflater inflater = LayoutInflater.from(this);
                View dialogView = inflater.inflate(R.layout.widget_dialog_with_edittext, null);
                final EditText et_name = (EditText) dialogView.findViewById(R.id.et_content);
                et_name.setText(category.getName());
                et_name.selectAll();
                AlertDialog alertDialog = new AlertDialog.Builder(this).setTitle("修改名称").setView(dialogView)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                String newName = et_name.getText().toString();
                                if (TextUtils.isEmpty(newName)) {
                                    navigator.showToast("修改后的名称不能为空");
                                } else if (isCategoryNameTaken(newName)) {
                                    navigator.showToast("新名称和已存在分类名重复");
                                } else {
                                    // Stored so the code-21 reply knows which row to redraw.
                                    editingPosition = position;
                                    category.setName(newName);
                                    presenter.updateCategory(category);
                                }
                            }
                        }).setNegativeButton("取消", null).create();
                alertDialog.show();
                break;
        }
    }

    /**
     * Switches the button between its save and delete labels and colors, and sets hasSelection to
     * match.
     */
    private void updateBottomButton() {
        if (selectedCategories.isEmpty()) {
            bottomButton.setText("保存");
            bottomButton.setBackgroundResource(R.drawable.bg_shape_bottom_green);
            hasSelection = false;
        } else {
            bottomButton.setText("删除");
            bottomButton.setBackgroundResource(R.drawable.bg_shape_main_color_radius4);
            hasSelection = true;
        }
    }

    @Override
    public void onClick(View v) {
        if (hasSelection) { // 删除分类
            Dialogs.showConfirmWithMessage(EditCategoryActivity.this, "提示", "删除分类后，此分类下的商品同时下架", "确定", "取消",
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends one delete request per selected category. The loading dialog
                            // closes on the first reply.
                            if (!ObjectUtils.isEmpty(selectedCategories)) {
                                loadingDialog.show("删除分类中");
                                for (CsCategory category : selectedCategories) {
                                    presenter.deleteCategory(category.getId());
                                }
                            } else {
                                showToast("请选择要删除的分类");
                            }

                        }
                    }, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {

                        }
                    });
        } else { // 保存（修改分类 ）
            // Sends the ids in the current order of categories.
            loadingDialog.show("正在上传分类编辑");
            presenter.sortCategories(getCategoryIds(categories));
        }
    }

    @Override
    public void onRetry(int retryView, Button retryButton) {
        loadCategories();
    }

    /**
     * One id per category, in list order. An empty or missing list gives an empty result.
     */
    public List<Integer> getCategoryIds(ArrayList<CsCategory> categories) {
        List<Integer> categoryIds = new ArrayList();
        for (int i = 0; categories != null && i < categories.size(); i++) {
            categoryIds.add(categories.get(i).getId());
        }
        return categoryIds;
    }
}
