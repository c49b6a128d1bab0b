/*
 * Appends two fixed stops to the caller's list and refreshes the adapter. setDataList and
 * setAdapter must have been called first.
 */
package pl.net.lantanix.Zabki1.data;

import com.google.android.gms.maps.model.LatLng;

public class BusStopsProviderImpFake extends BusStopsProvider {


    public void start(){

        this.dataList.add(new BusStop("ul. Maczka", "Maczka 03","->Powsta\u0144c\u00f3w", new LatLng(53.0, 22.0), "asd"));
        this.dataList.add(new BusStop("ul. Orla", "Orla 02","->Powsta\u0144c\u00f3w", new LatLng(52.0, 21.0), "fgdfgd"));

        adapter.notifyDataSetChanged();

    }
}
