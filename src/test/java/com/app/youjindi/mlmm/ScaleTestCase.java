package com.app.youjindi.mlmm;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.app.youjindi.mlmm.mainManager.controller.MainActivity;

import aicare.net.cn.iweightlibrary.SimulatedScale;

import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * Helpers for the scale jobs: start the app on the scale tab as a seed user, follow the screens
 * the app starts, read the graded report.
 */
public abstract class ScaleTestCase extends AppTestCase {

    @Before
    public void switchScalesOff() {
        SimulatedScale.reset();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_SCAN,
                Manifest.permission.BLUETOOTH_CONNECT, Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static String today() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
    }

    protected static Fragment scaleTab(FragmentActivity main) {
        return main.getSupportFragmentManager().findFragmentByTag("健康秤");
    }

    /** The activity `from` started last (checked to be `type`), created and resumed. */
    protected static <T extends Activity> T opened(Activity from, Class<T> type) {
        return start(type, next(from, type));
    }

    /** Logs the user in and starts the app on its scale tab. */
    protected static MainActivity startApp(String userId) throws Exception {
        loginAs(userId);
        return startMain();
    }

    /** The graded report's rows: metric name -> grade badge text. */
    protected static Map<String, String> grades(Activity report) {
        RecyclerView list = report.findViewById(R.id.recycler_view_list);
        Map<String, String> grades = new LinkedHashMap<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            grades.put(text(row, R.id.tvMemberL_name), text(row, R.id.scale_value_color));
        }
        return grades;
    }
}
