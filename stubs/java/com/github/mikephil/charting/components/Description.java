/*
 * Stand-in for MPAndroidChart 3.0.x (com.github.mikephil.charting): the text drawn in the chart's
 * lower right corner ("Description Label" until changed), shown while enabled.
 */
package com.github.mikephil.charting.components;

public class Description {

    private boolean enabled = true;
    private String text = "Description Label";

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getText() {
        return text;
    }
}
