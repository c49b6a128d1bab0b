/*
 * Fills the shared stop list from the BusStop node: start attaches a child listener that maps
 * every reported child to a BusStop with getValue and appends it to dataList, in the order the
 * database reports them.
 */
package pl.net.lantanix.Zabki1.data;

import com.firebase.client.ChildEventListener;
import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;

/**
 * Appends each stop of the database to the list and tells the adapter. setDataList and setAdapter
 * must be called before start.
 */
public class BusStopsProviderImpFirebase extends BusStopsProvider {
    public static final String BUS_STOP = "BusStop";

    private Firebase mRootRef = new Firebase("https://your-firebase-app.firebaseio.com/Zabki-1");
    /**
     * Both references are fixed when the object is built; start only attaches the listener.
     */
    private Firebase mBusStopsRef = mRootRef.child(BUS_STOP);

    @Override
    public void start() {
        mBusStopsRef.addChildEventListener(new ChildEventListener() {
            @Override
            public void onChildAdded(DataSnapshot dataSnapshot, String s) {
                dataList.add(dataSnapshot.getValue(BusStop.class));
                // Without this call the ListView keeps its old count and the new stop stays
                // hidden.
                adapter.notifyDataSetChanged();
            }

            // Changes, removals, moves and cancellation are ignored, so the list only ever grows.
            @Override
            public void onChildChanged(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onChildRemoved(DataSnapshot dataSnapshot) {
            }

            @Override
            public void onChildMoved(DataSnapshot dataSnapshot, String s) {
            }

            @Override
            public void onCancelled(FirebaseError firebaseError) {
            }
        });
    }
}
