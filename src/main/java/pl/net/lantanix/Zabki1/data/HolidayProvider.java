/*
 * Keeps one shared holiday list and answers whether a date is absent from it. The timetable
 * provider uses this to choose between the working and days-off lists.
 */
package pl.net.lantanix.Zabki1.data;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class HolidayProvider {
    private static HolidayProvider instance = null;

    protected ArrayList<Calendar> holidays = null;

    public static HolidayProvider getInstance() {
        if (instance == null) {
            instance = new HolidayProviderFirebase();
        }
        return instance;
    }

    /**
     * Compares only day, month and year, so the time of day is ignored. The holidays list must be
     * set by a subclass before this is called.
     */
    public boolean isNotHoliday(Calendar calendar){
        boolean isHoliday = false;
        for (Calendar
             c : holidays){
            if (c.get(Calendar.DAY_OF_MONTH) == calendar.get(Calendar.DAY_OF_MONTH) &&
                    c.get(Calendar.MONTH) == calendar.get(Calendar.MONTH) &&
                    c.get(Calendar.YEAR) == calendar.get(Calendar.YEAR))
                isHoliday = true;
        }
        return !isHoliday;
    }
}
