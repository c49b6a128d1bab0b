/*
 * Turns BusStop items into two-line list rows: ArrayAdapter inflates or reuses the
 * simple_list_item_2 row, then getView overwrites both of its text views.
 */
package pl.net.lantanix.Zabki1.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.ArrayList;

import pl.net.lantanix.Zabki1.data.BusStop;

/**
 * One row a stop: its name, then its street and direction.
 */
public class MyArrayAdapter extends ArrayAdapter<BusStop> {

    public MyArrayAdapter(Context context, ArrayList<BusStop> busStops) {
        // text1 gives the base class a TextView it can fill from toString; getView replaces that
        // text right after.
        super(context, android.R.layout.simple_list_item_2, android.R.id.text1, busStops);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View row = super.getView(position, convertView, parent);
        BusStop busStop = getItem(position);
        ((TextView) row.findViewById(android.R.id.text1)).setText(busStop.getName());
        ((TextView) row.findViewById(android.R.id.text2)).setText(busStop.getStreet() + " " + busStop.getDirection());
        return row;
    }
}
