/*
 * Chart marker popup that, for a highlighted point, shows that point's x label and two yuan values
 * taken from three parallel lists. It colours the two rows red or qingColor according to the
 * choose flag. The popup is drawn centred above the point.
 */
package com.quanelio.xiagu360.customerview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.TextView;

import com.github.mikephil.charting.components.MarkerView;
import com.github.mikephil.charting.data.CandleEntry;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.highlight.Highlight;
import com.github.mikephil.charting.utils.MPPointF;
import com.quanelio.xiagu360.R;

import java.util.List;

/**
 * Custom implementation of the MarkerView.
 */
@SuppressLint("ViewConstructor")
public class MyMarkerView extends MarkerView {

    private final TextView tvContent;
    private final TextView tvContent2;
    /**
     * Each list is indexed by the highlighted x value, so data1, data2 and linex must cover every
     * x the chart can highlight.
     */
    private List<Integer> data1;
    private List<Integer> data2;
    private List<String> linex;
    private final TextView timeContent;
    /**
     * 0 gives row 1 red and row 2 qingColor; any other value swaps the two.
     */
    private int choose=0;
    private TextView markText1;
    private TextView markText2;
    private TextView title1;
    private TextView title2;

    /**
     * The lists are stored by reference, so later changes to them appear on the next redraw; the
     * layout must contain every id looked up below.
     */
    public MyMarkerView(Context context, int layoutResource,List<Integer> data1,List<Integer> data2,List<String> linex) {
        super(context, layoutResource);
                this.data1 = data1;
                this.data2 = data2;
                this.linex = linex;
                tvContent = (TextView) findViewById(R.id.tvContent1);
                tvContent2 = (TextView) findViewById(R.id.tvContent2);
                timeContent = (TextView) findViewById(R.id.mark_time);
                markText1 = (TextView) findViewById(R.id.mark1);
                markText2 = (TextView) findViewById(R.id.mark2);
                title1 = (TextView) findViewById(R.id.title1);
                title2 = (TextView) findViewById(R.id.title2);

    }
    /**
     * Takes effect the next time refreshContent runs.
     */
    public void setchooseChange(int choose){
        this.choose=choose;
    }
    // callbacks every time the MarkerView is redrawn, can be used to update the
    // content (user-interface)
    @Override
    public void refreshContent(Entry e, Highlight highlight) {
        highlight.getDataSetIndex();
        // The x value is truncated to an int index, so x = 3.0 selects element 3; this assumes x
        // values are zero-based list positions.
        double selectedIndex = highlight.getX();
        timeContent.setText(linex.get((int)selectedIndex));

        if (e instanceof CandleEntry) {

            tvContent.setText(data1.get((int)selectedIndex).toString()+"元");
            tvContent2.setText(data2.get((int)selectedIndex).toString()+"元");
        } else {
            tvContent.setText(data1.get((int)selectedIndex).toString()+"元");
            tvContent2.setText(data2.get((int)selectedIndex).toString()+"元");
        }
        // Only the row colours depend on choose; the texts are filled the same way in every case.
        if (choose==0){
            markText1.setBackgroundResource(R.drawable.hongxia_corner);
            tvContent.setTextColor(getResources().getColor(R.color.redColor));
            title1.setTextColor(getResources().getColor(R.color.redColor));

            markText2.setBackgroundResource(R.drawable.qingxia_corner);
            tvContent2.setTextColor(getResources().getColor(R.color.qingColor));
            title2.setTextColor(getResources().getColor(R.color.qingColor));
        }else{
            markText1.setBackgroundResource(R.drawable.qingxia_corner);
            tvContent.setTextColor(getResources().getColor(R.color.qingColor));
            title1.setTextColor(getResources().getColor(R.color.qingColor));

            markText2.setBackgroundResource(R.drawable.hongxia_corner);
            tvContent2.setTextColor(getResources().getColor(R.color.redColor));
            title2.setTextColor(getResources().getColor(R.color.redColor));
        }

        // The base class then re-measures and lays out the marker so the new text sizes are used
        // when it is drawn.
        super.refreshContent(e, highlight);
    }

    @Override
    public MPPointF getOffset() {
        // Integer division: for a width of 121 and a height of 60 the offset is (-60, -60), which
        // centres the popup horizontally above the touched point.
        return new MPPointF(-(getWidth() / 2), -getHeight());
    }
}
