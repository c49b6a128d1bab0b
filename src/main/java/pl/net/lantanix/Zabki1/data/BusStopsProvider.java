/*
 * Gives out one shared bus stop provider that fills a caller's list and refreshes the caller's
 * adapter when start runs. Callers pass both through the chained setters before calling start,
 * because subclasses write straight into them.
 */
package pl.net.lantanix.Zabki1.data;

import java.util.ArrayList;

import pl.net.lantanix.Zabki1.adapters.MyArrayAdapter;

public abstract class BusStopsProvider {

    private static BusStopsProvider instance = null;

    /**
     * The caller's own list, shared by reference; subclasses add stops to it directly.
     */
    ArrayList<BusStop> dataList;
    MyArrayAdapter adapter;

    public abstract void start();

    /**
     * Creates one BusStopsProviderImpFirebase on the first call and returns that same object on
     * every later call.
     */
    public static BusStopsProvider build() {
        if (instance == null) {
            instance = new BusStopsProviderImpFirebase();
        }
        return instance;
    }

    public BusStopsProvider setDataList(ArrayList<BusStop> busStopArrayList) {
        this.dataList = busStopArrayList;
        return this;
    }

    public BusStopsProvider setAdapter(MyArrayAdapter adapter) {
        this.adapter = adapter;
        return this;
    }
}
