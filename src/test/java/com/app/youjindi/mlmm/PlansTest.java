/*
 * Drives the plan, diet, weight-loss camp, activity, community-post and find-article screens under
 * Robolectric. Each activity is started with the intent extras its caller sets, and the test
 * checks both the rows the screen lists and the rows the server side records. Inherited
 * AppTestCase helpers such as loginAs, call, start, waitFor, last and networkDown do the setup and
 * reads; the private helpers here build a morning-weight model and locate fragments and views.
 * Several tests end by cutting the network and waiting for the screen's loading dialog to close.
 * Two tests restore the network with networkUp before going on.
 */
package com.app.youjindi.mlmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.findManager.controller.FindTypeListActivity;
import com.app.youjindi.mlmm.findManager.model.FindTypeModel;
import com.app.youjindi.mlmm.mainManager.model.MorAndMonWeightModel;
import com.app.youjindi.mlmm.mineManager.controller.MyHuoDongActivity;
import com.app.youjindi.mlmm.scaleManager.controller.DietPlanActivity;
import com.app.youjindi.mlmm.scaleManager.controller.DietPlanMyActivity;
import com.app.youjindi.mlmm.scaleManager.controller.ExercisePlanActivity;
import com.app.youjindi.mlmm.scaleManager.controller.ExercisePlanDetailsActivity;
import com.app.youjindi.mlmm.scaleManager.controller.ExercisePlanExplainActivity;
import com.app.youjindi.mlmm.scaleManager.controller.FragmentExercisePlan;
import com.app.youjindi.mlmm.scaleManager.controller.FragmentMyExercisePlan;
import com.app.youjindi.mlmm.scaleManager.controller.HuoDongWebActivity;
import com.app.youjindi.mlmm.scaleManager.controller.LoseWeightActivity;
import com.app.youjindi.mlmm.scaleManager.controller.LoseWeightListActivity;
import com.app.youjindi.mlmm.scaleManager.controller.SignUpActivity;
import com.app.youjindi.mlmm.scaleManager.controller.ThinBodyReleaseActivity;
import com.app.youjindi.mlmm.scaleManager.controller.ThinBodyShowActivity;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.norridor.huibase.Utils.CommonPreferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.time.Duration;

/**
 * Plans, activities and community (issue 6): each job started the way its caller starts it,
 * against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class PlansTest extends AppTestCase {

    /**
     * Builds the model passed as the MORINGDATA extra by parsing JSON, so only type "1" and the
     * weight are set. A double such as 60 is written into the JSON as 60.0.
     */
    private static MorAndMonWeightModel.DataDTO morning(double weight) {
        return new Gson().fromJson("{\"type\":\"1\",\"weight\":" + weight + "}", MorAndMonWeightModel.DataDTO.class);
    }

    // H6 and C16: a guide plan from the home list opens its details; adding it goes to my plans.
    @Test
    public void guidePlanOpensAndIsAddedToMyPlans() throws Exception {
        loginAs("3");
        // The plan id is read from the first entry the list call returns rather than written as a
        // literal. The later check against the saved order therefore holds whatever id the server
        // assigns.
        String planId = JsonParser.parseString(call("sportsPlan/sportsPlanList", "")).getAsJsonObject()
                .getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString();
        // ISPLATLIST true opens the plan as one from the platform list; the tabs test shows that
        // false hides the add button.
        ExercisePlanDetailsActivity details = start(ExercisePlanDetailsActivity.class,
                intent(ExercisePlanDetailsActivity.class).putExtra("ISPLATLIST", true).putExtra("SPORTID", planId));
        RecyclerView actions = details.findViewById(R.id.rvExercise_plan);
        // Rows load asynchronously, so the test waits for all three before reading them; row 1 is
        // the second action.
        waitFor(() -> count(actions) == 3);
        assertEquals("七天燃脂计划", text(details.getWindow().getDecorView(), R.id.tvExerciseP_title));
        assertEquals("共3个动作", text(details.getWindow().getDecorView(), R.id.tvExerciseP_total));
        assertEquals("深蹲", text(row(actions, 1), R.id.tvExerciseP_name));

        View add = details.findViewById(R.id.tvExerciseP_add);
        assertEquals(View.VISIBLE, add.getVisibility());
        add.performClick();
        // The toast is the signal that the add finished, and only after it is the saved order read
        // back.
        waitFor(() -> "已加入我的计划".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject order = last("plan_orders");
        assertEquals("3", order.get("userId").getAsString());
        assertEquals(planId, order.get("planId").getAsString());
        // The add fails on the network: its dialog closes.
        networkDown();
        // Offline, the same button is tapped again; the test requires only that the details
        // screen's dialog stops showing.
        tap(add);
        waitFor(() -> !details.dialog.isShowing());
    }

    // C14 and C15: the two tabs list the platform plans and the user's plans.
    @Test
    public void exercisePlanTabsListPlatformAndOwnPlans() throws Exception {
        loginAs("3");
        FragmentActivity plans = start(ExercisePlanActivity.class, intent(ExercisePlanActivity.class));
        // The pager makes its pages when it is laid out, at the next frame.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Both fragments must exist before list is called, since list dereferences the page and
        // its view.
        waitFor(() -> page(plans, FragmentMyExercisePlan.class) != null);
        RecyclerView platform = list(plans, FragmentExercisePlan.class);
        RecyclerView mine = list(plans, FragmentMyExercisePlan.class);
        // There are two platform plans and one own plan; waiting on both counts at once avoids
        // reading a half-loaded tab.
        waitFor(() -> count(platform) == 2 && count(mine) == 1);
        assertEquals("七天燃脂计划", text(row(platform, 0), R.id.sport_title));
        assertEquals("办公室拉伸", text(row(mine, 0), R.id.sport_title));
        // The own plan's difficulty appears in the right-hand label as a star count.
        assertEquals("难度:1颗星", text(row(mine, 0), R.id.right_title));

        tap(row(mine, 0));
        Intent open = next(plans, ExercisePlanDetailsActivity.class);
        assertEquals("2", open.getStringExtra("SPORTID"));
        // The default passed is true, so the assertion passes only when the list explicitly sent
        // false.
        assertFalse(open.getBooleanExtra("ISPLATLIST", true));
        ExercisePlanDetailsActivity own = start(ExercisePlanDetailsActivity.class, open);
        waitFor(() -> count(own.findViewById(R.id.rvExercise_plan)) == 2);
        // An own plan, opened with ISPLATLIST false, hides the add button that the platform plan
        // showed.
        assertEquals(View.GONE, own.findViewById(R.id.tvExerciseP_add).getVisibility());
    }

    /**
     * Scans the activity's top-level fragments in order and returns the first one of the given
     * type. It returns null while the pager has not yet created that page.
     */
    private static Fragment page(FragmentActivity activity, Class<?> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment))
                return fragment;
        }
        return null;
    }

    private static RecyclerView list(FragmentActivity activity, Class<?> type) {
        // There is no null check: calling this before the page and its view exist throws
        // NullPointerException, which is why the test waits on page first.
        return page(activity, type).getView().findViewById(R.id.refresh_recycler);
    }

    // C17: an action's explanation and its video.
    @Test
    public void actionShowsExplanationAndPlaysItsVideo() throws Exception {
        // No login here; the details screen is opened directly on plan id 1.
        ExercisePlanDetailsActivity details = start(ExercisePlanDetailsActivity.class,
                intent(ExercisePlanDetailsActivity.class).putExtra("ISPLATLIST", true).putExtra("SPORTID", "1"));
        RecyclerView actions = details.findViewById(R.id.rvExercise_plan);
        waitFor(() -> count(actions) == 3);
        tap(row(actions, 1));
        ExercisePlanExplainActivity explain = start(ExercisePlanExplainActivity.class,
                next(details, ExercisePlanExplainActivity.class));
        View screen = explain.getWindow().getDecorView();
        // Waiting on the difficulty text means the fetched detail is bound before the other fields
        // are read.
        waitFor(() -> text(screen, R.id.sport_nandu).equals("3颗星"));
        assertEquals("腿部、臀部", text(screen, R.id.sport_buwei));
        assertEquals("下蹲吸气，起身呼气", text(screen, R.id.sport_huxi));

        ViewGroup player = explain.findViewById(R.id.player_explain);
        // The player's views have no ids used here, so find locates them by type and by label
        // text.
        VideoView video = find(player, VideoView.class);
        find(player, "▶ 播放").performClick();
        // Clicking the play label must have given the VideoView the path of the second action's
        // clip.
        assertTrue(shadowOf(video).getVideoPath().endsWith("video/action2.mp4"));
    }

    @SuppressWarnings("unchecked")
    private static <V extends View> V find(View root, Object what) {
        if (what instanceof Class ? ((Class<?>) what).isInstance(root)
                : root instanceof TextView && what.equals(((TextView) root).getText().toString()))
            return (V) root;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                // Children are searched in index order, and the first non-null result ends the
                // loop.
                V found = find(((ViewGroup) root).getChildAt(i), what);
                if (found != null)
                    return found;
            }
        }
        return null;
    }

    // The daily calorie need DietPlanActivity computes: by sex and age band, from the morning weight.
    @Test
    public void dailyCalorieNeedFollowsSexAgeAndWeight() throws Exception {
        loginAs("3");
        // Each row holds sex, age, weight and the expected daily need; height is fixed at 160, so
        // only those three inputs vary. The need is weight times a coefficient plus a constant,
        // both chosen by sex and age band, e.g. 60 * 15.2 + 680 = 912 + 680 = 1592. Ages 16 and 30
        // with sex 2 both give 1180, so they share one band, while age 31 switches to 8.6 and 830.
        String[][] cases = {
                // sex, age, weight, need
                {"1", "25", "60", "1592"},   // 60 * 15.2 + 680
                {"1", "45", "80", "1750"},   // 80 * 11.5 + 830
                {"1", "65", "70", "1328"},   // 70 * 10.4 + 600
                {"2", "30", "50", "1180"},   // 50 * 14.6 + 450
                {"2", "31", "60", "1346"},   // 60 * 8.6 + 830
                {"2", "16", "50", "1180"},   // under 18: the youngest band
        };
        for (String[] c : cases) {
            // The profile is rewritten before each start, in age, height, sex order, so each new
            // DietPlanActivity reads that case's values.
            new CommonPreferences(RuntimeEnvironment.getApplication()).saveUserAgeHeightSexInfo(c[1], "160", c[0]);
            DietPlanActivity diet = start(DietPlanActivity.class, intent(DietPlanActivity.class)
                    .putExtra("MORINGDATA", morning(Double.parseDouble(c[2]))));
            // Idling the main looper lets the screen finish its posted work before the labels are
            // read.
            shadowOf(Looper.getMainLooper()).idle();
            View screen = diet.getWindow().getDecorView();
            assertEquals("sex " + c[0] + " age " + c[1], c[3], text(screen, R.id.tvDietPlan_need));
            // The second label is half the need with integer division, e.g. 1592 / 2 = 796 and
            // 1750 / 2 = 875.
            assertEquals(String.valueOf(Integer.parseInt(c[3]) / 2), text(screen, R.id.piashao_kaluli));
        }
    }

    // C18: choose foods with the counters and save the diet plan.
    @Test
    public void dietPlanIsBuiltWithCountersAndSaved() throws Exception {
        loginAs("3");
        DietPlanActivity diet = start(DietPlanActivity.class,
                intent(DietPlanActivity.class).putExtra("MORINGDATA", morning(60)));
        RecyclerView foods = diet.findViewById(R.id.rvDiet_plan);
        // Two food groups load first. Tapping group 0 expands it, so the list grows to four rows
        // with the first food at row 1.
        waitFor(() -> count(foods) == 2);
        assertEquals("主食", text(row(foods, 0), R.id.group_item_name));
        tap(row(foods, 0));
        assertEquals(4, count(foods));
        View rice = row(foods, 1);
        assertEquals("米饭", text(rice, R.id.child_item_name));
        rice.findViewById(R.id.tvAddSub_add).performClick();
        rice.findViewById(R.id.tvAddSub_add).performClick();
        // Two taps on add leave the counter at 2.
        assertEquals("2", ((EditText) rice.findViewById(R.id.etAddSub_num)).getText().toString());

        diet.findViewById(R.id.tvWeight_time_save).performClick();
        waitFor(() -> "保存成功".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject plan = last("diet_plans");
        assertEquals("3", plan.get("userId").getAsString());
        // With two portions of the first food, the saved plan's total is 232, and its food row
        // keeps the title and the count of 2.
        assertEquals("232", plan.get("totalEnergy").getAsString());
        JsonObject food = last("diet_plan_foods");
        assertEquals("米饭", food.get("title").getAsString());
        assertEquals("2", food.get("num").getAsString());
        // The save fails on the network: its dialog closes.
        networkDown();
        tap(diet.findViewById(R.id.tvWeight_time_save));
        waitFor(() -> !diet.dialog.isShowing());
    }

    // C19: my diet plans and the foods of one.
    @Test
    public void myDietPlansAndOnePlan() throws Exception {
        loginAs("3");
        DietPlanMyActivity mine = start(DietPlanMyActivity.class, intent(DietPlanMyActivity.class));
        RecyclerView plans = mine.findViewById(R.id.recycler_view_list);
        waitFor(() -> count(plans) == 1);
        // The single saved plan shows its intake total of 266 in the row label.
        assertEquals("摄入266卡路里", text(row(plans, 0), R.id.tvDPmy_total));
        tap(row(plans, 0));
        Activity one = start(com.app.youjindi.mlmm.scaleManager.controller.DietPlanMyDetailActivity.class,
                next(mine, com.app.youjindi.mlmm.scaleManager.controller.DietPlanMyDetailActivity.class));
        RecyclerView foods = one.findViewById(R.id.recycler_view_list);
        waitFor(() -> count(foods) == 2);
        assertEquals("米饭", text(row(foods, 0), R.id.child_item_name));
        // In the plan's detail list the portion count is shown with an x prefix, e.g. x2.
        assertEquals("x2", text(row(foods, 0), R.id.child_item_num));
    }

    // C20 and C21: weight-loss services, one service page, and signing up for the camp.
    @Test
    public void weightLossServiceAndCampSignUp() throws Exception {
        loginAs("3");
        LoseWeightListActivity list = start(LoseWeightListActivity.class, intent(LoseWeightListActivity.class));
        RecyclerView camps = list.findViewById(R.id.recycler_view_list);
        waitFor(() -> count(camps) == 2);
        assertEquals("21天减脂营", text(row(camps, 0), R.id.tvLoseWeight_title));
        tap(row(camps, 0));
        LoseWeightActivity page = start(LoseWeightActivity.class, next(list, LoseWeightActivity.class));
        WebView web = page.findViewById(R.id.webView_content);
        // The camp page loads a web page whose URL ends with the camp's id, 1 for the first row.
        assertTrue(shadowOf(web).getLastLoadedUrl().endsWith("index/slimmingInfo?ID=1"));

        page.findViewById(R.id.tvWeightL_submit).performClick();
        Intent signUp = next(page, SignUpActivity.class);
        // false is the default, so true here proves the camp page set ISLOSEWEIGHT itself; the
        // activity test below checks the opposite.
        assertTrue(signUp.getBooleanExtra("ISLOSEWEIGHT", false));
        SignUpActivity form = start(SignUpActivity.class, signUp);
        ((EditText) form.findViewById(R.id.etSignUp_name)).setText("赵女士");
        ((EditText) form.findViewById(R.id.etSignUp_phone)).setText("13800000003");
        form.findViewById(R.id.tvSignUp_submit).performClick();
        // The form finishes after the sign-up is saved, and only then are the toast and the
        // camp_signups row checked.
        waitFor(form::isFinishing);
        assertEquals("报名成功", ShadowToast.getTextOfLatestToast());
        JsonObject row = last("camp_signups");
        assertEquals("3", row.get("userId").getAsString());
        assertEquals("1", row.get("campId").getAsString());
        // The list fails on the network: its dialog closes.
        networkDown();
        LoseWeightListActivity offline = start(LoseWeightListActivity.class, intent(LoseWeightListActivity.class));
        waitFor(() -> !offline.dialog.isShowing());
    }

    // A2, A3 and M12: an activity page, signing up for it, and seeing it under my activities.
    @Test
    public void activitySignUpShowsUnderMyActivities() throws Exception {
        loginAs("3");
        // The page is started with a title extra and the activity id, and its web view loads the
        // activity page for that id.
        HuoDongWebActivity page = start(HuoDongWebActivity.class, intent(HuoDongWebActivity.class)
                .putExtra("Tittle", "周末健步走").putExtra("SIGNUPID", "1"));
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView_content)).getLastLoadedUrl()
                .endsWith("index/activityInfo?ID=1"));
        View submit = page.findViewById(R.id.tvWeightL_submit);
        assertEquals(View.VISIBLE, submit.getVisibility());
        submit.performClick();
        Intent signUp = next(page, SignUpActivity.class);
        // With true as the default, false here shows the activity page sets ISLOSEWEIGHT itself,
        // and the sign-up then lands in activity_signups.
        assertFalse(signUp.getBooleanExtra("ISLOSEWEIGHT", true));
        SignUpActivity form = start(SignUpActivity.class, signUp);
        ((EditText) form.findViewById(R.id.etSignUp_name)).setText("赵女士");
        ((EditText) form.findViewById(R.id.etSignUp_phone)).setText("13800000003");
        form.findViewById(R.id.tvSignUp_submit).performClick();
        waitFor(form::isFinishing);
        JsonObject row = last("activity_signups");
        assertEquals("3", row.get("userId").getAsString());
        assertEquals("1", row.get("activityId").getAsString());

        MyHuoDongActivity mine = start(MyHuoDongActivity.class, intent(MyHuoDongActivity.class));
        RecyclerView list = mine.findViewById(R.id.refresh_recycler);
        // My activities holds two rows, and the one just signed up for is row 0.
        waitFor(() -> count(list) == 2);
        assertEquals("周末健步走", text(row(list, 0), R.id.sport_title));
        tap(row(list, 0));
        HuoDongWebActivity again = start(HuoDongWebActivity.class, next(mine, HuoDongWebActivity.class));
        // Reopened from my activities, the page hides its submit button.
        assertEquals(View.GONE, again.findViewById(R.id.tvWeightL_submit).getVisibility());

        // A pull-up that fails on the network asks for the same page again once it is back.
        for (int i = 4; i <= 12; i++) {
            // Adds nine more activities, ids 4 to 12, each with a sign-up for user 3 whose id is
            // ten higher, e.g. activity 4 with sign-up 14, so a further page of my activities
            // exists.
            put("activities", "{\"id\":\"" + i + "\",\"title\":\"活动" + i + "\"}");
            put("activity_signups", "{\"id\":\"" + (i + 10) + "\",\"userId\":\"3\",\"activityId\":\"" + i + "\"}");
        }
        networkDown();
        pullUp(list);
        networkUp();
        // Five seconds of looper time let any posted retry or delayed work run before the second
        // pull-up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        pullUp(list);
        // The retried pull-up adds exactly one row to the two already shown.
        waitFor(() -> count(list) == 3);
    }

    // C22 and C23: the gallery is offered; publish a post with a photo from the camera; it then shows in the slimming show.
    @Test
    public void postWithPhotoShowsInTheSlimmingShow() throws Exception {
        loginAs("3");
        ThinBodyShowActivity show = start(ThinBodyShowActivity.class, intent(ThinBodyShowActivity.class));
        RecyclerView posts = show.findViewById(R.id.refresh_recycler);
        waitFor(() -> count(posts) == 2);
        assertEquals("孙先生", text(row(posts, 0), R.id.tvBodyS_name));
        // The top-right button opens the release screen for a result, with request code 1031.
        tap(show.findViewById(R.id.tv_top_right));
        ShadowActivity.IntentForResult toRelease = shadowOf(show).getNextStartedActivityForResult();
        assertEquals(1031, toRelease.requestCode);

        // Permissions are granted before the release screen starts, so its permission checks pass
        // when the photo dialog is used.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ThinBodyReleaseActivity release = start(ThinBodyReleaseActivity.class, toRelease.intent);
        tap(release.findViewById(R.id.flRelease_image));
        // The gallery option starts a pick intent for any image type from external media.
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.photo_gallery));
        Intent gallery = shadowOf(release).getNextStartedActivity();
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, gallery.getData());
        assertEquals("image/*", gallery.getType());
        tap(release.findViewById(R.id.flRelease_image));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.photo_camera));
        ShadowActivity.IntentForResult camera = shadowOf(release).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera app writes an 800x300 photo where it was told to.
        Bitmap photo = Bitmap.createBitmap(800, 300, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        // The camera is told to write to a content Uri from the app's file provider, so the test
        // must write the photo file behind that Uri itself.
        Uri out = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.app.youjindi.mlmm.fileprovider", out.getAuthority());
        // Maps the provider Uri back to a real file. A first path segment of "external" means the
        // external storage root, and any other segment means the app's files directory. The rest
        // of the path drops the leading slash, the segment and the next slash, e.g.
        // /external/a/b.jpg becomes a/b.jpg by skipping 8 + 2 characters.
        File file = new File(out.getPathSegments().get(0).equals("external")
                ? Environment.getExternalStorageDirectory() : release.getFilesDir(),
                out.getPath().substring(out.getPathSegments().get(0).length() + 2));
        try (OutputStream stream = new FileOutputStream(file)) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, stream);
        }
        shadowOf(release).receiveResult(camera.intent, Activity.RESULT_OK, null);
        // The cropped picture is shown, then uploaded (the loading dialog closes with the answer).
        ImageView preview = release.findViewById(R.id.ivRelease_image);
        waitFor(() -> preview.getDrawable() != null && !release.dialog.isShowing());
        // A new photo fails to upload on the network: the dialog closes and submit asks for a photo again.
        networkDown();
        // A second capture result arrives offline. After its dialog closes, submit reports that no
        // photo is set, so the failed upload also drops the photo that uploaded earlier.
        shadowOf(release).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> !release.dialog.isShowing());
        tap(release.findViewById(R.id.tvThinBody_submit));
        assertEquals("请上传图片", ShadowToast.getTextOfLatestToast());
        networkUp();
        // Back online, one more capture result uploads a photo, so the post can be submitted.
        shadowOf(release).receiveResult(camera.intent, Activity.RESULT_OK, null);
        waitFor(() -> !release.dialog.isShowing());

        ((EditText) release.findViewById(R.id.etThinBody_content)).setText("今天又轻了一斤");
        tap(release.findViewById(R.id.tvThinBody_submit));
        waitFor(release::isFinishing);
        // The release screen finishes with RESULT_OK, which is then handed to the show screen
        // below.
        assertEquals(Activity.RESULT_OK, shadowOf(release).getResultCode());
        JsonObject post = last("slimming_shows");
        assertEquals("3", post.get("userId").getAsString());
        String imgUrl = post.get("imgUrl").getAsString();
        // The stored image is fetched from the server named by the mlmm.server system property,
        // followed by the row's relative imgUrl.
        try (InputStream in = new URL(System.getProperty("mlmm.server") + imgUrl).openStream()) {
            Bitmap kept = android.graphics.BitmapFactory.decodeStream(in);
            // The kept picture is 400 by 300: half the 800-pixel width of the captured photo, with
            // the height unchanged.
            assertEquals(400, kept.getWidth());
            assertEquals(300, kept.getHeight());
        }

        // The release result is delivered to the show screen by hand, since the two activities
        // were started separately.
        shadowOf(show).receiveResult(toRelease.intent, Activity.RESULT_OK, null);
        waitFor(() -> count(posts) == 3);
        // The new post is now row 0, ahead of the two already listed, and it carries the account's
        // display name.
        assertEquals("今天又轻了一斤", text(row(posts, 0), R.id.tvBodyS_content));
        assertEquals("赵女士", text(row(posts, 0), R.id.tvBodyS_name));
    }

    // F2: a find category lists its articles; an article opens as a web page.
    @Test
    public void findCategoryListsArticlesAndOpensOne() throws Exception {
        // The category model is parsed from JSON with id 2 and a title, then passed as the
        // TypeBean extra.
        FindTypeModel.DataBean type = new Gson().fromJson("{\"id\":\"2\",\"title\":\"饮食营养\"}", FindTypeModel.DataBean.class);
        FindTypeListActivity list = start(FindTypeListActivity.class,
                intent(FindTypeListActivity.class).putExtra("TypeBean", type));
        RecyclerView articles = list.findViewById(R.id.recycler_view_list);
        waitFor(() -> count(articles) == 1);
        // The screen title is the category title taken from the extra.
        assertEquals("饮食营养", text(list.getWindow().getDecorView(), R.id.tv_top_center));
        assertEquals("早餐怎么吃", text(row(articles, 0), R.id.tvLoseWeight_title));
        tap(row(articles, 0));
        Intent open = next(list, com.app.youjindi.mlmm.homeManager.controller.WebContentActivity.class);
        assertEquals("早餐怎么吃", open.getStringExtra("Tittle"));
        // The article page gets the article title and WebId 2, and it loads the find page for that
        // id.
        assertEquals("2", open.getStringExtra("WebId"));
        Activity page = start(com.app.youjindi.mlmm.homeManager.controller.WebContentActivity.class, open);
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webView_content)).getLastLoadedUrl()
                .endsWith("index/findInfo?ID=2"));
    }
}
