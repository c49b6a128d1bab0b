/*
 * Lazily builds one process-wide instance that maps each Target to its own Tracker. Both accessors
 * are synchronized, so threads racing on a first call still share one instance and, per target,
 * one tracker. With a single Target, APP, the map holds at most one entry.
 */
package pl.net.lantanix.Zabki1;

import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;
import java.util.Map;

/**
 * Shared trackers, one per target, created on first use.
 */
public final class AnalyticsTrackers {

    public enum Target {
        APP
    }

    private static AnalyticsTrackers instance = null;

    private final Map<Target, Tracker> trackers = new HashMap<>();

    public static synchronized AnalyticsTrackers getInstance() {
        if (instance == null) {
            instance = new AnalyticsTrackers();
        }
        return instance;
    }

    public synchronized Tracker get(Target target) {
        if (!trackers.containsKey(target)) {
            trackers.put(target, new Tracker());
        }
        return trackers.get(target);
    }
}
