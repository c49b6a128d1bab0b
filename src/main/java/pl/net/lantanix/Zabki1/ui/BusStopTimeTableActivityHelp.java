/*
 * Help screen for the timetable. onCreate sets its layout, titles the action bar with the help
 * label and fetches the app tracker. onResume then reports a screen view, under the activity's
 * local class name, each time the screen resumes.
 */
package pl.net.lantanix.Zabki1.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pl.net.lantanix.Zabki1.AnalyticsTrackers;
import pl.net.lantanix.Zabki1.R;

public class BusStopTimeTableActivityHelp extends AppCompatActivity {
    Tracker mTracker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_stop_time_table_activity_help);
        mTracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
        getSupportActionBar().setTitle(R.string.action_help);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mTracker.setScreenName(getLocalClassName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }
}
