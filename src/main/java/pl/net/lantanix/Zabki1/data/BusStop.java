/*
 * Holds one stop's street, name, direction, coordinates and idhash, and can be passed between
 * Android components as a Parcelable. Coordinates are stored as two doubles, and getPosition
 * builds a new LatLng from them on each call. writeToParcel and the Parcel constructor use the
 * same field order, and CREATOR relies on that order to rebuild the object.
 */
package pl.net.lantanix.Zabki1.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.maps.model.LatLng;

public class BusStop implements Parcelable {
    private String name;
    private String street;
    private String direction;
    private double lat;
    private double lon;
    private String idhash;

    /**
     * Leaves every field null or 0 until the setters fill it.
     */
    public BusStop() {
    }

    /**
     * Parameters come as street then name, unlike the field order. Position is split into lat and
     * lon.
     */
    public BusStop(String street, String name, String direction, LatLng position, String id_hash) {
        this.name = name;
        this.street = street;
        this.direction = direction;
        this.lat = position.latitude;
        this.lon = position.longitude;
        this.idhash = id_hash;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public void setDirection(String direction) {
        this.direction = direction;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public void setIdhash(String idhash) {
        this.idhash = idhash;
    }

    public String getName() {
        return name;
    }

    public String getStreet() {
        return street;
    }

    public String getDirection() {
        return direction;
    }

    public LatLng getPosition() {
        return new LatLng(this.lat, this.lon);
    }

    public String getIdhash() {
        return idhash;
    }

    /**
     * Reads in exactly the order writeToParcel writes: three strings, two doubles, then idhash.
     * Changing one side alone would shift every later field.
     */
    protected BusStop(Parcel in) {
        name = in.readString();
        street = in.readString();
        direction = in.readString();
        lat = in.readDouble();
        lon = in.readDouble();
        idhash = in.readString();
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof BusStop) {
            BusStop that = (BusStop) o;
            // result becomes true only when all five values match. Position is compared as a
            // LatLng built from lat and lon.
            if (this.name.equals(that.getName())
                    && this.street.equals(that.getStreet())
                    && this.direction.equals(that.getDirection())
                    && this.getPosition().equals(that.getPosition())
                    && this.getIdhash().equals(that.getIdhash()))
                result = true;
        }
        return result;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(name);
        parcel.writeString(street);
        parcel.writeString(direction);
        parcel.writeDouble(lat);
        parcel.writeDouble(lon);
        parcel.writeString(idhash);
    }

    /**
     * createFromParcel rebuilds through the Parcel constructor; newArray only allocates an empty
     * array of the requested size.
     */
    public static final Creator<BusStop> CREATOR = new Creator<BusStop>() {
        @Override
        public BusStop createFromParcel(Parcel in) {
            return new BusStop(in);
        }

        @Override
        public BusStop[] newArray(int size) {
            return new BusStop[size];
        }
    };
}
