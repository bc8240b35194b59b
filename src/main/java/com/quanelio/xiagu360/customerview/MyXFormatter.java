/*
 * Chart axis formatter that maps each axis value, truncated toward zero, to the label at that
 * index, and returns an empty string outside the list.
 */
package com.quanelio.xiagu360.customerview;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.List;

/**
 * X 轴标签：第 i 个点显示 labels 的第 i 项，范围外为空
 */
public class MyXFormatter implements IAxisValueFormatter {

    private final List<String> labels;

    public MyXFormatter(List<String> labels) {
        this.labels = labels;
    }

    @Override
    public String getFormattedValue(float value, AxisBase axis) {
        // The cast truncates, so 2.7 reads index 2 and -0.5 reads index 0.
        int index = (int) value;
        return index >= 0 && index < labels.size() ? labels.get(index) : "";
    }
}
