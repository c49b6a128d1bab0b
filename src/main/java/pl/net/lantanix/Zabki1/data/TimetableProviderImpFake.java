/*
 * Shows two fixed departure times in the flipper and reports that same list as both the working
 * and the days-off timetable. setUpFlipper must run before start, which appends to the list the
 * adapter wraps.
 */
package pl.net.lantanix.Zabki1.data;

import android.content.Context;
import android.widget.AdapterViewFlipper;
import android.widget.ArrayAdapter;

import java.util.ArrayList;

import pl.net.lantanix.Zabki1.R;

public class TimetableProviderImpFake extends TimetableProvider {

    protected AdapterViewFlipper adapterViewFlipper;
    protected ArrayAdapter<String> departureAdapter;
    protected ArrayList<String> departures;

    @Override
    public void setUpFlipper(Context context, AdapterViewFlipper adapterViewFlipper){
        this.adapterViewFlipper = adapterViewFlipper;

        this.departures = new ArrayList<>();

        departureAdapter = new ArrayAdapter<String>(context,
                R.layout.flipper_view, departures);

        //Set departureAdapter in the flipper
        adapterViewFlipper.setAdapter(departureAdapter);
    }

    public void start(){

        this.departures.add("00:11");
        this.departures.add("22:33");

        departureAdapter.notifyDataSetChanged();

    }

    public String getWorkingTimetable(){
        // toString gives the list in brackets: [00:11, 22:33] after start, [] before it.
        return this.departures.toString();
    }


    public String getDaysoffTimetable(){
        return this.departures.toString();

    }
}
