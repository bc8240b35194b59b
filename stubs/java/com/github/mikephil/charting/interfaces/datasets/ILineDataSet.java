/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): what the line chart reads of a
 * data set to draw it.
 */
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

public interface ILineDataSet {

    String getLabel();

    int getColor();

    int getEntryCount();

    Entry getEntryForIndex(int index);

    IValueFormatter getValueFormatter();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
