/*
 * Shows the next bus departures for one stop in an AdapterViewFlipper, from timetable records
 * whose idhash matches the filter stop. Calls run in the order setBusStopFilter, setUpFlipper,
 * start, then stop when the screen goes away; setUpFlipper creates the list and adapter that each
 * onChildAdded fills. For each record received, findNextDepartures picks the working or days-off
 * list by weekday and HolidayProvider, splits it where the times wrap past midnight, and counts
 * entries already passed to find the next departure. The same record also rebuilds the two
 * space-joined strings that the getters return.
 */
package pl.net.lantanix.Zabki1.data;

import android.content.Context;
import android.widget.AdapterViewFlipper;
import android.widget.ArrayAdapter;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.Query;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import pl.net.lantanix.Zabki1.R;

public class TimetableProviderFirebase extends TimetableProvider {
    private Firebase mRootref = new Firebase("https://your-firebase-app.firebaseio.com/Zabki-1");
    /**
     * Records under the Timetable child are queried by idhash in start.
     */
    private Firebase mTimetablesRef = mRootref.child("Timetable");

    /**
     * Stays an empty string until the first onChildAdded, so the getters return an empty string
     * before data arrives.
     */
    private String mDaysoffTimetable = new String();
    private String mWorkingTimetable = new String();


    /**
     * The view, adapter and list are created in setUpFlipper and must exist before the listener
     * fires. stop clears the flipper and adapter so the shared provider no longer holds the
     * screen.
     */
    protected AdapterViewFlipper departuresViewFlipper;
    protected ArrayAdapter<String> departureAdapter;
    protected ArrayList<String> departures;

    /**
     * The query and listener are both kept so that stop can remove the listener from the same
     * query that start created.
     */
    private Query mTimeTableQuery;
    private ChildEventListener mListener;

    /**
     * Must run before start, because the listener writes into the departures list and adapter
     * created here. The adapter wraps this exact list, so entries appended later appear once
     * notifyDataSetChanged is called.
     */
    public void setUpFlipper(Context context, AdapterViewFlipper adapterViewFlipper) {
        this.departuresViewFlipper = adapterViewFlipper;

        //Set list data
        this.departures = new ArrayList<>();

        //Set departureAdapter witch contains departures list
        departureAdapter = new ArrayAdapter<String>(context,
                R.layout.flipper_view, departures);

        //Set departureAdapter in the flipper
        departuresViewFlipper.setAdapter(departureAdapter);
    }

    /**
     * Adds a listener, which stop removes. onChildAdded fires for every existing child whose
     * idhash equals the filter's, and again for each one added later.
     */
    public void start() {

        // busStopFilter must already be set through setBusStopFilter; only records whose idhash
        // equals the stop's idhash are delivered.
        mTimeTableQuery = mTimetablesRef.orderByChild("idhash").equalTo(busStopFilter.getIdhash());
        mListener = mTimeTableQuery.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                // Maps the child's fields onto a Timetable by property name, using its no-argument
                // constructor and setters.
                Timetable mTimetable = dataSnapshot.getValue(Timetable.class);

                //Set timeTable to the flipper
                setupDepartures(mTimetable);

                //Build the full timetable strings returned by the getters
                createDaysoffTimetableString(mTimetable);
                createWorkingTimetableString(mTimetable);
            }

            // Only additions update the screen. Changed, removed or moved records, and
            // cancellations, leave the shown departures and strings as they were.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });

    }

    @Override
    public void stop() {
        // Must follow start, since it removes the listener that start stored from the query that
        // start stored.
        mTimeTableQuery.removeEventListener(mListener);
        departuresViewFlipper = null;
        departureAdapter = null;
    }

    /**
     * After receiving timetable setup the views
     *
     * @param mTimetable Time Table
     */
    private void setupDepartures(Timetable mTimetable) {
        // The returned list becomes the flipper's content, and the returned position becomes the
        // index of the entry shown first.
        NextDepartures nextDepartures = findNextDepartures(mTimetable);

        // Set up the flipper view
        departures.addAll(nextDepartures.getDepartures());
        // Lets the flipper see the appended entries before it is moved to the chosen index.
        departureAdapter.notifyDataSetChanged();

        // Show departure from the future
        departuresViewFlipper.setDisplayedChild(nextDepartures.getPosition());
    }

    /**
     * Picks which list to show and the index of the next departure in it. Example working list:
     * 05:00, 12:00, 23:30, 00:15, 00:45, which splits into three entries before midnight and two
     * after. At 13:00 two entries have passed, so index 2 (23:30) is shown. At 23:45 index 3
     * (00:15) is shown. At 00:30 yesterday's list gives index 4 (00:45). At 01:00 index 0 (05:00)
     * is shown.
     */
    private NextDepartures findNextDepartures(Timetable mTimetable) {

        NextDepartures result = new NextDepartures();

        ArrayList<String> stringTimetable;
        ArrayList<Calendar> calendarTimetable;

        //1) Upewnij się czy "today" jest dniem roboczym
        if (isTodayWorkingDay()) {
            stringTimetable = mTimetable.getWorking();
        } else {
            stringTimetable = mTimetable.getDaysoff();
        }
        // Calendar index i matches string index i. Positions found on the split can be used as
        // string indexes only if the list ascends and then wraps past midnight once, so that the
        // after-midnight entries all come last.
        calendarTimetable = convertStringArrayToDatesArray(stringTimetable);
        BeforeAndAfterMidnight beforeAndAfterMidnight = createBeforeAndAfterMidnight(calendarTimetable);
        // Sets positionBeforeMidnight to the number of before-midnight departures already passed,
        // a value from 0 to beforeMidnight.size().
        determineDeparturePossitionInTodayTimetable(beforeAndAfterMidnight);

        //2) if positionBeforeMidnight != 0 and less than beforeMidnight.size then return today departure
        if (hasDepartureInTheMiddleOfTheDay(beforeAndAfterMidnight)) {
            result = getTodayDeparture(stringTimetable, beforeAndAfterMidnight);
        } else
            //2) if positionBeforeMidnight == beforeMidnight.size && afterMidnight.size != 0 return departureFirstAfterMidnight
            if (hasDepartureAtTheEndOfBeforeMidnightAndHasAfterMidnight(beforeAndAfterMidnight)) {

                result = getTodayDepartureFirstAfterMidnight(stringTimetable, beforeAndAfterMidnight);
            } else
                //2) if positionBeforeMidnight == beforeMidnight.size && afterMidnight.size == 0 return tomorrowFirstDeparture
                if (hasDepartureAtTheEndOfBeforeMidnightAndHasNOTAfterMidnight(beforeAndAfterMidnight)) {
                    // An empty list gives position 0 and size 0. The end-of-day checks catch that
                    // case before the position-0 check below, so it falls through to tomorrow's
                    // first departure.
                    result = getTomorrowFirstDeparture(mTimetable);

                } else
                    //3) if positionBeforeMidnight == 0
                    if (hasFirstDepartureADay(beforeAndAfterMidnight)) {

                        // Reached when no departure before midnight has passed yet, for example
                        // 00:30 with a first departure at 05:00. Yesterday's after-midnight runs
                        // may still be ahead.
                        ArrayList<String> stringYesterdayTimetable;

                        //4) if yesterday is workday
                        if (isYesterdayWorkingDay()) {
                            stringYesterdayTimetable = mTimetable.getWorking();
                        } else {
                            stringYesterdayTimetable = mTimetable.getDaysoff();
                        }
                        ArrayList<Calendar> yesterdayCalendarTimetable = convertStringArrayToDatesArray(stringYesterdayTimetable);
                        BeforeAndAfterMidnight yesterdayBeforeAndAfterMidnight = createBeforeAndAfterMidnight(yesterdayCalendarTimetable);
                        // Yesterday's after-midnight Calendars carry today's date, so comparing
                        // them with now counts how many of them have already passed this early
                        // morning.
                        determineDeparturePossitionInYesterdayTimetable(yesterdayBeforeAndAfterMidnight);

                        //5) check is yesterday after midnight has good position?
                        if (isBeforeLastAfterMiddnightYesterday(yesterdayBeforeAndAfterMidnight)) {
                            //5) then return yesterdayDepartureAfterMiddnight
                            result = getYesterdayAfterMiddnight(stringYesterdayTimetable, yesterdayBeforeAndAfterMidnight);
                        } else {
                            //5) return todayFirstDepartureADay
                            result = getTodayFirstDepartureADay(stringTimetable);
                        }
                    }

        // One of the four branches always replaces result, because the position lies between 0 and
        // beforeMidnight.size() and each possible value is covered.
        return result;
    }

    private boolean isYesterdayWorkingDay() {
        HolidayProvider holidayProvider = HolidayProvider.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, -1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        // A working day is one that is not Saturday, not Sunday and not in the holiday list. The
        // same rule is applied for today and tomorrow.
        return !(dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY || !holidayProvider.isNotHoliday(calendar));
    }

    private NextDepartures getYesterdayAfterMiddnight(ArrayList<String> stringYesterdayTimetable, BeforeAndAfterMidnight beforeAndAfterMidnight) {
        NextDepartures nextDepartures = new NextDepartures();
        nextDepartures.setDepartures(stringYesterdayTimetable);
        // Before-midnight entries come first in yesterday's list, so the after-midnight index is
        // offset by their count. For example, 3 entries before midnight and 1 passed after
        // midnight gives index 4.
        nextDepartures.setPosition(beforeAndAfterMidnight.beforeMidnight.size() + beforeAndAfterMidnight.positionAfterMidnight);
        return nextDepartures;
    }

    private void determineDeparturePossitionInYesterdayTimetable(BeforeAndAfterMidnight beforeAndAfterMidnight) {
        Calendar now = Calendar.getInstance();
        int position = 0;

        for (Calendar
                departure : beforeAndAfterMidnight.afterMidnight) {
            // Calendar.after is strict, so a departure at exactly the current instant still counts
            // as ahead.
            if (now.after(departure)) {
                position += 1;
            }
        }
        beforeAndAfterMidnight.positionAfterMidnight = position;
    }

    private boolean isBeforeLastAfterMiddnightYesterday(BeforeAndAfterMidnight beforeAndAfterMidnight) {
        // True when yesterday has after-midnight runs and at least one of them is still ahead. For
        // example, with 00:15 and 00:45, position 1 at 00:30 passes, while position 2 at 01:00
        // does not.
        return beforeAndAfterMidnight.afterMidnight.size() != 0 && beforeAndAfterMidnight.positionAfterMidnight < beforeAndAfterMidnight.afterMidnight.size();
    }

    private boolean isTodayWorkingDay() {
        Calendar calendar = Calendar.getInstance();
        HolidayProvider holidayProvider = HolidayProvider.getInstance();
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return !(dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY || !holidayProvider.isNotHoliday(calendar));
    }

    private boolean hasFirstDepartureADay(BeforeAndAfterMidnight beforeAndAfterMidnight) {
        return beforeAndAfterMidnight.positionBeforeMidnight == 0;
    }


    private NextDepartures getTodayFirstDepartureADay(ArrayList<String> stringTimetable) {
        NextDepartures nextDepartures = new NextDepartures();
        nextDepartures.setDepartures(stringTimetable);
        nextDepartures.setPosition(0);
        return nextDepartures;
    }

    private NextDepartures getTomorrowFirstDeparture(Timetable mTimetable) {
        NextDepartures nextDepartures = new NextDepartures();

        // Tomorrow may use the other list. For example, when Friday's working list runs out,
        // Saturday's days-off list is shown from index 0.
        if (isTomorrowWorkingDay()) {
            nextDepartures.setDepartures(mTimetable.getWorking());
        } else {
            nextDepartures.setDepartures(mTimetable.getDaysoff());
        }
        nextDepartures.setPosition(0);

        return nextDepartures;
    }

    private boolean isTomorrowWorkingDay() {
        HolidayProvider holidayProvider = HolidayProvider.getInstance();
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DAY_OF_MONTH, 1);
        int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK);
        return !(dayOfWeek == Calendar.SATURDAY || dayOfWeek == Calendar.SUNDAY || !holidayProvider.isNotHoliday(calendar));
    }

    private boolean hasDepartureAtTheEndOfBeforeMidnightAndHasNOTAfterMidnight(BeforeAndAfterMidnight beforeAndAfterMidnight) {
        // Checks that every before-midnight departure has passed and the list has nothing after
        // midnight.
        return beforeAndAfterMidnight.positionBeforeMidnight == beforeAndAfterMidnight.beforeMidnight.size() && beforeAndAfterMidnight.afterMidnight.size() == 0;
    }

    private NextDepartures getTodayDepartureFirstAfterMidnight(ArrayList<String> stringTimetable, BeforeAndAfterMidnight beforeAndAfterMidnight) {
        NextDepartures nextDepartures = new NextDepartures();
        nextDepartures.setDepartures(stringTimetable);
        // Index of the first after-midnight entry, which follows all before-midnight ones in the
        // string list; at 23:45 with three before-midnight entries this is 3. The after-midnight
        // times are not compared with now here.
        nextDepartures.setPosition(beforeAndAfterMidnight.beforeMidnight.size());
        return nextDepartures;
    }

    private boolean hasDepartureAtTheEndOfBeforeMidnightAndHasAfterMidnight(BeforeAndAfterMidnight beforeAndAfterMidnight) {
        return beforeAndAfterMidnight.positionBeforeMidnight == beforeAndAfterMidnight.beforeMidnight.size() && beforeAndAfterMidnight.afterMidnight.size() != 0;
    }

    private NextDepartures getTodayDeparture(ArrayList<String> stringTimetable, BeforeAndAfterMidnight beforeAndAfterMidnight) {
        NextDepartures nextDepartures = new NextDepartures();
        nextDepartures.setDepartures(stringTimetable);
        nextDepartures.setPosition(beforeAndAfterMidnight.positionBeforeMidnight);
        return nextDepartures;
    }

    private boolean hasDepartureInTheMiddleOfTheDay(BeforeAndAfterMidnight beforeAndAfterMidnight) {
        return beforeAndAfterMidnight.positionBeforeMidnight != 0 && beforeAndAfterMidnight.positionBeforeMidnight < beforeAndAfterMidnight.beforeMidnight.size();
    }

    /**
     * Counts entries earlier than now. Because the before-midnight part ascends, the count equals
     * the index of the next departure, for example 2 at 13:00 for 05:00, 12:00, 23:30.
     */
    private void determineDeparturePossitionInTodayTimetable(BeforeAndAfterMidnight todayPeforeAndAfterMidnight) {
        Calendar now = Calendar.getInstance();
        int position = 0;

        for (Calendar
                departure : todayPeforeAndAfterMidnight.beforeMidnight) {
            if (now.after(departure)) {
                position += 1;
            }
        }
        todayPeforeAndAfterMidnight.positionBeforeMidnight = position;
    }

    /**
     * Splits the departures, kept in list order, into a rising run before midnight and the entries
     * that fall after it.
     */
    private BeforeAndAfterMidnight createBeforeAndAfterMidnight(ArrayList<Calendar> calendarTimetable) {
        BeforeAndAfterMidnight beforeAndAfterMidnight = new BeforeAndAfterMidnight();

        int beforeMidnightIDX = 0;
        int afterMidnightIDX = 0;

        // Departures later than the last one before midnight stay in beforeMidnight, earlier ones wrapped past midnight
        for (Calendar
                calendar : calendarTimetable) {

            // Each entry is compared only with the last before-midnight one. For 05:00, 12:00,
            // 23:30, 00:15, 00:45, the last three start at 23:30; 00:15 and 00:45 are not after
            // it, so the split is 3 before and 2 after.
            if (!beforeAndAfterMidnight.beforeMidnight.isEmpty()) {
                if (calendar.after(beforeAndAfterMidnight.beforeMidnight.get(beforeAndAfterMidnight.beforeMidnight.size() - 1))) {
                    beforeAndAfterMidnight.beforeMidnight.add(beforeMidnightIDX, calendar);
                    beforeMidnightIDX++;
                } else {
                    beforeAndAfterMidnight.afterMidnight.add(afterMidnightIDX, calendar);
                    afterMidnightIDX++;
                }
            } else {
                // The first entry always starts the before-midnight list.
                beforeAndAfterMidnight.beforeMidnight.add(beforeMidnightIDX, calendar);
                beforeMidnightIDX++;
            }
        }

        return beforeAndAfterMidnight;

    }

    /**
     * Turns each HH:mm entry into a Calendar for today at that hour and minute, keeping the input
     * order so indexes match the strings.
     */
    private ArrayList<Calendar> convertStringArrayToDatesArray(ArrayList<String> departuresString) {
        ArrayList<Calendar> departuresDates = new ArrayList<>();

        SimpleDateFormat timeParser = new SimpleDateFormat("HH:mm", Locale.getDefault());

        // Reused for every entry, only to read the hour and minute out of the parsed Date.
        Calendar timeToSet = Calendar.getInstance();

        int departuresDatesIDX = 0;

        Date currentDepartureStringToDate;

        Calendar departureDate;

        for (String
                departureString : departuresString) {

            // A limit of 1 never splits, so splitDeparture[0] is the whole entry. parse reads the
            // leading HH:mm and ignores any trailing text.
            String[] splitDeparture = departureString.split(" ", 1);

            // A fresh Calendar for the current moment, so each departure gets today's date with
            // only its hour and minute replaced.
            departureDate = Calendar.getInstance();

            currentDepartureStringToDate = formatStringToDate(timeParser, splitDeparture[0]);

            timeToSet.setTime(currentDepartureStringToDate);

            // Copying just HOUR_OF_DAY and MINUTE drops the 1970 date that the parser returns.
            departureDate.set(Calendar.HOUR_OF_DAY, timeToSet.get(Calendar.HOUR_OF_DAY));
            departureDate.set(Calendar.MINUTE, timeToSet.get(Calendar.MINUTE));

            departuresDates.add(departuresDatesIDX, departureDate);
            departuresDatesIDX += 1;
        }


        return departuresDates;
    }

    private Date formatStringToDate(SimpleDateFormat timeParser, String timeString) {
        // If parsing fails, the ParseException is printed and this Date(0) fallback is returned,
        // so the entry takes the epoch's hour and minute in the default time zone.
        Date time = new Date(0);

        try {
            time = timeParser.parse(timeString);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return time;
    }

    @Override
    public String getWorkingTimetable() {
        return mWorkingTimetable;
    }

    @Override
    public String getDaysoffTimetable() {
        return mDaysoffTimetable;
    }

    /**
     * Joins the entries with a trailing space after each one; for example, 05:00 and 12:00 give
     * "05:00 12:00 ". It is reset first, so each onChildAdded replaces the string rather than
     * extending it.
     */
    private void createDaysoffTimetableString(Timetable timeTable) {
        mDaysoffTimetable = "";

        for (String departure : timeTable.getDaysoff()) {
            mDaysoffTimetable += departure;
            mDaysoffTimetable += " ";
        }
    }

    /**
     * Same joining rule as the days-off string, applied to the working list.
     */
    private void createWorkingTimetableString(Timetable timeTable) {
        mWorkingTimetable = "";

        for (String departure : timeTable.getWorking()) {
            mWorkingTimetable += departure;
            mWorkingTimetable += " ";
        }
    }

    private class Spacetime {
    }

    /**
     * The list to put in the flipper, and the index of the entry to display first.
     */
    private class NextDepartures {

        private ArrayList<String> departures;
        private int position;

        public ArrayList<String> getDepartures() {
            return departures;
        }

        public void setDepartures(ArrayList<String> departures) {
            this.departures = departures;
        }

        public int getPosition() {
            return position;
        }

        public void setPosition(int position) {
            this.position = position;
        }

    }

    private class BeforeAndAfterMidnight {
        ArrayList<Calendar> beforeMidnight = new ArrayList<>();
        ArrayList<Calendar> afterMidnight = new ArrayList<>();
        /**
         * Both positions are -1 until a determine method sets them; positionAfterMidnight is set
         * only on yesterday's split.
         */
        int positionBeforeMidnight = -1;
        int positionAfterMidnight = -1;

        public BeforeAndAfterMidnight() {

        }
    }
}
