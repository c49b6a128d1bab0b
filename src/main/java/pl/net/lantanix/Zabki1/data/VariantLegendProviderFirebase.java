/*
 * Mirrors the VariantLegend string of the database into the inherited textView. start attaches a
 * value listener that replaces the text on each delivery, and stop detaches that same listener
 * before the base class's stop.
 */
package pl.net.lantanix.Zabki1.data;

import com.firebase.client.DataSnapshot;
import com.firebase.client.Firebase;
import com.firebase.client.FirebaseError;
import com.firebase.client.ValueEventListener;

public class VariantLegendProviderFirebase extends VariantLegendProvider {
    public static final String VARIANT_LEGEND = "VariantLegend";

    private Firebase mRootRef;
    private Firebase mVariantLegendRef;
    private ValueEventListener mListener;

    /**
     * Each call adds a listener, which stop removes. onDataChange fires with the current value and
     * again on every change, replacing the TextView text. setUpTextView must be called first.
     */
    @Override
    public void start() {

        mRootRef = new Firebase("https://your-firebase-app.firebaseio.com/Zabki-1");
        mVariantLegendRef = mRootRef.child(VARIANT_LEGEND);

        // The returned listener is kept so stop can detach exactly this one.
        mListener = mVariantLegendRef.addValueEventListener(new ValueEventListener() {

            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // A missing node gives null, which TextView shows as empty text.
                String s = snapshot.getValue(String.class);
                textView.setText(s);
            }

            // Cancellation is ignored, so the last legend stays on screen.
            @Override
            public void onCancelled(FirebaseError firebaseError) {

            }
        });
    }

    @Override
    public void stop() {
        // Detaching first means no later delivery updates the view once stop has run.
        mVariantLegendRef.removeEventListener(mListener);
        super.stop();
    }
}
