/*
 * Shows the stop list on launch. onCreate binds an initially empty list to a MyArrayAdapter and
 * hands both to a BusStopsProvider, which fills the list as stops arrive. A tap starts
 * BusStopTimeTableActivity with the chosen BusStop as an extra. Each resume reports a screen view
 * to the shared APP tracker, and the options menu opens the help screen.
 */
package pl.net.lantanix.Zabki1.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import java.util.ArrayList;

import pl.net.lantanix.Zabki1.AnalyticsTrackers;
import pl.net.lantanix.Zabki1.R;
import pl.net.lantanix.Zabki1.adapters.MyArrayAdapter;
import pl.net.lantanix.Zabki1.data.BusStop;
import pl.net.lantanix.Zabki1.data.BusStopsProvider;

/**
 * Launcher screen: lists the bus stops and opens the timetable of the one tapped.
 */
public class ChooseBusStopActivity extends AppCompatActivity {
    Tracker mTracker;
    /**
     * One list object is shared by the adapter, the provider and the click handler, so a ListView
     * position indexes straight into it.
     */
    private ArrayList<BusStop> busStops = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_choose_bus_stop);

        MyArrayAdapter adapter = new MyArrayAdapter(this, busStops);
        ListView busStopsListView = findViewById(R.id.busStopsListView);
        busStopsListView.setAdapter(adapter);
        busStopsListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent timetable = new Intent(ChooseBusStopActivity.this, BusStopTimeTableActivity.class);
                // The tests use the same key to open a timetable. As an Intent extra, the BusStop
                // must be Parcelable or Serializable.
                timetable.putExtra("BUS_STOP_SELECTED", busStops.get(position));
                startActivity(timetable);
            }
        });

        // Set up after the adapter exists because the provider's callbacks add to busStops and
        // notify this adapter.
        BusStopsProvider.build().setDataList(busStops).setAdapter(adapter).start();

        // Assigned in onCreate, which always runs before onResume reads it.
        mTracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // getLocalClassName drops the package prefix, giving for example ui.ChooseBusStopActivity,
        // and the tracker sends it as the hit's screen.
        mTracker.setScreenName(getLocalClassName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_choose_bus_stop, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_help) {
            startActivity(new Intent(this, ChooseBusStopHelpActivity.class));
            return true;
        }
        // Items other than help go to the base class.
        return super.onOptionsItemSelected(item);
    }
}
