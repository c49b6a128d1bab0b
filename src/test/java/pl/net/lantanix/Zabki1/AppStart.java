/*
 * Finds the launcher through the package manager instead of naming a class, runs it through
 * create, start and resume with setup, and prints its title and each list row as text1 | text2. It
 * asserts nothing, so it passes whenever the launch does not throw.
 */
package pl.net.lantanix.Zabki1;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The app's start under Robolectric (see README): launches the activity that the manifest marks
 * MAIN/LAUNCHER and prints what its screen shows. Run on its own with -Dtest=AppStart; the name
 * keeps it out of the test run.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Returns null if the manifest declares no launcher, and the next line then throws
        // NullPointerException.
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcherClass = Class.forName(launcher.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcherClass, launcher).setup().get();

        System.out.println(activity.getTitle());
        ListView busStops = (ListView) activity.findViewById(R.id.busStopsListView);
        // Each row is built with a null convertView, so rows outside the visible area print too.
        for (int i = 0; i < busStops.getAdapter().getCount(); i++) {
            View row = busStops.getAdapter().getView(i, null, busStops);
            // With MyArrayAdapter a row prints as, for example, Orla 02 | ul. Orla ->Dworzec PKP.
            System.out.println("  " + ((TextView) row.findViewById(android.R.id.text1)).getText()
                    + " | " + ((TextView) row.findViewById(android.R.id.text2)).getText());
        }
    }
}
