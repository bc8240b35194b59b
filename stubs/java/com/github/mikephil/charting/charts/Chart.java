/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the base of the charts: its
 * description, its marker and the highlighted point. Highlighting a point (by touch) refreshes
 * the marker with that point's entry and highlight and redraws.
 */
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.IMarker;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;

public abstract class Chart extends View {

    private final Description description = new Description();
    private IMarker marker;
    private Highlight highlighted;

    public Chart(Context context) {
        super(context);
    }

    public Chart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public Description getDescription() {
        return description;
    }

    public void setMarker(IMarker marker) {
        this.marker = marker;
    }

    public IMarker getMarker() {
        return marker;
    }

    protected void highlight(Highlight h, Entry e) {
        highlighted = h;
        if (h != null && marker != null) {
            marker.refreshContent(e, h);
        }
        invalidate();
    }

    protected Highlight highlighted() {
        return highlighted;
    }
}
