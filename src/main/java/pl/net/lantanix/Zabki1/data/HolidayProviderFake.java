/*
 * Builds a holiday list with one entry: 1 January of the year the object is created in.
 */
package pl.net.lantanix.Zabki1.data;

import java.util.ArrayList;
import java.util.Calendar;

public class HolidayProviderFake extends HolidayProvider {

    public HolidayProviderFake(){
        holidays = new ArrayList<>();
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.MONTH, Calendar.JANUARY);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        holidays.add(calendar);
    }

}
