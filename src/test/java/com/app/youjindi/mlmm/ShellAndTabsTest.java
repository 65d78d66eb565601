/*
 * Runs Robolectric tests that start MainActivity, seed backend tables with put, and check the
 * update and maintenance dialogs, the double-back exit, location lookup, and the data each tab
 * loads. Most tests start the app, wait with waitFor until views are filled, then compare them
 * with the seeded rows. failingServer and postsAfterTenSeconds are used together. The first
 * repoints the static BaseHuiApp.APP_SERVER_URL at a local server that fails every request and
 * counts its POSTs. The second advances the main looper's clock by ten seconds and reports how
 * many posts were made by then.
 */
package com.app.youjindi.mlmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.app.youjindi.mlmm.mainManager.controller.UpdateAppActivity;
import com.app.youjindi.mlmm.mainManager.fragment.ActionFragment;
import com.app.youjindi.mlmm.mainManager.fragment.FindFragment;
import com.app.youjindi.mlmm.mainManager.fragment.HomeFragment;
import com.app.youjindi.mlmm.mainManager.fragment.MineFragment;
import com.app.youjindi.mlmm.mainManager.fragment.ScaleFragment;
import com.norridor.banner.Banner;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.CommonPreferences;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.time.LocalDate;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * The shell (update check, back, location) and the data of the five tabs, from the app's start
 * against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class ShellAndTabsTest extends AppTestCase {

    @Test
    public void newerVersionOpensTheUpdateDialog() throws Exception {
        // The record has a non-empty apkPath. The maintenance test below uses an empty one and
        // gets a dialog instead of UpdateAppActivity.
        put("updates", "{\"id\":\"2\",\"type\":\"1\",\"apkversionInt\":\"2\",\"apkversionShow\":\"1.1\","
                + "\"upgradeType\":false,\"remark\":[\"修复问题\"],\"urla\":\"\",\"apkPath\":\"apk/app.apk\"}");
        // A static flag, set before startMain so the activity sees it as it starts.
        MlmmApp.isUpdateApp = true;
        MainActivity main = startMain();
        waitForStart(main);

        // getNextStartedActivity takes the intent MainActivity started. The update screen is built
        // from that same intent so it gets the intent's extras.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(UpdateAppActivity.class.getName(), intent.getComponent().getClassName());
        UpdateAppActivity update = Robolectric.buildActivity(UpdateAppActivity.class, intent).setup().get();
        // The update fragment is looked up through the platform FragmentManager, not the support
        // one, under the tag "update".
        assertNotNull(update.getFragmentManager().findFragmentByTag("update"));
    }

    @Test
    public void maintenanceShowsADialogThatCannotBeClosed() throws Exception {
        put("updates", "{\"id\":\"1\",\"type\":\"1\",\"apkversionInt\":\"1\",\"apkversionShow\":\"系统升级\","
                + "\"upgradeType\":false,\"remark\":[\"今晚维护\"],\"urla\":\"\",\"apkPath\":\"\"}");
        MlmmApp.isUpdateApp = true;
        startMain();
        // getLatestDialog is null until a dialog has been shown, so all three checks must pass
        // before the title view can be read.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogO_title) != null);

        TextView title = ShadowDialog.getLatestDialog().findViewById(R.id.tvDialogO_title);
        assertEquals("系统升级", title.getText().toString());
        // A dialog that is not cancelable is not dismissed by back or by a touch outside it.
        assertFalse(shadowOf(ShadowDialog.getLatestDialog()).isCancelable());
    }

    @Test
    public void secondBackPressWithinTwoSecondsExits() throws Exception {
        MainActivity main = startMain();
        // The first press only shows the toast. The second comes with no clock advance in between,
        // so it falls inside the two-second window and finishes the activity.
        main.onBackPressed();
        assertFalse(main.isFinishing());
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    @Config(shadows = PlaceNames.class)
    public void homeTabLocatesTheUser() throws Exception {
        // Location permissions are granted before start so the home tab can ask for a fix.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Address address = new Address(Locale.CHINA);
        address.setAdminArea("浙江省");
        address.setLocality("杭州市");
        address.setSubLocality("西湖区");
        address.setFeatureName("西湖");
        // The PlaceNames shadow returns this one address for any coordinates.
        PlaceNames.places = Collections.singletonList(address);
        MainActivity main = startMain();
        showTab(main, "首页");

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLongitude(120.15);
        fix.setLatitude(30.28);
        // The fix is simulated after the tab is shown, so whatever the tab registered with
        // LocationManager receives it.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        CommonPreferences preferences = new CommonPreferences(main);
        waitFor(() -> preferences.getMapCityName().equals("杭州市"));
        assertEquals(120.15, preferences.getMapLongitude(), 1e-9);
        assertEquals("西湖", preferences.getMapPoiName());
    }

    @Test
    public void homeFeedLoadsEverySectionAndRefreshes() throws Exception {
        loginAs("3");
        // A controller is kept instead of calling startMain so the test can pause, stop and
        // destroy the activity later.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        HomeFragment home = showTab(main.get(), "首页");
        RecyclerView types = home.getView().findViewById(R.id.rvHome_type);
        RecyclerView plans = home.getView().findViewById(R.id.rvHome_plan);
        RecyclerView hot = home.getView().findViewById(R.id.rvHome_hot);
        Banner<?, ?> banner = home.getView().findViewById(R.id.banner_home);
        waitFor(() -> hot.getAdapter().getItemCount() > 0 && plans.getAdapter().getItemCount() > 0
                && banner.getAdapter() != null);

        assertEquals(table("sport_types").size(), types.getAdapter().getItemCount());
        assertEquals(table("plans").size(), plans.getAdapter().getItemCount());
        assertEquals(2, banner.getRealCount());
        assertEquals(3, hot.getAdapter().getItemCount());

        // One more plan. Since the list must then hold 3, the seeded plans table held 2 before
        // this put.
        put("plans", "{\"id\":\"9\",\"title\":\"晨跑计划\",\"imgUrl\":\"img/plan9.png\"}");
        SmartRefreshLayout refresh = home.getView().findViewById(R.id.refresh_layout_home);
        pull(refresh);
        waitFor(() -> plans.getAdapter().getItemCount() == 3 && !refresh.isRefreshing());

        // Network down: the pull stops; its failures bring one reload, none once the screen is gone.
        AtomicInteger posts = failingServer();
        // Five posts go out for this pull against the failing server.
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        // Ten posts after ten seconds means the five failures brought exactly one reload of the
        // same five requests.
        assertEquals(10, postsAfterTenSeconds(posts, 5));
        main.pause().stop().destroy();
        // After destroy the count stays at 10, so no further reload is scheduled once the screen
        // is gone.
        assertEquals(10, postsAfterTenSeconds(posts, 10));
    }

    @Test
    public void activitiesAreListedTenAPage() throws Exception {
        // Adds 12 activities (ids 10 to 21). A first page of 10 and a second that brings the list
        // to 15 means 15 rows in all, the second page only partly full.
        for (int i = 10; i < 22; i++) {
            put("activities", "{\"id\":\"" + i + "\",\"title\":\"活动" + i + "\",\"imgUrl\":\"img/a.png\",\"cutoffTime\":\"2030-01-01\"}");
        }
        ActionFragment action = showTab(startMain(), "活动");
        waitFor(() -> action.recyclerView.getAdapter() != null && action.recyclerView.getAdapter().getItemCount() == 10);

        // Showing the last row of the first page makes the list ask for the next page, which
        // raises pageNum to 2.
        action.recyclerView.scrollToPosition(9);
        waitFor(() -> action.recyclerView.getAdapter().getItemCount() == 15);
        assertEquals(2, action.pageNum);
    }

    @Test
    public void scaleTabShowsTodaysWeightsAndFastingTime() throws Exception {
        loginAs("3");
        // The fasting time is stored before start. The scale tab reads it into mor_time.
        new CommonPreferences(RuntimeEnvironment.getApplication()).saveNoFoodTime("07:30");
        String today = LocalDate.now().toString();
        // Two uploads dated today: 07:40 with 61.5 and 21:10 with 62.1. The tab shows the first as
        // the morning weight and the second as the evening weight.
        put("uploads", "{\"id\":\"1\",\"userId\":\"3\",\"userInfoId\":\"0\",\"date\":\"" + today + "\",\"time\":\"07:40:00\",\"weight\":61.5}");
        put("uploads", "{\"id\":\"2\",\"userId\":\"3\",\"userInfoId\":\"0\",\"date\":\"" + today + "\",\"time\":\"21:10:00\",\"weight\":62.1}");
        MainActivity main = startMain();
        ScaleFragment scale = (ScaleFragment) main.getSupportFragmentManager().findFragmentByTag("健康秤");
        TextView morning = scale.getView().findViewById(R.id.tvScale_zao_weight);
        TextView evening = scale.getView().findViewById(R.id.tvScale_wan_weight);
        // Only the morning value is awaited. The evening value is expected to be set by the same
        // load, so it is checked right after.
        waitFor(() -> morning.getText().toString().equals("61.5"));

        assertEquals("62.1", evening.getText().toString());
        assertEquals("07:30", ((TextView) scale.getView().findViewById(R.id.mor_time)).getText().toString());

        // With the network down a pull still stops its indicator.
        networkDown();
        SmartRefreshLayout refresh = scale.getView().findViewById(R.id.refreshWeightLay);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
    }

    @Test
    public void findTabShowsItsBannerAndCategories() throws Exception {
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        FindFragment find = showTab(main.get(), "发现");
        RecyclerView types = find.getView().findViewById(R.id.rvFind_type);
        Banner<?, ?> banner = find.getView().findViewById(R.id.banner_find);
        waitFor(() -> types.getAdapter().getItemCount() > 0 && banner.getAdapter() != null);

        assertEquals(table("find_types").size(), types.getAdapter().getItemCount());
        assertEquals(2, banner.getRealCount());

        // Network down: the pull stops; its failures bring one reload, none once the screen is gone.
        AtomicInteger posts = failingServer();
        SmartRefreshLayout refresh = find.getView().findViewById(R.id.refresh_layout_find);
        pull(refresh);
        waitFor(() -> !refresh.isRefreshing());
        // The find tab sends two posts per pull. Four after ten seconds means one reload of both.
        assertEquals(4, postsAfterTenSeconds(posts, 2));
        main.pause().stop().destroy();
        // Still four after destroy: the destroyed screen makes no more requests.
        assertEquals(4, postsAfterTenSeconds(posts, 4));
    }

    @Test
    public void mineTabShowsNameCodeAndQrAndCopiesTheCode() throws Exception {
        loginAs("3");
        MineFragment mine = showTab(startMain(), "我的");
        TextView invite = mine.getView().findViewById(R.id.tvMine_invite);

        assertEquals("赵女士", ((TextView) mine.getView().findViewById(R.id.tvMine_name)).getText().toString());
        assertEquals("MLMM0003", invite.getText().toString());
        assertNotNull(((ImageView) mine.getView().findViewById(R.id.ivMine_code)).getDrawable());
        // Tapping the invite code copies the shown text to the clipboard, checked below.
        tap(invite);
        ClipboardManager clipboard = (ClipboardManager) mine.getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("MLMM0003", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    /** The platform's Geocoder, answering with the places a test gives it. */
    @Implements(Geocoder.class)
    public static class PlaceNames {
        /**
         * Static because Robolectric creates the shadow instance itself. The test must set it
         * before the Geocoder is called.
         */
        static List<Address> places;

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            // Ignores the coordinates and maxResults and returns the list exactly as set.
            return places;
        }
    }

    /**
     * Points the app at a server that fails every request, as when the network is down, and
     * counts the posts it gets.
     */
    private static AtomicInteger failingServer() throws Exception {
        AtomicInteger posts = new AtomicInteger();
        // Port 0 lets the system pick a free port, read back at 342. A backlog of 0 uses the
        // system default.
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            // Only POSTs are counted, but every method gets the failure response.
            if (exchange.getRequestMethod().equals("POST"))
                posts.incrementAndGet();
            // Status 500 with length -1 sends no body, so each request fails at once.
            exchange.sendResponseHeaders(500, -1);
            exchange.close();
        });
        server.start();
        // The URL is static, so all later requests in the process, from any screen, go to this
        // server. The server is left running.
        BaseHuiApp.APP_SERVER_URL = "http://localhost:" + server.getAddress().getPort() + "/";
        return posts;
    }

    /**
     * Once the posts sent so far have failed and the app has handled that, lets 10 s pass; returns
     * the posts made by then.
     */
    private static int postsAfterTenSeconds(AtomicInteger posts, int sent) throws Exception {
        // Waits until the app has sent the expected posts. The sleep then gives background threads
        // time to post their failure callbacks to the main looper.
        waitFor(() -> posts.get() >= sent);
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        // Runs the delayed main-looper tasks due within ten seconds, such as a scheduled reload.
        // The second sleep and idle let any posts that reload sends be counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        Thread.sleep(500);
        shadowOf(Looper.getMainLooper()).idle();
        return posts.get();
    }
}
