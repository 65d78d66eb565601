/*
 * Starts the app the way a launcher would and checks its first screen. It resolves the launch
 * intent from the package manager, builds that activity, and checks that the tab host opens on the
 * 健康秤 tab with five tabs. It then saves a PNG of the window and switches to tab 0. Native graphics
 * mode and the fixed 360x640 dp xhdpi qualifiers make the saved picture real pixels of a known
 * screen size.
 */
package com.app.youjindi.mlmm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTabHost;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * The start (README): the app is created, the launcher activity named in the manifest is started,
 * and a picture of its screen is saved to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartAppTest extends AppTestCase {

    @Test
    public void startsOnTheScaleTabAndSwitchesTabs() throws Exception {
        // getLaunchIntentForPackage finds the manifest's launcher activity. It returns null if
        // there is none, and then getComponent fails.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        // asSubclass throws ClassCastException if the launcher class is not an Activity.
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup drives the activity through create, start, resume and visible, so the views are
        // laid out before they are measured or drawn.
        FragmentActivity activity = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        FragmentTabHost tabHost = activity.findViewById(R.id.tabhost);
        // Tab fragments are looked up by tag. The wait covers the fragment being added after setup
        // returns.
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("健康秤") != null);

        assertEquals(5, tabHost.getTabWidget().getTabCount());
        assertEquals("健康秤", ((TextView) tabHost.getCurrentTabView().findViewById(R.id.itemTextView)).getText());
        assertTrue(tabHost.getCurrentTabView().isSelected());
        save(activity.getWindow().getDecorView(), "target/screen.png");

        // Tab 0 is the 首页 tab, whose fragment is awaited by the same tag.
        tabHost.setCurrentTab(0);
        waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag("首页") != null);
        assertEquals("首页", tabHost.getCurrentTabTag());
    }

    /**
     * Draws the view into an ARGB_8888 bitmap of its laid-out size and writes it as a PNG. A zero
     * width or height makes createBitmap throw, and the target directory must already exist.
     */
    static void save(View view, String file) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
