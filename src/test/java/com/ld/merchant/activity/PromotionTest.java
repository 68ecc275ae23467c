/*
 * Drives the merchant app's promotion screens (full-reduction activities and coupons) under
 * Robolectric against a live server. PreferentialListActivity is started by list with the extra
 * "KEY_PARAM1"; these tests pass "1" for the activity list and "2" for the coupon list, and both
 * lists use the same row, tab and retry views. Server records are created and deleted directly
 * through AppDriver.call with addActivity, addCoupon and the delete helpers, and tests that seed
 * data delete it in finally blocks. The editor tests check the refusals that appear on screen,
 * which come from the app's own checks or from the server.
 */
package com.ld.merchant.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.ld.merchant.AppDriver;
import com.ld.merchant.R;
import com.ralledor.protocol.CsAddActivityRequest;
import com.ralledor.protocol.CsAddActivityResponse;
import com.ralledor.protocol.CsAddCouponRequest;
import com.ralledor.protocol.CsAddCouponResponse;
import com.ralledor.protocol.CsDeleteActivityRequest;
import com.ralledor.protocol.CsDeleteActivityResponse;
import com.ralledor.protocol.CsDeleteCouponRequest;
import com.ralledor.protocol.CsDeleteCouponResponse;
import com.ralledor.protocol.CsRequest;
import com.ralledor.protocol.csBean.CsActivity;
import com.ralledor.protocol.csBean.CsActivityItem;
import com.ralledor.protocol.csBean.CsCoupon;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static com.ld.merchant.AppDriver.type;
import static com.ld.merchant.AppDriver.waitForToast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class PromotionTest {
    /**
     * One day in milliseconds, used to place seeded records' start and end times.
     */
    private static final long DAY = 86_400_000L;

    private static ActivityController<PreferentialListActivity> list(String type) {
        Intent intent = new Intent().putExtra("KEY_PARAM1", type);
        ActivityController<PreferentialListActivity> controller = Robolectric.buildActivity(PreferentialListActivity.class, intent).setup();
        // idle runs the work the list posted while being set up, so its first load has at least
        // started before the caller looks at it.
        AppDriver.idle();
        return controller;
    }

    private static boolean shows(Activity screen, String text) {
        // Matches on a substring, so a row text such as "满100减20，满200减50" is found by a part of
        // it.
        return AppDriver.visibleTexts(screen).stream().anyMatch(t -> t.contains(text));
    }

    private static void waitFor(Activity screen, String text) {
        AppDriver.waitUntil(text, () -> shows(screen, text));
    }

    private static void tab(Activity screen, int position) {
        ((TabLayout) screen.findViewById(R.id.tl)).getTabAt(position).select();
    }

    private static void check(Activity screen, int groupId, int index) {
        RadioGroup group = (RadioGroup) screen.findViewById(groupId);
        // Picks the button by its place in the group, so these tests depend on the order of the
        // buttons in the layout, not on their ids.
        group.check(group.getChildAt(index).getId());
    }

    /** Picks a day in the date picker that the field opens, as a person does, and presses OK. */
    private static void pickDate(Activity screen, int fieldId, LocalDate date) {
        AppDriver.click(screen.findViewById(fieldId));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // LocalDate months run 1–12 and DatePicker months 0–11, so March (3) is set as 2.
        find(dialog.getWindow().getDecorView(), DatePicker.class).updateDate(date.getYear(), date.getMonthValue() - 1, date.getDayOfMonth());
        // Presses OK on the picker's dialog itself, so the screen's date listener fills the field
        // the same way a tap would.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle();
    }

    private static <T extends View> T find(View view, Class<T> type) {
        // Searches depth first and returns the first view of that type, or null if there is none.
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static RecyclerView rows(Activity screen) {
        return (RecyclerView) screen.findViewById(R.id.rv_preferential);
    }

    /** Taps the cancel button of the row with that name and confirms. */
    private static void cancelRow(Activity screen, String name) {
        RecyclerView rows = rows(screen);
        // Only rows laid out as children are searched, so the row must be on screen; if it is not,
        // an AssertionError names it.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (name.equals(((TextView) row.findViewById(R.id.tv_name)).getText().toString())) {
                AppDriver.click(row.findViewById(R.id.btn));
                Dialog confirm = ShadowDialog.getLatestDialog();
                ((AlertDialog) confirm).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    private static Integer addActivity(String name, long start, long end, int full, int minus) {
        CsActivityItem item = new CsActivityItem();
        item.setFullMoney(full);
        item.setMinusMoney(minus);
        CsActivity activity = new CsActivity();
        activity.setName(name);
        activity.setStartTime(start);
        activity.setEndTime(end);
        activity.setActivityItemList(Collections.singletonList(item));
        CsAddActivityRequest request = new CsAddActivityRequest();
        request.setCsActivity(activity);
        CsAddActivityResponse response = AppDriver.call(CsRequest.ActionType.AddActivity, 1001, request, CsAddActivityResponse.class);
        // A nonzero response code fails the test at once, with the server's message as the failure
        // text.
        assertEquals(response.getResponseMessage(), 0, (int) response.getResponseCode());
        return response.getCsActivity().getId();
    }

    private static int deleteActivity(int merchantId, Integer id) {
        CsDeleteActivityRequest request = new CsDeleteActivityRequest();
        request.setActivityId(id);
        // Returns the response code instead of asserting it, so tests can expect a refusal and
        // cleanup can ignore one.
        return AppDriver.call(CsRequest.ActionType.DeleteActivity, merchantId, request, CsDeleteActivityResponse.class).getResponseCode();
    }

    private static Integer addCoupon(String name, long start, long end) {
        CsCoupon coupon = new CsCoupon();
        coupon.setName(name);
        coupon.setStartTime(start);
        coupon.setEndTime(end);
        // Fixed coupon settings: valid 7 days, a threshold of 3000, a fixed amount of 300, at most
        // 10 in all.
        coupon.setValidDays(7);
        coupon.setRequiredMoney(3000);
        coupon.setMoneyType(CsCoupon.MONEY_TYPE_FIXED_MONEY);
        coupon.setFixedMoney(300);
        coupon.setCountType(CsCoupon.COUNT_TYPE_FIXED_AMOUNT);
        coupon.setTotalMaxCount(10);
        coupon.setUserGetType(CsCoupon.USER_TYPE_TOTAL);
        CsAddCouponRequest request = new CsAddCouponRequest();
        request.setCsCoupon(coupon);
        CsAddCouponResponse response = AppDriver.call(CsRequest.ActionType.AddCoupon, 1001, request, CsAddCouponResponse.class);
        assertEquals(response.getResponseMessage(), 0, (int) response.getResponseCode());
        return response.getCsCoupon().getId();
    }

    private static int deleteCoupon(Integer id) {
        CsDeleteCouponRequest request = new CsDeleteCouponRequest();
        request.setCouponId(id);
        return AppDriver.call(CsRequest.ActionType.DeleteCoupon, 1001, request, CsDeleteCouponResponse.class).getResponseCode();
    }

    @After
    public void settle() {
        // Settles pending app work after each test, so that calls still running do not reach into
        // the next test.
        AppDriver.settle();
    }

    @Test
    public void preferentialOpensTheCouponAndActivityListsAndHidesCouponsFromABranch() {
        AppDriver.logIn("shop1", "123456");
        PreferentialActivity preferential = AppDriver.open(PreferentialActivity.class);
        AppDriver.click(preferential.findViewById(R.id.rl_coupon));
        PreferentialListActivity coupons = AppDriver.next(preferential, PreferentialListActivity.class);
        waitFor(coupons, "新客立减");
        assertTrue(shows(coupons, "优惠券列表"));
        AppDriver.click(preferential.findViewById(R.id.rl_activity));
        PreferentialListActivity activities = AppDriver.next(preferential, PreferentialListActivity.class);
        waitFor(activities, "周末特惠");
        assertTrue(shows(activities, "活动列表"));

        // A second login as another shop shows activities but no coupons on the same screen.
        AppDriver.logIn("shop6", "666666");
        PreferentialActivity branch = AppDriver.open(PreferentialActivity.class);
        assertTrue(shows(branch, "满减活动"));
        assertFalse(shows(branch, "优惠券"));
    }

    @Test
    public void anActivityIsAddedWithItsRulesShownByItsDatesAndCancelled() {
        AppDriver.logIn("shop1", "123456");
        ActivityController<PreferentialListActivity> controller = list("1");
        PreferentialListActivity list = controller.get();
        waitFor(list, "周末特惠");
        // Walks the tabs to check each one loads its own rows before the new activity is added.
        tab(list, 2);
        waitFor(list, "开业酬宾");
        tab(list, 1);
        waitFor(list, "满减优惠");

        AppDriver.click(list.findViewById(R.id.ll_app_bar_menu1));
        // The list is paused while the editor is open, and is resumed later to reload.
        controller.pause();
        EditPreferentialActivity edit = AppDriver.next(list, EditPreferentialActivity.class);
        type(edit, R.id.et_name, "测试双档满减");
        type(edit, R.id.et_full, "100");
        type(edit, R.id.et_subtract, "20");
        AppDriver.click(edit.findViewById(R.id.tv_add_item));
        // The second tier row appears after tv_add_item and is filled through its own views so its
        // ids don't meet the first row's.
        View second = ((ViewGroup) edit.findViewById(R.id.ll_content)).getChildAt(1);
        type(second, R.id.et_full, "200");
        type(second, R.id.et_subtract, "50");
        pickDate(edit, R.id.tv_start_time, LocalDate.now());
        pickDate(edit, R.id.tv_end_time, LocalDate.now().plusDays(3));
        AppDriver.click(edit.findViewById(R.id.btn_ok));
        AppDriver.waitUntil("the editor to close", edit::isFinishing);
        assertEquals("活动已创建", AppDriver.lastToast());

        controller.resume();
        waitFor(list, "测试双档满减");
        // The row joins both tiers in order, in the form "满100减20，满200减50".
        assertTrue(shows(list, "满100减20，满200减50"));
        cancelRow(list, "测试双档满减");
        waitForToast("活动已取消");
        // The row is gone and the seeded activity still shows, so the list reloaded and did not
        // just empty.
        AppDriver.waitUntil("the row gone", () -> !shows(list, "测试双档满减") && shows(list, "满减优惠"));
    }

    @Test
    public void aCouponIsAddedWithDatesFromThePickerAndCancelled() {
        AppDriver.logIn("shop1", "123456");
        ActivityController<PreferentialListActivity> controller = list("2");
        PreferentialListActivity list = controller.get();
        waitFor(list, "新客立减");
        tab(list, 1);
        waitFor(list, "满 30 减 5");
        tab(list, 2);
        waitFor(list, "国庆券");
        tab(list, 0);
        waitFor(list, "新客立减");

        AppDriver.click(list.findViewById(R.id.ll_app_bar_menu1));
        controller.pause();
        EditCouponActivity edit = AppDriver.next(list, EditCouponActivity.class);
        fillCoupon(edit, "测试明日券", "40");
        AppDriver.click(edit.findViewById(R.id.btn_ok));
        AppDriver.waitUntil("the editor to close", edit::isFinishing);
        assertEquals("优惠券已创建", AppDriver.lastToast());

        controller.resume();
        waitFor(list, "测试明日券");
        assertTrue(shows(list, "满40元可用"));
        // The second validity choice set in fillCoupon shows as 15 days after claiming.
        assertTrue(shows(list, "领取后15天内有效"));
        cancelRow(list, "测试明日券");
        waitForToast("优惠券已取消");
        AppDriver.waitUntil("the row gone", () -> !shows(list, "测试明日券") && shows(list, "新客立减"));
    }

    @Test
    public void editPreferentialShowsItsChecksAndTheServersRefusal() {
        AppDriver.logIn("shop1", "123456");
        EditPreferentialActivity edit = AppDriver.open(EditPreferentialActivity.class);
        View ok = edit.findViewById(R.id.btn_ok);
        AppDriver.click(ok);
        assertEquals("请完善满减金额信息", AppDriver.lastToast());
        // Deleting the only blank tier makes the check ask for at least one tier instead of asking
        // to complete it.
        AppDriver.click(edit.findViewById(R.id.btn_del));
        AppDriver.click(ok);
        assertEquals("满减金额最少添加一个", AppDriver.lastToast());
        for (int i = 0; i < 3; i++) {
            AppDriver.click(edit.findViewById(R.id.tv_add_item));
        }
        // After the delete, three adds give three rows, and the add button is then hidden.
        assertEquals(View.GONE, edit.findViewById(R.id.tv_add_item).getVisibility());
        ViewGroup rows = (ViewGroup) edit.findViewById(R.id.ll_content);
        for (int i = 0; i < 3; i++) {
            type(rows.getChildAt(i), R.id.et_full, "50");
            // Every tier takes off more than its threshold (50 and 60); the screen lets this
            // through and only the server refuses it below.
            type(rows.getChildAt(i), R.id.et_subtract, "60");
        }
        AppDriver.click(ok);
        assertEquals("活动名称不能为空", AppDriver.lastToast());
        type(edit, R.id.et_name, "测试倒挂满减");
        AppDriver.click(ok);
        assertEquals("开始结束时间不能为空", AppDriver.lastToast());
        pickDate(edit, R.id.tv_start_time, LocalDate.now().plusDays(2));
        // An end before the start is refused; the dates after it are both in the past, which is
        // refused as expired.
        pickDate(edit, R.id.tv_end_time, LocalDate.now().plusDays(1));
        AppDriver.click(ok);
        assertEquals("结束时间不能小于开始时间", AppDriver.lastToast());
        pickDate(edit, R.id.tv_start_time, LocalDate.now().minusDays(3));
        pickDate(edit, R.id.tv_end_time, LocalDate.now().minusDays(1));
        AppDriver.click(ok);
        assertEquals("不能创建已过期的活动", AppDriver.lastToast());

        // 满 50 减 60 passes the screen; the server refuses it and the form stays.
        pickDate(edit, R.id.tv_end_time, LocalDate.now().plusDays(1));
        AppDriver.click(ok);
        waitForToast("减免金额须小于满额");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void editCouponShowsItsChecksAndTheServersRefusals() {
        AppDriver.logIn("shop1", "123456");
        EditCouponActivity edit = AppDriver.open(EditCouponActivity.class);
        View ok = edit.findViewById(R.id.btn_ok);
        AppDriver.click(ok);
        assertEquals("活动名称不能为空", AppDriver.lastToast());
        type(edit, R.id.et_name, "测试坏券");
        pickDate(edit, R.id.tv_start_time, LocalDate.now());
        pickDate(edit, R.id.tv_end_time, LocalDate.now().plusDays(5));
        AppDriver.click(ok);
        assertEquals("有效期不能为空", AppDriver.lastToast());
        check(edit, R.id.rg_valid_date, 0);
        type(edit, R.id.et_condition_money, "30");
        check(edit, R.id.rg_money, 0);
        type(edit, R.id.et_money_random_start, "8");
        type(edit, R.id.et_money_random_end, "5");
        // rg_count and rg_get_opportunity are set so that the only thing missing is the per-user
        // count group, which brings the next refusal.
        check(edit, R.id.rg_count, 1);
        type(edit, R.id.et_count, "20");
        check(edit, R.id.rg_get_opportunity, 0);
        AppDriver.click(ok);
        assertEquals("请选择领取数量", AppDriver.lastToast());
        check(edit, R.id.rg_get_number_condition, 1);
        AppDriver.click(ok);
        // A random range from 8 down to 5 passes the screen and is refused by the server.
        waitForToast("随机金额的范围不对");

        // A typed validity replaces the preset; 0 days passes the screen, not the server.
        AppDriver.click(edit.findViewById(R.id.et_custom_valid_date));
        // Tapping the custom validity field clears the preset group (−1 means nothing checked).
        assertEquals(-1, ((RadioGroup) edit.findViewById(R.id.rg_valid_date)).getCheckedRadioButtonId());
        type(edit, R.id.et_custom_valid_date, "0");
        type(edit, R.id.et_money_random_start, "2");
        AppDriver.click(ok);
        waitForToast("有效期须大于 0 天");
        type(edit, R.id.et_custom_valid_date, "3");
        type(edit, R.id.et_money_random_end, "30");
        AppDriver.click(ok);
        // Validity 3 and a random range 2–30 against a threshold of 30 are refused by the server
        // because the amount is not below the threshold.
        waitForToast("优惠金额须小于使用条件");
        assertFalse(edit.isFinishing());
    }

    @Test
    public void anActivityAmountHoldingOnlyAPointIsRefusedAndTheFormStays() {
        AppDriver.logIn("shop1", "123456");
        EditPreferentialActivity edit = AppDriver.open(EditPreferentialActivity.class);
        type(edit, R.id.et_name, "测试点满减");
        type(edit, R.id.et_full, ".");
        type(edit, R.id.et_subtract, "20");
        pickDate(edit, R.id.tv_start_time, LocalDate.now());
        pickDate(edit, R.id.tv_end_time, LocalDate.now().plusDays(3));
        AppDriver.click(edit.findViewById(R.id.btn_ok));
        // A point alone in the threshold field is refused on screen before any server call.
        assertEquals("请输入正确的数字", AppDriver.lastToast());
        assertFalse(edit.isFinishing());
    }

    /** Fills the coupon form: from tomorrow for ten days, the second validity, 6 off at the threshold, 50 in all. */
    private static void fillCoupon(EditCouponActivity edit, String name, String threshold) {
        type(edit, R.id.et_name, name);
        pickDate(edit, R.id.tv_start_time, LocalDate.now().plusDays(1));
        pickDate(edit, R.id.tv_end_time, LocalDate.now().plusDays(10));
        // Index 1 of rg_valid_date is the choice shown after saving as "领取后15天内有效".
        check(edit, R.id.rg_valid_date, 1);
        type(edit, R.id.et_condition_money, threshold);
        check(edit, R.id.rg_money, 1);
        type(edit, R.id.et_money_fixed, "6");
        check(edit, R.id.rg_count, 0);
        type(edit, R.id.et_count, "50");
        check(edit, R.id.rg_get_opportunity, 0);
        check(edit, R.id.rg_get_number_condition, 0);
    }

    @Test
    public void aCouponAmountHoldingOnlyAPointIsRefusedAndTheFormStays() {
        AppDriver.logIn("shop1", "123456");
        EditCouponActivity edit = AppDriver.open(EditCouponActivity.class);
        fillCoupon(edit, "测试点券", ".");
        AppDriver.click(edit.findViewById(R.id.btn_ok));
        assertEquals("请输入正确的数字", AppDriver.lastToast());
        assertFalse(edit.isFinishing());
    }

    /** Each list asks for pages of 10 and asks for the next page when its last row shows. */
    private static void pagesThrough(String type) {
        AppDriver.logIn("shop1", "123456");
        PreferentialListActivity list = list(type).get();
        RecyclerView rows = rows(list);
        // With 11 more records seeded, the first page holds 10 rows; showing row 9 loads the
        // second page, which brings the total to 12.
        AppDriver.waitUntil("the first page", () -> rows.getAdapter().getItemCount() == 10);
        rows.scrollToPosition(9);
        AppDriver.waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 12);
        rows.scrollToPosition(11);
        // After row 11 shows, a second passes and the count must stay 12, so the list asks for no
        // further page once the data runs out.
        AppDriver.passTime(java.time.Duration.ofSeconds(1));
        assertEquals(12, rows.getAdapter().getItemCount());
    }

    /** Takes the steps with 11 more activities and coupons on shop1, which are deleted after. */
    private static void withElevenMore(String name, Runnable steps) {
        // Records start 40 days ahead and last one day each, so they stay upcoming for the whole
        // run.
        long start = System.currentTimeMillis() + 40 * DAY;
        List<Integer> activities = new ArrayList<>();
        List<Integer> coupons = new ArrayList<>();
        try {
            for (int i = 0; i < 11; i++) {
                activities.add(addActivity("测试" + name + "活动" + i, start, start + DAY, 3000, 500));
                coupons.add(addCoupon("测试" + name + "券" + i, start, start + DAY));
            }
            steps.run();
        } finally {
            activities.forEach(id -> deleteActivity(1001, id));
            coupons.forEach(PromotionTest::deleteCoupon);
        }
    }

    @Test
    public void bothListsPageAndStopAtTheEnd() {
        withElevenMore("分页", () -> {
            pagesThrough("1");
            pagesThrough("2");
        });
    }

    @Test
    public void aPageOrPullThatFailsKeepsBothListsUsable() {
        withElevenMore("断网", () -> {
            AppDriver.logIn("shop1", "123456");
            // Both lists, activities then coupons, go through the same failing and retry steps.
            for (String type : new String[]{"1", "2"}) {
                PreferentialListActivity list = list(type).get();
                AppDriver.waitUntil("the first page", () -> rows(list).getAdapter().getItemCount() == 10);
                AppDriver.failsAndPagesAgain(list, rows(list), 12);
                // A cancel that fails after the second page: retrying shows the list again.
                AppDriver.click(list.findViewById(R.id.btn_retry));
                AppDriver.waitUntil("the list", () -> rows(list).isShown());
                rows(list).scrollToPosition(9);
                AppDriver.waitUntil("the second page", () -> rows(list).getAdapter().getItemCount() == 12);
                // The first laid-out row is cancelled, whatever its name.
                String name = ((TextView) rows(list).getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
                AppDriver.offline(() -> cancelRow(list, name));
                // A failed cancel replaces the rows with the fail view, and retry must bring the
                // list back.
                AppDriver.waitUntil("the fail view", () -> !rows(list).isShown());
                AppDriver.click(list.findViewById(R.id.btn_retry));
                AppDriver.waitUntil("the list again", () -> rows(list).isShown());
            }
        });
    }

    @Test
    public void cancellingWhatTheServerNoLongerHasShowsItsRefusal() {
        long now = System.currentTimeMillis();
        Integer activity = addActivity("测试已删活动", now + DAY, now + 2 * DAY, 3000, 500);
        Integer coupon = addCoupon("测试已删券", now + DAY, now + 2 * DAY);
        try {
            // Another shop can't cancel what isn't its own.
            assertNotEquals(0, deleteActivity(1002, activity));
            AppDriver.logIn("shop1", "123456");
            PreferentialListActivity activities = list("1").get();
            waitFor(activities, "测试已删活动");
            // The record is deleted on the server after the list has shown it, so the row is still
            // there to cancel and the cancel meets the server's refusal.
            assertEquals(0, deleteActivity(1001, activity));
            cancelRow(activities, "测试已删活动");
            waitForToast("活动不存在");

            PreferentialListActivity coupons = list("2").get();
            waitFor(coupons, "测试已删券");
            assertEquals(0, deleteCoupon(coupon));
            cancelRow(coupons, "测试已删券");
            waitForToast("优惠券不存在");
        } finally {
            // Deletes again in finally in case an assertion stopped the test before the deletes
            // above; the codes are ignored because the records may already be gone.
            deleteActivity(1001, activity);
            deleteCoupon(coupon);
        }
    }
}
