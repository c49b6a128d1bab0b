package pl.net.lantanix.Zabki1.data;

import android.content.Context;
import android.widget.AdapterViewFlipper;

public abstract class TimetableProvider {

    private static TimetableProvider instance = null;

    protected BusStop busStopFilter;

    public abstract void start();

    public abstract void setUpFlipper(Context context, AdapterViewFlipper mDeparturesViewFlipper);

    /**
     * Called when the screen given to setUpFlipper is destroyed. A provider that listens for data
     * stops listening and lets go of the screen.
     */
    public void stop() {
    }

    /**
     * Returns the shared instance, not this. The two are the same object only when this is that
     * instance.
     */
    public TimetableProvider setBusStopFilter(BusStop b){ busStopFilter = b; return instance;}

    /**
     * Lazily creates one TimetableProviderFirebase. setBusStopFilter must be called before start,
     * because start reads the filter.
     */
    public static TimetableProvider getInstance(){
        if (instance == null){
            instance = new TimetableProviderFirebase();
        }
        return instance;
    }

    public abstract String getWorkingTimetable();
    public abstract String getDaysoffTimetable();
}
