/*
 * Sets a constant legend synchronously within start, with no database access.
 */
package pl.net.lantanix.Zabki1.data;

public class VariantLegendProviderFake extends VariantLegendProvider{

    @Override
    public void start() {
        // Fixed legend text. setUpTextView must be called first.
        this.textView.setText("S - Skrajna fake");
    }
}
