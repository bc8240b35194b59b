/*
 * Stand-in for the shizhefei ViewPagerIndicator (com.shizhefei.view.indicator), which Maven Central
 * does not serve: a row of tab views made by an adapter, one of them selected, reporting clicks.
 */
package com.shizhefei.view.indicator;

import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public interface Indicator {

    void setAdapter(IndicatorAdapter adapter);

    void setCurrentItem(int item);

    void setOnIndicatorItemClickListener(OnIndicatorItemClickListener listener);

    interface OnIndicatorItemClickListener {
        /** A tab was clicked; true means handled, so the pager does not move to it. */
        boolean onItemClick(View clickItemView, int position);
    }

    /** Makes the tab views; tells the indicator when they change. */
    abstract class IndicatorAdapter {

        private final List<Runnable> observers = new ArrayList<>();

        public abstract int getCount();

        public abstract View getView(int position, View convertView, ViewGroup parent);

        public void registerObserver(Runnable observer) {
            observers.add(observer);
        }

        public void notifyDataSetChanged() {
            for (Runnable observer : observers) {
                observer.run();
            }
        }
    }
}
