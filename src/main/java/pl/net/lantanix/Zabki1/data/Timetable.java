/*
 * Holds one timetable record: the idhash that links it to a stop, plus two lists of departure
 * strings, one for working days and one for days off.
 */
package pl.net.lantanix.Zabki1.data;

import java.util.ArrayList;

public class Timetable {

    private String idhash;

    private ArrayList<String> working = new ArrayList<>();

    /**
     * Unlike working, this starts as null until setDaysoff is called.
     */
    private ArrayList<String> daysoff;

    public String getIdhash() {
        return idhash;
    }

    public void setIdhash(String idhash) {
        this.idhash = idhash;
    }

    public ArrayList<String> getWorking() {
        return working;
    }

    public void setWorking(ArrayList<String> working){this.working = working;}

    public ArrayList<String> getDaysoff() {
        return daysoff;
    }

    public void setDaysoff(ArrayList<String> daysoff) {
        this.daysoff = daysoff;
    }

}
