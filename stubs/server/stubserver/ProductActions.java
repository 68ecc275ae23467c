// Part of the stub server (see StubServer): the actions of products and categories.
package stubserver;

import com.ralledor.protocol.AbstractActionResponse;
import com.ralledor.protocol.CsAddCategoryRequest;
import com.ralledor.protocol.CsAddCategoryResponse;
import com.ralledor.protocol.CsAddProductRequest;
import com.ralledor.protocol.CsAddProductResponse;
import com.ralledor.protocol.CsChangeProductStatusRequest;
import com.ralledor.protocol.CsChangeProductStatusResponse;
import com.ralledor.protocol.CsDeleteCategoryRequest;
import com.ralledor.protocol.CsDeleteCategoryResponse;
import com.ralledor.protocol.CsDeleteProductRequest;
import com.ralledor.protocol.CsDeleteProductResponse;
import com.ralledor.protocol.CsGetCategoryListRequest;
import com.ralledor.protocol.CsGetCategoryListResponse;
import com.ralledor.protocol.CsGetProductListRequest;
import com.ralledor.protocol.CsGetProductListResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.CsSortCategoriesRequest;
import com.ralledor.protocol.CsSortCategoriesResponse;
import com.ralledor.protocol.CsSortProductsRequest;
import com.ralledor.protocol.CsSortProductsResponse;
import com.ralledor.protocol.CsUpdateCategoryRequest;
import com.ralledor.protocol.CsUpdateCategoryResponse;
import com.ralledor.protocol.CsUpdateProductRequest;
import com.ralledor.protocol.CsUpdateProductResponse;
import com.ralledor.protocol.csBean.CsCategory;
import com.ralledor.protocol.csBean.CsProduct;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

import static stubserver.Actions.parse;
import static stubserver.Actions.ok;
import static stubserver.Actions.refuse;

class ProductActions implements Actions.Area {
    private final Store store;

    ProductActions(Store store) {
        this.store = store;
    }

    /** A category or product that the request names isn't there: the action is refused. */
    private static class Missing extends RuntimeException {
        Missing(String message) {
            super(message);
        }
    }

    @Override
    public AbstractActionResponse handle(Store.Shop shop, CsRequest.ActionType action, String body) {
        try {
            return act(shop, action, body);
        } catch (Missing e) {
            // Each action answers with its own response class, Cs<action>Response.
            try {
                return refuse((AbstractActionResponse) Class.forName("com.ralledor.protocol.Cs" + action + "Response")
                        .getDeclaredConstructor().newInstance(), 1, e.getMessage());
            } catch (ReflectiveOperationException impossible) {
                throw new IllegalStateException(impossible);
            }
        }
    }

    private AbstractActionResponse act(Store.Shop shop, CsRequest.ActionType action, String body) {
        switch (action) {
            case GetCategoryList:
                return categoryList(shop, parse(body, CsGetCategoryListRequest.class));
            case AddCategory:
                return addCategory(shop, parse(body, CsAddCategoryRequest.class).getCsCategory());
            case UpdateCategory:
                return updateCategory(shop, parse(body, CsUpdateCategoryRequest.class).getCsCategory());
            case DeleteCategory:
                return deleteCategory(shop, parse(body, CsDeleteCategoryRequest.class).getCategoryId());
            case SortCategories:
                return sortCategories(shop, parse(body, CsSortCategoriesRequest.class).getCategoryIds());
            case AddProduct:
                return addProduct(shop, parse(body, CsAddProductRequest.class).getCsProduct());
            case UpdateProduct:
                return updateProduct(shop, parse(body, CsUpdateProductRequest.class).getCsProduct());
            case DeleteProduct:
                return deleteProduct(shop, parse(body, CsDeleteProductRequest.class).getProductId());
            case ChangeProductStatus:
                return changeProductStatus(shop, parse(body, CsChangeProductStatusRequest.class).getProductId());
            case SortProducts:
                return sortProducts(shop, parse(body, CsSortProductsRequest.class));
            case GetProductList:
                return productList(shop, parse(body, CsGetProductListRequest.class));
            default:
                return null;
        }
    }

    private CsGetCategoryListResponse categoryList(Store.Shop shop, CsGetCategoryListRequest request) {
        List<CsCategory> categories = new ArrayList<>();
        for (CsCategory category : shop.categories) {
            if (request.getStatuses() == null || request.getStatuses().contains(category.getStatus())) {
                categories.add(category);
            }
        }
        categories.sort(Comparator.comparing(CsCategory::getPriority));
        CsGetCategoryListResponse response = new CsGetCategoryListResponse();
        response.setCategories(categories);
        return ok(response);
    }

    private CsGetProductListResponse productList(Store.Shop shop, CsGetProductListRequest request) {
        List<CsProduct> products = new ArrayList<>();
        for (CsProduct product : shop.products) {
            if (product.getCategoryId().equals(request.getCategoryId())
                    && (request.getStatuses() == null || request.getStatuses().contains(product.getStatus()))) {
                products.add(product);
            }
        }
        CsGetProductListResponse response = new CsGetProductListResponse();
        response.setCsProducts(products);
        return ok(response);
    }

    private static CsCategory category(Store.Shop shop, Integer id) {
        for (CsCategory category : shop.categories) {
            if (category.getId().equals(id) && category.getStatus() == 1) {
                return category;
            }
        }
        throw new Missing("分类不存在");
    }

    private static CsProduct product(Store.Shop shop, Integer id) {
        for (CsProduct product : shop.products) {
            if (product.getId().equals(id) && product.getStatus() == 1) {
                return product;
            }
        }
        throw new Missing("商品不存在");
    }

    private CsAddCategoryResponse addCategory(Store.Shop shop, CsCategory category) {
        CsAddCategoryResponse response = new CsAddCategoryResponse();
        if (category == null || category.getName() == null || category.getName().trim().isEmpty()) {
            return refuse(response, 1, "请输入分类名称");
        }
        category.setId(store.nextId());
        category.setMerchantId(shop.merchant.getId());
        category.setStatus((byte) 1);
        shop.categories.add(category);
        response.setCsCategory(category);
        return ok(response);
    }

    private CsUpdateCategoryResponse updateCategory(Store.Shop shop, CsCategory changed) {
        CsCategory category = category(shop, changed.getId());
        category.setName(changed.getName());
        CsUpdateCategoryResponse response = new CsUpdateCategoryResponse();
        response.setCsCategory(category);
        return ok(response);
    }

    /** A deleted category takes its products off the shelf. */
    private CsDeleteCategoryResponse deleteCategory(Store.Shop shop, Integer categoryId) {
        CsCategory category = category(shop, categoryId);
        category.setStatus((byte) 0);
        for (CsProduct product : shop.products) {
            if (product.getCategoryId().equals(categoryId)) {
                product.setUpDownStatus((byte) 0);
            }
        }
        CsDeleteCategoryResponse response = new CsDeleteCategoryResponse();
        response.setCsCategory(category);
        return ok(response);
    }

    /** The categories take the priorities of their places in the list: 1, 2, 3 ... */
    private CsSortCategoriesResponse sortCategories(Store.Shop shop, List<Integer> ids) {
        List<CsCategory> sorted = new ArrayList<>();
        for (Integer id : ids) {
            sorted.add(category(shop, id));
        }
        for (int i = 0; i < sorted.size(); i++) {
            sorted.get(i).setPriority(i + 1);
        }
        CsSortCategoriesResponse response = new CsSortCategoriesResponse();
        response.setCsCategories(sorted);
        return ok(response);
    }

    private static String checkProduct(Store.Shop shop, CsProduct product) {
        if (product == null || product.getName() == null || product.getName().trim().isEmpty()) {
            return "请输入商品名称";
        }
        if (product.getSalePrice() == null || product.getSalePrice() < 0) {
            return "请输入商品价格";
        }
        category(shop, product.getCategoryId());
        return null;
    }

    private CsAddProductResponse addProduct(Store.Shop shop, CsProduct product) {
        CsAddProductResponse response = new CsAddProductResponse();
        String problem = checkProduct(shop, product);
        if (problem != null) {
            return refuse(response, 1, problem);
        }
        product.setId(store.nextId());
        product.setMerchantId(shop.merchant.getId());
        product.setCategoryName(category(shop, product.getCategoryId()).getName());
        product.setStatus((byte) 1);
        product.setUpDownStatus((byte) 1);
        shop.products.add(product);
        response.setCsProduct(product);
        return ok(response);
    }

    /** Everything the app edits; the shelf state and the place in the list stay. */
    private CsUpdateProductResponse updateProduct(Store.Shop shop, CsProduct changed) {
        CsUpdateProductResponse response = new CsUpdateProductResponse();
        String problem = checkProduct(shop, changed);
        if (problem != null) {
            return refuse(response, 1, problem);
        }
        CsProduct product = product(shop, changed.getId());
        changed.setMerchantId(product.getMerchantId());
        changed.setCategoryName(category(shop, changed.getCategoryId()).getName());
        changed.setStatus(product.getStatus());
        changed.setUpDownStatus(product.getUpDownStatus());
        shop.products.set(shop.products.indexOf(product), changed);
        response.setCsProduct(changed);
        return ok(response);
    }

    private CsDeleteProductResponse deleteProduct(Store.Shop shop, Integer productId) {
        CsProduct product = product(shop, productId);
        product.setStatus((byte) 0);
        CsDeleteProductResponse response = new CsDeleteProductResponse();
        response.setCsProduct(product);
        response.setResponseMessage("商品已删除");
        return ok(response);
    }

    /** Takes a product on the shelf off it, and one off the shelf back on. */
    private CsChangeProductStatusResponse changeProductStatus(Store.Shop shop, Integer productId) {
        CsProduct product = product(shop, productId);
        boolean onShelf = product.getUpDownStatus() == 1;
        product.setUpDownStatus((byte) (onShelf ? 0 : 1));
        CsChangeProductStatusResponse response = new CsChangeProductStatusResponse();
        response.setCsProduct(product);
        response.setResponseMessage(onShelf ? "已下架" : "已上架");
        return ok(response);
    }

    /** The category's products take the order of the ids; the list keeps them in that order. */
    private CsSortProductsResponse sortProducts(Store.Shop shop, CsSortProductsRequest request) {
        List<CsProduct> sorted = new ArrayList<>();
        for (Integer id : request.getProductIds()) {
            CsProduct product = product(shop, id);
            if (!product.getCategoryId().equals(request.getCategoryId())) {
                throw new Missing("商品不在此分类");
            }
            sorted.add(product);
        }
        List<Integer> places = new ArrayList<>();
        for (int i = 0; i < shop.products.size(); i++) {
            if (sorted.contains(shop.products.get(i))) {
                places.add(i);
            }
        }
        for (int i = 0; i < places.size(); i++) {
            shop.products.set(places.get(i), sorted.get(i));
        }
        CsSortProductsResponse response = new CsSortProductsResponse();
        response.setCsProducts(sorted);
        return ok(response);
    }
}
