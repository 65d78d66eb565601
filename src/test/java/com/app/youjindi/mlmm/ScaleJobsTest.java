/*
 * Runs the scale flows from app start for account 3: weighing through SimulatedScale, reading the
 * graded report and each metric's page, report history, weight settings, and adding, editing and
 * weighing family members. SimulatedScale first broadcasts one scale so the booth list shows it,
 * then delivers a BodyFatData measurement, after which the report opens. Tests read the uploads
 * and user_infos tables back to check what the app stored. Some tests seed rows with put or with
 * call on uploadData/addUploadData before starting the app. Wheel and number-picker dialogs are
 * driven by synthetic touches and by invoking the picker's listener directly.
 */
package com.app.youjindi.mlmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.NumberPicker;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.BodyFatScaleManager.BodyFatScaleActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.BoothHealthCallActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatBmDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatBmiDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatBmrDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatPPDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatRomDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatTiZhiDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatUviDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatVwcDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.detail.BodyFatWeightDataValueActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.report.MemberHealthReportActivity;
import com.app.youjindi.mlmm.BodyFatScaleManager.report.MemnerBodyFatDetailActivity;
import com.app.youjindi.mlmm.homeManager.controller.WebContentActivity;
import com.app.youjindi.mlmm.scaleManager.controller.FamilyMemberActivity;
import com.app.youjindi.mlmm.scaleManager.controller.FamilyMemberAddActivity;
import com.app.youjindi.mlmm.scaleManager.controller.WeightSetActivity;
import com.app.youjindi.mlmm.scaleManager.controller.WeightTargetActivity;
import com.app.youjindi.mlmm.scaleManager.controller.WeightTimeActivity;
import com.google.gson.JsonObject;
import com.norridor.huibase.Utils.CommonPreferences;
import com.norridor.huibase.Utils.wheelview.WheelView;

import aicare.net.cn.iweightlibrary.SimulatedScale;
import aicare.net.cn.iweightlibrary.entity.BodyFatData;
import aicare.net.cn.iweightlibrary.entity.BroadData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The scale jobs C2–C13, each from the app's start as seed user 3 (female, 28, 160 cm) against the
 * stand-in backend; the scale is the simulated one, fed here.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ScaleJobsTest extends ScaleTestCase {

    /**
     * A family member row for account 3 with id 201, sex code 1, height 172, an empty weight and a
     * fixed birthday; tests put it into user_infos before starting the app.
     */
    private static final String FATHER = "{\"id\":\"201\",\"userId\":\"3\",\"type\":\"2\",\"headImg\":\"\",\"relation\":\"家庭成员\","
            + "\"sex\":\"1\",\"nickname\":\"爸爸\",\"height\":\"172\",\"weight\":\"\",\"waistline\":\"88\",\"birthday\":\"1960-06-01\"}";

    /** Starts weighing from the scale tab and stands on the scale; returns the report. */
    private BodyFatScaleActivity weighSelf(FragmentActivity main, BodyFatData reading) throws Exception {
        // The weigh button on the scale tab opens the booth screen that lists scales.
        tap(scaleTab(main).getView().findViewById(R.id.tvScale_weight));
        return standOnScale(opened(main, BoothHealthCallActivity.class), reading);
    }

    private BodyFatScaleActivity standOnScale(BoothHealthCallActivity booth, BodyFatData reading) {
        // One scale advert is broadcast, so the booth list has exactly one device before the
        // measurement.
        SimulatedScale.broadcast(new BroadData("AiCare体脂秤", "C8:FD:19:00:00:01", -58, false));
        assertEquals(1, ((ListView) booth.findViewById(R.id.lvBooth_device)).getAdapter().getCount());
        // measure must report that the reading was delivered; the booth then opens the report
        // screen.
        assertTrue(SimulatedScale.measure(reading));
        return opened(booth, BodyFatScaleActivity.class);
    }

    private static BodyFatData selfReading(String time) {
        // A fixed reading for the account holder at the given time on today's date. Its numbers
        // are the ones upload writes, in the same order, from weight 55.4 through pp 16.4.
        return new BodyFatData(today(), time, 55.4, 21.6, 27.1, 22.0, 5, 41.2, 1250.0, 2.2, 50.3, 30, 16.4, 160, null);
    }

    private static String upload(String userInfoId, String time, String weight, String bfr) {
        // Builds JSON for uploadData/addUploadData. userInfoId "0" is the account holder, as the
        // self-weighing upload shows, while a member id such as 201 files the row under that
        // member. Only time, weight and bfr vary.
        return "{\"userId\":\"3\",\"userInfoId\":\"" + userInfoId + "\",\"date\":\"" + today() + "\",\"time\":\"" + time
                + "\",\"weight\":\"" + weight + "\",\"bfr\":\"" + bfr + "\",\"bmi\":\"21.6\",\"sfr\":\"22.0\",\"uvi\":\"5\","
                + "\"rom\":\"41.2\",\"bmr\":\"1250.0\",\"bm\":\"2.2\",\"vwc\":\"50.3\",\"bodyAge\":\"30\",\"pp\":\"16.4\"}";
    }

    private static Map<String, String> expected(String... pairs) {
        // Insertion order is kept for a readable failure message, but equality with the report's
        // grades ignores order. An odd pair count throws, and a repeated key keeps its last grade.
        Map<String, String> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) {
            map.put(pairs[i], pairs[i + 1]);
        }
        return map;
    }

    @Test
    public void c2_weighAndSeeTheGradedReportUploaded() throws Exception {
        BodyFatScaleActivity report = weighSelf(startApp("3"), selfReading("07:30:00"));

        // The upload happens around the report's opening, so the test waits until exactly one row
        // exists.
        waitUntil(() -> table("uploads").size() == 1);
        JsonObject row = table("uploads").get(0).getAsJsonObject();
        assertEquals("3", row.get("userId").getAsString());
        // userInfoId 0 marks a reading taken for the account holder.
        assertEquals("0", row.get("userInfoId").getAsString());
        assertEquals(55.4, row.get("weight").getAsDouble(), 0);
        assertEquals(2.2, row.get("bm").getAsDouble(), 0);
        // The grades checked next are worked out as follows. BMR 1250 is below 1304.5, so it
        // fails. Protein 16.4 is above 16, so it is high. Visceral 5 is at most 9. Bone 2.2 lies
        // in the 2.2 to 2.3 standard range of the 45 to 59 kg band. Body fat 27.1 sits inside 20
        // to 31 at age 28.
        assertEquals("55.4", text(report, R.id.person_weight));
        // 基础代谢 against 14.7 × 55 + 496 (weight stored before the report), 骨量 2.2 with decimals.
        assertEquals(expected("体重", "标准", "体脂率", "标准", "BMI", "标准", "内脏脂肪", "标准", "肌肉率", "标准",
                "基础代谢", "未达标", "骨量", "标准", "水分", "标准", "蛋白质", "偏高", "身体年龄", "标准", "皮下脂肪率", "标准"),
                grades(report));
    }

    @Test
    public void c3_eachMetricOpensItsPage() throws Exception {
        BodyFatScaleActivity report = weighSelf(startApp("3"), selfReading("07:30:00"));
        // Maps nine metric names to the page each row should open. The report's other rows are
        // tapped too, but their pages are not recorded.
        Map<String, Class<? extends Activity>> pages = new LinkedHashMap<>();
        pages.put("体重", BodyFatWeightDataValueActivity.class);
        pages.put("体脂率", BodyFatTiZhiDataValueActivity.class);
        pages.put("BMI", BodyFatBmiDataValueActivity.class);
        pages.put("内脏脂肪", BodyFatUviDataValueActivity.class);
        pages.put("肌肉率", BodyFatRomDataValueActivity.class);
        pages.put("基础代谢", BodyFatBmrDataValueActivity.class);
        pages.put("骨量", BodyFatBmDataValueActivity.class);
        pages.put("水分", BodyFatVwcDataValueActivity.class);
        pages.put("蛋白质", BodyFatPPDataValueActivity.class);
        RecyclerView list = report.findViewById(R.id.recycler_view_list);
        Map<String, Activity> opened = new LinkedHashMap<>();
        // Each row is tapped in turn, and for a listed name the page of the mapped class is
        // collected with opened.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            String name = text(row, R.id.tvMemberL_name);
            tap(row);
            if (pages.containsKey(name))
                opened.put(name, opened(report, pages.get(name)));
        }
        // The key sets compare as sets, so every listed metric must have a row and must have
        // opened its page.
        assertEquals(pages.keySet(), opened.keySet());

        Activity tizhi = opened.get("体脂率");
        // For sex code 2 at age 28 the body-fat page shows the edges 20, 31 and 38, the same as
        // the grader uses.
        assertEquals("20 31 38", text(tizhi, R.id.tizhi_one) + " " + text(tizhi, R.id.tizhi_two) + " " + text(tizhi, R.id.tizhi_three));
        assertTrue(text(tizhi, R.id.data_detail_shuoming).contains("标准范围"));
        Activity bmr = opened.get("基础代谢");
        // The basal page shows the standard figure 1304.5, taken from the stored 55 kg profile
        // rather than the 55.4 kg reading.
        assertEquals("1304.5", text(bmr, R.id.bmr_one));
        assertTrue(text(bmr, R.id.data_detail_shuoming).contains("未达标"));
        Activity bm = opened.get("骨量");
        // Bone edges for this 55 kg profile appear as 2.1 and 2.3.
        assertEquals("2.1 2.3", text(bm, R.id.bm_one) + " " + text(bm, R.id.bm_two));
        assertTrue(text(bm, R.id.data_detail_shuoming).contains("标准范围"));
        assertTrue(text(opened.get("BMI"), R.id.data_detail_shuoming).contains("标准范围"));
        // 蛋白质 16.4 is above 16, as in the report; the page writes its advice on a second layout pass.
        Activity protein = opened.get("蛋白质");
        protein.getWindow().getDecorView().requestLayout();
        waitFor(() -> text(protein, R.id.data_detail_shuoming).contains("优于标准水平"));

        // The weight header opens the BMI page with no extras: the BMI of the stored profile.
        tap(report.findViewById(R.id.person_weight));
        Activity bmi = opened(report, BodyFatBmiDataValueActivity.class);
        // With no extras, the BMI page shows the four BMI edges 18.5, 25, 30 and 35.
        assertEquals("18.5 25 30 35", text(bmi, R.id.bmi_one) + " " + text(bmi, R.id.bmi_two) + " "
                + text(bmi, R.id.bmi_three) + " " + text(bmi, R.id.bmi_four));
        assertTrue(text(bmi, R.id.data_detail_shuoming).contains("标准范围"));
    }

    @Test
    public void c4_reportHistoryOfTheMonthAndOnePastReport() throws Exception {
        // Two readings for the account holder on the same day, morning and evening, are stored
        // before the app starts.
        call("uploadData/addUploadData", upload("0", "07:30:00", "55.4", "27.1"));
        call("uploadData/addUploadData", upload("0", "21:10:00", "55.9", "26.8"));
        FragmentActivity main = startApp("3");
        tap(scaleTab(main).getView().findViewById(R.id.user_health_call_datao));
        MemberHealthReportActivity history = opened(main, MemberHealthReportActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 2);
        // The summary is the change between the two readings: 55.9 − 55.4 = 0.5 kg gained and 27.1
        // − 26.8 = 0.3 body fat lost.
        assertTrue(text(history, R.id.health_report_title).contains("共增重 0.5 公斤 减脂 0.3"));
        View newest = row(list, 0);
        // The newer reading, at 21:10, is row 0 and carries the same differences with signs, +0.5
        // and −0.3.
        assertEquals("55.9 +0.5 26.8 -0.3", text(newest, R.id.health_weight) + " " + text(newest, R.id.health_weight_up)
                + " " + text(newest, R.id.health_tizhi) + " " + text(newest, R.id.health_tizhi_up));

        tap(newest);
        MemnerBodyFatDetailActivity report = opened(history, MemnerBodyFatDetailActivity.class);
        // The past report fetches its data, so the test waits until all eleven metrics are graded.
        waitUntil(() -> grades(report).size() == 11);
        assertEquals("55.9", text(report, R.id.person_weight));
        Map<String, String> grades = grades(report);
        // Graded for 55.9 kg, the results match the fresh weighing: basal below standard, bone
        // standard, protein high.
        assertEquals("未达标", grades.get("基础代谢"));
        assertEquals("标准", grades.get("骨量"));
        assertEquals("偏高", grades.get("蛋白质"));
    }

    private WeightSetActivity openWeightSettings(FragmentActivity main) throws Exception {
        tap(scaleTab(main).getView().findViewById(R.id.tvTopM_right));
        return opened(main, WeightSetActivity.class);
    }

    /** Drags the open wheel dialog's wheel by whole rows (positive: down the list), then confirms. */
    private static void pickOnWheel(int rows) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        WheelView wheel = dialog.findViewById(R.id.wv_area);
        // Row height assumes five visible rows; a zero height means the dialog is not laid out,
        // and the assertion stops the test.
        int rowHeight = wheel.getHeight() / 5;
        assertTrue(rowHeight > 0);
        long t = SystemClock.uptimeMillis();
        // The drag starts three rows down and moves up by the given number of rows. For example, 5
        // rows at 40 px per row goes from y 120 to y -80, which moves the wheel five entries on.
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 3 * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 10, (3 - rows) * rowHeight, 0));
        wheel.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 10, (3 - rows) * rowHeight, 0));
        // Confirming applies the wheel's selection to the screen that opened the dialog.
        dialog.findViewById(R.id.tvArea_sure).performClick();
    }

    @Test
    public void c5_setAWeightTarget() throws Exception {
        WeightSetActivity settings = openWeightSettings(startApp("3"));
        tap(settings.findViewById(R.id.llWeightS_target));
        ShadowActivity.IntentForResult forResult = shadowOf(settings).getNextStartedActivityForResult();
        // Request code 4032 belongs to the target screen; its result is fed back to settings by
        // hand below.
        assertEquals(4032, forResult.requestCode);
        WeightTargetActivity target = Robolectric.buildActivity(WeightTargetActivity.class, forResult.intent).setup().get();

        tap(target.findViewById(R.id.llWeightT_target));
        // Moving five rows down the wheel selects 65.
        pickOnWheel(5);
        assertEquals("65", text(target, R.id.tvWeightT_target));
        tap(target.findViewById(R.id.tvWeightT_target_save));
        assertTrue(target.isFinishing());

        // Passing the target screen's own result code and intent to settings makes it show the
        // chosen 65 with a kg suffix.
        shadowOf(settings).receiveResult(forResult.intent, shadowOf(target).getResultCode(), shadowOf(target).getResultIntent());
        assertEquals("65kg", text(settings, R.id.tvWeightS_target_number));
    }

    private static void turn(Dialog picker, int id, int value) {
        NumberPicker wheel = picker.findViewById(id);
        // NumberPicker.setValue does not call the value-change listener. turn therefore keeps the
        // old value, sets the new one and invokes the private listener itself through reflection;
        // with no listener set, that call throws NullPointerException.
        int old = wheel.getValue();
        wheel.setValue(value);
        NumberPicker.OnValueChangeListener listener = ReflectionHelpers.getField(wheel, "mOnValueChangeListener");
        listener.onValueChange(wheel, old, value);
    }

    @Test
    public void c6_setTheFastingTime() throws Exception {
        FragmentActivity main = startApp("3");
        WeightSetActivity settings = openWeightSettings(main);
        tap(settings.findViewById(R.id.llWeightS_time));
        ShadowActivity.IntentForResult forResult = shadowOf(settings).getNextStartedActivityForResult();
        // Request code 4033 belongs to the fasting-time screen.
        assertEquals(4033, forResult.requestCode);
        WeightTimeActivity time = Robolectric.buildActivity(WeightTimeActivity.class, forResult.intent).setup().get();

        tap(time.findViewById(R.id.llWeightT_time));
        Dialog picker = ShadowDialog.getLatestDialog();
        turn(picker, R.id.npDatePicker_hour, 6);
        turn(picker, R.id.npDatePicker_minute, 45);
        picker.findViewById(R.id.tvDatePicker_ok).performClick();
        // Hour 6 and minute 45 are shown zero-padded as 06:45.
        assertEquals("06:45", text(time, R.id.tvWeightT_time));
        tap(time.findViewById(R.id.tvWeightT_time_save));
        // Saving also writes the time into CommonPreferences as the no-food time.
        assertEquals("06:45", new CommonPreferences(RuntimeEnvironment.getApplication()).getNoFoodTime());

        shadowOf(settings).receiveResult(forResult.intent, shadowOf(time).getResultCode(), shadowOf(time).getResultIntent());
        assertEquals("06:45", text(settings, R.id.tvWeightS_time));
        // onResume is called directly, so the scale tab re-reads the saved time without a real
        // lifecycle change.
        scaleTab(main).onResume();
        assertEquals("06:45", text(scaleTab(main).getView(), R.id.mor_time));
    }

    @Test
    public void c7_chooseTheWeightUnit() throws Exception {
        WeightSetActivity settings = openWeightSettings(startApp("3"));
        assertEquals("kg", text(settings, R.id.tvWeightS_unit));
        tap(settings.findViewById(R.id.llWeightS_unit));
        // Moving one row down from kg selects the other unit.
        pickOnWheel(1);
        assertEquals("斤", text(settings, R.id.tvWeightS_unit));
    }

    @Test
    public void c8_readTheTipsAndHelpPages() throws Exception {
        WeightSetActivity settings = openWeightSettings(startApp("3"));
        // Each entry pairs a page heading with the id carried in the URL.
        String[][] pages = {{"用秤技巧", "scale_skills"}, {"称重帮助", "scale_help"}};
        int[] rows = {R.id.llWeightS_skills, R.id.llWeightS_help};
        for (int i = 0; i < rows.length; i++) {
            tap(settings.findViewById(rows[i]));
            WebContentActivity web = opened(settings, WebContentActivity.class);
            String url = shadowOf((WebView) web.findViewById(R.id.webView_content)).getLastLoadedUrl();
            // The web page URL is the server base plus the find-info path and the page id.
            assertEquals(System.getProperty("mlmm.server") + "index/findInfo?ID=" + pages[i][1], url);
            // The same path is fetched from the server to check the heading the page shows.
            assertTrue(call(url.substring(System.getProperty("mlmm.server").length()), null).contains("<h1>" + pages[i][0] + "</h1>"));
        }
    }

    private FamilyMemberActivity openFamily(FragmentActivity main) throws Exception {
        // The first cell of the scale type grid opens the family member list.
        RecyclerView grid = scaleTab(main).getView().findViewById(R.id.rvScale_type);
        tap(row(grid, 0));
        FamilyMemberActivity family = opened(main, FamilyMemberActivity.class);
        return family;
    }

    private static View memberRow(FamilyMemberActivity family, String nickname) throws Exception {
        RecyclerView list = family.findViewById(R.id.recycler_view_list);
        // A one-element array holds the match, because the lambda can only capture effectively
        // final variables. The whole list is scanned on every poll, so if two rows share a
        // nickname, the last one wins.
        View[] found = new View[1];
        waitUntil(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                View row = row(list, i);
                if (text(row, R.id.tvMemberL_name).equals(nickname))
                    found[0] = row;
            }
            return found[0] != null;
        });
        return found[0];
    }

    private static JsonObject userInfo(String id) throws Exception {
        // table is read again on every pass. The first row with the id is returned, or null if
        // there is none, which makes a caller's get throw.
        for (int i = 0; i < table("user_infos").size(); i++) {
            JsonObject row = table("user_infos").get(i).getAsJsonObject();
            if (row.get("id").getAsString().equals(id))
                return row;
        }
        return null;
    }

    @Test
    public void c9_listFamilyMembers() throws Exception {
        put("user_infos", FATHER);
        FamilyMemberActivity family = openFamily(startApp("3"));
        View row = memberRow(family, "爸爸");
        // The member's row shows its weigh button.
        assertEquals(View.VISIBLE, row.findViewById(R.id.tvMemberL_weight).getVisibility());
        // The list fails on the network: its dialog closes.
        networkDown();
        FamilyMemberActivity offline = start(FamilyMemberActivity.class, intent(FamilyMemberActivity.class));
        waitFor(() -> !offline.dialog.isShowing());
    }

    @Test
    public void c10_addAFamilyMember() throws Exception {
        FamilyMemberActivity family = openFamily(startApp("3"));
        tap(family.findViewById(R.id.tvFamilyM_add));
        FamilyMemberAddActivity add = opened(family, FamilyMemberAddActivity.class);
        ((EditText) add.findViewById(R.id.etMemberAdd_name)).setText("奶奶");
        // This option sets sex code 2, as the saved row shows.
        tap(add.findViewById(R.id.llMemberAdd_nv));
        tap(add.findViewById(R.id.llMemberAdd_height));
        // The height and waist dialogs are confirmed without changes, so the saved row holds their
        // defaults, 170 and 80.
        ShadowDialog.getLatestDialog().findViewById(R.id.tvHeight_ok).performClick();
        tap(add.findViewById(R.id.llMemberAdd_waistline));
        ShadowDialog.getLatestDialog().findViewById(R.id.tvWaist_ok).performClick();
        tap(add.findViewById(R.id.llMemberAdd_birth));
        Dialog picker = ShadowDialog.getLatestDialog();
        // Only the year is turned, to 1950; month and day stay as the picker had them, so the
        // check below tests just the year prefix.
        turn(picker, R.id.npDatePicker_year, 1950);
        picker.findViewById(R.id.tvDatePicker_ok).performClick();
        tap(add.findViewById(R.id.tvMemberAdd_save));

        waitUntil(add::isFinishing);
        JsonObject row = null;
        for (int i = 0; i < table("user_infos").size(); i++) {
            JsonObject r = table("user_infos").get(i).getAsJsonObject();
            // The row is found by nickname; if none matches, row stays null and the assertion
            // throws.
            if (r.get("nickname").getAsString().equals("奶奶"))
                row = r;
        }
        // The joined fields read userId 3, type 2, sex 2, height 170 and waistline 80.
        assertEquals("3 2 2 170 80", row.get("userId").getAsString() + " " + row.get("type").getAsString() + " "
                + row.get("sex").getAsString() + " " + row.get("height").getAsString() + " " + row.get("waistline").getAsString());
        assertTrue(row.get("birthday").getAsString().startsWith("1950-"));
    }

    @Test
    public void c11_editAFamilyMember() throws Exception {
        put("user_infos", FATHER);
        FamilyMemberActivity family = openFamily(startApp("3"));
        // On a member row, the view with this id opens the edit screen for that member.
        tap(memberRow(family, "爸爸").findViewById(R.id.tvMemberL_delete));
        FamilyMemberAddActivity edit = opened(family, FamilyMemberAddActivity.class);
        EditText name = edit.findViewById(R.id.etMemberAdd_name);
        // The member's fields arrive from a fetch, so the test waits for the name before reading
        // the height.
        waitUntil(() -> name.getText().toString().equals("爸爸"));
        assertEquals("172cm", text(edit, R.id.tvMemberAdd_height));
        name.setText("老爸");
        tap(edit.findViewById(R.id.tvMemberAdd_save));
        waitUntil(() -> userInfo("201").get("nickname").getAsString().equals("老爸"));
        // The birthday must survive an edit that changed only the name.
        assertEquals("1960-06-01", userInfo("201").get("birthday").getAsString());
        // Opened again on a dead network: the fetch fails and its dialog closes.
        networkDown();
        // Reusing the edit intent reopens the same member with the network down.
        FamilyMemberAddActivity offline = start(FamilyMemberAddActivity.class, edit.getIntent());
        waitFor(() -> !offline.dialog.isShowing());
    }

    @Test
    public void c12_weighAFamilyMember() throws Exception {
        put("user_infos", FATHER);
        FamilyMemberActivity family = openFamily(startApp("3"));
        tap(memberRow(family, "爸爸").findViewById(R.id.tvMemberL_weight));
        BodyFatScaleActivity report = standOnScale(opened(family, BoothHealthCallActivity.class),
                new BodyFatData(today(), "08:00:00", 80.0, 27.0, 24.0, 20.0, 10, 45.0, 1700.0, 3.2, 52.0, 66, 17.0, 172, null));

        waitUntil(() -> table("uploads").size() == 1);
        // The upload is filed under member 201. The grades use sex code 1 over 30: BMI 27.0 falls
        // between 25 and 30, and body fat 24.0 between 22 and 27. Visceral 10 falls between 9.5
        // and 14, water 52 is at most 55, and protein 17 is inside 16 to 18. Bone 3.2 lies in the
        // 3.2 to 3.3 range for 75 kg and up, and basal 1700 is below 80 × 11.6 + 879 = 1807.
        assertEquals("201", table("uploads").get(0).getAsJsonObject().get("userInfoId").getAsString());
        // Graded as the member (male, over 30, 172 cm, 80 kg), not as the account holder.
        assertEquals(expected("体重", "偏胖", "体脂率", "偏高", "BMI", "偏胖", "内脏脂肪", "警惕", "肌肉率", "标准",
                "基础代谢", "未达标", "骨量", "标准", "水分", "不足", "蛋白质", "标准", "身体年龄", "标准", "皮下脂肪率", "标准"),
                grades(report));
    }

    @Test
    public void c13_familyMemberReportHistory() throws Exception {
        put("user_infos", FATHER);
        // One reading is stored for member 201 and one for the account holder; the member's
        // history must show only its own.
        call("uploadData/addUploadData", upload("201", "08:00:00", "80.0", "24.0"));
        call("uploadData/addUploadData", upload("0", "07:30:00", "55.4", "27.1"));
        FamilyMemberActivity family = openFamily(startApp("3"));
        tap(memberRow(family, "爸爸").findViewById(R.id.llMemberL_name));
        MemberHealthReportActivity history = opened(family, MemberHealthReportActivity.class);
        RecyclerView list = history.findViewById(R.id.recycler_view_list);
        waitUntil(() -> list.getAdapter().getItemCount() == 1);
        // Only the member's 80.0 kg row appears; the account holder's 55.4 reading is left out.
        assertEquals("80.0", text(row(list, 0), R.id.health_weight));
    }
}
