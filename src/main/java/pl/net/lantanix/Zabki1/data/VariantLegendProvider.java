package pl.net.lantanix.Zabki1.data;

import android.widget.TextView;

/**
 * Shared provider that writes the variant legend into the TextView given by setUpTextView.
 * getInstance always returns one VariantLegendProviderFirebase.
 */
public abstract class VariantLegendProvider {

    private static VariantLegendProvider instance = null;

    protected TextView textView;

    public abstract void start();

    public static VariantLegendProvider getInstance() {
        if (instance == null) {
            instance = new VariantLegendProviderFirebase();
        }
        return instance;
    }


    public void setUpTextView(TextView textView) {
        this.textView = textView;
    }

    /**
     * Lets go of the TextView, so the shared provider keeps no destroyed screen alive.
     */
    public void stop() {
        this.textView = null;
    }
}
