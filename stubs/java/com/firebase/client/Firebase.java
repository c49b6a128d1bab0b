package com.firebase.client;

/**
 * Stand-in for the Firebase client and its server: no Firebase server can be had here, so a
 * reference is served in-process from the JSON file that the system property "firebase.database"
 * names, looked up by the path of its URL (https://host/Zabki-1/Timetable reads /Zabki-1/Timetable).
 */
public class Firebase extends Query {

    public Firebase(String url) {
        super(url, null, null);
    }

    /**
     * Joins strings only; the real child rejects invalid path characters.
     */
    public Firebase child(String pathString) {
        return new Firebase(url + "/" + pathString);
    }

    public Query orderByChild(String childKey) {
        return new Query(url, childKey, null);
    }
}
