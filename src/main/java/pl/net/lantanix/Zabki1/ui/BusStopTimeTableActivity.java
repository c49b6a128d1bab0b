/*
 * Shows departures for one bus stop. The stop is taken from saved state or the launching intent
 * and handed to the shared timetable provider, which fills a view flipper; a legend provider fills
 * the legend text. Horizontal flings page through the flipper, with animations chosen by
 * direction. The menu opens help, opens an external profile link, or toggles a scrollable full
 * timetable. Providers start in onCreate and stop in onDestroy, and the tracker fetched in
 * onCreate is used by onResume.
 */
package pl.net.lantanix.Zabki1.ui;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.GestureDetector;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.google.android.gms.analytics.HitBuilders;
import com.google.android.gms.analytics.Tracker;

import pl.net.lantanix.Zabki1.AnalyticsTrackers;
import pl.net.lantanix.Zabki1.R;
import pl.net.lantanix.Zabki1.data.BusStop;
import pl.net.lantanix.Zabki1.data.TimetableProvider;
import pl.net.lantanix.Zabki1.data.VariantLegendProvider;

public class BusStopTimeTableActivity extends AppCompatActivity {
    public static final String NEWLINE_STRING = "\n";
    public static final String DOUBLE_NEWLINE_STRING = NEWLINE_STRING + NEWLINE_STRING;
    private static final String HELP_CLASS_NAME = "pl.net.lantanix.Zabki1.ui.BusStopTimeTableActivityHelp";
    private static final String TAG = "ATCS";
    @Bind(R.id.allTimeTableTextView) TextView allTimeTableTextView;
    @Bind(R.id.variantLegend) TextView variantLegend;
    @Bind(R.id.viewFlipper) AdapterViewFlipper departureViewFlipper;
    GestureDetectorCompat gestureDetector;
    Tracker mTracker;
    TimetableProvider timetableProvider;
    VariantLegendProvider variantLegendProvider;
    private BusStop busStop;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bus_stop_time_table);
        // Binding must follow setContentView so the annotated ids exist in the inflated layout.
        ButterKnife.bind(this);

        // Saved state wins over the intent so a recreated screen keeps the stop written by
        // onSaveInstanceState; both use the same key.
        if (savedInstanceState != null) {
            busStop = savedInstanceState.getParcelable("BUS_STOP_SELECTED");
        } else {
            busStop = getIntent().getParcelableExtra("BUS_STOP_SELECTED");
        }

        // A missing stop falls back to a default BusStop, so later calls such as getName are not
        // made on null.
        if (busStop == null) {
            busStop = new BusStop();
        }

        // The flipper gets its animations and touch handling before it is passed to the provider
        // in setUpFlipper.
        createDepartureFlipper();

        createTimetableProvider(busStop);

        createVariantLegendProvider();

        getSupportActionBar().setTitle(busStop.getName());

        mTracker = AnalyticsTrackers.getInstance().get(AnalyticsTrackers.Target.APP);
    }

    private void createVariantLegendProvider() {
        // getInstance returns a shared provider; it gets this screen's legend view, is started,
        // and is stopped again in onDestroy.
        variantLegendProvider = VariantLegendProvider.getInstance();
        variantLegendProvider.setUpTextView(variantLegend);
        variantLegendProvider.start();
    }

    private void createTimetableProvider(BusStop busStop) {
        // The stop filter and flipper are set before start is called; onDestroy stops this same
        // shared instance.
        timetableProvider = TimetableProvider.getInstance();
        timetableProvider.setBusStopFilter(busStop);
        timetableProvider.setUpFlipper(this, departureViewFlipper);
        timetableProvider.start();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, so each return to the screen sends another screen view.
        mTracker.setScreenName(getLocalClassName());
        mTracker.send(new HitBuilders.ScreenViewBuilder().build());
    }


    @Override
    protected void onDestroy() {
        timetableProvider.stop();
        variantLegendProvider.stop();
        super.onDestroy();
    }

    private void createDepartureFlipper() {
        // The initial animations match a right swipe; animateLeft and animateRight reset them for
        // each fling.
        departureViewFlipper.setInAnimation(this, R.anim.in_from_left);
        departureViewFlipper.setOutAnimation(this, R.anim.out_to_right);

        gestureDetector = new GestureDetectorCompat(this, new DepartureFlipperGestureListener());

        // The detector's return value tells the flipper whether the touch event was consumed.
        departureViewFlipper.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return gestureDetector.onTouchEvent(motionEvent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_timetable, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Only the three app items are handled here; any other id returns the superclass result.
        boolean processed = true;
        int id = item.getItemId();
        if (id == R.id.action_facebook) {
            startFacebook();
        } else if (id == R.id.action_help) {
            startHelp();
        } else if (id == R.id.action_all) {
            startAllTimetable();
        } else {
            processed = super.onOptionsItemSelected(item);
        }
        return processed;
    }

    private void startAllTimetable() {
        // Scrolling lets a timetable longer than the view be moved through.
        allTimeTableTextView.setMovementMethod(new ScrollingMovementMethod());

        // Each press toggles: empty text is filled with the full timetable, and non-empty text is
        // cleared.
        if (allTimeTableTextView.getText().length() == 0) {
            String fulltimeTable = getFullTimetable();
            allTimeTableTextView.setText(fulltimeTable);
        } else {
            allTimeTableTextView.setText("");
        }
    }

    @NonNull
    private String getFullTimetable() {
        // Order: working-day heading, newline, working timetable, blank line, days-off heading,
        // newline, days-off timetable.
        String fulltimeTable = getString(R.string.workingTimetable);
        fulltimeTable += NEWLINE_STRING;
        fulltimeTable += timetableProvider.getWorkingTimetable();
        fulltimeTable += DOUBLE_NEWLINE_STRING;
        fulltimeTable += getString(R.string.daysoffTimetable);
        fulltimeTable += NEWLINE_STRING;
        fulltimeTable += timetableProvider.getDaysoffTimetable();
        return fulltimeTable;
    }

    private void startHelp() {
        Intent help = new Intent();
        // The help screen is started by its class name string, which must match the help activity
        // class.
        help.setClassName(this, HELP_CLASS_NAME);
        startActivity(help);
    }

    private void sendAnalyticsEvent(String eventName) {
        Log.i(TAG, "Setting event: " + eventName);
        mTracker.send(new HitBuilders.EventBuilder()
                .setCategory("Action")
                .setAction(eventName)
                .build());
    }

    private void startFacebook() {
        Intent facebookLink = new Intent(Intent.ACTION_VIEW);

        try {
            // Any exception from this lookup, such as the package not being installed, selects the
            // URL resource instead of the profile number URI.
            getPackageManager().getPackageInfo(getString(R.string.FB_PACKAGE_NAME), 0);
            facebookLink.setData(Uri.parse(getString(R.string.FB_PROFILE_NUMBER)));
        } catch (Exception ex) {
            facebookLink.setData(Uri.parse(getString(R.string.FB_PROFILE_URL)));
        }

        // The event is sent before the link opens, so it is recorded even if startActivity throws.
        sendAnalyticsEvent("Facebook " + getLocalClassName());
        startActivity(facebookLink);
    }

    /**
     * Both animate methods return true so onFling reports the fling as handled.
     */
    private boolean animateRight() {
        departureViewFlipper.setInAnimation(this, R.anim.in_from_left);
        departureViewFlipper.setOutAnimation(this, R.anim.out_to_right);
        departureViewFlipper.showPrevious();
        return true;
    }

    private boolean animateLeft() {
        departureViewFlipper.setInAnimation(this, R.anim.in_from_right);
        departureViewFlipper.setOutAnimation(this, R.anim.out_to_left);
        departureViewFlipper.showNext();
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // Uses the key onCreate reads, so the stop survives recreation such as rotation.
        savedInstanceState.putParcelable("BUS_STOP_SELECTED", busStop);
    }

    private class DepartureFlipperGestureListener extends GestureDetector.SimpleOnGestureListener {


        public static final int MIN_DISTANCE = 30;
        public static final int MIN_VELOCITY = 10;

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            boolean swipe = false;

            // A fling that is neither far nor fast enough horizontally returns false, leaving the
            // event unconsumed.
            if (isSlideLeft(e1, e2, velocityX)) {
                swipe = animateLeft();

            } else if (isSlideRight(e1, e2, velocityX)) {
                swipe = animateRight();
            }
            return swipe;
        }


        private boolean isSlideLeft(MotionEvent e1, MotionEvent e2, float velocityX) {
            // Example: a fling from x=200 to x=150 travels 50, which is over 30; with velocityX
            // -800, the absolute value is over 10, so it counts as left. Only the size of
            // velocityX is checked, not its sign.
            return e1.getX() - e2.getX() > MIN_DISTANCE
                    && Math.abs(velocityX) > MIN_VELOCITY;
        }

        private boolean isSlideRight(MotionEvent e1, MotionEvent e2, float velocityX) {
            return e2.getX() - e1.getX() > MIN_DISTANCE
                    && Math.abs(velocityX) > MIN_VELOCITY;
        }
    }
}
