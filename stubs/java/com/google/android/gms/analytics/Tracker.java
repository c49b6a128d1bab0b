package com.google.android.gms.analytics;

import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the analytics tracking service: it records each hit it is sent in the log, under
 * the tag "Tracker", with the screen name last set.
 */
public class Tracker {
    private String screenName;

    public void setScreenName(String screenName) {
        this.screenName = screenName;
    }

    public void send(Map<String, String> hit) {
        Map<String, String> sent = new HashMap<>(hit);
        sent.put("screen", screenName);
        // Nothing is sent over the network, unlike the real Tracker.
        Log.i("Tracker", sent.toString());
    }
}
