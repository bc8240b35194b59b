/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): a candle point. The app only
 * asks whether an entry is one; the line chart never makes any.
 */
package com.github.mikephil.charting.data;

public class CandleEntry extends Entry {

    private CandleEntry() {
        super(0, 0);
    }
}
