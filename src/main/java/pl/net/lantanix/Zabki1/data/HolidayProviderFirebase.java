/*
 * Turns each child string of the Holiday node into a Calendar set to local midnight of that date
 * and appends it to the inherited holidays list.
 */
package pl.net.lantanix.Zabki1.data;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

/**
 * Holidays start as an empty list and are filled with the database's "yyyy-MM-dd" dates as they
 * arrive.
 */
public class HolidayProviderFirebase extends HolidayProvider {
    public static final String HOLIDAY = "Holiday";

    private Firebase mRootRef = new Firebase("https://your-firebase-app.firebaseio.com/Zabki-1");
    private Firebase mHolidaysRef = mRootRef.child(HOLIDAY);

    public HolidayProviderFirebase() {
        // The list is created before the listener is attached, so a check run before any date
        // arrives sees an empty list rather than null.
        holidays = new ArrayList<>();

        mHolidaysRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                try {
                    Calendar holiday = Calendar.getInstance();
                    // SimpleDateFormat parses in the default time zone, so 2026-12-25 becomes 25
                    // December 00:00 local time. It is lenient by default, so 2026-02-30 rolls
                    // over to 2 March. Locale.US keeps parsing independent of the device language.
                    holiday.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(dataSnapshot.getValue(String.class)));
                    holidays.add(holiday);
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }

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
}
