/*
 * Connects three views of the timetable layout to the activity's fields, and clears those fields
 * again. bind looks up each id in source, casts the view to the field's type and assigns it.
 * unbind nulls the same three fields.
 */
package pl.net.lantanix.Zabki1.ui;

import android.view.View;
import android.widget.AdapterViewFlipper;
import android.widget.TextView;

import butterknife.ButterKnife;

import pl.net.lantanix.Zabki1.R;

public class BusStopTimeTableActivity$$ViewBinder<T extends BusStopTimeTableActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = finder.findRequiredView(source, R.id.viewFlipper, "field 'departureViewFlipper'");
        target.departureViewFlipper = finder.castView(view, R.id.viewFlipper, "field 'departureViewFlipper'");
        view = finder.findRequiredView(source, R.id.allTimeTableTextView, "field 'allTimeTableTextView'");
        target.allTimeTableTextView = finder.castView(view, R.id.allTimeTableTextView, "field 'allTimeTableTextView'");
        view = finder.findRequiredView(source, R.id.variantLegend, "field 'variantLegend'");
        target.variantLegend = finder.castView(view, R.id.variantLegend, "field 'variantLegend'");
    }

    @Override
    public void unbind(T target) {
        target.departureViewFlipper = null;
        target.allTimeTableTextView = null;
        target.variantLegend = null;
    }
}
