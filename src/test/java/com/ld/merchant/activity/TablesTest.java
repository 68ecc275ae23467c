/*
 * Robolectric tests of the table screens, run against the test server's shop 1001 through
 * AppDriver. Some tests drive the screens and then check the server's lists. Others call the
 * server directly to set up state. Helpers pick the prefix letter, choose a type, answer the
 * latest dialog and open a table's editor, so the tests read as a user's taps. After every test,
 * the cleanup deletes each table and type whose id is not in SEED, so every test starts from the
 * seed's two types and three tables.
 */
package com.ld.merchant.activity;

import android.app.Dialog;
import android.content.DialogInterface;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ld.merchant.image.cache.StoragePaths;
import com.ralledor.protocol.CsAddTableRequest;
import com.ralledor.protocol.CsAddTableResponse;
import com.ralledor.protocol.CsAddTableTypeRequest;
import com.ralledor.protocol.CsAddTableTypeResponse;
import com.ralledor.protocol.CsDeleteTableRequest;
import com.ralledor.protocol.CsDeleteTableResponse;
import com.ralledor.protocol.CsDeleteTableTypeRequest;
import com.ralledor.protocol.CsDeleteTableTypeResponse;
import com.ralledor.protocol.CsGetTableListRequest;
import com.ralledor.protocol.CsGetTableListResponse;
import com.ralledor.protocol.CsGetTableTypeListRequest;
import com.ralledor.protocol.CsGetTableTypeListResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsTable;
import com.ralledor.protocol.csBean.CsTableType;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import static com.ld.merchant.AppDriver.inRow;
import static com.ld.merchant.AppDriver.rows;
import static com.ld.merchant.AppDriver.type;
import static com.ld.merchant.AppDriver.waitForRows;
import static com.ld.merchant.AppDriver.waitForToast;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TablesTest {
    /**
     * The merchant id sent with every direct server call here, matching what the shop1 login
     * stores.
     */
    private static final int SHOP1 = 1001;
    /** The seed's table types (大厅 901, 包间 902) and tables (A001 911, A002 912, B001 913). */
    private static final List<Integer> SEED = Arrays.asList(901, 902, 911, 912, 913);

    /**
     * SEED holds both type and table ids, so one list serves both loops. Tables are removed before
     * types.
     */
    @After
    public void deleteWhatTheTestAdded() {
        // Lets pending work finish first, so no request still in flight adds a row after the
        // cleanup has read the lists.
        AppDriver.settle();
        for (CsTable table : serverTables(null)) {
            if (!SEED.contains(table.getId())) {
                CsDeleteTableRequest request = new CsDeleteTableRequest();
                request.setTableId(table.getId());
                AppDriver.call(CsRequest.ActionType.DeleteTable, SHOP1, request, CsDeleteTableResponse.class);
            }
        }
        for (CsTableType type : serverTypes()) {
            if (!SEED.contains(type.getId())) {
                CsDeleteTableTypeRequest request = new CsDeleteTableTypeRequest();
                request.setTableTypeId(type.getId());
                AppDriver.call(CsRequest.ActionType.DeleteTableType, SHOP1, request, CsDeleteTableTypeResponse.class);
            }
        }
    }

    /**
     * A null typeId asks for the tables of every type. The count of 3 after a refused batch relies
     * on this, while 902 narrows the list to one type.
     */
    private static List<CsTable> serverTables(Integer typeId) {
        CsGetTableListRequest request = new CsGetTableListRequest();
        request.setTypeId(typeId);
        return AppDriver.call(CsRequest.ActionType.GetTableList, SHOP1, request, CsGetTableListResponse.class).getTableList();
    }

    private static List<CsTableType> serverTypes() {
        return AppDriver.call(CsRequest.ActionType.GetTableTypeList, SHOP1, new CsGetTableTypeListRequest(), CsGetTableTypeListResponse.class).getTableTypeList();
    }

    /**
     * Gives the first table with that exact name, or null when none has it, which is how the
     * deletions are checked.
     */
    private static CsTable serverTable(String name) {
        return serverTables(null).stream().filter(t -> t.getName().equals(name)).findFirst().orElse(null);
    }

    /** Types the text (when there is one) into the dialog that is open and presses its OK. */
    private static void answerDialog(String text) {
        // Acts on whichever dialog Robolectric saw opened last, so the dialog must already be
        // showing. Null text only confirms, as when a delete is asked about.
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (text != null) {
            ((EditText) dialog.findViewById(R.id.et_content)).setText(text);
        }
        // The dialog may be the platform AlertDialog or the support one. Any other kind fails the
        // cast.
        Button ok = dialog instanceof android.app.AlertDialog
                ? ((android.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE)
                : ((android.support.v7.app.AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE);
        AppDriver.click(ok);
    }

    /** Picks the prefix letter in the single picker that the letter field opens. */
    private static void pickLetter(AddEditTableActivity screen, char letter) {
        AppDriver.click(screen.findViewById(R.id.tv_name_ex));
        android.app.AlertDialog picker = ShadowAlertDialog.getLatestAlertDialog();
        // The item index comes from the letter, so 'C' gives 2. This assumes the picker lists the
        // letters in order from A.
        org.robolectric.Shadows.shadowOf(picker).clickOnItem(letter - 'A');
        AppDriver.click(picker.getButton(DialogInterface.BUTTON_POSITIVE));
    }

    /** Chooses the type on the screen that the type field opens, which then closes. */
    private static void chooseType(AddEditTableActivity screen, String type) {
        AppDriver.click(screen.findViewById(R.id.tv_type));
        ChooseTableCategoryActivity choose = AppDriver.next(screen, ChooseTableCategoryActivity.class);
        // The types load asynchronously, so the test waits until the wanted row appears before
        // tapping it.
        AppDriver.waitUntil("the types", () -> rows(choose, R.id.rv_choose_category).contains(type));
        AppDriver.click(inRow(choose, R.id.rv_choose_category, type, R.id.ll_content));
        // Choosing a type must both close the chooser and write the name back into the editor's
        // field.
        assertTrue(choose.isFinishing());
        assertEquals(type, ((TextView) screen.findViewById(R.id.tv_type)).getText().toString());
    }

    private static void fill(AddEditTableActivity screen, char letter, String number, String size, String type) {
        pickLetter(screen, letter);
        type(screen, R.id.et_name_num, number);
        type(screen, R.id.et_size, size);
        chooseType(screen, type);
    }

    /** Taps the table's row in the list and returns the editor that opens. */
    private static AddEditTableActivity tap(TableListActivity list, String table) {
        // The click goes to the row, which is the parent of the name label, not to the label
        // itself.
        AppDriver.click((View) inRow(list, R.id.rv_table, table, R.id.tv_name).getParent());
        return AppDriver.next(list, AddEditTableActivity.class);
    }

    @Test
    public void theTableListShowsTheTablesOfEachType() {
        // A third type with no tables is added on the server before the list opens, so tab 2 is
        // the empty one.
        CsTableType terrace = new CsTableType();
        terrace.setName("露台");
        CsAddTableTypeRequest request = new CsAddTableTypeRequest();
        request.setCsTableType(terrace);
        AppDriver.call(CsRequest.ActionType.AddTableType, SHOP1, request, CsAddTableTypeResponse.class);
        AppDriver.logIn("shop1", "123456");
        TableListActivity screen = AppDriver.open(TableListActivity.class);
        waitForRows(screen, R.id.rv_table, "A001 4人桌", "A002 4人桌");
        TabLayout tabs = (TabLayout) screen.findViewById(R.id.tl);
        assertEquals("包间", tabs.getTabAt(1).getText());
        tabs.getTabAt(1).select();
        waitForRows(screen, R.id.rv_table, "B001 8人桌");
        tabs.getTabAt(2).select();
        AppDriver.waitUntil("the empty type", () -> AppDriver.visibleTexts(screen).contains("该分类下还没有桌台"));

        // Quick switches: whichever list comes last, the chosen type's tables are shown.
        for (int tab : new int[]{0, 1, 2, 0, 1}) {
            tabs.getTabAt(tab).select();
        }
        waitForRows(screen, R.id.rv_table, "B001 8人桌");
        AppDriver.settle();
        assertEquals(Arrays.asList("B001 8人桌"), rows(screen, R.id.rv_table));
    }

    @Test
    public void addingRefusesMissingInputAndNumbersTakenOrPast999() {
        AppDriver.logIn("shop1", "123456");
        AddEditTableActivity add = AppDriver.open(AddEditTableActivity.class);
        View ok = add.findViewById(R.id.btn_ok);
        // The checks run in a fixed order: prefix, number, type, then size. Each toast appears
        // only once the fields before it are filled.
        AppDriver.click(ok);
        assertEquals("桌台号前缀不能为空", AppDriver.lastToast());
        pickLetter(add, 'A');
        AppDriver.click(ok);
        assertEquals("桌台号后缀编号不能为空", AppDriver.lastToast());
        type(add, R.id.et_name_num, "2");
        AppDriver.click(ok);
        assertEquals("桌台类型不能为空", AppDriver.lastToast());
        chooseType(add, "大厅");
        AppDriver.click(ok);
        assertEquals("就餐人数不能为空", AppDriver.lastToast());
        type(add, R.id.et_size, "4");
        AppDriver.click(ok);
        // A with number 2 is A002, padded to three digits, and the seed already has that table, so
        // the server refuses it and the screen stays open.
        waitForToast("桌台号A002已存在");
        assertFalse(add.isFinishing());

        // This menu switches the editor to batch mode, which also needs a count.
        AppDriver.click(add.findViewById(R.id.ll_app_bar_menu1));
        AppDriver.click(ok);
        assertEquals("创建数量不能为空", AppDriver.lastToast());
        type(add, R.id.et_name_num, "0");
        type(add, R.id.et_more_num, "2");
        AppDriver.click(ok);
        // A batch starts at the typed number itself: 0 with a count of 2 gives A000 and A001, and
        // A001 is taken.
        waitForToast("桌台号A001已存在");
        type(add, R.id.et_name_num, "998");
        type(add, R.id.et_more_num, "3");
        AppDriver.click(ok);
        // 998 with a count of 3 would need 998, 999 and 1000, and the last one passes the limit.
        waitForToast("桌台编号不能超过999");
        // A refused batch adds none of its tables.
        assertEquals(3, serverTables(null).size());
        assertFalse(add.isFinishing());
    }

    @Test
    public void oneTableAndABatchAreAddedThenOneIsEditedAndOneDeleted() {
        AppDriver.logIn("shop1", "123456");
        TableListActivity list = AppDriver.open(TableListActivity.class);
        waitForRows(list, R.id.rv_table, "A001 4人桌", "A002 4人桌");
        AppDriver.click(list.findViewById(R.id.btn_add));
        AddEditTableActivity add = AppDriver.next(list, AddEditTableActivity.class);
        fill(add, 'C', "1", "6", "大厅");
        AppDriver.click(add.findViewById(R.id.btn_ok));
        AppDriver.waitUntil("the screen to close", add::isFinishing);
        assertEquals("桌台已新建", AppDriver.lastToast());
        // The list hears of the new table and shows it under its type.
        waitForRows(list, R.id.rv_table, "A001 4人桌", "A002 4人桌", "C001 6人桌");

        AddEditTableActivity batch = AppDriver.open(AddEditTableActivity.class);
        AppDriver.click(batch.findViewById(R.id.ll_app_bar_menu1));
        assertTrue(AppDriver.visibleTexts(batch).contains("批量新增桌台"));
        fill(batch, 'C', "2", "2", "包间");
        type(batch, R.id.et_more_num, "3");
        AppDriver.click(batch.findViewById(R.id.btn_ok));
        AppDriver.waitUntil("the screen to close", batch::isFinishing);
        assertEquals("已新建3个桌台", AppDriver.lastToast());
        // Number 2 with a count of 3 gives C002 to C004, listed with B001 under 包间 (902).
        assertEquals(Arrays.asList("B001", "C002", "C003", "C004"), serverTables(902).stream().map(CsTable::getName).collect(java.util.stream.Collectors.toList()));

        AddEditTableActivity editing = tap(list, "C001");
        assertTrue(AppDriver.visibleTexts(editing).containsAll(Arrays.asList("编辑桌台", "删除", "保存修改")));
        // The editor splits the name: C001 shows its number as 001.
        assertEquals("001", ((EditText) editing.findViewById(R.id.et_name_num)).getText().toString());
        assertEquals("6", ((EditText) editing.findViewById(R.id.et_size)).getText().toString());
        // Number 5 turns C001 into C005.
        type(editing, R.id.et_name_num, "5");
        type(editing, R.id.et_size, "10");
        AppDriver.click(editing.findViewById(R.id.btn_ok));
        AppDriver.waitUntil("the screen to close", editing::isFinishing);
        assertEquals(10, (int) serverTable("C005").getSize());
        waitForRows(list, R.id.rv_table, "A001 4人桌", "A002 4人桌", "C005 10人桌");

        ((TabLayout) list.findViewById(R.id.tl)).getTabAt(1).select();
        waitForRows(list, R.id.rv_table, "B001 8人桌", "C002 2人桌", "C003 2人桌", "C004 2人桌");
        AddEditTableActivity deleting = tap(list, "C002");
        // On an existing table this menu deletes it; on a new one it switches to batch mode.
        AppDriver.click(deleting.findViewById(R.id.ll_app_bar_menu1));
        AppDriver.waitUntil("the screen to close", deleting::isFinishing);
        assertEquals("桌台已删除", AppDriver.lastToast());
        assertEquals(null, serverTable("C002"));
        waitForRows(list, R.id.rv_table, "B001 8人桌", "C003 2人桌", "C004 2人桌");
    }

    @Test
    public void tableTypesAreAddedRenamedAndEveryTickedOneDeletedWithItsTables() {
        AppDriver.logIn("shop1", "123456");
        // A type added while choosing one is the one chosen.
        AddEditTableActivity add = AppDriver.open(AddEditTableActivity.class);
        AppDriver.click(add.findViewById(R.id.tv_type));
        ChooseTableCategoryActivity choose = AppDriver.next(add, ChooseTableCategoryActivity.class);
        // Waits for the two seed types, so the new one is added to a loaded list.
        AppDriver.waitUntil("the types", () -> rows(choose, R.id.rv_choose_category).size() == 2);
        AppDriver.click(choose.findViewById(R.id.btn_bottom));
        answerDialog("吧台");
        AppDriver.waitUntil("the screen to close", choose::isFinishing);
        assertEquals("吧台", ((TextView) add.findViewById(R.id.tv_type)).getText().toString());

        EditTableCategoryActivity screen = AppDriver.open(EditTableCategoryActivity.class);
        waitForRows(screen, R.id.rv_edit_category, "大厅", "包间", "吧台");
        AppDriver.click(screen.findViewById(R.id.ll_app_bar_menu1));
        answerDialog("露台");
        waitForRows(screen, R.id.rv_edit_category, "大厅", "包间", "吧台", "露台");
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "露台", R.id.iv_edit));
        answerDialog("花园");
        waitForRows(screen, R.id.rv_edit_category, "大厅", "包间", "吧台", "花园");
        // Index 3 means the fourth type. The test relies on the server listing types in the order
        // they were added.
        CsTableType garden = serverTypes().get(3);
        assertEquals("花园", garden.getName());

        CsTable table = new CsTable();
        table.setName("D001");
        table.setSize(2);
        table.setTypeId(garden.getId());
        CsAddTableRequest request = new CsAddTableRequest();
        request.setCsTable(table);
        // A response code of 0 is the success answer here. The table is added directly so that
        // deleting its type can be seen to take the table with it.
        assertEquals(0, (int) AppDriver.call(CsRequest.ActionType.AddTable, SHOP1, request, CsAddTableResponse.class).getResponseCode());

        // Tapping the row's content ticks it just as the checkbox does, since 吧台 is among the
        // types deleted.
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "吧台", R.id.ll_content));
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "花园", R.id.cb_choose));
        // Unticking a row leaves the others ticked.
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "包间", R.id.cb_choose));
        AppDriver.click(inRow(screen, R.id.rv_edit_category, "包间", R.id.cb_choose));
        Button delete = (Button) screen.findViewById(R.id.btn_bottom);
        assertEquals(View.VISIBLE, delete.getVisibility());
        // The delete button shows while at least one row is ticked. Confirming removes 吧台 and 花园
        // and leaves 大厅 and 包间.
        AppDriver.click(delete);
        answerDialog(null);
        waitForRows(screen, R.id.rv_edit_category, "大厅", "包间");
        assertEquals(2, serverTypes().size());
        assertEquals(null, serverTable("D001"));
        // With no row ticked after the delete, the button hides again.
        assertEquals(View.GONE, delete.getVisibility());
    }

    @Test
    public void typesAreAddedWhenTheirListFailedToLoad() {
        AppDriver.logIn("shop1", "123456");
        // Opened offline, the type list fails to load, but the add button still works and the new
        // type is still chosen.
        ChooseTableCategoryActivity choose = AppDriver.openOffline(ChooseTableCategoryActivity.class);
        AppDriver.click(choose.findViewById(R.id.btn_bottom));
        answerDialog("吧台");
        AppDriver.waitUntil("the screen to close", choose::isFinishing);

        EditTableCategoryActivity screen = AppDriver.openOffline(EditTableCategoryActivity.class);
        AppDriver.click(screen.findViewById(R.id.ll_app_bar_menu1));
        answerDialog("露台");
        // The seed types appear alongside the new ones, so after an add the list is filled from
        // the server, not only from what was added.
        waitForRows(screen, R.id.rv_edit_category, "大厅", "包间", "吧台", "露台");
    }

    @Test
    public void theChosenTablesQrCodesAreSavedToTheDevice() throws Exception {
        AppDriver.logIn("shop1", "123456");
        SaveTableQRActivity screen = AppDriver.open(SaveTableQRActivity.class);
        waitForRows(screen, R.id.rv_table_qr, "A001 大厅", "A002 大厅", "B001 包间");
        AppDriver.click(screen.findViewById(R.id.btn_save));
        assertEquals("请选择桌台", AppDriver.lastToast());

        View selectAll = screen.findViewById(R.id.ll_app_bar_menu1);
        // Select-all toggles: the first tap ticks every table, the second unticks them, and the
        // third ticks them all again.
        AppDriver.click(selectAll);
        AppDriver.click(selectAll);
        assertFalse(((CheckBox) inRow(screen, R.id.rv_table_qr, "A001", R.id.cb_choose)).isChecked());
        AppDriver.click(selectAll);
        AppDriver.click(screen.findViewById(R.id.btn_save));
        waitForToast("已保存3张二维码，请从相册中查看");
        for (int id : new int[]{911, 912, 913}) {
            // Each QR code is saved as the table's id plus .png in the tableQR image folder, for
            // example 911.png for A001.
            File saved = new File(StoragePaths.getImageDir(screen, "tableQR") + id + ".png");
            byte[] head = Arrays.copyOf(Files.readAllBytes(saved.toPath()), 4);
            // The first four bytes must be the PNG file signature, so each file really is a PNG
            // image.
            assertArrayEquals(new byte[]{(byte) 0x89, 'P', 'N', 'G'}, head);
        }
    }
}
