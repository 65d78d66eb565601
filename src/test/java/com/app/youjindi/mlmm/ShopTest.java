/*
 * Robolectric tests that walk the shop from the app's main screen. They browse goods by category
 * or through the full list, buy with an address picked from a list, pay, act on orders in each
 * status tab and read the points page. The private helpers chain screens the same way each time:
 * tap a view, read the intent that was fired with next, build that activity with start, then wait
 * for its list to fill. Because of this, a test reads as a path through the screens. Assertions
 * check the views and also the server's tables through table, last and status. Most tests end with
 * networkDown to show that a spinner or loading dialog still stops when a request fails.
 */
package com.app.youjindi.mlmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.app.youjindi.mlmm.Utils.TabUtils.TablayoutAdapter;
import com.app.youjindi.mlmm.homeManager.controller.AllGoodsListActivity;
import com.app.youjindi.mlmm.homeManager.controller.GoodsDetailsActivity;
import com.app.youjindi.mlmm.homeManager.controller.SportGoodsListActivity;
import com.app.youjindi.mlmm.mainManager.fragment.HomeFragment;
import com.app.youjindi.mlmm.mainManager.fragment.MineFragment;
import com.app.youjindi.mlmm.mineManager.controller.ProfitsActivity;
import com.app.youjindi.mlmm.orderManager.controller.AddressListActivity;
import com.app.youjindi.mlmm.orderManager.controller.BuyOrderActivity;
import com.app.youjindi.mlmm.orderManager.controller.BuyResultActivity;
import com.app.youjindi.mlmm.orderManager.controller.FragmentOrderList;
import com.app.youjindi.mlmm.orderManager.controller.OrderActivity;
import com.app.youjindi.mlmm.orderManager.controller.OrderDetailsActivity;
import com.app.youjindi.mlmm.orderManager.controller.OrderLogisticsActivity;
import com.app.youjindi.mlmm.orderManager.controller.OrderPaymentActivity;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/**
 * Shop and orders (issue 7): goods, buying, the order actions and points, from the app's start
 * against the stand-in backend. Customers 3 and 4 have seed orders in every status 0 to 4.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopTest extends AppTestCase {

    /** 首页 → 更多: the shop's goods list, loaded. */
    private static AllGoodsListActivity allGoods() throws Exception {
        // The helper does not log in, so each caller runs loginAs first. It waits only until the
        // list has at least one row, so it does not guarantee the full count.
        HomeFragment home = showTab(startMain(), "首页");
        tap(home.getView().findViewById(R.id.llHome_hot_more));
        // A tap only records the outgoing intent under Robolectric. The screen exists only once
        // start builds it from the intent that next returns.
        AllGoodsListActivity list = start(AllGoodsListActivity.class, next(home.getActivity(), AllGoodsListActivity.class));
        waitFor(() -> count(list.findViewById(R.id.refresh_recycler)) > 0);
        return list;
    }

    /** Taps a goods row and returns the details screen it opens. */
    private static GoodsDetailsActivity details(Activity list, int position) throws Exception {
        tap(row(list.findViewById(R.id.refresh_recycler), position));
        return start(GoodsDetailsActivity.class, next(list, GoodsDetailsActivity.class));
    }

    /** The text of the page a details screen shows. */
    private static String page(GoodsDetailsActivity details) throws Exception {
        // A shadowed WebView only records the URL it was given. So the helper takes the last
        // loaded URL and fetches its path straight from the server with call.
        String url = shadowOf((WebView) details.findViewById(R.id.webView_content)).getLastLoadedUrl();
        // The server prefix comes from the mlmm.server system property, which must be set, and the
        // URL must start with it. For example, the property followed by /x gives call the path /x.
        return call(url.substring(System.getProperty("mlmm.server").length()), null);
    }

    /** Logs a customer in and opens an entry of the Mine tab's grid (0 购物订单, 5 我的积分). */
    private static <T extends Activity> T openFromMine(String user, int entry, Class<T> screen) throws Exception {
        loginAs(user);
        MineFragment mine = showTab(startMain(), "我的");
        // The entry is a row position in the rvMine_type grid, so reordering the grid changes
        // which screen opens.
        tap(row(mine.getView().findViewById(R.id.rvMine_type), entry));
        return start(screen, next(mine.getActivity(), screen));
    }

    /** Taps an order tab and returns its list once it holds the given number of rows. */
    private static RecyclerView orderTab(OrderActivity orders, int tab, int rows) throws Exception {
        // The tab view and the page fragment are both picked by the same index. This only works
        // while the tab strip and the ViewPager list their items in the same order.
        tap(((ViewGroup) orders.findViewById(R.id.tab_type)).getChildAt(tab));
        TablayoutAdapter pages = (TablayoutAdapter) ((ViewPager) orders.findViewById(R.id.vp_type)).getAdapter();
        // The list is read straight from the fragment's recyclerView field, so the fragment's view
        // must already exist when this runs.
        RecyclerView list = ((FragmentOrderList) pages.getItem(tab)).recyclerView;
        // The wait needs an exact row count, not a minimum. A tab with extra or missing seed
        // orders never satisfies it.
        waitFor(() -> count(list) == rows);
        return list;
    }

    /** Taps an order button and confirms its dialog. */
    private static void confirm(View button) throws Exception {
        tap(button);
        // The latest dialog is the one the button just showed. That dialog must contain
        // tv_dialog_yes for the confirmation to happen.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_yes));
    }

    /** The status the server holds for an order, or null once it is deleted. */
    private static String status(String orderId) throws Exception {
        // Scans the whole orders table and compares ids as strings. Returning null means no row
        // matched, which the delete test uses as proof that the order was removed.
        for (JsonElement order : table("orders")) {
            if (order.getAsJsonObject().get("id").getAsString().equals(orderId))
                return order.getAsJsonObject().get("status").getAsString();
        }
        return null;
    }

    /** Taps a way to pay and returns the result page it opens. */
    private static BuyResultActivity pay(OrderPaymentActivity payment, int way) throws Exception {
        // The way argument is a view id such as R.id.tvPay_alipay, not a position. waitForStart
        // runs before next so that the intent read is the one fired by this tap.
        tap(payment.findViewById(way));
        waitForStart(payment);
        return start(BuyResultActivity.class, next(payment, BuyResultActivity.class));
    }

    @Test
    public void categoryListsItsGoodsAndOpensTheirPage() throws Exception {
        loginAs("3");
        HomeFragment home = showTab(startMain(), "首页");
        RecyclerView types = home.getView().findViewById(R.id.rvHome_type);
        // Waiting for exactly four category rows makes sure the list has loaded before row 2 is
        // tapped.
        waitFor(() -> count(types) == 4);
        tap(row(types, 2));
        SportGoodsListActivity list = start(SportGoodsListActivity.class, next(home.getActivity(), SportGoodsListActivity.class));
        RecyclerView goods = list.findViewById(R.id.refresh_recycler);
        waitFor(() -> count(goods) == 1);

        assertEquals("健身腰带", text(list, R.id.tv_top_center));
        assertEquals("发汗腰带", text(row(goods, 0), R.id.tvHomeHot_title));
        assertEquals("¥49.00", text(row(goods, 0), R.id.tvHomeHot_price));
        // The page helper fetches the served page, so this checks that the server's details page
        // names the goods, not what the WebView drew.
        assertTrue(page(details(list, 0)).contains("发汗腰带"));

        // With the network down a pull still stops its indicator.
        networkDown();
        // The pull's request fails with the network down. The wait passes only if the failure path
        // also resets the refresh indicator.
        SwipeRefreshLayout refresh = list.findViewById(R.id.refresh_layout);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void moreListsTheShopsGoodsAndOpensTheirPage() throws Exception {
        loginAs("3");
        AllGoodsListActivity list = allGoods();
        RecyclerView goods = list.findViewById(R.id.refresh_recycler);

        assertEquals(3, count(goods));
        assertEquals("代餐奶昔", text(row(goods, 2), R.id.tvHomeHot_title));
        GoodsDetailsActivity details = details(list, 2);
        assertEquals("商品详情", text(details, R.id.tv_top_center));
        assertTrue(page(details).contains("高蛋白低热量"));
        // The buy button must be visible because the buying test taps it.
        assertEquals(View.VISIBLE, details.findViewById(R.id.tvGoodsD_submit).getVisibility());
    }

    @Test
    public void buyNowPicksAnAddressOrdersAndPaysUnpaid() throws Exception {
        loginAs("3");
        GoodsDetailsActivity details = details(allGoods(), 1);
        tap(details.findViewById(R.id.tvGoodsD_submit));
        BuyOrderActivity buy = start(BuyOrderActivity.class, next(details, BuyOrderActivity.class));
        // The default address appears only after the address request returns, so its text is the
        // signal that loading has finished.
        waitFor(() -> text(buy, R.id.tvOrderA_address).equals("广东省广州市越秀区中山五路8号"));

        tap(buy.findViewById(R.id.llOrderA_address));
        // The picker's intent is kept because receiveResult must be given the same intent that
        // started the picker.
        Intent pick = next(buy, AddressListActivity.class);
        AddressListActivity addresses = start(AddressListActivity.class, pick);
        RecyclerView list = addresses.findViewById(R.id.refresh_recycler);
        waitFor(() -> count(list) == 2);
        tap(row(list, 0));
        // Tapping an address must finish the picker with a result set.
        assertTrue(addresses.isFinishing());
        // Results do not flow between separately built activities, so the picker's result code and
        // intent are handed to the buy screen by hand.
        shadowOf(buy).receiveResult(pick, shadowOf(addresses).getResultCode(), shadowOf(addresses).getResultIntent());
        assertEquals("广东省广州市天河区体育西路1号", text(buy, R.id.tvOrderA_address));

        tap(buy.findViewById(R.id.tvBuyO_submit));
        // The buy screen finishes itself after submitting, and only then is the payment intent
        // read.
        waitFor(buy::isFinishing);
        OrderPaymentActivity payment = start(OrderPaymentActivity.class, next(buy, OrderPaymentActivity.class));
        // last returns the newest row of the orders table, which is the order just placed. Its id
        // must match the OrderId extra given to the payment screen.
        JsonObject order = last("orders");
        assertEquals(order.get("id").getAsString(), payment.getIntent().getStringExtra("OrderId"));
        assertEquals("3", order.get("userId").getAsString());
        // Goods row 1 of the list maps to goodsId 2, and address row 0 of the picker maps to
        // addressId 1.
        assertEquals("2", order.get("goodsId").getAsString());
        assertEquals("1", order.get("addressId").getAsString());
        assertEquals("¥ 39.00", text(payment, R.id.tvPay_money));

        BuyResultActivity result = pay(payment, R.id.tvPay_alipay);
        assertEquals("支付未完成", text(result, R.id.tvBuy_result));
        // After the Alipay tap the order is still at status 0, matching the unfinished result
        // text.
        assertEquals("0", status(order.get("id").getAsString()));

        // With the network down the address list fails and the loading dialog still closes.
        networkDown();
        // A second buy screen is built from the first one's intent so that its address request
        // runs offline. Its public dialog field must end up hidden.
        BuyOrderActivity offline = start(BuyOrderActivity.class, buy.getIntent());
        waitFor(() -> !offline.dialog.isShowing());
    }

    @Test
    public void ordersAreListedByStatusTab() throws Exception {
        OrderActivity orders = openFromMine("3", 0, OrderActivity.class);
        ViewGroup tabs = orders.findViewById(R.id.tab_type);
        // Expected rows per tab, indexed like the tab strip. For customer 3, tab 1 has two orders
        // and every other tab has one.
        int[] rows = {1, 2, 1, 1, 1};
        for (int tab = 0; tab < rows.length; tab++) {
            RecyclerView list = orderTab(orders, tab, rows[tab]);
            // Each row's state label must equal its tab's title, so an order filed under the wrong
            // status fails here.
            for (int i = 0; i < rows[tab]; i++)
                assertEquals(((TextView) tabs.getChildAt(tab)).getText().toString(), text(row(list, i), R.id.tvOrderL_state));
        }
        // Tab 1 is opened again to check the order of its two rows.
        RecyclerView waiting = orderTab(orders, 1, 2);
        assertEquals("竞速跳绳", text(row(waiting, 0), R.id.tvOrderL_title));
        assertEquals("智能体脂秤", text(row(waiting, 1), R.id.tvOrderL_title));

        // With the network down a pull-down still ends its spinner and loading dialog.
        networkDown();
        // The list's parent is treated as its SwipeRefreshLayout. A failed pull must clear both
        // the spinner and the latest dialog.
        pull((SwipeRefreshLayout) waiting.getParent());
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing() && !((SwipeRefreshLayout) waiting.getParent()).isRefreshing());
    }

    @Test
    public void payingAnOrderShowsItUnpaid() throws Exception {
        OrderActivity orders = openFromMine("3", 0, OrderActivity.class);
        RecyclerView unpaid = orderTab(orders, 0, 1);
        tap(row(unpaid, 0).findViewById(R.id.tvOrderL_pay));
        OrderPaymentActivity payment = start(OrderPaymentActivity.class, next(orders, OrderPaymentActivity.class));
        assertEquals("¥ 39.00", text(payment, R.id.tvPay_money));

        // The tvPay_weixin option is tapped here, whereas the buying test uses the Alipay option.
        BuyResultActivity result = pay(payment, R.id.tvPay_weixin);
        assertEquals("支付失败", text(result, R.id.tv_top_center));
        assertEquals("支付未完成", text(result, R.id.tvBuy_result));
        // The payment screen stays open behind the result page, unlike the buy screen, which
        // finishes.
        assertFalse(payment.isFinishing());
        // Order 1 keeps status 0 and still appears in the unpaid tab.
        assertEquals("0", status("1"));
        assertEquals(1, count(unpaid));
    }

    @Test
    public void cancellingAPaidOrderRefundsItAndReloadsTheTab() throws Exception {
        OrderActivity orders = openFromMine("3", 0, OrderActivity.class);
        RecyclerView waiting = orderTab(orders, 1, 2);
        // The first row is order 3. Cancelling it sets status 4 and the tab reloads to one row.
        confirm(row(waiting, 0).findViewById(R.id.tvOrderL_cancel));
        waitFor(() -> count(waiting) == 1);
        assertEquals("4", status("3"));
        // Cancelling again hits order 2, now in row 0, which empties the tab.
        confirm(row(waiting, 0).findViewById(R.id.tvOrderL_cancel));
        waitFor(() -> count(waiting) == 0);
        assertEquals("4", status("2"));
    }

    @Test
    public void confirmingReceiptAndDeletingReloadTheirTabs() throws Exception {
        OrderActivity orders = openFromMine("3", 0, OrderActivity.class);
        RecyclerView delivering = orderTab(orders, 2, 1);
        // Signing for order 4 sets its status to 3 and removes it from tab 2.
        confirm(row(delivering, 0).findViewById(R.id.tvOrderL_sign));
        waitFor(() -> count(delivering) == 0);
        assertEquals("3", status("4"));

        RecyclerView done = orderTab(orders, 3, 1);
        assertEquals("发汗腰带", text(row(done, 0), R.id.tvOrderL_title));
        confirm(row(done, 0).findViewById(R.id.tvOrderL_delete));
        // The row count is 1 both before and after the delete, so the wait also checks that row 0
        // now shows another title.
        waitFor(() -> count(done) == 1 && text(row(done, 0), R.id.tvOrderL_title).equals("代餐奶昔"));
        // A null status means the server no longer holds order 5.
        assertNull(status("5"));
    }

    @Test
    public void orderOpensItsDetailsAndLogistics() throws Exception {
        OrderActivity orders = openFromMine("4", 0, OrderActivity.class);
        RecyclerView delivering = orderTab(orders, 2, 1);
        tap(row(delivering, 0));
        OrderDetailsActivity details = start(OrderDetailsActivity.class, next(orders, OrderDetailsActivity.class));
        // The state label filling in shows that the details request has returned.
        waitFor(() -> text(details, R.id.tvOrderD_state).equals("待收货"));
        assertEquals("浙江省杭州市西湖区文三路99号", text(details, R.id.tvOrderD_address));
        assertTrue(text(details, R.id.tvOrderD_info).contains("MO202405150009"));

        // The logistics button lives on the list row, so the order list is used again while the
        // details screen is open.
        tap(row(delivering, 0).findViewById(R.id.tvOrderL_logistics));
        OrderLogisticsActivity logistics = start(OrderLogisticsActivity.class, next(orders, OrderLogisticsActivity.class));
        waitFor(() -> text(logistics, R.id.tvLogistics_traces).contains("【杭州市】快件已揽收"));
        assertEquals("快递单号：SF2002000001", text(logistics, R.id.tvLogistics_number));
    }

    @Test
    public void pointsShowBalanceTotalAndRecordsNewestFirst() throws Exception {
        ProfitsActivity points = openFromMine("3", 5, ProfitsActivity.class);
        // The wait ends when the balance has loaded.
        waitFor(() -> text(points, R.id.tvProfits_balance).equals("119"));
        RecyclerView records = points.findViewById(R.id.refreshL_recycler);

        // The total is 149 and the newest record is -30, so the balance is 149 - 30 = 119.
        assertEquals("149", text(points, R.id.tvProfits_total));
        assertEquals(3, count(records));
        assertEquals("积分抵扣", text(row(records, 0), R.id.tvProfits_title));
        assertEquals("-30", text(row(records, 0), R.id.tvProfits_money));

        // After a pull-up, a pull-down still reloads the records.
        pullUp(records);
        put("integrals", "{\"id\":\"6\",\"userId\":\"3\",\"content\":\"签到奖励\",\"integral\":\"5\",\"createTime\":\"2024-06-01 08:00\"}");
        pull((SwipeRefreshLayout) records.getParent());
        waitFor(() -> count(records) == 4 && text(points, R.id.tvProfits_balance).equals("124"));
        assertEquals("签到奖励", text(row(records, 0), R.id.tvProfits_title));

        // A pull-down while the network is down stops refreshing.
        networkDown();
        // Pulling offline must still stop the indicator even though the reload fails.
        pull((SwipeRefreshLayout) records.getParent());
        waitFor(() -> !((SwipeRefreshLayout) records.getParent()).isRefreshing());
    }
}
