/*
 * Lets the merchant manage table categories. It loads the list into a RecyclerView with a check
 * box on each row, adds a category through an input dialog, renames one through an edit-text
 * dialog, and deletes the ticked ones after a confirm dialog. Every action goes out through
 * presenter, and each reply comes back to onSuccess or onFailure keyed by request code. That
 * branch then updates the local list, the adapter and the bottom button. The list in tableTypes
 * and the ticked list in selectedTypes are shared by the adapter, the click handlers and those
 * branches, and each successful change also posts event 503.
 */
package com.ld.merchant.activity;

import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.blankj.utilcode.util.ObjectUtils;
import com.ld.merchant.R;
import com.ld.merchant.adapter.TableCategoryAdapter;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetTableTypeListResponse;
import com.ralledor.protocol.csBean.CsTableType;

import java.util.ArrayList;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.Event;
import org.xutils.view.annotation.ViewInject;

/**
 * The layout comes from the ContentView annotation, and each field marked ViewInject is looked up
 * in that layout by its id.
 */
@ContentView(R.layout.activity_edit_table_category)
public class EditTableCategoryActivity extends BaseActivity implements View.OnClickListener,
    BaseQuickAdapter.OnItemChildClickListener, LQMultiStateView.OnRetryListener {

    @ViewInject(R.id.rv_edit_category)
    RecyclerView categoryRecyclerView;
    @ViewInject(R.id.btn_bottom)
    Button bottomButton;
    @ViewInject(R.id.lq_msv)
    private LQMultiStateView multiStateView;

    private TableCategoryAdapter tableCategoryAdapter;
    /**
     * Rows from the last list reply. It is null until a reply arrives and is replaced on every
     * reload. Name checks, renames and the delete trimming all read it.
     */
    private ArrayList<CsTableType> tableTypes;
    /**
     * Types that are currently ticked. It is passed to the adapter with setSelectedTypes on each
     * non-empty load, and it is cleared only after a delete succeeds.
     */
    private ArrayList<CsTableType> selectedTypes=new ArrayList<CsTableType>();
    /**
     * Kept in step with selectedTypes by updateDeleteButton. onClick ignores taps while it is
     * false.
     */
    private boolean hasSelection=false;//底部是删除按钮还是隐藏的
    /**
     * Row index of the type being renamed. It is set just before the update request so that the
     * success branch knows which row to redraw.
     */
    private int selectedPosition;

    /**
     * Sets the title and the right menu label, wires the adapter, the bottom button and retry, and
     * then starts the first load.
     */
    @Override
    protected void initView() {
        setTitleText("餐桌分类管理");
        Boolean showRightButton = true;
        if (showRightButton != null && showRightButton) {
            setRightMenuText("新增");
        }
        categoryRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Starts with no data. Rows arrive with the list response in onSuccess.
        tableCategoryAdapter = new TableCategoryAdapter(R.layout.item_table_category,null);
        tableCategoryAdapter.bindToRecyclerView(categoryRecyclerView);
        tableCategoryAdapter.setOnItemChildClickListener(this);


        bottomButton.setOnClickListener(this);
        multiStateView.setOnRetryListener(this);
        loadCategories();
    }

    /**
     * Switches to the loading page before asking for the list. The list reply is read in the code
     * 62 branch of onSuccess.
     */
    private void loadCategories() {
        multiStateView.showLoading();
        presenter.getTableTypeList();
    }

    /**
     * Dismisses the loading dialog, then routes a zero response code by request code. A non-zero
     * code shows the fail page for 62 and a toast for any other code.
     */
    @Override
    public void onSuccess(int requestCode, Object response) {
        loadingDialog.dismiss();
        AbstractActionResponse actionResponse = (AbstractActionResponse) response;
        if (actionResponse.getResponseCode() == 0) {
            switch (requestCode) {
                // Replies to this code reload the whole list rather than patching rows locally.
                case 59 :
                    loadCategories();
                    postRefreshEvent();
                    break;
                case 61 :
                    // Only the renamed row is redrawn, because its name was already written to the
                    // local object before the request was sent.
                    tableCategoryAdapter.notifyItemChanged(selectedPosition);
                    postRefreshEvent();
                    break;
                case 60 :
                    // removeAll drops every ticked type from the list, using CsTableType equality.
                    // Then the ticks are cleared and updateDeleteButton hides the button.
                    tableTypes.removeAll(selectedTypes);
                    selectedTypes.clear();
                    tableCategoryAdapter.notifyDataSetChanged();
                    updateDeleteButton();
                    postRefreshEvent();
                    break;
                case 62 :
                    CsGetTableTypeListResponse csGetTableTypeListResponse = (CsGetTableTypeListResponse) response;

                    // The cast assumes that the reply holds its list as an ArrayList.
                    tableTypes=(ArrayList<CsTableType>) csGetTableTypeListResponse.getTableTypeList();
                    // A null or empty list shows the empty page and breaks out before showContent,
                    // so the adapter keeps whatever rows it held before.
                    if (ObjectUtils.isEmpty(tableTypes)) {
                        multiStateView.setEmptyText("请添加分类");
                        multiStateView.showEmpty();
                        break;
                    } else {
                        tableCategoryAdapter.setNewData(tableTypes);
                        tableCategoryAdapter.setSelectedTypes(selectedTypes);
                    }
                    multiStateView.showContent();
                    break;
            }
        } else {
            switch (requestCode) {
                case 62:
                    multiStateView.setFailTexts(actionResponse.getResponseMessage(),"重试");
                    multiStateView.showFail();
                    break;
                default:
                    navigator.showToast(actionResponse.getResponseMessage());
                    break;
            }
        }
    }

    /**
     * Posted after each successful change.
     */
    public void postRefreshEvent() {
        EventBusHelper.postEvent(503);
    }

    @Override
    public void onFailure(int requestCode, Object error) {
        // The message is toasted only when one is present. showContent ends the loading page
        // either way.
        loadingDialog.dismiss();
        AbstractActionResponse actionResponse = (AbstractActionResponse) error;
        if (actionResponse != null && !TextUtils.isEmpty(actionResponse.getResponseMessage()))
            navigator.showToast(actionResponse.getResponseMessage());
        multiStateView.showContent();
    }



    /** 新增分类弹窗 */
    @Event(R.id.ll_app_bar_menu1)
    private void showAddCategoryDialog(View view) {
        // The callback receives the entered text. Empty text or a name already in the list is
        // refused with a toast, and no request is sent.
        Dialogs.showInputDialog(activity, "新增分类", "确定", "取消", new Dialogs.InputCallback() {
            @Override
            public void onTextEntered(String content) {
                if (TextUtils.isEmpty(content)) {
                    navigator.showToast("分类名无效");
                } else if (isCategoryNameExists(content)) {
                    navigator.showToast("新增分类和已存在分类名重复");
                } else {
                    // The second argument is the current count, for example 3 when three
                    // categories are loaded, and 0 when none are.
                    presenter.addTableType(content,tableTypes == null ? 0 : tableTypes.size());
                }
            }
        });
    }

    /**
     * Looks for an exact, case-sensitive match against every loaded name. It returns false when
     * nothing is loaded, so no name counts as a duplicate then.
     */
    private boolean isCategoryNameExists(String content) {
        if (!ObjectUtils.isEmpty(tableTypes)) {
            for (CsTableType tableType : tableTypes) {
                if (content.equals(tableType.getName())) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Handles taps on a row's child views. position indexes tableTypes directly, which relies on
     * the adapter showing that same list in the same order.
     */
    @Override
    public void onItemChildClick(BaseQuickAdapter vh, View view, int position) {
        CsTableType tableType = tableTypes.get(position);
        switch (view.getId()){
            case R.id.iv_edit://更改类别
                View dialogView = LayoutInflater.from(this).inflate(R.layout.widget_dialog_with_edittext, null);
                final EditText editText = (EditText) dialogView.findViewById(R.id.et_content);
                editText.setText(tableType.getName());
                // The current name is preselected so that typing replaces it.
                editText.selectAll();
                AlertDialog renameDialog = new AlertDialog.Builder(this).setTitle("修改名称")
                    .setView(dialogView)
                    .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            String content = editText.getText().toString();
                            if (TextUtils.isEmpty(content)) {
                                navigator.showToast("修改后的名称不能为空");
                            } else if(isCategoryNameExists(content)){
                                navigator.showToast("新名称和已存在分类名重复");
                            }else{
                                // The new name is written to the local object before the request.
                                // The success branch then redraws row selectedPosition.
                                selectedPosition=position;
                                tableType.setName(content);
                                presenter.updateTableType(tableType);
                            }
                        }
                    }).setNegativeButton("取消", null).create();
                renameDialog.show();
                break;
            case R.id.cb_choose://选择分类
            // A tap on the row body and a tap on the box share this branch.
            case R.id.ll_content:
                CheckBox cb = (CheckBox) vh.getViewByPosition(position, R.id.cb_choose);
                // Only a tap on the row body flips the box by hand, because a tap on the box
                // itself has already changed its state.
                if(view.getId()==R.id.ll_content){
                    boolean newState = !cb.isChecked();
                    cb.setChecked(newState);
                }
                // The box's new state decides whether the type joins the ticked set through the
                // adapter or leaves selectedTypes. Then the bottom button is updated to match.
                if (cb.isChecked()) {
                    tableCategoryAdapter.addSelected(tableType);
                }else{
                    selectedTypes.remove(tableType);
                }
                updateDeleteButton();
                break;
        }
    }

    /** 更新删除按钮显示状态 */
    private void updateDeleteButton() {
        if (selectedTypes.isEmpty()) {
            bottomButton.setVisibility(View.GONE);
            hasSelection=false;
        } else {
            bottomButton.setVisibility(View.VISIBLE);
            bottomButton.setText("删除");
            bottomButton.setBackgroundResource(R.drawable.bg_shape_main_color_radius4);
            hasSelection=true;
        }
    }

    @Override
    public void onClick(View view) {
        if(hasSelection){
            Dialogs.showConfirmWithMessage(this, "提示",
                    "删除桌台分类后，此桌台下的餐桌号也将被删除", "确定", "取消",
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If the ticked list is empty when the user confirms, a toast is shown
                            // instead of sending any request.
                            if (!ObjectUtils.isEmpty(selectedTypes)) {
                                loadingDialog.show("删除分类中");
                                // Sends one delete per ticked type. The local list is trimmed only
                                // when a success response arrives.
                                for (CsTableType type : selectedTypes) {
                                    presenter.deleteTableType(type.getId());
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

        }
    }

    @Override
    public void onRetry(int whichStatue, Button button) {
        loadCategories();
    }



}
