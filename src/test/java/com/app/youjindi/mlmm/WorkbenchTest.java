/*
 * Robolectric tests for the workbench screens reached from grid entry 4 of the Mine tab. They
 * cover a butler's customer list, publishing appointments as a butler and as a store manager, the
 * butler list, putting goods on and off the shelf, and appointment lists. The helpers chain
 * screens: open taps a view and builds the activity it fires, choose completes a picker screen and
 * hands its result back with receiveResult, and pick drives the date picker dialog's wheels.
 * Assertions read views, toasts and the server tables. Several tests end with networkDown to check
 * that a loading dialog still closes.
 */
package com.app.youjindi.mlmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.app.youjindi.mlmm.mainManager.fragment.MineFragment;
import com.app.youjindi.mlmm.mineManager.controller.AppointPlanActivity;
import com.app.youjindi.mlmm.mineManager.controller.BluterListActivity;
import com.app.youjindi.mlmm.mineManager.controller.BluterPlatforActivity;
import com.app.youjindi.mlmm.mineManager.controller.BluterPublicPlanActivity;
import com.app.youjindi.mlmm.mineManager.controller.CustomerListActivity;
import com.app.youjindi.mlmm.mineManager.controller.ManagerPublicPlanActivity;
import com.app.youjindi.mlmm.mineManager.controller.ShopManagerGoodsActivity;
import com.app.youjindi.mlmm.mineManager.controller.ShopManagerePlatforActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;

/**
 * Workbench and appointments (issue 8): butler "1" and store manager "0" workbenches, customer "2"
 * appointments, from the Mine tab against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class WorkbenchTest extends AppTestCase {

    /** Starts the app, opens the Mine tab and taps grid entry 4 (工作台, or 我的预约 for a customer). */
    private static <T extends Activity> T fromMine(Class<T> screen) throws Exception {
        // The helper does not log in. The screen that entry 4 opens depends on the role of the
        // user the caller logged in, and the class passed in must match it.
        MineFragment mine = showTab(startMain(), "我的");
        tap(row(mine.getView().findViewById(R.id.rvMine_type), 4));
        return start(screen, next(mine.getActivity(), screen));
    }

    /** Taps a view of a screen and starts the screen it opens. */
    private static <T extends Activity> T open(Activity from, int id, Class<T> screen) throws Exception {
        tap(from.findViewById(id));
        return start(screen, next(from, screen));
    }

    private static RecyclerView list(Activity screen) {
        // The picker and member-list screens share the recycler_view_list id.
        return screen.findViewById(R.id.recycler_view_list);
    }

    /** The list of a ViewPager page (the pages are BaseListFragments). */
    private static RecyclerView page(Activity screen, int index) throws Exception {
        // Waits until both pages are attached as children. It then takes the child at the given
        // index, relying on the children being in page order.
        ViewPager pager = screen.findViewById(R.id.vpExercise_plan);
        waitFor(() -> pager.getChildCount() == 2);
        return pager.getChildAt(index).findViewById(R.id.refresh_recycler);
    }

    /** Sets the shown wheels of the open date picker and confirms. */
    private static void pick(int... values) {
        // Values are given in the order year, month, day, hour, minute, and hidden wheels are
        // skipped. A date pick therefore passes three values, while a time pick passes zeros for
        // the hidden date wheels, as in pick(0, 0, 0, 9, 30).
        Dialog dialog = ShadowDialog.getLatestDialog();
        int[] ids = {R.id.npDatePicker_year, R.id.npDatePicker_month, R.id.npDatePicker_day,
                R.id.npDatePicker_hour, R.id.npDatePicker_minute};
        for (int i = 0; i < ids.length; i++) {
            NumberPicker wheel = dialog.findViewById(ids[i]);
            if (wheel.getVisibility() != View.VISIBLE)
                continue;
            // Checking the range first makes an out-of-range value fail here, instead of
            // NumberPicker leaving the wheel at some other value.
            assertTrue(values[i] + " can be picked", values[i] >= wheel.getMinValue() && values[i] <= wheel.getMaxValue());
            int old = wheel.getValue();
            wheel.setValue(values[i]);
            // NumberPicker.setValue does not fire the change listener. The listener is called by
            // hand with the old and new value so the dialog sees the change.
            shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, values[i]);
        }
        dialog.findViewById(R.id.tvDatePicker_ok).performClick();
    }

    /** In a picker list, taps a row and hands the answer back to the screen that asked for it. */
    private static void choose(Activity form, Activity picker, int position, int resultCode) throws Exception {
        // Waits for at least position + 1 rows before tapping.
        waitFor(() -> count(list(picker)) > position);
        tap(row(list(picker), position));
        assertTrue(picker.isFinishing());
        // The result code must match the one the form expects, for example 1002 for a customer or
        // 1004 for a butler.
        assertEquals(resultCode, shadowOf(picker).getResultCode());
        // The picker's own intent serves as the request intent, because the form started it
        // through open.
        shadowOf(form).receiveResult(picker.getIntent(), resultCode, shadowOf(picker).getResultIntent());
    }

    /**
     * Sets the text directly, without key events.
     */
    private static void fill(Activity form, int id, String text) {
        ((EditText) form.findViewById(id)).setText(text);
    }

    @Test
    public void butlerWorkbenchListsTheButlersCustomers() throws Exception {
        loginAs("2");
        CustomerListActivity customers = open(fromMine(BluterPlatforActivity.class), R.id.gukeguanli, CustomerListActivity.class);
        // Butler 2 has exactly two customers in the seed data.
        waitFor(() -> count(list(customers)) == 2);
        assertEquals("赵女士", text(row(list(customers), 0), R.id.tvMemberL_name));
        assertEquals("联系电话:13800000004", text(row(list(customers), 1), R.id.tvMemberL_phone));

        // Opened while the network is down, the list still closes its loading dialog.
        networkDown();
        // A second list is built from the first one's intent so that its request runs offline.
        CustomerListActivity offline = start(CustomerListActivity.class, customers.getIntent());
        waitFor(() -> !offline.dialog.isShowing());
    }

    @Test
    public void butlerPublishesAnAppointmentFromTodayOn() throws Exception {
        loginAs("2");
        BluterPublicPlanActivity form = open(fromMine(BluterPlatforActivity.class), R.id.fabuyuyuejihua, BluterPublicPlanActivity.class);
        // A date one year ahead stays valid whatever day the test runs.
        LocalDate day = LocalDate.now().plusYears(1);
        tap(form.findViewById(R.id.ll_yuyueriqi));
        pick(day.getYear(), day.getMonthValue(), day.getDayOfMonth());
        tap(form.findViewById(R.id.ll_yuyueshijian));
        pick(0, 0, 0, 9, 30);
        // Customer row 1 is chosen through request code 1002. The chosen name then appears in
        // xuanzeguke.
        choose(form, open(form, R.id.ll_xuanzeguke, CustomerListActivity.class), 1, 1002);
        assertEquals("孙先生", text(form.getWindow().getDecorView(), R.id.xuanzeguke));
        fill(form, R.id.fuwuxiangmu, "体态评估");
        fill(form, R.id.yuyuecontent, "带运动鞋");
        tap(form.findViewById(R.id.public_content));
        waitFor(form::isFinishing);
        assertEquals("发布成功", ShadowToast.getTextOfLatestToast());
        JsonObject plan = last("appoint_plans");
        // The fields are joined with spaces. LocalDate prints as ISO yyyy-mm-dd and the time is
        // zero-padded to 09:30, with status 0 for a new plan.
        assertEquals("2 2 4 体态评估 " + day + " 09:30 带运动鞋 0", String.join(" ", plan.get("publishId").getAsString(),
                plan.get("butlerId").getAsString(), plan.get("customerId").getAsString(), plan.get("title").getAsString(),
                plan.get("date").getAsString(), plan.get("time").getAsString(), plan.get("content").getAsString(),
                plan.get("status").getAsString()));
    }

    @Test
    public void aFormWithEmptyContentIsRefused() throws Exception {
        loginAs("2");
        BluterPublicPlanActivity form = open(fromMine(BluterPlatforActivity.class), R.id.fabuyuyuejihua, BluterPublicPlanActivity.class);
        LocalDate today = LocalDate.now();
        tap(form.findViewById(R.id.ll_yuyueriqi));
        pick(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        assertEquals(today.toString(), text(form.getWindow().getDecorView(), R.id.yuyueriqi));
        tap(form.findViewById(R.id.ll_yuyueshijian));
        pick(0, 0, 0, 10, 0);
        choose(form, open(form, R.id.ll_xuanzeguke, CustomerListActivity.class), 0, 1002);
        fill(form, R.id.fuwuxiangmu, "体态评估");
        // The table size is taken before the refused tap so that the recount can show no row was
        // added.
        int before = table("appoint_plans").size();
        tap(form.findViewById(R.id.public_content));
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        assertFalse(form.isFinishing());
        // The sleep gives any stray request time to reach the server before the table is counted
        // again.
        Thread.sleep(300);
        assertEquals(before, table("appoint_plans").size());

        // Filled in but sent while the network is down, the publish still closes its dialog.
        fill(form, R.id.yuyuecontent, "带运动鞋");
        networkDown();
        tap(form.findViewById(R.id.public_content));
        waitFor(() -> !form.dialog.isShowing());
    }

    @Test
    public void storeManagerPublishesChoosingAButlerThenACustomer() throws Exception {
        loginAs("1");
        ManagerPublicPlanActivity form = open(fromMine(ShopManagerePlatforActivity.class), R.id.fabuyuyuejihua, ManagerPublicPlanActivity.class);
        // Butler row 0 is chosen through request code 1004.
        choose(form, open(form, R.id.ll_xuanzeguanjia, BluterListActivity.class), 0, 1004);
        assertEquals("李管家", text(form.getWindow().getDecorView(), R.id.xuanzeguanjia));
        CustomerListActivity customers = open(form, R.id.ll_xuanzeguke, CustomerListActivity.class);
        // The chosen butler is passed on to the customer picker as the BLUTERID extra.
        assertEquals("2", customers.getIntent().getStringExtra("BLUTERID"));
        choose(form, customers, 0, 1002);
        LocalDate today = LocalDate.now();
        tap(form.findViewById(R.id.ll_yuyueriqi));
        pick(today.getYear(), today.getMonthValue(), today.getDayOfMonth());
        tap(form.findViewById(R.id.ll_yuyueshijian));
        pick(0, 0, 0, 18, 5);
        fill(form, R.id.fuwuxiangmu, "体脂复测");
        tap(form.findViewById(R.id.public_content));
        // Without the content the form is refused, just as in the butler's form.
        assertEquals("请完善信息", ShadowToast.getTextOfLatestToast());
        fill(form, R.id.yuyuecontent, "复测");
        // A publish while the network is down closes its dialog; with the network back it goes through.
        networkDown();
        tap(form.findViewById(R.id.public_content));
        waitFor(() -> !form.dialog.isShowing());
        // The same form is tapped again once the network is back, so an offline failure must leave
        // it usable.
        networkUp();
        tap(form.findViewById(R.id.public_content));
        waitFor(form::isFinishing);
        JsonObject plan = last("appoint_plans");
        // Expected values are publisher 1, butler 2, customer 3, then today's date and 18:05.
        assertEquals("1 2 3 " + today + " 18:05", String.join(" ", plan.get("publishId").getAsString(),
                plan.get("butlerId").getAsString(), plan.get("customerId").getAsString(),
                plan.get("date").getAsString(), plan.get("time").getAsString()));
    }

    @Test
    public void storeManagerListsButlers() throws Exception {
        loginAs("1");
        BluterListActivity butlers = open(fromMine(ShopManagerePlatforActivity.class), R.id.guanjiaguanli, BluterListActivity.class);
        waitFor(() -> count(list(butlers)) == 1);
        assertEquals("李管家", text(row(list(butlers), 0), R.id.tvMemberL_name));
        assertEquals("小能手", text(row(list(butlers), 0), R.id.tvMemberL_tag));
        tap(row(list(butlers), 0));
        // Opened from the workbench rather than as a picker, the list must not finish when a row
        // is tapped.
        assertFalse(butlers.isFinishing());

        // Opened while the network is down, the list still closes its loading dialog.
        networkDown();
        BluterListActivity offline = start(BluterListActivity.class, butlers.getIntent());
        waitFor(() -> !offline.dialog.isShowing());
    }

    @Test
    public void storeManagerPutsGoodsOnAndOffTheShelf() throws Exception {
        loginAs("1");
        ShopManagerGoodsActivity goods = open(fromMine(ShopManagerePlatforActivity.class), R.id.shagnpinguanli, ShopManagerGoodsActivity.class);
        // Page 0 holds off-shelf goods and page 1 holds on-shelf goods.
        RecyclerView offShelf = page(goods, 0), onShelf = page(goods, 1);
        waitFor(() -> count(offShelf) == 3 && count(onShelf) == 1);
        assertEquals("计数跳绳", text(row(offShelf, 0), R.id.tvHomeHot_title));
        assertEquals("智能体脂秤", text(row(onShelf, 0), R.id.tvHomeHot_title));
        // Putting the first off-shelf item on the shelf shows the 上架成功 toast.
        tap(row(offShelf, 0).findViewById(R.id.up_select_goods));
        waitFor(() -> "上架成功".equals(ShadowToast.getTextOfLatestToast()));
        tap(row(onShelf, 0).findViewById(R.id.up_select_goods));
        // Taking the earlier on-shelf item off reloads the page. It still holds one row, now
        // showing the goods just put on.
        waitFor(() -> "下架成功".equals(ShadowToast.getTextOfLatestToast()) && count(onShelf) == 1
                && "计数跳绳".equals(text(row(onShelf, 0), R.id.tvHomeHot_title)));
        // The server's putaway value is 1 for goods_collect row 1 and 0 for row 0.
        assertEquals("[1, 0]", "[" + table("goods_collect").get(1).getAsJsonObject().get("putaway").getAsString()
                + ", " + table("goods_collect").get(0).getAsJsonObject().get("putaway").getAsString() + "]");
        // The counts stay the same after a pull-up, so loading more adds neither duplicates nor
        // extra rows.
        pullUp(offShelf);
        pullUp(onShelf);
        assertEquals(3, count(offShelf));
        assertEquals(1, count(onShelf));
        // Taking goods off after a pull-up reloads the shelf from page 1.
        tap(row(onShelf, 0).findViewById(R.id.up_select_goods));
        waitFor(() -> count(onShelf) == 0);
        // With the network down a shelving tap's loading dialog still closes.
        networkDown();
        // With the network down, the tap's request fails, yet its dialog must close.
        tap(row(offShelf, 0).findViewById(R.id.up_select_goods));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void storeManagerOpensTheCustomersOfTheShopsButlers() throws Exception {
        loginAs("1");
        CustomerListActivity customers = open(fromMine(ShopManagerePlatforActivity.class), R.id.gukeguanli, CustomerListActivity.class);
        waitFor(() -> count(list(customers)) == 2);
        // In this customer list the tag view is hidden.
        assertEquals(View.GONE, row(list(customers), 0).findViewById(R.id.tvMemberL_tag).getVisibility());
    }

    @Test
    public void customerSeesAppointmentsInProgressAndFinished() throws Exception {
        loginAs("3");
        AppointPlanActivity plans = fromMine(AppointPlanActivity.class);
        RecyclerView open = page(plans, 0), finished = page(plans, 1);
        // Customer 3 has one open and one finished appointment.
        waitFor(() -> count(open) == 1 && count(finished) == 1);
        assertEquals("体态评估", text(row(open, 0), R.id.appoint_title));
        assertEquals("我的管家:李管家", text(row(open, 0), R.id.appoint_guanjia));
        assertEquals("饮食咨询", text(row(finished, 0), R.id.appoint_title));
        // Finished appointments hide their finish button.
        assertEquals(View.GONE, row(finished, 0).findViewById(R.id.appoint_finish).getVisibility());
        pullUp(open);
        pullUp(finished);
        assertEquals(1, count(open));
        assertEquals(1, count(finished));
        // Finishing after a pull-up reloads the list from page 1.
        tap(row(open, 0).findViewById(R.id.appoint_finish));
        // The open list must reload to zero rows after the finish.
        waitFor(() -> count(open) == 0);
    }

    @Test
    public void butlerFinishesAnAppointment() throws Exception {
        loginAs("2");
        // The butler reaches the same appointment screen through wodeyuyue on the workbench.
        AppointPlanActivity plans = open(fromMine(BluterPlatforActivity.class), R.id.wodeyuyue, AppointPlanActivity.class);
        RecyclerView open = page(plans, 0);
        waitFor(() -> count(open) == 2);
        assertEquals("客户姓名:赵女士", text(row(open, 0), R.id.appoint_guanjia));
        tap(row(open, 0).findViewById(R.id.appoint_finish));
        waitFor(() -> "已完成".equals(ShadowToast.getTextOfLatestToast()) && count(open) == 1);
        // Finishing sets status 1 on row 0 of appoint_plans.
        assertEquals("1", table("appoint_plans").get(0).getAsJsonObject().get("status").getAsString());
        // With the network down a finish tap's loading dialog still closes.
        networkDown();
        // Finishing the remaining row while offline must still close its dialog.
        tap(row(open, 0).findViewById(R.id.appoint_finish));
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
    }
}
