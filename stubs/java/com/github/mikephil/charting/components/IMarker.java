/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): what the chart shows at the
 * highlighted point.
 */
package com.github.mikephil.charting.components;

import android.graphics.Canvas;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;

public interface IMarker {

    /** The marker's shift from the point it is drawn at. */
    MPPointF getOffset();

    /** Called when a point is highlighted, with its entry and highlight. */
    void refreshContent(Entry e, Highlight highlight);

    /** Draws the marker at the point (posX, posY) of the chart. */
    void draw(Canvas canvas, float posX, float posY);
}
