/*
 * Lists a merchant's take-out products by category: a category guide list drives a product list
 * for the selected category. Loading happens in two steps, categories first into mainStateView and
 * then the selected category's products into stateView. When categories arrive, onSuccess selects
 * the first one, which sends the product request. loadProducts falls back to reloading categories
 * while no category is selected. Events 5 and 6 only set flags, which onResume turns into a
 * product refresh or a full reload; if both are set, the full reload wins.
 */
package com.ld.merchant.fragment;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;

import com.blankj.utilcode.util.ObjectUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ld.merchant.R;
import com.ld.merchant.activity.AddEditProductActivity;
import com.ld.merchant.adapter.CategoryGuideAdapter;
import com.ld.merchant.adapter.ProductAdapter;
import com.ld.merchant.vo.ProductListModel;
import com.lib.tiny3rd.event.EventMessage;
import com.lib.tiny3rd.json.JsonUtils;
import com.lib.ui.widget.multistateview.LQMultiStateView;
import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsChangeProductStatusResponse;
import com.ralledor.protocol.CsGetCategoryListResponse;
import com.ralledor.protocol.CsGetProductListResponse;
import com.ralledor.protocol.csBean.CsCategory;
import com.ralledor.protocol.csBean.CsProduct;

import java.util.ArrayList;
import java.util.List;

import org.xutils.view.annotation.ContentView;
import org.xutils.view.annotation.ViewInject;

/**
 * 外卖商品列表
 **/
@ContentView(R.layout.fragment_product_list)
public class ProductListFragment extends BaseFragment implements
        BaseQuickAdapter.OnItemChildClickListener, LQMultiStateView.OnRetryListener {

    public static ProductListFragment newInstance() {
        return new ProductListFragment();
    }

    @ViewInject(R.id.rv_guide)
    private RecyclerView guideRecycler;

    @ViewInject(R.id.rv_product)
    private RecyclerView productRecycler;

    @ViewInject(R.id.lq_msv_main)
    private LQMultiStateView mainStateView;

    @ViewInject(R.id.srl)
    private SwipeRefreshLayout refreshLayout;

    @ViewInject(R.id.lq_msv)
    private LQMultiStateView stateView;

    /**
     * Category whose products are shown. It stays null until a category list arrives, and
     * loadProducts uses that null to fetch categories instead of products.
     */
    private CsCategory selectedCategory;

    private ProductAdapter productAdapter;

    private RecyclerView.LayoutManager layoutManager;

    private CategoryGuideAdapter guideAdapter;

    /**
     * Rows for productAdapter: one header row for the category, then one row per product.
     * Product-list click positions therefore index straight into this list.
     */
    private ArrayList<ProductListModel> products = new ArrayList<ProductListModel>();

    /**
     * Both flags are set by events and cleared in onResume. needReload covers a product reload
     * too, because reloading categories reselects the first one and loads its products.
     */
    private boolean needRefresh = false;
    private boolean needReload = false;

    @Override
    protected void initView() {
        guideAdapter = new CategoryGuideAdapter(R.layout.item_category_guide, null);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        guideRecycler.setLayoutManager(linearLayoutManager);
        guideRecycler.setAdapter(guideAdapter);
        guideAdapter.setOnItemChildClickListener(this);

        productAdapter = new ProductAdapter(R.layout.item_product_take_out, R.layout.item_product_header, null);
        productAdapter.setOnItemChildClickListener(this);
        layoutManager = new LinearLayoutManager(getContext());
        productRecycler.setLayoutManager(layoutManager);
        productRecycler.setAdapter(productAdapter);
        stateView.setOnRetryListener(this);

        // The category-level fail view retries the whole chain from categories; the product-level
        // view, through this fragment's onRetry, reloads only products.
        mainStateView.setOnRetryListener(new LQMultiStateView.OnRetryListener() {
            @Override
            public void onRetry(int viewState, Button btnRetry) {
                loadCategories();
            }
        });
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadProducts();
            }
        });

        // Only categories are requested here; products follow once onSuccess selects the first
        // category.
        loadCategories();
    }

    /**
     * 加载分类
     */
    private void loadCategories() {
        mainStateView.showLoading();
        presenter.getCategoryList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A reload clears both flags, since the category reload ends in a product load anyway.
        if (needReload) {
            needReload = false;
            needRefresh = false;
            // 加载分类
            loadCategories();
        } else if (needRefresh) {
            // 直接刷新当前商品列表
            needRefresh = false;
            loadProducts();
        }
    }

    @Override
    public void onSuccess(int what, Object content) {
        super.onSuccess(what, content);
        // The refresh indicator and dialog are cleared before the result is checked, so this
        // happens for every request type and outcome.
        refreshLayout.setRefreshing(false);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;

        if (response.getResponseCode() == 0) {

            switch (what) {
                // 商品列表
                case 10:
                    CsGetProductListResponse productListResponse = (CsGetProductListResponse) content;
                    List<CsProduct> csProducts = productListResponse.getCsProducts();

                    // With no products or no selected category, the empty view with the server's
                    // message covers the list; the previous rows stay in the adapter underneath.
                    if (ObjectUtils.isEmpty(selectedCategory) || ObjectUtils.isEmpty(csProducts)) {
                        stateView.setEmptyText(productListResponse.getResponseMessage());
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
                        // The guide's selection is set before its data; selectCategory(0) then
                        // sets the same category again and requests its products.
                        guideAdapter.setSelectedCategory(categories.get(0));
                        guideAdapter.setNewData(categories);
                        // 默认选中第一个分类
                        selectCategory(0);
                    } else {
                        mainStateView.setEmptyText(categoryListResponse.getResponseMessage());
                        mainStateView.showEmpty();
                    }
                    break;
                // 上下架
                case 30:
                    CsChangeProductStatusResponse changeResponse = (CsChangeProductStatusResponse) content;
                    // After a shelf-status change, the product list is requested again so the rows
                    // are rebuilt from fresh data.
                    navigator.showToast(changeResponse.getResponseMessage());
                    // 执行商品列表的刷新请求
                    loadProducts();
                    break;
            }
        } else {
            // Server errors go to the view that owns the request: product errors to stateView,
            // category errors to mainStateView, and shelf-status errors only to a toast.
            switch (what) {
                case 10:
                    stateView.setFailTexts(response.getResponseMessage(), "重试");
                    stateView.showFail();
                    break;
                case 11:
                    mainStateView.setFailTexts(response.getResponseMessage(), "重试");
                    mainStateView.showFail();
                    break;
                case 30:
                    navigator.showToast(response.getResponseMessage());
                    break;
            }
        }
    }

    @Override
    public void onFailure(int what, Object content) {
        refreshLayout.setRefreshing(false);
        loadingDialog.dismiss();
        AbstractActionResponse response = (AbstractActionResponse) content;
        // Without a server message, only a generic toast is shown and neither state view is
        // switched to its fail view here.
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
                case 30:
                    navigator.showToast(response.getResponseMessage());
                    break;
            }
        } else {
            navigator.showToast("网络请求异常");
        }
        stateView.showNetFailIfDisconnected();
    }

    @Override
    public void onEvent(EventMessage message) {
        switch (message.getType()) {
            case 5:
                // 标记需要刷新商品列表
                needRefresh = true;
                break;
            case 6:
                // 标记需要刷新分类和商品列表
                needReload = true;
                break;
        }
    }

    /**
     * 展示分类下的商品
     *
     * @param csProducts 分类下的商品列表
     */
    private void showProducts(CsCategory category, List<CsProduct> csProducts) {
        // The shared list is cleared and refilled in place, then handed to the adapter again. For
        // a category with 3 products it holds 4 entries: the header at index 0 and the products at
        // 1 to 3.
        if (!ObjectUtils.isEmpty(products)) {
            products.clear();
        }
        products.add(new ProductListModel(true, category));
        for (int i = 0; i < csProducts.size(); i++) {
            products.add(new ProductListModel(csProducts.get(i)));
        }

        productAdapter.setNewData(products);
        stateView.showContent();
    }

    @Override
    public void onRetry(int viewState, Button btnRetry) {
        loadProducts();
    }

    @Override
    public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // One listener serves both adapters and tells them apart by the clicked view's id;
        // position is relative to the adapter that fired, so it indexes categories for guide rows
        // and this fragment's products list for product rows.
        switch (view.getId()) {
            case R.id.ll_content:
                selectCategory(position);
                break;
            // The product is passed to the edit screen as JSON, together with the selected
            // category's name.
            case R.id.tv_edit:
                // 跳转编辑页面
                navigator.startActivityWithExtras(AddEditProductActivity.class,
                        JsonUtils.toJson(products.get(position).t), selectedCategory.getName());
                break;
            case R.id.tv_sold_out:
                ProductListModel productModel = products.get(position);
                // An upDownStatus of 1 counts as on shelf, and this only picks the dialog text;
                // the request sends just the product id and no target status.
                boolean onShelf = productModel.t.getUpDownStatus() == 1;
                loadingDialog.show(onShelf ? "下架中" : "上架中");
                presenter.changeProductStatus(productModel.t.getId());
                break;
        }
    }

    /**
     * 选中指定位置的分类
     *
     * @param position
     */
    private void selectCategory(int position) {
        List<CsCategory> categories = guideAdapter.getData();
        // Returns before categories are loaded; otherwise position must lie within the category
        // list.
        if (ObjectUtils.isEmpty(categories)) {
            return;
        }

        selectedCategory = categories.get(position);
        guideAdapter.setSelectedCategory(selectedCategory);
        loadProducts();
    }

    /**
     * 执行商品列表的刷新请求
     */
    private void loadProducts() {
        // With no category chosen, for example after a failed category load, a product refresh
        // turns into a category reload.
        if (ObjectUtils.isEmpty(selectedCategory)) {
            loadCategories();
        } else {
            stateView.showLoading();
            presenter.getProductList(selectedCategory.getId());
        }
    }

}
