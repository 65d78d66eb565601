package com.app.youjindi.mlmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTabHost;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.app.youjindi.mlmm.CommonAdapter.OnMultiClickListener;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mainManager.controller.MlmmApp;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norridor.huibase.BaseViewManager.BaseHuiApp;
import com.norridor.huibase.Utils.CommonPreferences;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.function.BooleanSupplier;

/**
 * Runs the app's screens against the stand-in backend (stubs/backend/server.py), started once on
 * this machine's loopback; the app finds it through its server setting, mlmm.server. Every test
 * starts from the seed data.
 */
public abstract class AppTestCase {

    static {
        if (System.getProperty("mlmm.server") == null) {
            try {
                Process server = new ProcessBuilder("python3", "stubs/backend/server.py", "--port", "0")
                        .redirectError(ProcessBuilder.Redirect.INHERIT).start();
                String ready = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
                Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
                System.setProperty("mlmm.server", "http://localhost:" + ready.split(" ")[1] + "/");
            } catch (Exception e) {
                throw new IllegalStateException("stand-in backend did not start", e);
            }
        }
    }

    @Before
    public void resetBackend() throws Exception {
        networkUp();
        call("stub/reset", "{}");
    }

    /**
     * Takes the backend out of the app's reach, as when the network is down; networkUp or the next
     * test brings it back.
     */
    protected static void networkDown() {
        BaseHuiApp.APP_SERVER_URL = "http://localhost:1/";
    }

    protected static void networkUp() {
        BaseHuiApp.APP_SERVER_URL = System.getProperty("mlmm.server");
    }

    /** Posts to the backend and returns the answer's text. */
    protected static String call(String path, String json) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(System.getProperty("mlmm.server") + path).openConnection();
        if (json != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(json.getBytes("UTF-8"));
            }
        }
        try (InputStream in = connection.getInputStream()) {
            ByteArrayOutputStream text = new ByteArrayOutputStream();
            in.transferTo(text);
            return text.toString("UTF-8");
        }
    }

    /** Pulls a refresh layout down as a person would. */
    protected static void pull(SwipeRefreshLayout layout) throws Exception {
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        layout.setRefreshing(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(layout)).onRefresh();
    }

    /** Pulls a list up past its end as a person would, then lets any answer it asked for arrive. */
    protected static void pullUp(RecyclerView list) throws InterruptedException {
        ((SmartRefreshLayout) list.getParent()).onNestedScroll(list, 0, 0, 0, 100, ViewCompat.TYPE_TOUCH, new int[2]);
        for (int i = 0; i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The rows the backend now holds in a table. */
    protected static JsonArray table(String name) throws Exception {
        return JsonParser.parseString(call("stub/table/" + name, null)).getAsJsonArray();
    }

    /** Stores a row in the backend (replacing the row with the same id). */
    protected static void put(String table, String rowJson) throws Exception {
        call("stub/put", "{\"table\":\"" + table + "\",\"row\":" + rowJson + "}");
    }

    /** Logs a seed user in the way the login screen does: the session goes to CommonPreferences. */
    protected static void loginAs(String userId) throws Exception {
        for (int i = 0; i < table("users").size(); i++) {
            JsonObject u = table("users").get(i).getAsJsonObject();
            if (u.get("id").getAsString().equals(userId)) {
                new CommonPreferences(RuntimeEnvironment.getApplication()).saveUserLoginInfo(
                        s(u, "id"), s(u, "loginName"), s(u, "nickName"), s(u, "headImg"), s(u, "userType"),
                        s(u, "inviteCode"), s(u, "stewardCode"), s(u, "shopId"), s(u, "age"), s(u, "height"),
                        s(u, "sex"), s(u, "referralCode"));
                return;
            }
        }
        fail("no seed user " + userId);
    }

    private static String s(JsonObject o, String key) {
        return o.has(key) ? o.get(key).getAsString() : "";
    }

    /** Starts the app's launcher screen and waits until its first tab (健康秤) is shown. */
    protected static MainActivity startMain() throws Exception {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("健康秤") != null);
        return activity;
    }

    /** Switches the launcher screen to a tab and returns that tab's fragment once it is shown. */
    @SuppressWarnings("unchecked")
    protected static <T extends Fragment> T showTab(MainActivity activity, String tab) throws Exception {
        FragmentTabHost tabHost = activity.findViewById(R.id.tabhost);
        tabHost.setCurrentTabByTag(tab);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(tab) != null);
        return (T) activity.getSupportFragmentManager().findFragmentByTag(tab);
    }

    protected static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    protected static Intent intent(Class<?> cls) {
        return new Intent(RuntimeEnvironment.getApplication(), cls);
    }

    /** The intent the screen started last, after checking its target. */
    protected static Intent next(Activity from, Class<?> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Lays the list out and returns the row at a position. */
    protected static View row(RecyclerView list, int position) {
        list.measure(View.MeasureSpec.makeMeasureSpec(720, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 720, 6000);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    protected static String text(Activity activity, int id) {
        return text(activity.getWindow().getDecorView(), id);
    }

    protected static int count(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    protected static JsonObject last(String table) throws Exception {
        JsonArray rows = table(table);
        return rows.get(rows.size() - 1).getAsJsonObject();
    }

    /** Taps a view as a person would, a while after the last tap (the app drops taps within 1 s). */
    protected static void tap(View view) throws Exception {
        setStatic(MlmmApp.class, "flagClick", true);
        setStatic(OnMultiClickListener.class, "lastClickTime", 0L);
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void setStatic(Class<?> cls, String name, Object value) throws Exception {
        Field field = cls.getDeclaredField(name);
        field.setAccessible(true);
        field.set(null, value);
    }

    /** A condition that may call the backend. */
    protected interface Check {
        boolean holds() throws Exception;
    }

    /** As waitFor, for a condition that may call the backend. */
    protected static void waitUntil(Check check) throws InterruptedException {
        waitFor(() -> {
            try {
                return check.holds();
            } catch (Exception e) {
                throw new IllegalStateException(e);
            }
        });
    }

    /**
     * Waits until the screen has started a screen of the app. A location permission request left
     * from the home tab names no screen, and the newest start is the one read first.
     */
    protected static void waitForStart(Activity from) throws InterruptedException {
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null
                && shadowOf(from).peekNextStartedActivity().getComponent() != null);
    }

    /** Lets the main thread run (answers arrive there) until the condition holds, for up to 10 s. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean())
                return;
            Thread.sleep(20);
        }
        fail("condition not met in time");
    }
}
