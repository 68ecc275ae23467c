/*
 * Lets the merchant reorder one category's products by dragging and then save the new order.
 * Categories load first into the guide list; selecting one fetches its products into a
 * drag-enabled adapter, and the fragment keeps that list in products. The drag callbacks set
 * orderChanged when an item is dropped at a new position, and switching category while it is set
 * asks whether to save first. Saving sends the selected category id with the product ids in list
 * order. A successful save clears orderChanged and posts event 5.
 */
package com.ld.merchant.fragment;

import android.content.DialogInterface;
import android.support.v7.widget.AppCompatButton;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemDragListener;
import com.ld.merchant.R;
import com.ld.merchant.adapter.CategoryGuideAdapter;
import com.ld.merchant.adapter.ProductSortAdapter;
import com.lib.tiny3rd.event.EventBusHelper;
import com.lib.ui.app.d.Dialogs;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsGetCategoryListResponse;
import com.ralledor.protocol.CsGetProductListResponse;
import com.ralledor.protocol.csBean.CsCategory;
import com.ralledor.protocol.csBean.CsProduct;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 商品排序
 **/
@ContentView(R.layout.fragment_product_sort)
public class ProductSortFragment extends BaseFragment implements View.OnClickListener,
        BaseQuickAdapter.OnItemChildClickListener, OnItemDragListener, LQMultiStateView.OnRetryListener {

    public static ProductSortFragment newInstance() {
        return new ProductSortFragment();
    }


    @ViewInject(R.id.rv_product_sort)
    private RecyclerView sortRecycler;

    @ViewInject(R.id.rv_guide)
    private RecyclerView guideRecycler;

    @ViewInject(R.id.btn_bottom)
    private AppCompatButton saveButton;

    @ViewInject(R.id.lq_msv_main)
    private LQMultiStateView mainStateView;

    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    private ProductSortAdapter sortAdapter;

    /**
     * saveOrder reads ids from this list in its current order. It is set when products load and
     * cleared to null on a category switch, so a save before the new products arrive sends
     * nothing.
     */
    private List<CsProduct> products;

    /**
     * Positions at drag start and drop, used only to detect a move. Dragging a row from 2 to 5 and
     * back to 2 ends with equal positions and leaves orderChanged unchanged.
     */
    private int originalPosition;

    private int currentPosition;

    /**
     * Set by a drop at a new position; cleared by a successful save and after every category
     * click.
     */
    private boolean orderChanged;

    private CategoryGuideAdapter guideAdapter;

    private CsCategory selectedCategory;

    @Override
    protected void initView() {

        guideAdapter = new CategoryGuideAdapter(R.layout.item_category_guide, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        guideRecycler.setLayoutManager(linearLayoutManager);
        guideRecycler.setAdapter(guideAdapter);

        guideAdapter.setOnItemChildClickListener(this);

        sortAdapter = new ProductSortAdapter(navigator, R.layout.item_product_sort, null);

        // The touch helper is built on the adapter's callback, attached to the list, then handed
        // back to the adapter, which enables row dragging.
        ItemDragAndSwipeCallback itemTouchCallBack = new ItemDragAndSwipeCallback(sortAdapter);
        ItemTouchHelper touchHelper = new ItemTouchHelper(itemTouchCallBack);
        touchHelper.attachToRecyclerView(sortRecycler);

        sortAdapter.enableDragItem(touchHelper);
        sortAdapter.setOnItemDragListener(this);

        LinearLayoutManager manager = new LinearLayoutManager(getContext());
        sortRecycler.setLayoutManager(manager);
        sortRecycler.setAdapter(sortAdapter);

        saveButton.setOnClickListener(this);
        // Retry from the product view reloads categories, which starts again from the first
        // category.
        stateView.setOnRetryListener(this);

        loadCategories();
    }

    private void loadCategories() {
        mainStateView.showLoading();
        presenter.getCategoryList();
    }

    @Override
    public void onSuccess(int what, Object content) {
        super.onSuccess(what, content);
        // Dismisses the saving dialog for every reply, whatever the request.
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;

        if (response.getResponseCode() == 0) {

            switch (what) {
                // 商品列表
                case 10:
                    CsGetProductListResponse productListResponse = (CsGetProductListResponse) content;
                    List<CsProduct> csProducts = productListResponse.getCsProducts();

                    // No products shows a plain empty view, without server text.
                    if (ObjectUtils.isEmpty(selectedCategory) || ObjectUtils.isEmpty(csProducts)) {
                        stateView.showEmpty();
                        break;
                    }

                    showProducts(selectedCategory, csProducts);
                    break;
                // 分类列表
                case 11:
                    CsGetCategoryListResponse categoryListResponse = (CsGetCategoryListResponse) content;
                    List<CsCategory> categories = categoryListResponse.getCategories();

                    if (!ObjectUtils.isEmpty(categories)) {
                        mainStateView.showContent();
                        guideAdapter.setSelectedCategory(categories.get(0));
                        guideAdapter.setNewData(categories);
                        // 默认选中第一个分类
                        selectCategory(0);
                    } else {
                        mainStateView.setEmptyText(categoryListResponse.getResponseMessage());
                        mainStateView.showEmpty();
                    }
                    break;
                // 保存排序
                case 24:
                    // The number 5 posted below is the type that ProductListFragment.onEvent
                    // handles by marking its product list for refresh.
                    navigator.showToast("排序保存成功");
                    // 成功之后清空标识
                    orderChanged = false;
                    // 通知刷新商品列表
                    EventBusHelper.postEvent(5);
                    break;
            }
        } else {
            switch (what) {
                case 10:
                    stateView.setFailTexts(response.getResponseMessage(), "重试");
                    stateView.showFail();
                    break;
                case 11:
                    mainStateView.setFailTexts(response.getResponseMessage(), "重试");
                    mainStateView.showFail();
                    break;
                case 24:
                    navigator.showToast(response.getResponseMessage());
                    break;
            }
        }
    }

    @Override
    public void onFailure(int what, Object content) {
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;
        // Failures without a server message switch no view here.
        if (response != null && !TextUtils.isEmpty(response.getResponseMessage())) {

            switch (what) {
                case 10:
                    stateView.setFailTexts(response.getResponseMessage(), "重试");
                    stateView.showFail();
                    break;
                case 11:
                    mainStateView.setFailTexts(response.getResponseMessage(), "重试");
                    mainStateView.showFail();
                    break;
                case 24:
                    navigator.showToast(response.getResponseMessage());
                    break;
            }
        }
        stateView.showNetFailIfDisconnected();
    }

    /**
     * 展示分类下的商品
     *
     * @param csProducts 分类下的商品列表
     */
    private void showProducts(CsCategory category, List<CsProduct> csProducts) {
        // Keeps the list given to the adapter as the one saveOrder reads.
        products = csProducts;
        sortAdapter.setNewData(products);
        stateView.showContent();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_bottom:
                saveOrder();
                break;
        }
    }

    /**
     * 保存更改的商品排序
     */
    private void saveOrder() {
        // Sends nothing when products is empty or null, for example right after a category switch
        // before its list arrives.
        if (!ObjectUtils.isEmpty(products)) {
            loadingDialog.show("正在保存排序更改");
            presenter.sortProducts(selectedCategory.getId(), collectIds(products));
        }
    }

    /**
     * 按顺序收集商品ID
     *
     * @param products
     * @return
     */
    private ArrayList<Integer> collectIds(List<CsProduct> products) {
        // Ids are added in list order, so index 0 is the top product; rows showing ids 7, 3, 9
        // send [7, 3, 9].
        ArrayList<Integer> ids = new ArrayList<Integer>();
        for (CsProduct product : products) {
            ids.add(product.getId());
        }
        return ids;
    }

    /**
     * 1.首先保存原按下位置为originalPosition
     */
    @Override
    public void onItemDragStart(RecyclerView.ViewHolder viewHolder, int pos) {
        // Stores the start position so onItemDragEnd can compare it with the drop position.
        originalPosition = pos;
    }

    @Override
    public void onItemDragMoving(RecyclerView.ViewHolder source, int from, RecyclerView.ViewHolder target, int to) {

    }

    /**
     * 判断放手时的位置currentPosition是否与originalPosition一致
     * 两者不同即认为是发生了排序改变
     *
     * @param source
     * @param pos
     */
    @Override
    public void onItemDragEnd(RecyclerView.ViewHolder source, int pos) {
        currentPosition = pos;
        if (originalPosition != currentPosition) {
            orderChanged = true;
        }
    }

    @Override
    public void onRetry(int viewState, Button btnRetry) {
        loadCategories();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, final int position) {

        // 判断是否发生了商品展示排序的移动
        if (orderChanged) {
            // On confirm, saveOrder runs before selectCategory, because selectCategory nulls
            // products and switches selectedCategory; in this order the old category's ids are
            // saved under the old category.
            Dialogs.showConfirm(getContext(), "是否保存更改", "是", "否", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            saveOrder();
                            selectCategory(position);
                        }
                    },
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // 不保存也切换选中的分类及展示商品列表
                            selectCategory(position);
                        }
                    });
        } else {
            selectCategory(position);
        }
        // Runs as soon as the dialog is shown, before the user answers, so either answer starts
        // the next category with no pending change.
        orderChanged = false;
    }

    /**
     * 选中指定位置的分类
     *
     * @param position
     */
    private void selectCategory(int position) {
        List<CsCategory> categories = guideAdapter.getData();
        if (ObjectUtils.isEmpty(categories)) {
            return;
        }

        // selectedCategory changes before the fetch, so the product reply is shown under this
        // category.
        selectedCategory = categories.get(position);
        guideAdapter.setSelectedCategory(selectedCategory);
        // 上个分类的商品不能按此分类保存
        products = null;

        stateView.showLoading();
        presenter.getProductList(selectedCategory.getId());
    }
}
