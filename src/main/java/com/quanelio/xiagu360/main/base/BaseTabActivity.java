/*
 * Bottom-tab host: onCreate builds one tab view per title from getTabTitles, and selectTab creates
 * each fragment through createTab on first selection. Tabs are hidden and shown rather than
 * replaced, so each keeps its state. fragments and current track the shown tab, and
 * onActivityResult passes results to it.
 */
package com.quanelio.xiagu360.main.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.R;

/**
 * 底部标签主页面：标签标题由 getTabTitles 给出，页面由 createTab 创建
 */
public abstract class BaseTabActivity extends FragmentActivity {

    private LinearLayout mtab_bar;
    private Fragment[] fragments;
    /**
     * Starts at -1, so the first selectTab never returns early and hides nothing.
     */
    private int current = -1;

    /**
     * 打开主页面；已打开时回到它
     */
    protected static void startTab(Context context, Class<? extends BaseTabActivity> cls, Intent extras) {
        Intent intent = new Intent(context, cls);
        // CLEAR_TOP with SINGLE_TOP removes the screens above a running instance and reuses it
        // instead of creating another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    protected abstract int[] getTabTitles();

    protected abstract Fragment createTab(int index);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        NimApplication.addActivity(this);
        setContentView(R.layout.activity_main_tab);
        mtab_bar = (LinearLayout) findViewById(R.id.mtab_bar);
        int[] titles = getTabTitles();
        fragments = new Fragment[titles.length];
        for (int i = 0; i < titles.length; i++) {
            TextView tab = (TextView) LayoutInflater.from(this).inflate(R.layout.main_tab_item, mtab_bar, false);
            tab.setText(titles[i]);
            // A final copy of i is captured by the listener, so each tab selects its own index.
            final int index = i;
            tab.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectTab(index);
                }
            });
            mtab_bar.addView(tab);
        }
        selectTab(0);
    }

    public void selectTab(int index) {
        // Tapping the tab already shown does nothing.
        if (index == current) {
            return;
        }
        for (int i = 0; i < mtab_bar.getChildCount(); i++) {
            mtab_bar.getChildAt(i).setSelected(i == index);
        }
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (current >= 0 && fragments[current] != null) {
            transaction.hide(fragments[current]);
        }
        // A null from createTab is not added and the slot stays null, so the next selection calls
        // createTab again.
        if (fragments[index] == null) {
            fragments[index] = createTab(index);
            if (fragments[index] != null) {
                transaction.add(R.id.mtab_content, fragments[index]);
            }
        } else {
            transaction.show(fragments[index]);
        }
        // commitNow applies the change at once, before current moves to the new index.
        transaction.commitNow();
        current = index;
    }

    /** 标签网页的选择文件结果交给当前显示的标签 */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // onCreate always calls selectTab(0), so current is at least 0 here and indexes a valid
        // slot.
        if (fragments[current] != null) {
            fragments[current].onActivityResult(requestCode, resultCode, data);
        }
    }
}
