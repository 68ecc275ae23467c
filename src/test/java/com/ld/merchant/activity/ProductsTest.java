package com.ld.merchant.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.ralledor.protocol.CsAddCategoryRequest;
import com.ralledor.protocol.CsAddCategoryResponse;
import com.ralledor.protocol.CsAddProductRequest;
import com.ralledor.protocol.CsAddProductResponse;
import com.ralledor.protocol.CsDeleteCategoryRequest;
import com.ralledor.protocol.CsDeleteCategoryResponse;
import com.ralledor.protocol.CsGetCategoryListRequest;
import com.ralledor.protocol.CsGetCategoryListResponse;
import com.ralledor.protocol.CsGetProductListRequest;
import com.ralledor.protocol.CsGetProductListResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsCategory;
import com.ralledor.protocol.csBean.CsProduct;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    private static final int SHOP1 = 1001;
    /** The categories there were before the test; the test's own are deleted after it. */
    private List<Integer> before;

    @Before
    public void noteTheCategories() {
        before = serverCategories().stream().map(CsCategory::getId).collect(Collectors.toList());
    }

    @After
    public void deleteTheTestsCategories() {
        for (CsCategory category : serverCategories()) {
            if (!before.contains(category.getId())) {
                CsDeleteCategoryRequest request = new CsDeleteCategoryRequest();
                request.setCategoryId(category.getId());
                AppDriver.call(CsRequest.ActionType.DeleteCategory, SHOP1, request, CsDeleteCategoryResponse.class);
            }
        }
    }

    private static CsCategory addCategory(String name) {
        CsCategory category = new CsCategory();
        category.setName(name);
        category.setPriority(100);
        CsAddCategoryRequest request = new CsAddCategoryRequest();
        request.setCsCategory(category);
        return AppDriver.call(CsRequest.ActionType.AddCategory, SHOP1, request, CsAddCategoryResponse.class).getCsCategory();
    }

    private static CsProduct addProduct(CsCategory category, String name, int price, String photo) {
        CsProduct product = new CsProduct();
        product.setCategoryId(category.getId());
        product.setName(name);
        product.setSalePrice(price);
        product.setUnit("份");
        product.setPhotoName(photo);
        CsAddProductRequest request = new CsAddProductRequest();
        request.setCsProduct(product);
        return AppDriver.call(CsRequest.ActionType.AddProduct, SHOP1, request, CsAddProductResponse.class).getCsProduct();
    }

    private static List<CsProduct> serverProducts(Integer categoryId) {
        CsGetProductListRequest request = new CsGetProductListRequest();
        request.setCategoryId(categoryId);
        request.setStatuses(List.of((byte) 1));
        return AppDriver.call(CsRequest.ActionType.GetProductList, SHOP1, request, CsGetProductListResponse.class).getCsProducts();
    }

    private static List<CsCategory> serverCategories() {
        CsGetCategoryListRequest request = new CsGetCategoryListRequest();
        request.setStatuses(List.of((byte) 1));
        return AppDriver.call(CsRequest.ActionType.GetCategoryList, SHOP1, request, CsGetCategoryListResponse.class).getCategories();
    }

    private static List<String> categoryNames() {
        return serverCategories().stream().map(CsCategory::getName).collect(Collectors.toList());
    }

    /** The product list, kept by its controller so that it can go to the back and come forward. */
    private static ActivityController<ProductListActivity> productList() {
        AppDriver.logIn("shop1", "123456");
        ActivityController<ProductListActivity> list = Robolectric.buildActivity(ProductListActivity.class).setup();
        AppDriver.waitUntil("the categories", () -> rows(list.get(), R.id.rv_guide).size() >= 2);
        return list;
    }

    /** Starts the screen that the button opens, the list going to the back. */
    private static <T extends Activity> T openFrom(ActivityController<ProductListActivity> list, int button, Class<T> type) {
        AppDriver.click(list.get().findViewById(button));
        list.pause().stop();
        return AppDriver.next(list.get(), type);
    }

    private static void backTo(ActivityController<ProductListActivity> list, Activity from) {
        AppDriver.waitUntil("the screen to close", from::isFinishing);
        list.restart().start().resume();
        AppDriver.idle();
    }

    /** The texts of a list's rows, one string per row. */
    private static List<String> rows(Activity screen, int listId) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            rows.add(String.join(" ", AppDriver.visibleTexts(list.getChildAt(i))));
        }
        return rows;
    }

    /** The view of the list's row that shows the text. */
    private static View inRow(Activity screen, int listId, String text, int viewId) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        for (int i = 0; i < list.getChildCount(); i++) {
            if (AppDriver.visibleTexts(list.getChildAt(i)).contains(text)) {
                return list.getChildAt(i).findViewById(viewId);
            }
        }
        throw new AssertionError("no row shows " + text + " in " + rows(screen, listId));
    }

    private static void waitForRows(Activity screen, int listId, String... expected) {
        try {
            AppDriver.waitUntil("the rows", () -> rows(screen, listId).equals(List.of(expected)));
        } catch (AssertionError e) {
            throw new AssertionError("expected rows " + List.of(expected) + ", shown " + rows(screen, listId));
        }
    }

    /**
     * Long-presses the row and drags it down to the other row's place, as a finger does. (Not up to
     * the first row: a row held at the list's edge scrolls the list on every frame, and frames take
     * no time here.)
     */
    private static void drag(Activity screen, int listId, int from, int to) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        AppDriver.passTime(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        for (int i = 0; i < 4 * (to - from) + 1; i++) {
            y += row.getHeight() / 4f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            AppDriver.passTime(Duration.ofMillis(20));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.passTime(Duration.ofSeconds(1));
    }

    private static Dialog dialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        List<String> texts = AppDriver.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(text + " in " + texts, texts.contains(text));
        return dialog;
    }

    private static void press(Dialog dialog, int which) {
        Button button = dialog instanceof android.app.AlertDialog ? ((android.app.AlertDialog) dialog).getButton(which)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(which);
        AppDriver.click(button);
    }

    private static void enter(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        press(dialog, DialogInterface.BUTTON_POSITIVE);
    }

    private static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    private static List<String> texts(View parent, int id) {
        return AppDriver.visibleTexts(parent.findViewById(id));
    }

    @Test
    public void theListShowsACategorysProductsAndTakesOneOffTheShelfAndBack() {
        CsCategory category = addCategory("凉菜");
        addProduct(category, "拍黄瓜", 1200, null);
        ProductListActivity screen = productList().get();
        assertEquals(List.of("热菜", "主食", "凉菜"), rows(screen, R.id.rv_guide).subList(0, 3));
        waitForRows(screen, R.id.rv_product, "热菜", "鱼香肉丝 ¥28/份 编辑 下架", "宫保鸡丁 ¥30/份 编辑 下架");

        AppDriver.click(inRow(screen, R.id.rv_guide, "凉菜", R.id.ll_content));
        waitForRows(screen, R.id.rv_product, "凉菜", "拍黄瓜 ¥12/份 编辑 下架");
        AppDriver.click(inRow(screen, R.id.rv_product, "拍黄瓜", R.id.tv_sold_out));
        waitForRows(screen, R.id.rv_product, "凉菜", "拍黄瓜 ¥12/份 编辑 上架");
        assertEquals("已下架", AppDriver.lastToast());
        assertEquals(0, (byte) serverProducts(category.getId()).get(0).getUpDownStatus());

        AppDriver.click(inRow(screen, R.id.rv_product, "拍黄瓜", R.id.tv_sold_out));
        waitForRows(screen, R.id.rv_product, "凉菜", "拍黄瓜 ¥12/份 编辑 下架");
        assertEquals("已上架", AppDriver.lastToast());
        assertEquals(1, (byte) serverProducts(category.getId()).get(0).getUpDownStatus());
    }

    @Test
    public void aNewProductTakesItsFieldsCategorySpecsAttributesAndPhotoToTheServer() throws Exception {
        ActivityController<ProductListActivity> list = productList();
        AddEditProductActivity screen = openFrom(list, R.id.btn_add_product, AddEditProductActivity.class);
        View form = screen.getWindow().getDecorView();
        View save = screen.findViewById(R.id.ll_app_bar_menu1);
        AppDriver.click(save);
        dialog("商品图片不能为空");

        // The camera writes its picture to the file it was given; the screen takes it from there.
        shadowOf(screen.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        AppDriver.click(screen.findViewById(R.id.img_product));
        shadowOf((android.app.AlertDialog) dialog("拍照")).clickOnItem(0);
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        ImageIO.write(new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        try (OutputStream out = screen.getContentResolver().openOutputStream((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            out.write(photo.toByteArray());
        }
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(View.VISIBLE, screen.findViewById(R.id.iv_close).getVisibility());

        AppDriver.click(save);
        dialog("商品名称不能为空");
        type(form, R.id.edit_product_name, "酸梅汤");
        AppDriver.click(save);
        dialog("商品价格不能为空");
        type(form, R.id.edit_product_price, "8.5");
        AppDriver.click(save);
        assertEquals("请输入商品计价单位", AppDriver.lastToast());
        type(form, R.id.et_product_unit, "杯");
        AppDriver.click(save);
        assertEquals("请选择商品所属分类", AppDriver.lastToast());

        // A category added in the chooser is chosen at once.
        AppDriver.click(screen.findViewById(R.id.item_product_category));
        ChooseCategoryActivity chooser = AppDriver.next(screen, ChooseCategoryActivity.class);
        AppDriver.waitUntil("the categories", () -> rows(chooser, R.id.rv_choose_category).size() >= 2);
        AppDriver.click(chooser.findViewById(R.id.btn_bottom));
        enter(dialog("新增分类"), "饮品");
        AppDriver.waitUntil("the chooser to close", chooser::isFinishing);
        assertEquals("饮品", ((TextView) screen.findViewById(R.id.tv_category_tip)).getText().toString());

        AppDriver.click(screen.findViewById(R.id.item_product_spec));
        EditSpecActivity specs = AppDriver.next(screen, EditSpecActivity.class);
        AppDriver.click(specs.findViewById(R.id.tv_add_guige));
        View big = ((android.view.ViewGroup) specs.findViewById(R.id.ll_spec_bg)).getChildAt(0);
        View small = ((android.view.ViewGroup) specs.findViewById(R.id.ll_spec_bg)).getChildAt(1);
        type(big, R.id.et_spec_name, "大杯");
        type(big, R.id.et_spec_price, "10");
        type(big, R.id.et_package_fee, "0.5");
        type(small, R.id.et_spec_name, "小杯");
        type(small, R.id.et_spec_price, "8.5");
        AppDriver.click(specs.findViewById(R.id.ll_app_bar_menu1));
        assertTrue(specs.isFinishing());
        assertEquals(List.of("大杯：10元，  打包费：0.5元", "小杯：8.5元，  打包费：0元"), texts(form, R.id.ll_spec_bg));

        AppDriver.click(screen.findViewById(R.id.item_product_attribute));
        EditAttributeActivity attributes = AppDriver.next(screen, EditAttributeActivity.class);
        View attribute = ((RecyclerView) attributes.findViewById(R.id.rv)).getChildAt(0);
        type(attribute, R.id.et_attr_name, "温度");
        type(attribute, R.id.et_attr_value, "冰,常温");
        AppDriver.click(attributes.findViewById(R.id.ll_app_bar_menu1));
        assertTrue(attributes.isFinishing());
        assertEquals(List.of("温度=冰,常温"), texts(form, R.id.ll_attr_bg));

        type(form, R.id.edit_product_origin_price, "9");
        type(form, R.id.et_package_fee, "1");
        type(form, R.id.edit_product_desc, "自熬");
        AppDriver.click(save);
        backTo(list, screen);

        CsProduct product = serverProducts(screen.selectedCategory.getId()).get(0);
        assertEquals(List.of("酸梅汤", 850, 900, 100, "杯", "自熬", "饮品"), List.of(product.getName(), product.getSalePrice(),
                product.getOriginPrice(), product.getPackageFee(), product.getUnit(), product.getDescription(), product.getCategoryName()));
        assertEquals(List.of("大杯", 1000, 50, "小杯", 850, 0), List.of(product.getSpecs().get(0).getName(), product.getSpecs().get(0).getSalePrice(),
                product.getSpecs().get(0).getPackageFee(), product.getSpecs().get(1).getName(), product.getSpecs().get(1).getSalePrice(),
                product.getSpecs().get(1).getPackageFee()));
        assertEquals("冰,常温", product.getAttributes().get(0).getValue());
        try (InputStream in = new URL(MerchantHelper.getInstance().getMerchantImageUrl(product.getPhotoName())).openStream()) {
            assertArrayEquals(photo.toByteArray(), in.readAllBytes());
        }
        AppDriver.click(inRow(list.get(), R.id.rv_guide, "饮品", R.id.ll_content));
        waitForRows(list.get(), R.id.rv_product, "饮品", "酸梅汤 ¥8.5/杯 编辑 下架");
    }

    @Test
    public void aProductIsEditedAndThenDeleted() {
        CsCategory category = addCategory("小炒");
        addProduct(category, "炒青菜", 1500, "greens.jpg");
        ActivityController<ProductListActivity> list = productList();
        AppDriver.click(inRow(list.get(), R.id.rv_guide, "小炒", R.id.ll_content));
        waitForRows(list.get(), R.id.rv_product, "小炒", "炒青菜 ¥15/份 编辑 下架");

        AppDriver.click(inRow(list.get(), R.id.rv_product, "炒青菜", R.id.tv_edit));
        list.pause().stop();
        AddEditProductActivity screen = AppDriver.next(list.get(), AddEditProductActivity.class);
        View form = screen.getWindow().getDecorView();
        assertEquals("15", ((EditText) screen.findViewById(R.id.edit_product_price)).getText().toString());
        type(form, R.id.edit_product_name, "清炒时蔬");
        type(form, R.id.edit_product_price, "16");
        AppDriver.click(screen.findViewById(R.id.ll_app_bar_menu1));
        backTo(list, screen);
        waitForRows(list.get(), R.id.rv_product, "小炒", "清炒时蔬 ¥16/份 编辑 下架");
        assertEquals("greens.jpg", serverProducts(category.getId()).get(0).getPhotoName());

        AppDriver.click(inRow(list.get(), R.id.rv_product, "清炒时蔬", R.id.tv_edit));
        list.pause().stop();
        screen = AppDriver.next(list.get(), AddEditProductActivity.class);
        AppDriver.click(screen.findViewById(R.id.rl_left));
        press(dialog("您确定要删除此商品吗?"), DialogInterface.BUTTON_POSITIVE);
        backTo(list, screen);
        AppDriver.waitUntil("the product gone", () -> !AppDriver.visibleTexts(list.get()).contains("清炒时蔬"));
        assertTrue(serverProducts(category.getId()).isEmpty());
    }

    @Test
    public void categoriesAreAddedRenamedDeletedAndSortedAndTheListFollows() {
        addCategory("饮品");
        addCategory("甜品");
        addCategory("汤面");
        ActivityController<ProductListActivity> list = productList();
        EditCategoryActivity screen = openFrom(list, R.id.btn_sort_category, EditCategoryActivity.class);
        waitForRows(screen, R.id.rv_edit_category, "热菜", "主食", "饮品", "甜品", "汤面");

        AppDriver.click(screen.findViewById(R.id.ll_app_bar_menu1));
        enter(dialog("新增分类"), "小吃");
        waitForRows(screen, R.id.rv_edit_category, "热菜", "主食", "饮品", "甜品", "汤面", "小吃");
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "小吃", R.id.iv_edit));
        enter(dialog("修改名称"), "小食");
        AppDriver.waitUntil("the new name on the server", () -> categoryNames().contains("小食"));

        AppDriver.click(inRow(screen, R.id.rv_edit_category, "小食", R.id.cb_choose));
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "汤面", R.id.cb_choose));
        Button bottom = (Button) screen.findViewById(R.id.btn_bottom);
        assertEquals("删除", bottom.getText().toString());
        AppDriver.click(bottom);
        press(dialog("删除分类后，此分类下的商品同时下架"), DialogInterface.BUTTON_POSITIVE);
        waitForRows(screen, R.id.rv_edit_category, "热菜", "主食", "饮品", "甜品");
        AppDriver.waitUntil("both deleted on the server", () -> categoryNames().equals(List.of("热菜", "主食", "饮品", "甜品")));

        drag(screen, R.id.rv_edit_category, 2, 3);
        waitForRows(screen, R.id.rv_edit_category, "热菜", "主食", "甜品", "饮品");
        assertEquals("保存", bottom.getText().toString());
        AppDriver.click(bottom);
        backTo(list, screen);
        assertEquals(List.of("热菜", "主食", "甜品", "饮品"), categoryNames());
        waitForRows(list.get(), R.id.rv_guide, "热菜", "主食", "甜品", "饮品");
    }

    @Test
    public void productsAreSortedByDraggingAndSwitchingCategoryAsksToSaveFirst() {
        CsCategory category = addCategory("面食");
        for (String name : List.of("拉面", "刀削面", "炒面")) {
            addProduct(category, name, 1800, null);
        }
        ActivityController<ProductListActivity> list = productList();
        ProductSortActivity screen = openFrom(list, R.id.btn_sort_product, ProductSortActivity.class);
        AppDriver.waitUntil("the categories", () -> rows(screen, R.id.rv_guide).contains("面食"));
        AppDriver.click(inRow(screen, R.id.rv_guide, "面食", R.id.ll_content));
        waitForRows(screen, R.id.rv_product_sort, "拉面 ¥18", "刀削面 ¥18", "炒面 ¥18");

        drag(screen, R.id.rv_product_sort, 0, 2);
        waitForRows(screen, R.id.rv_product_sort, "刀削面 ¥18", "炒面 ¥18", "拉面 ¥18");
        AppDriver.click(inRow(screen, R.id.rv_guide, "热菜", R.id.ll_content));
        press(dialog("是否保存更改"), DialogInterface.BUTTON_NEGATIVE);
        waitForRows(screen, R.id.rv_product_sort, "鱼香肉丝 ¥28", "宫保鸡丁 ¥30");

        AppDriver.click(inRow(screen, R.id.rv_guide, "面食", R.id.ll_content));
        waitForRows(screen, R.id.rv_product_sort, "拉面 ¥18", "刀削面 ¥18", "炒面 ¥18");
        drag(screen, R.id.rv_product_sort, 0, 2);
        AppDriver.click(screen.findViewById(R.id.btn_bottom));
        AppDriver.waitUntil("the saved order", () -> "排序保存成功".equals(AppDriver.lastToast()));
        assertEquals(List.of("刀削面", "炒面", "拉面"), serverProducts(category.getId()).stream().map(CsProduct::getName).collect(Collectors.toList()));
        assertFalse(screen.isFinishing());
    }
}
