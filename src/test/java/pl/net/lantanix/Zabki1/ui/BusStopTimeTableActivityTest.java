/*
 * Drives BusStopTimeTableActivity under Robolectric for the stops ORLA and MACZKA. setClock shifts
 * the default time zone so the wall clock reads a chosen time, and restoreTimeZone undoes it after
 * each test. open starts the activity from an Intent as the stop list does, shown reads the
 * departure on screen, select runs a menu item, fling sends a swipe, and trackerLog gathers the
 * hits Tracker logs under its tag.
 */
package pl.net.lantanix.Zabki1.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.os.Parcel;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupMenu;

import com.google.android.gms.maps.model.LatLng;

import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import pl.net.lantanix.Zabki1.R;
import pl.net.lantanix.Zabki1.data.BusStop;
import pl.net.lantanix.Zabki1.data.HolidayProvider;

@RunWith(RobolectricTestRunner.class)
public class BusStopTimeTableActivityTest {
    /**
     * Titles are checked against the second argument, for example Orla 02; the expected departures
     * below belong to these two stops.
     */
    private static final BusStop ORLA = new BusStop("ul. Orla", "Orla 02", "->Dworzec PKP", new LatLng(52.2934, 21.1072), "orla02");
    private static final BusStop MACZKA = new BusStop("ul. Maczka", "Maczka 03", "->Powstańców", new LatLng(52.2901, 21.1195), "maczka03");
    /**
     * Read when the test instance is built, before any setClock call, so restoreTimeZone can put
     * back the zone that later tests expect.
     */
    private final TimeZone defaultTimeZone = TimeZone.getDefault();

    @After
    public void restoreTimeZone() {
        TimeZone.setDefault(defaultTimeZone);
    }

    /** Makes the local clock read hour:minute now, on whichever date that falls. */
    private static void setClock(int hour, int minute) {
        long day = 24 * 3600 * 1000L;
        // The offset is the target minus the current UTC time of day, wrapped into 0..day. Adding
        // day before % keeps it non-negative, because Java's % keeps the dividend's sign. For
        // example, UTC 10:00 and target 12:30 give 2.5 h.
        long offset = ((hour * 60 + minute) * 60 * 1000L - System.currentTimeMillis() % day + day) % day;
        // Offsets above half a day are moved down by a day into the range -12..+12 h, so the date
        // can change. UTC 01:00 and target 23:00 give 22 h, which is used as -2 h, the day before.
        // A SimpleTimeZone without rules has no daylight saving, so the offset holds.
        TimeZone.setDefault(new SimpleTimeZone((int) (offset > day / 2 ? offset - day : offset), "clock"));
    }

    private static ActivityController<BusStopTimeTableActivity> open(BusStop busStop) {
        Intent intent = new Intent().putExtra("BUS_STOP_SELECTED", busStop);
        // setup runs create, start, postCreate and resume and makes the activity visible, so the
        // test sees the finished screen.
        return Robolectric.buildActivity(BusStopTimeTableActivity.class, intent).setup();
    }

    private static String shown(BusStopTimeTableActivity activity) {
        // The displayed child index doubles as the adapter position, which gives the departure
        // text on screen, such as 13:10 or 14:20 S.
        return (String) activity.departureViewFlipper.getAdapter().getItem(activity.departureViewFlipper.getDisplayedChild());
    }

    private static void select(BusStopTimeTableActivity activity, int itemId) {
        // The PopupMenu is never shown. It only supplies a Menu for onCreateOptionsMenu to inflate
        // the activity's items into, so findItem can find them.
        Menu menu = new PopupMenu(activity, activity.variantLegend).getMenu();
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(itemId));
    }

    private static String trackerLog() {
        StringBuilder log = new StringBuilder();
        // Only entries under the Tracker tag count. A test calls ShadowLog.clear first to drop
        // hits logged earlier, such as the screen view from setup.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
            log.append(item.msg);
        }
        return log.toString();
    }

    private static void fling(View view, float fromX, float toX) {
        long start = SystemClock.uptimeMillis();
        // Down, move and up at y 50, 10 ms apart, so the motion is fast and purely horizontal;
        // only x changes.
        view.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, fromX, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 10, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, 50, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(start, start + 20, MotionEvent.ACTION_UP, toX, 50, 0));
    }

    @Test
    public void showsStopNameNextDepartureOfTheDayTypeAndLegend() {
        // At 12:30 the next departure of ORLA is 13:10 on a workday and 14:20 S on a day off, so
        // only the day type decides.
        setClock(12, 30);
        BusStopTimeTableActivity activity = open(ORLA).get();

        Calendar today = Calendar.getInstance();
        int day = today.get(Calendar.DAY_OF_WEEK);
        // The expectations follow the same rule: a day off is a weekend or a date HolidayProvider
        // lists. Workdays have 5 departures and days off have 3.
        boolean dayOff = day == Calendar.SATURDAY || day == Calendar.SUNDAY || !HolidayProvider.getInstance().isNotHoliday(today);
        assertEquals("Orla 02", activity.getSupportActionBar().getTitle());
        assertEquals(dayOff ? 3 : 5, activity.departureViewFlipper.getAdapter().getCount());
        assertEquals(dayOff ? "14:20 S" : "13:10", shown(activity));
        assertEquals("S - kurs przez ul. Skrajną", activity.variantLegend.getText().toString());
    }

    @Test
    public void startsAtTheFirstDepartureAfterMidnight() {
        // Departures after midnight count at the end of the day. At 23:45 and at 00:05 the next
        // one is 00:15, and at 00:30 it is 01:00.
        setClock(23, 45);
        assertEquals("00:15", shown(open(MACZKA).get()));
        setClock(0, 5);
        assertEquals("00:15", shown(open(MACZKA).get()));
        setClock(0, 30);
        assertEquals("01:00", shown(open(MACZKA).get()));
    }

    @Test
    public void databaseHolidaysAreDaysOff() {
        // Built in the default zone at 10:00, so the check must match on the date, not the
        // instant. Two days earlier, 23 December, is a normal day.
        Calendar christmas = new GregorianCalendar(2026, Calendar.DECEMBER, 25, 10, 0);
        assertFalse(HolidayProvider.getInstance().isNotHoliday(christmas));
        christmas.add(Calendar.DAY_OF_MONTH, -2);
        assertTrue(HolidayProvider.getInstance().isNotHoliday(christmas));
    }

    @Test
    public void swipeLeftShowsNextDepartureAndRightThePreviousOne() {
        setClock(12, 30);
        BusStopTimeTableActivity activity = open(MACZKA).get();
        assertEquals("23:30 S", shown(activity));
        // Dragging from x 200 to 100, right to left, shows the next departure; the opposite
        // direction shows the previous one. Two steps back from 00:15 pass 23:30 S and reach
        // 12:00.
        fling(activity.departureViewFlipper, 200, 100);
        assertEquals("00:15", shown(activity));
        fling(activity.departureViewFlipper, 100, 200);
        fling(activity.departureViewFlipper, 100, 200);
        assertEquals("12:00", shown(activity));
        // A 10-pixel move leaves the shown departure unchanged.
        fling(activity.departureViewFlipper, 100, 110);
        assertEquals("12:00", shown(activity));
    }

    @Test
    public void menuAllTogglesTheFullTimetable() {
        BusStopTimeTableActivity activity = open(ORLA).get();
        select(activity, R.id.action_all);
        // Each time is followed by one space, and a blank line separates the two day types; 00:20
        // closes the workday list.
        assertEquals("Dni robocze\n05:30 07:45 S 13:10 22:50 00:20 \n\nSoboty, niedziele i święta\n06:10 14:20 S 23:10 ",
                activity.allTimeTableTextView.getText().toString());
        select(activity, R.id.action_all);
        assertEquals("", activity.allTimeTableTextView.getText().toString());
    }

    @Test
    public void menuFacebookOpensTheWebPageOrTheAppAndSendsAnEvent() {
        BusStopTimeTableActivity activity = open(ORLA).get();
        // Drops the screen view logged during setup, so the log holds only this selection's hit.
        ShadowLog.clear();
        select(activity, R.id.action_facebook);
        // With no app of FB_PACKAGE_NAME installed, the item opens FB_PROFILE_URL as a VIEW
        // Intent.
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, started.getAction());
        assertEquals(activity.getString(R.string.FB_PROFILE_URL), started.getDataString());
        assertTrue(trackerLog().contains("Facebook ui.BusStopTimeTableActivity"));

        PackageInfo facebook = new PackageInfo();
        facebook.packageName = activity.getString(R.string.FB_PACKAGE_NAME);
        // Once a package of that name exists, the same item opens FB_PROFILE_NUMBER instead.
        // getNextStartedActivity has already taken the first Intent off the queue.
        shadowOf(activity.getPackageManager()).installPackage(facebook);
        select(activity, R.id.action_facebook);
        assertEquals(activity.getString(R.string.FB_PROFILE_NUMBER), shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void menuHelpOpensTheHelpScreen() {
        BusStopTimeTableActivity activity = open(ORLA).get();
        select(activity, R.id.action_help);
        Intent help = shadowOf(activity).getNextStartedActivity();
        // Building the help activity from the captured Intent checks that it really starts and
        // sets its title.
        assertEquals(BusStopTimeTableActivityHelp.class.getName(), help.getComponent().getClassName());
        assertEquals("Pomoc", Robolectric.buildActivity(BusStopTimeTableActivityHelp.class, help).setup().get()
                .getSupportActionBar().getTitle());
    }

    @Test
    public void recreatedScreenKeepsTheStopAndTheShownDeparture() {
        setClock(12, 30);
        ActivityController<BusStopTimeTableActivity> controller = open(ORLA);
        // Swiped first so the kept departure differs from the one the clock alone would pick.
        fling(controller.get().departureViewFlipper, 200, 100);
        String swiped = shown(controller.get());
        Bundle saved = new Bundle();
        controller.saveInstanceState(saved);
        // Writing the Bundle to a Parcel and reading it back marshals it the way it is when the
        // process is killed, so BusStop must really survive parcelling. BusStop's class loader
        // lets readBundle rebuild it.
        Parcel parcel = Parcel.obtain();
        saved.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle restored = parcel.readBundle(BusStop.class.getClassLoader());

        // Built without an Intent, so the title and the departure can only come from the saved
        // state.
        BusStopTimeTableActivity activity = Robolectric.buildActivity(BusStopTimeTableActivity.class).setup(restored).get();
        assertEquals("Orla 02", activity.getSupportActionBar().getTitle());
        assertEquals(swiped, shown(activity));
    }

    @Test
    public void resumeSendsAScreenView() {
        ActivityController<BusStopTimeTableActivity> controller = open(ORLA);
        ShadowLog.clear();
        // Pausing and resuming runs onResume again, which must log a screenview hit with the
        // screen set to the local class name.
        controller.pause().resume();
        assertTrue(trackerLog().contains("screen=ui.BusStopTimeTableActivity"));
        assertTrue(trackerLog().contains("type=screenview"));
    }
}
