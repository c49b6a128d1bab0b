/*
 * Checks the stop list under Robolectric. launch asserts that the manifest's launcher is
 * ChooseBusStopActivity and sets it up. The tests then read rows through the adapter, click a row
 * or pick a menu item, and follow each started Intent into the next activity to check its title.
 */
package pl.net.lantanix.Zabki1.ui;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.view.Menu;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import pl.net.lantanix.Zabki1.R;

@RunWith(RobolectricTestRunner.class)
public class ChooseBusStopActivityTest {

    private static ChooseBusStopActivity launch() {
        Application app = RuntimeEnvironment.getApplication();
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // Asserted here so every test fails if the manifest's launcher changes.
        assertEquals(ChooseBusStopActivity.class.getName(), launcher.getComponent().getClassName());
        return Robolectric.buildActivity(ChooseBusStopActivity.class, launcher).setup().get();
    }

    @Test
    public void listsTheDatabaseStopsAndTapOpensTheStopsTimetable() {
        ChooseBusStopActivity activity = launch();
        ListView list = (ListView) activity.findViewById(R.id.busStopsListView);
        // All three stops are already listed after setup, because the Query shown calls
        // onChildAdded before addChildEventListener returns.
        assertEquals(3, list.getAdapter().getCount());
        // Position 1 is the second stop in the database's order, Orla 02.
        View row = list.getAdapter().getView(1, null, list);
        assertEquals("Orla 02", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
        assertEquals("ul. Orla ->Dworzec PKP", ((TextView) row.findViewById(android.R.id.text2)).getText().toString());

        // The click listener reads busStops at position 1, so the Intent carries Orla 02; the id
        // argument is unused.
        list.performItemClick(row, 1, 1);
        Intent timetable = shadowOf(activity).getNextStartedActivity();
        // Opening the timetable from that Intent and reading its title shows that the BusStop
        // extra arrived whole.
        assertEquals("Orla 02", Robolectric.buildActivity(BusStopTimeTableActivity.class, timetable).setup().get()
                .getSupportActionBar().getTitle());
    }

    @Test
    public void helpOpensTheStopChoosingHelpScreen() {
        ChooseBusStopActivity activity = launch();
        // The PopupMenu is never shown; it only supplies a Menu to inflate into.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.busStopsListView)).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(R.id.action_help));
        // Takes the oldest Intent passed to startActivity off Robolectric's queue; nothing is
        // actually launched.
        Intent help = shadowOf(activity).getNextStartedActivity();
        assertEquals(ChooseBusStopHelpActivity.class.getName(), help.getComponent().getClassName());
        assertEquals("Pomoc", Robolectric.buildActivity(ChooseBusStopHelpActivity.class, help).setup().get()
                .getSupportActionBar().getTitle());
    }
}
