/*
 * Drives the merchant app's product and category screens under Robolectric against a live server,
 * and checks both what the screens show and what the server then holds. Server data is seeded and
 * read back through call, which sends each request with the fixed id 1001 through AppDriver.call;
 * the screens are driven by clicks, typing, drags and dialog presses. productList, openFrom and
 * backTo must be used in that order: they move the product list to the back while another screen
 * is open and bring it forward again after that screen closes. Categories created during a test
 * are found by comparing ids with those noted before it, and are deleted afterwards.
 */
package com.ld.merchant.activity;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.helper.MerchantHelper;
import com.lib.tiny3rd.json.JsonUtils;
import com.ralledor.protocol.*;
import com.ralledor.protocol.csBean.CsCategory;
import com.ralledor.protocol.csBean.CsProduct;
import com.ralledor.protocol.csBean.CsProductSpec;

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
import java.net.URL;
import java.time.Duration;
import java.util.List;
import java.util.stream.Collectors;

import javax.imageio.ImageIO;

import static com.ld.merchant.AppDriver.inRow;
import static com.ld.merchant.AppDriver.rows;
import static com.ld.merchant.AppDriver.waitForRows;
import static com.ld.merchant.AppDriver.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProductsTest {
    /** The categories there were before the test; the test's own are deleted after it. */
    private List<Integer> before;

    @Before
    public void noteTheCategories() {
        // Only ids are kept, so a category renamed during a test still counts as an old one and is
        // not deleted.
        before = serverCategories().stream().map(CsCategory::getId).collect(Collectors.toList());
    }

    @After
    public void deleteTheTestsCategories() {
        // Settles pending app work first, so that categories the screens are still adding are
        // already on the server when the list below is read.
        AppDriver.settle();
        for (CsCategory category : serverCategories()) {
            // A category is deleted only if its id was missing before the test; categories the
            // test deleted itself no longer appear in the list, so they are not requested twice.
            if (!before.contains(category.getId())) {
                CsDeleteCategoryRequest request = new CsDeleteCategoryRequest();
                request.setCategoryId(category.getId());
                call(CsRequest.ActionType.DeleteCategory, request, CsDeleteCategoryResponse.class);
            }
        }
    }

    private static <T> T call(CsRequest.ActionType action, Object request, Class<T> answer) {
        return AppDriver.call(action, 1001, request, answer);
    }

    private static CsCategory addCategory(String name) {
        CsCategory category = new CsCategory();
        category.setName(name);
        // The priority is one more than the current number of categories: with two categories on
        // the server, the new one gets 3.
        category.setPriority(serverCategories().size() + 1);
        CsAddCategoryRequest request = new CsAddCategoryRequest();
        request.setCsCategory(category);
        return call(CsRequest.ActionType.AddCategory, request, CsAddCategoryResponse.class).getCsCategory();
    }

    private static CsProduct addProduct(CsCategory category, String name, String photo) {
        CsProduct product = new CsProduct();
        product.setCategoryId(category.getId());
        product.setName(name);
        // Prices are sent in hundredths: 1500 shows in the list as "¥15", as the first test
        // checks.
        product.setSalePrice(1500);
        product.setUnit("份");
        product.setPhotoName(photo);
        CsAddProductRequest request = new CsAddProductRequest();
        request.setCsProduct(product);
        return call(CsRequest.ActionType.AddProduct, request, CsAddProductResponse.class).getCsProduct();
    }

    private static List<CsProduct> serverProducts(Integer categoryId) {
        CsGetProductListRequest request = new CsGetProductListRequest();
        request.setCategoryId(categoryId);
        // Both server queries ask only for status 1; the first test reads getUpDownStatus as 0
        // after taking a product off the shelf, which is a different field.
        request.setStatuses(List.of((byte) 1));
        return call(CsRequest.ActionType.GetProductList, request, CsGetProductListResponse.class).getCsProducts();
    }

    private static List<CsCategory> serverCategories() {
        CsGetCategoryListRequest request = new CsGetCategoryListRequest();
        request.setStatuses(List.of((byte) 1));
        return call(CsRequest.ActionType.GetCategoryList, request, CsGetCategoryListResponse.class).getCategories();
    }

    private static List<String> categoryNames() {
        return serverCategories().stream().map(CsCategory::getName).collect(Collectors.toList());
    }

    /**
     * The product list, kept by its controller so that it can go to the back and come forward,
     * showing the category's products (or the first category's, for null).
     */
    private static ActivityController<ProductListActivity> productList(String category) {
        // Logs in before the activity is built so that its first load runs as that shop.
        AppDriver.logIn("shop1", "123456");
        ActivityController<ProductListActivity> list = Robolectric.buildActivity(ProductListActivity.class).setup();
        // The first category's header text is what shows that the initial load has finished;
        // without this wait, the click below could hit a guide list that is still empty.
        AppDriver.waitUntil("the first category's products", () -> rows(list.get(), R.id.rv_product).contains("热菜"));
        if (category != null) {
            AppDriver.click(inRow(list.get(), R.id.rv_guide, category, R.id.ll_content));
            AppDriver.waitUntil("the products", () -> rows(list.get(), R.id.rv_product).contains(category));
        }
        return list;
    }

    /** Opens the screen that the view starts, the list going to the back. */
    private static <T extends Activity> T openFrom(ActivityController<ProductListActivity> list, View view, Class<T> type) {
        AppDriver.click(view);
        // Pausing and stopping the list mirrors the system sending it to the back, so the later
        // restart in backTo runs the list's normal return path.
        list.pause().stop();
        return AppDriver.next(list.get(), type);
    }

    private static void backTo(ActivityController<ProductListActivity> list, Activity from) {
        // Waits for the other screen to finish before bringing the list forward; resuming the list
        // earlier would reload it before that screen's save had reached the server.
        AppDriver.waitUntil("the screen to close", from::isFinishing);
        // restart, start and resume in that order mirror a return from the back, and idle then
        // runs whatever the list posted while resuming.
        list.restart().start().resume();
        AppDriver.idle();
    }

    /** Long-presses the row and drags it down to the other's place (a row held up at the list's top would scroll it endlessly here). */
    private static void drag(Activity screen, int listId, int from, int to) {
        RecyclerView list = (RecyclerView) screen.findViewById(listId);
        // The row at from must already be laid out; findViewHolderForAdapterPosition gives null
        // for a row that is not bound, and itemView then throws.
        View row = list.findViewHolderForAdapterPosition(from).itemView;
        float x = row.getWidth() / 2f;
        float y = row.getTop() + row.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holds the press a little past the long-press timeout so that the list starts a drag
        // instead of a scroll.
        AppDriver.passTime(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 50));
        // Moves a quarter row height at a time, one step more than the distance needs: from 2 to 3
        // gives 5 steps, 1.25 row heights, which ends just past the target row so the swap is
        // certain.
        for (int i = 0; i < 4 * (to - from) + 1; i++) {
            y += row.getHeight() / 4f;
            list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, x, y, 0));
            AppDriver.passTime(Duration.ofMillis(20));
        }
        // After the release, a second passes so that the drop animation and any reordering it
        // causes have finished before the rows are read.
        list.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, x, y, 0));
        AppDriver.passTime(Duration.ofSeconds(1));
    }

    /** The dialog on screen, which shows the text. */
    private static Dialog dialog(String text) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Checks the latest dialog in case an earlier dialog was closed and this is still it; the
        // caller gets it back only if it is showing and holds the text.
        assertTrue(dialog.isShowing());
        List<String> texts = AppDriver.visibleTexts(dialog.getWindow().getDecorView());
        assertTrue(text + " in " + texts, texts.contains(text));
        return dialog;
    }

    /** Taps the dialog's button: android.R.id.button1 is the positive one, button2 the negative. */
    private static void press(Dialog dialog, int button) {
        AppDriver.click(dialog.findViewById(button));
    }

    private static void enter(Dialog dialog, String text) {
        ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        press(dialog, android.R.id.button1);
    }

    /** Types the texts into the views with the ids, in turn. */
    private static void type(Object screenOrView, Object... idsAndTexts) {
        // Accepts either an activity, whose whole window is searched, or one view, so that a
        // single spec or attribute row can be filled without matching the same ids in other rows.
        View parent = screenOrView instanceof Activity ? ((Activity) screenOrView).getWindow().getDecorView() : (View) screenOrView;
        // Ids and texts must come in pairs; with an odd count the last id has no text and the
        // index past the end throws.
        for (int i = 0; i < idsAndTexts.length; i += 2) {
            ((EditText) parent.findViewById((Integer) idsAndTexts[i])).setText((String) idsAndTexts[i + 1]);
        }
    }

    /** Taps the view and checks the toast it brings. */
    private static void tapFor(String toast, View view) {
        AppDriver.click(view);
        // The toast is read right after the click, so this fits only checks that raise their toast
        // during the click itself; server replies use waitForToast instead.
        assertEquals(toast, AppDriver.lastToast());
    }

    private static View child(Activity screen, int id, int index) {
        return ((ViewGroup) screen.findViewById(id)).getChildAt(index);
    }

    @Test
    public void theListShowsACategorysProductsAndTakesOneOffTheShelfAndBack() {
        // The product is added on the server before the list opens, so the list's first load
        // already includes it.
        CsCategory category = addCategory("凉菜");
        addProduct(category, "拍黄瓜", null);
        ProductListActivity screen = productList(null).get();
        waitForRows(screen, R.id.rv_product, "热菜", "鱼香肉丝 ¥28/份 编辑 下架", "宫保鸡丁 ¥30/份 编辑 下架");
        // The guide column must show the server's categories in the server's order.
        assertEquals(categoryNames(), rows(screen, R.id.rv_guide));

        AppDriver.click(inRow(screen, R.id.rv_guide, "凉菜", R.id.ll_content));
        waitForRows(screen, R.id.rv_product, "凉菜", "拍黄瓜 ¥15/份 编辑 下架");
        AppDriver.click(inRow(screen, R.id.rv_product, "拍黄瓜", R.id.tv_sold_out));
        waitForRows(screen, R.id.rv_product, "凉菜", "拍黄瓜 ¥15/份 编辑 上架");
        assertEquals("已下架", AppDriver.lastToast());
        // The server shows status 0 after the product is taken off and 1 after it is put back, so
        // the toggle reaches the server and is not only a change on screen.
        assertEquals(0, (byte) serverProducts(category.getId()).get(0).getUpDownStatus());

        AppDriver.click(inRow(screen, R.id.rv_product, "拍黄瓜", R.id.tv_sold_out));
        waitForRows(screen, R.id.rv_product, "凉菜", "拍黄瓜 ¥15/份 编辑 下架");
        assertEquals("已上架", AppDriver.lastToast());
        assertEquals(1, (byte) serverProducts(category.getId()).get(0).getUpDownStatus());
    }

    @Test
    public void aNewProductTakesItsFieldsCategorySpecsAttributesAndPhotoToTheServer() throws Exception {
        ActivityController<ProductListActivity> list = productList(null);
        // The product form is opened from the list's add button, so the list is at the back when
        // the form saves.
        AddEditProductActivity screen = openFrom(list, list.get().findViewById(R.id.btn_add_product), AddEditProductActivity.class);
        View save = screen.findViewById(R.id.ll_app_bar_menu1);
        AppDriver.click(save);
        // Each save below is refused by the first missing field in turn: photo, name, price, unit,
        // then category.
        dialog("商品图片不能为空");

        ByteArrayOutputStream photo = new ByteArrayOutputStream();
        // A blank 24×24 JPEG is enough for a photo; its bytes are kept to compare with the stored
        // image at the end.
        ImageIO.write(new BufferedImage(24, 24, BufferedImage.TYPE_INT_RGB), "jpg", photo);
        AppDriver.takePhoto(screen, screen.findViewById(R.id.img_product), photo.toByteArray());

        AppDriver.click(save);
        dialog("商品名称不能为空");
        type(screen, R.id.edit_product_name, "酸梅汤");
        AppDriver.click(save);
        dialog("商品价格不能为空");
        type(screen, R.id.edit_product_price, "8.5");
        tapFor("请输入商品计价单位", save);
        type(screen, R.id.et_product_unit, "杯");
        tapFor("请选择商品所属分类", save);

        // A category added in the chooser is chosen at once.
        AppDriver.click(screen.findViewById(R.id.item_product_category));
        ChooseCategoryActivity chooser = AppDriver.next(screen, ChooseCategoryActivity.class);
        AppDriver.waitUntil("the categories", () -> rows(chooser, R.id.rv_choose_category).size() >= 2);
        AppDriver.click(chooser.findViewById(R.id.btn_bottom));
        enter(dialog("新增分类"), "饮品");
        // Closing the chooser after the new category is added shows that it was chosen.
        AppDriver.waitUntil("the chooser to close", chooser::isFinishing);

        AppDriver.click(screen.findViewById(R.id.item_product_spec));
        EditSpecActivity specs = AppDriver.next(screen, EditSpecActivity.class);
        AppDriver.click(specs.findViewById(R.id.tv_add_guige));
        // Only the first spec gets a packaging fee; the second shows "打包费：0元" below and is stored
        // with packageFee 0.
        type(child(specs, R.id.ll_spec_bg, 0), R.id.et_spec_name, "大杯", R.id.et_spec_price, "10", R.id.et_package_fee, "0.5");
        type(child(specs, R.id.ll_spec_bg, 1), R.id.et_spec_name, "小杯", R.id.et_spec_price, "8.5");
        AppDriver.click(specs.findViewById(R.id.ll_app_bar_menu1));

        AppDriver.click(screen.findViewById(R.id.item_product_attribute));
        EditAttributeActivity attributes = AppDriver.next(screen, EditAttributeActivity.class);
        type(child(attributes, R.id.rv, 0), R.id.et_attr_name, "温度", R.id.et_attr_value, "冰,常温");
        AppDriver.click(attributes.findViewById(R.id.ll_app_bar_menu1));
        // Spec and attribute editors return their values to the form, which lists them before
        // anything is saved.
        assertTrue(AppDriver.visibleTexts(screen).containsAll(List.of("饮品", "大杯：10元，  打包费：0.5元", "小杯：8.5元，  打包费：0元", "温度=冰,常温")));

        type(screen, R.id.edit_product_origin_price, "9", R.id.et_package_fee, "1", R.id.edit_product_desc, "自熬");
        AppDriver.click(save);
        backTo(list, screen);
        // selectedCategory is read from the form itself because the category was created in the
        // chooser and its id is not known to the test.
        CsProduct product = serverProducts(screen.selectedCategory.getId()).get(0);
        // Amounts typed as yuan arrive in hundredths: price 8.5 → 850, original price 9 → 900,
        // packaging fee 1 → 100.
        assertEquals(List.of("酸梅汤", 850, 900, 100, "杯", "自熬", "饮品"), List.of(product.getName(), product.getSalePrice(),
                product.getOriginPrice(), product.getPackageFee(), product.getUnit(), product.getDescription(), product.getCategoryName()));
        // Spec prices follow the same scale: 10 → 1000 and 0.5 → 50; each spec and attribute is
        // stored with status 1.
        assertEquals("[{\"name\":\"大杯\",\"salePrice\":1000,\"packageFee\":50,\"status\":1},{\"name\":\"小杯\",\"salePrice\":850,\"packageFee\":0,\"status\":1}]"
                + "[{\"name\":\"温度\",\"value\":\"冰,常温\",\"status\":1}]", JsonUtils.toJson(product.getSpecs()) + JsonUtils.toJson(product.getAttributes()));
        // The photo is downloaded from the URL the helper builds from the stored photo name, and
        // must match the uploaded bytes exactly.
        try (InputStream in = new URL(MerchantHelper.getInstance().getProductImageUrl(product.getPhotoName())).openStream()) {
            assertArrayEquals(photo.toByteArray(), in.readAllBytes());
        }
        // The list reloads its categories when it comes forward, so the category made in the
        // chooser appears in the guide.
        AppDriver.waitUntil("the new category in the list", () -> rows(list.get(), R.id.rv_guide).contains("饮品"));
        AppDriver.click(inRow(list.get(), R.id.rv_guide, "饮品", R.id.ll_content));
        waitForRows(list.get(), R.id.rv_product, "饮品", "酸梅汤 ¥8.5/杯 编辑 下架");
    }

    @Test
    public void aProductIsEditedAndThenDeleted() {
        CsCategory category = addCategory("小炒");
        addProduct(category, "炒青菜", "greens.jpg");
        ActivityController<ProductListActivity> list = productList("小炒");
        AddEditProductActivity screen = openFrom(list, inRow(list.get(), R.id.rv_product, "炒青菜", R.id.tv_edit), AddEditProductActivity.class);
        // The form opens with the stored price 1500 shown as "15".
        assertEquals("15", ((EditText) screen.findViewById(R.id.edit_product_price)).getText().toString());
        type(screen, R.id.edit_product_name, "清炒时蔬", R.id.edit_product_price, "16");
        AppDriver.click(screen.findViewById(R.id.ll_app_bar_menu1));
        backTo(list, screen);
        waitForRows(list.get(), R.id.rv_product, "小炒", "清炒时蔬 ¥16/份 编辑 下架");
        // Editing without touching the photo keeps the stored photo name.
        assertEquals("greens.jpg", serverProducts(category.getId()).get(0).getPhotoName());

        AddEditProductActivity again = openFrom(list, inRow(list.get(), R.id.rv_product, "清炒时蔬", R.id.tv_edit), AddEditProductActivity.class);
        AppDriver.click(again.findViewById(R.id.rl_left));
        press(dialog("您确定要删除此商品吗?"), android.R.id.button1);
        backTo(list, again);
        assertEquals("商品已删除", AppDriver.lastToast());
        AppDriver.waitUntil("the product gone", () -> !AppDriver.visibleTexts(list.get()).contains("清炒时蔬"));
        // The product is gone on the server too, not only from the list.
        assertTrue(serverProducts(category.getId()).isEmpty());
    }

    @Test
    public void categoriesAreAddedRenamedDeletedAndSortedAndTheListFollows() {
        for (String name : List.of("饮品", "甜品", "汤面")) {
            addCategory(name);
        }
        ActivityController<ProductListActivity> list = productList(null);
        EditCategoryActivity screen = openFrom(list, list.get().findViewById(R.id.btn_sort_category), EditCategoryActivity.class);
        // The three new categories follow the two seeded ones in the order they were added.
        waitForRows(screen, R.id.rv_edit_category, "热菜", "主食", "饮品", "甜品", "汤面");
        AppDriver.click(screen.findViewById(R.id.ll_app_bar_menu1));
        enter(dialog("新增分类"), "小吃");
        waitForRows(screen, R.id.rv_edit_category, "热菜", "主食", "饮品", "甜品", "汤面", "小吃");
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "小吃", R.id.iv_edit));
        enter(dialog("修改名称"), "小食");
        waitForRows(screen, R.id.rv_edit_category, "热菜", "主食", "饮品", "甜品", "汤面", "小食");
        // A rename reaches the server, not only the row.
        assertTrue(categoryNames().contains("小食"));

        AppDriver.click(inRow(screen, R.id.rv_edit_category, "小食", R.id.cb_choose));
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "汤面", R.id.cb_choose));
        // Unticking a row leaves the others ticked.
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "甜品", R.id.cb_choose));
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "甜品", R.id.cb_choose));
        Button bottom = (Button) screen.findViewById(R.id.btn_bottom);
        // With rows ticked, the bottom button reads "删除" and deletes; after a drag it reads "保存"
        // and saves the order.
        assertEquals("删除", bottom.getText().toString());
        AppDriver.click(bottom);
        press(dialog("删除分类后，此分类下的商品同时下架"), android.R.id.button1);
        waitForRows(screen, R.id.rv_edit_category, "热菜", "主食", "饮品", "甜品");
        // Only the two rows left ticked, 小食 and 汤面, are deleted; 甜品, ticked and unticked, stays.
        AppDriver.waitUntil("both deleted on the server", () -> categoryNames().equals(List.of("热菜", "主食", "饮品", "甜品")));

        // Dragging row 2 to 3 swaps 饮品 and 甜品.
        drag(screen, R.id.rv_edit_category, 2, 3);
        waitForRows(screen, R.id.rv_edit_category, "热菜", "主食", "甜品", "饮品");
        assertEquals("保存", bottom.getText().toString());
        AppDriver.click(bottom);
        backTo(list, screen);
        // The saved order is on the server once the editor closes, and the list's guide follows it
        // after coming forward.
        assertEquals(List.of("热菜", "主食", "甜品", "饮品"), categoryNames());
        waitForRows(list.get(), R.id.rv_guide, "热菜", "主食", "甜品", "饮品");
    }

    @Test
    public void productsAreSortedByDraggingAndSwitchingCategoryAsksToSaveFirst() {
        CsCategory category = addCategory("面食");
        // 粥品 is added with no products, for the empty-category case at the end.
        addCategory("粥品");
        for (String name : List.of("拉面", "刀削面", "炒面")) {
            addProduct(category, name, null);
        }
        ActivityController<ProductListActivity> list = productList(null);
        ProductSortActivity screen = openFrom(list, list.get().findViewById(R.id.btn_sort_product), ProductSortActivity.class);
        AppDriver.waitUntil("the categories", () -> rows(screen, R.id.rv_guide).contains("面食"));
        AppDriver.click(inRow(screen, R.id.rv_guide, "面食", R.id.ll_content));
        // New products are listed in the order they were added, each at 1500, shown as "¥15".
        waitForRows(screen, R.id.rv_product_sort, "拉面 ¥15", "刀削面 ¥15", "炒面 ¥15");

        // Dragging row 0 to 2 moves 拉面 from first to last.
        drag(screen, R.id.rv_product_sort, 0, 2);
        waitForRows(screen, R.id.rv_product_sort, "刀削面 ¥15", "炒面 ¥15", "拉面 ¥15");
        AppDriver.click(inRow(screen, R.id.rv_guide, "热菜", R.id.ll_content));
        // Declining to save (button2) switches category and drops the unsaved order, as the
        // restored order below shows.
        press(dialog("是否保存更改"), android.R.id.button2);
        waitForRows(screen, R.id.rv_product_sort, "鱼香肉丝 ¥28", "宫保鸡丁 ¥30");

        AppDriver.click(inRow(screen, R.id.rv_guide, "面食", R.id.ll_content));
        waitForRows(screen, R.id.rv_product_sort, "拉面 ¥15", "刀削面 ¥15", "炒面 ¥15");
        drag(screen, R.id.rv_product_sort, 0, 2);
        AppDriver.click(screen.findViewById(R.id.btn_bottom));
        waitForToast("排序保存成功");
        // Saving stores the dragged order on the server.
        assertEquals(List.of("刀削面", "炒面", "拉面"), serverProducts(category.getId()).stream().map(CsProduct::getName).collect(Collectors.toList()));

        // A category without products has none to save, nor those of the one before.
        AppDriver.click(inRow(screen, R.id.rv_guide, "粥品", R.id.ll_content));
        // settle lets the empty category's load finish before saving, so the save runs with that
        // category's empty list.
        AppDriver.settle();
        AppDriver.click(screen.findViewById(R.id.btn_bottom));
        AppDriver.settle();
        assertEquals("排序保存成功", AppDriver.lastToast());
    }

    @Test
    public void specsRemovedAfterTheSpecEditorAreRemovedFromTheProduct() {
        // The product is given one spec by a direct server update, so that the form opens with a
        // spec row already there.
        CsProduct congee = addProduct(addCategory("粥品"), "白粥", "congee.jpg");
        CsProductSpec bowl = new CsProductSpec();
        bowl.setName("大碗");
        bowl.setSalePrice(800);
        congee.setSpecs(List.of(bowl));
        CsUpdateProductRequest update = new CsUpdateProductRequest();
        update.setCsProduct(congee);
        call(CsRequest.ActionType.UpdateProduct, update, CsUpdateProductResponse.class);
        ActivityController<ProductListActivity> list = productList("粥品");
        AddEditProductActivity screen = openFrom(list, inRow(list.get(), R.id.rv_product, "白粥", R.id.tv_edit), AddEditProductActivity.class);
        AppDriver.click(screen.findViewById(R.id.item_product_spec));
        // Opening the spec editor and saving it unchanged comes before the removal, so the removal
        // happens after the editor has returned its specs.
        AppDriver.click(AppDriver.next(screen, EditSpecActivity.class).findViewById(R.id.ll_app_bar_menu1));
        AppDriver.click(child(screen, R.id.ll_spec_bg, 0).findViewById(R.id.iv_del));
        AppDriver.click(screen.findViewById(R.id.ll_app_bar_menu1));
        backTo(list, screen);
        // The server holds an empty spec list, not the spec the editor returned.
        assertEquals(List.of(), serverProducts(congee.getCategoryId()).get(0).getSpecs());
    }

    @Test
    public void categoriesAreAddedAndTheOrderSavedWhenTheListFailedToLoad() {
        AppDriver.logIn("shop1", "123456");
        // The chooser is opened by AppDriver.openOffline; adding a category from it must still
        // close it.
        ChooseCategoryActivity chooser = AppDriver.openOffline(ChooseCategoryActivity.class);
        AppDriver.click(chooser.findViewById(R.id.btn_bottom));
        enter(dialog("新增分类"), "粥品");
        AppDriver.waitUntil("the chooser to close", chooser::isFinishing);

        EditCategoryActivity screen = AppDriver.openOffline(EditCategoryActivity.class);
        AppDriver.click(screen.findViewById(R.id.ll_app_bar_menu1));
        enter(dialog("新增分类"), "米线");
        // The editor's rows must end up holding both new categories.
        AppDriver.waitUntil("the list", () -> rows(screen, R.id.rv_edit_category).containsAll(List.of("粥品", "米线")));

        EditCategoryActivity saving = AppDriver.openOffline(EditCategoryActivity.class);
        AppDriver.click(saving.findViewById(R.id.btn_bottom));
        // Saving the order on a third editor opened the same way must close it.
        AppDriver.waitUntil("the screen to close", saving::isFinishing);
    }

    @Test
    public void theProductFormRefusesPricesPastItsLimitsAndAMissingPhoto() {
        // The product is seeded with a photo, so only the photo removal at the end triggers the
        // photo check.
        addProduct(addCategory("海鲜"), "蒸扇贝", "scallop.jpg");
        ActivityController<ProductListActivity> list = productList("海鲜");
        AddEditProductActivity screen = openFrom(list, inRow(list.get(), R.id.rv_product, "蒸扇贝", R.id.tv_edit), AddEditProductActivity.class);
        View save = screen.findViewById(R.id.ll_app_bar_menu1);
        // The price limit is 20000: 20000.01 is refused and 20000 passes on the next save.
        type(screen, R.id.edit_product_price, "20000.01");
        tapFor("商品价格不得超过20000元", save);
        // The packaging fee limit is 10000: 10000.01 is refused, and 10000 passes with the next
        // price.
        type(screen, R.id.edit_product_price, "20000", R.id.et_package_fee, "10000.01");
        tapFor("打包费不得超过10000元", save);
        // An original price below the current price, 11.99 against 12, is refused.
        type(screen, R.id.edit_product_price, "12", R.id.et_package_fee, "10000", R.id.edit_product_origin_price, "11.99");
        tapFor("商品原价必须大于等于商品现价", save);
        AppDriver.click(screen.findViewById(R.id.iv_close));
        AppDriver.click(save);
        dialog("商品图片不能为空");
    }

    @Test
    public void aPriceHoldingOnlyAPointIsRefusedAndTheProductFormStays() {
        AppDriver.logIn("shop1", "123456");
        AddEditProductActivity screen = AppDriver.open(AddEditProductActivity.class);
        // Name and unit are filled so that the only fault is a price that is just a point.
        type(screen, R.id.edit_product_name, "豆浆", R.id.edit_product_price, ".", R.id.et_product_unit, "杯");
        tapFor("请输入正确的数字", screen.findViewById(R.id.ll_app_bar_menu1));
        assertFalse(screen.isFinishing());
    }

    @Test
    public void aSpecPriceOrFeeHoldingOnlyAPointIsRefusedAndTheSpecEditorStays() {
        AppDriver.logIn("shop1", "123456");
        EditSpecActivity screen = AppDriver.open(EditSpecActivity.class);
        View save = screen.findViewById(R.id.ll_app_bar_menu1);
        // The spec editor opens with one blank row, and these ids match that row.
        type(screen, R.id.et_spec_name, "大杯", R.id.et_spec_price, ".");
        tapFor("请输入正确的数字", save);
        type(screen, R.id.et_spec_price, "10", R.id.et_package_fee, ".");
        tapFor("请输入正确的数字", save);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void theAttributeEditorWantsANameAndTwoDistinctTagsPerAttributeAndNoNameTwice() {
        AppDriver.logIn("shop1", "123456");
        EditAttributeActivity screen = AppDriver.open(EditAttributeActivity.class);
        View add = screen.findViewById(R.id.tv_add_attr);
        View save = screen.findViewById(R.id.ll_app_bar_menu1);
        tapFor("请填写属性名称后再操作", add);
        // A value list with one tag and a trailing comma is refused on save because it holds fewer
        // than two tags.
        type(child(screen, R.id.rv, 0), R.id.et_attr_name, "温度", R.id.et_attr_value, "冰,");
        tapFor("请完善属性【温度】的标签，标签最少为两个", save);
        type(child(screen, R.id.rv, 0), R.id.et_attr_value, "冰,热,冰");
        // The check for repeated tags also runs on add, not only on save.
        tapFor("属性【温度】有重复的标签", add);
        type(child(screen, R.id.rv, 0), R.id.et_attr_value, "冰,热");
        AppDriver.click(add);
        type(child(screen, R.id.rv, 1), R.id.et_attr_name, "温度", R.id.et_attr_value, "大,小");
        // The second attribute's tags differ, so the refusal rests only on its name being the same
        // as the first's.
        tapFor("属性【温度】已存在相同的属性名称", save);
        assertFalse(screen.isFinishing());
        type(child(screen, R.id.rv, 1), R.id.et_attr_name, "甜度");
        AppDriver.click(save);
        // Once the name differs, save closes the editor.
        assertTrue(screen.isFinishing());
    }

    @Test
    public void aProductOrCategoryGoneMeanwhileIsRefusedWithTheServersReason() {
        CsCategory category = addCategory("烧烤");
        CsDeleteProductRequest deleteProduct = new CsDeleteProductRequest();
        deleteProduct.setProductId(addProduct(category, "烤串", null).getId());
        ActivityController<ProductListActivity> list = productList("烧烤");
        // The product is deleted on the server after the list has loaded it, so the row is still
        // there to tap.
        call(CsRequest.ActionType.DeleteProduct, deleteProduct, CsDeleteProductResponse.class);
        AppDriver.click(inRow(list.get(), R.id.rv_product, "烤串", R.id.tv_sold_out));
        waitForToast("商品不存在");

        EditCategoryActivity screen = openFrom(list, list.get().findViewById(R.id.btn_sort_category), EditCategoryActivity.class);
        AppDriver.waitUntil("the categories", () -> rows(screen, R.id.rv_edit_category).contains("烧烤"));
        AppDriver.click(screen.findViewById(R.id.ll_app_bar_menu1));
        enter(dialog("新增分类"), "烧烤");
        // A category name that already exists is refused, checked at once after the dialog closes.
        assertEquals("新增分类和已存在分类名重复", AppDriver.lastToast());
        CsDeleteCategoryRequest deleteCategory = new CsDeleteCategoryRequest();
        deleteCategory.setCategoryId(category.getId());
        call(CsRequest.ActionType.DeleteCategory, deleteCategory, CsDeleteCategoryResponse.class);
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "烧烤", R.id.iv_edit));
        enter(dialog("修改名称"), "炭烤");
        // Renaming a category deleted on the server after the editor loaded brings the server's
        // refusal as a toast.
        waitForToast("分类不存在");
    }
}
