/*
 * These tests drive the account screens end to end under Robolectric. Each test opens a screen,
 * types and taps as a user would, then checks the session stored in CommonPreferences, the
 * backend's tables or the screen's state. AppTestCase resets the backend before each test and
 * waits on the main looper for answers. It also reads back started intents, so each next screen is
 * built from the intent the previous one sent. Several tests cut the network part way through with
 * networkDown to check that a loading dialog still closes.
 */
package com.app.youjindi.mlmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.homeManager.controller.NoticeListActivity;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.loginManager.controller.LoginActivity;
import com.app.youjindi.mlmm.mainManager.controller.MainActivity;
import com.app.youjindi.mlmm.mainManager.fragment.MineFragment;
import com.app.youjindi.mlmm.mineManager.controller.PersonHealthReportActivity;
import com.app.youjindi.mlmm.mineManager.controller.PersonInfoActivity;
import com.app.youjindi.mlmm.mineManager.controller.PwdEditActivity;
import com.app.youjindi.mlmm.mineManager.controller.SettingActivity;
import com.norridor.huibase.Utils.CommonPreferences;
import com.norridor.huibase.Utils.RulerView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;

/**
 * Account, settings and log-in (issue 4), from the Mine tab against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountTest extends AppTestCase {

    /**
     * Reads the same preference store that loginAs and the login screen write, so the assertions
     * see the session the app saved.
     */
    private final CommonPreferences preferences = new CommonPreferences(RuntimeEnvironment.getApplication());

    private static MineFragment mineTab() throws Exception {
        // startMain waits for the first tab to appear before switching. A tab is found by its
        // label.
        return showTab(startMain(), "我的");
    }

    /** Taps an entry of the Mine tab's grid and returns the screen it starts. */
    private static <T extends android.app.Activity> T openFromMine(MineFragment mine, int entry, Class<T> screen) throws Exception {
        // entry is a position in the Mine grid, and row lays the grid out so the holder exists.
        // next checks that the started intent targets the expected screen, and start builds that
        // screen from it.
        tap(row(mine.getView().findViewById(R.id.rvMine_type), entry));
        return start(screen, next(mine.getActivity(), screen));
    }

    private static SettingActivity settings() throws Exception {
        // Grid position 7 opens settings.
        return openFromMine(mineTab(), 7, SettingActivity.class);
    }

    private static void logIn(LoginActivity login, String account, String password) throws Exception {
        ((EditText) login.findViewById(R.id.etLogin_account)).setText(account);
        ((EditText) login.findViewById(R.id.etLogin_pwd)).setText(password);
        tap(login.findViewById(R.id.tvLogin_submit));
    }

    @Test
    public void logOutClearsTheSessionAndLogInStoresTheNewOne() throws Exception {
        // Seed user 3 starts signed in, so logging out has a session to clear.
        loginAs("3");
        MainActivity main = startMain();
        SettingActivity setting = openFromMine(showTab(main, "我的"), 7, SettingActivity.class);
        tap(setting.findViewById(R.id.llSet_exit));
        // Exit asks for confirmation, and the dialog's yes button performs the logout.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_yes));
        assertEquals("", preferences.getUserId());
        assertFalse(preferences.getIsLoginTag());
        assertTrue(main.isFinishing());

        LoginActivity login = start(LoginActivity.class, next(setting, LoginActivity.class));
        logIn(login, "13800000002", "123456");
        // The login screen finishes only after the answer is stored, so this wait comes before the
        // preferences are read.
        waitFor(login::isFinishing);
        assertEquals("2", preferences.getUserId());
        assertEquals("1", preferences.getUserType());
        assertEquals("1", preferences.getShopId());
        assertEquals("MLMM0002", preferences.getReferalCodeInfo());
        // After logging in, the app goes back to the launcher screen.
        next(login, MainActivity.class);
    }

    @Test
    public void phoneAndSmsCodeLogIn() throws Exception {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        // Switches from password login to code login.
        tap(login.findViewById(R.id.tvLogin_mode));
        ((EditText) login.findViewById(R.id.etLogin_account)).setText("13800000004");
        tap(login.findViewById(R.id.tvLogin_code));
        // The backend generates the code. The test reads it from phone_codes instead of receiving
        // an SMS.
        waitUntil(() -> table("phone_codes").size() == 1);
        ((EditText) login.findViewById(R.id.etLogin_code)).setText(last("phone_codes").get("code").getAsString());
        tap(login.findViewById(R.id.tvLogin_submit));
        waitFor(login::isFinishing);
        assertEquals("4", preferences.getUserId());
    }

    @Test
    public void wrongPasswordIsRefusedWithTheServersMessage() throws Exception {
        LoginActivity login = start(LoginActivity.class, intent(LoginActivity.class));
        logIn(login, "13800000003", "654321");
        // The toast must match the server's message exactly. A refused login leaves the screen
        // open and stores no user id.
        waitFor(() -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(login.isFinishing());
        assertEquals("", preferences.getUserId());
    }

    @Test
    public void profileIsSavedAndAFutureBirthdayGivesNoAge() throws Exception {
        loginAs("4");
        PersonInfoActivity info = openFromMine(mineTab(), 3, PersonInfoActivity.class);
        // Waiting on the save button's label lets the profile finish loading before the fields are
        // filled.
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.tvMemberAdd_save).equals("保存信息"));
        ((EditText) info.findViewById(R.id.etMemberAdd_name)).setText("老孙");
        tap(info.findViewById(R.id.llMemberAdd_height));
        ((RulerView) ShadowDialog.getLatestDialog().findViewById(R.id.rulerView_height)).computeScrollTo(176f);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvHeight_ok));
        tap(info.findViewById(R.id.llMemberAdd_waistline));
        // The waist is confirmed without moving the ruler. A ruler whose id contains "waist"
        // starts at 80, the waistline value asserted below.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tvWaist_ok));
        TextView birth = info.findViewById(R.id.tvMemberAdd_birth);

        String age = preferences.getUserAge();
        // A birthday one year in the future must leave the stored age unchanged.
        birth.setText(LocalDate.now().plusYears(1).toString());
        tap(info.findViewById(R.id.tvMemberAdd_save));
        assertEquals(age, preferences.getUserAge());
        // Once added, the profile is edited by the next save.
        waitFor(() -> text(info.getWindow().getDecorView(), R.id.tvMemberAdd_save).equals("修改信息"));

        // A birthday exactly 36 years before today gives the age "36".
        birth.setText(LocalDate.now().minusYears(36).toString());
        tap(info.findViewById(R.id.tvMemberAdd_save));
        assertEquals("36", preferences.getUserAge());
        assertEquals("176", preferences.getUserHeight());
        // The nickname reaches the backend asynchronously, so waitUntil polls the table.
        waitUntil(() -> last("user_infos").get("nickname").getAsString().equals("老孙"));
        assertEquals("80", last("user_infos").get("waistline").getAsString());

        // Opened while the network is down, the profile still closes its loading dialog.
        networkDown();
        // The screen is reopened with the first screen's intent while the backend is unreachable.
        // The failed load must still dismiss the dialog.
        PersonInfoActivity offline = start(PersonInfoActivity.class, info.getIntent());
        waitFor(() -> !offline.dialog.isShowing());
    }

    @Test
    public void healthFileChoiceIsSaved() throws Exception {
        loginAs("3");
        PersonHealthReportActivity health = openFromMine(mineTab(), 2, PersonHealthReportActivity.class);
        // Seeing the seed user's stored choice shows the health file has loaded.
        waitFor(() -> text(health.getWindow().getDecorView(), R.id.user_want).equals("减肥"));
        tap(health.findViewById(R.id.user_want_lay));
        // Picks the second option in the bottom list. Saving must then store it in the first
        // healthy_details row.
        shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_bottom_items)).performItemClick(1);
        tap(health.findViewById(R.id.tvMemberAdd_save));
        waitUntil(() -> table("healthy_details").get(0).getAsJsonObject().get("want").getAsString().equals("增肌"));

        // A user without a health file who saves one edits it from then on.
        loginAs("4");
        PersonHealthReportActivity first = openFromMine(mineTab(), 2, PersonHealthReportActivity.class);
        // Each of the four fields opens the same bottom list. Choosing the first option in each
        // fills every field before saving.
        for (int choice : new int[]{R.id.user_want_lay, R.id.llMemberAdd_height, R.id.llMemberAdd_birth, R.id.llMemberAdd_waistline}) {
            tap(first.findViewById(choice));
            shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_bottom_items)).performItemClick(0);
        }
        tap(first.findViewById(R.id.tvMemberAdd_save));
        // The label switching to the edit text shows the app now treats the file as existing.
        waitFor(() -> text(first.getWindow().getDecorView(), R.id.tvMemberAdd_save).equals("修改信息"));
    }

    @Test
    public void passwordChangesWithTheSmsCode() throws Exception {
        loginAs("3");
        SettingActivity setting = settings();
        tap(setting.findViewById(R.id.llSet_pwd));
        PwdEditActivity pwd = start(PwdEditActivity.class, next(setting, PwdEditActivity.class));
        ((EditText) pwd.findViewById(R.id.etPwdE_pwd)).setText("abc999");
        ((EditText) pwd.findViewById(R.id.etPwdE_second)).setText("abc999");
        // A submit while the network is down closes its loading dialog.
        ((EditText) pwd.findViewById(R.id.etPwdE_code)).setText("0000");
        networkDown();
        tap(pwd.findViewById(R.id.tvPwdE_submit));
        // This waits only for the dialog, since with the network down no answer arrives.
        waitFor(() -> !pwd.dialog.isShowing());
        networkUp();
        // With the network back, requesting a code records it in phone_codes.
        tap(pwd.findViewById(R.id.tvPwdE_code));
        waitUntil(() -> table("phone_codes").size() == 1);
        ((EditText) pwd.findViewById(R.id.etPwdE_code)).setText(last("phone_codes").get("code").getAsString());
        tap(pwd.findViewById(R.id.tvPwdE_submit));
        waitFor(pwd::isFinishing);
        // Logs in directly against the backend with the new password. Status 1 shows the change
        // was stored on the server.
        assertTrue(call("user/login", "{\"loginName\":\"13800000003\",\"password\":\"abc999\"}").contains("\"status\": 1"));
    }

    @Test
    public void privacyPageAndCacheClearing() throws Exception {
        File cached = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picture.tmp");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 4096 zero bytes in the cache folder appear as "4.00KB" in settings, since 4096 /
            // 1024 = 4.
            out.write(new byte[4096]);
        }
        SettingActivity setting = settings();
        assertEquals("4.00KB", text(setting.getWindow().getDecorView(), R.id.tvSet_clear));
        tap(setting.findViewById(R.id.llSet_clear));
        // Clearing deletes the file itself, not just the displayed size.
        assertFalse(cached.exists());

        tap(setting.findViewById(R.id.llSet_agreement));
        WebContentActivity page = start(WebContentActivity.class, next(setting, WebContentActivity.class));
        String url = shadowOf((WebView) page.findViewById(R.id.webView_content)).getLastLoadedUrl();
        // Strips the server base from the loaded URL and fetches the same path directly to check
        // the page text.
        assertTrue(call(url.substring(System.getProperty("mlmm.server").length()), null).contains("隐私协议"));
    }

    @Test
    public void customerServiceIsCalledAfterConfirming() throws Exception {
        // Granted up front so the call intent starts without a runtime permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        MineFragment mine = mineTab();
        // Grid position 6 asks for confirmation before dialing.
        tap(row(mine.getView().findViewById(R.id.rvMine_type), 6));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_dialog_yes));
        Intent call = shadowOf(mine.getActivity()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals(Uri.parse("tel:4000000000"), call.getData());
    }

    @Test
    public void shareHandsTheAppLinkToWeChat() throws Exception {
        MineFragment mine = mineTab();
        tap(mine.getView().findViewById(R.id.tvTopM_right));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.llShareC_weChat));
        // The share is observed only through logging: the test passes once any log message
        // contains "sendReq".
        waitFor(() -> ShadowLog.getLogs().stream().anyMatch(log -> log.msg.contains("sendReq")));
    }

    @Test
    public void noticeOpensItsOwnPage() throws Exception {
        NoticeListActivity notices = start(NoticeListActivity.class, intent(NoticeListActivity.class));
        RecyclerView list = notices.findViewById(R.id.recycler_view_list);
        // The seed data holds two notices.
        waitFor(() -> count(list) == 2);
        tap(row(list, 0));
        Intent detail = next(notices, WebContentActivity.class);
        WebContentActivity page = start(WebContentActivity.class, detail);
        String url = shadowOf((WebView) page.findViewById(R.id.webView_content)).getLastLoadedUrl();
        assertTrue(call(url.substring(System.getProperty("mlmm.server").length()), null).contains("系统维护通知"));

        // Back with RESULT_OK the list reloads; with the network down the loading dialog still closes.
        networkDown();
        // Delivers the detail page's result to the list screen as if the page had closed with
        // RESULT_OK.
        shadowOf(notices).receiveResult(detail, Activity.RESULT_OK, null);
        waitFor(() -> !notices.dialog.isShowing());
    }
}
