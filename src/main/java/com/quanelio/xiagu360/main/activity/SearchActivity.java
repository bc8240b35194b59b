/*
 * Search screen with two swipeable tabs, each a MyOrderFragment told its kind through a "type"
 * argument of "1" or "2", shown in a ViewPager and bound to a SlidingTabLayout. A search runs from
 * either a tap on the search icon or Enter in the text field. Both paths build the same
 * product-list URL from the current tab's type and the encoded keyword, open it in
 * BaseWebActivity, then clear the field. getType depends on the fragment list order set up in
 * initView.
 */
package com.quanelio.xiagu360.main.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager.widget.ViewPager;

import com.quanelio.xiagu360.NimApplication;
import com.quanelio.xiagu360.R;
import com.quanelio.xiagu360.config.preference.Preferences;
import com.quanelio.xiagu360.ksoichiro.CacheFragmentStatePagerAdapter;
import com.quanelio.xiagu360.ksoichiro.ScrollUtils;
import com.quanelio.xiagu360.main.fragment.MyOrderFragment;
import com.quanelio.xiagu360.main.view.SlidingTabLayout;
import com.netease.nim.uikit.common.activity.UI;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.nineoldandroids.view.ViewHelper;
import com.nineoldandroids.view.ViewPropertyAnimator;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

public class SearchActivity extends UI {
    ViewPager view_pager;
    SlidingTabLayout sliding_match;
    private ImageView mimg_left;
    private ArrayList<Fragment> fragmentList;
    private EditText main_search_text;
    private String token;
    private ImageView main_search;

    public static void start(Context context) {
        start(context, null);
    }

    /**
     * CLEAR_TOP with SINGLE_TOP reuses an instance already in the task and drops anything above
     * it, so repeated launches do not stack search screens.
     */
    public static void start(Context context, Intent extras) {
        Intent intent = new Intent();
        intent.setClass(context, SearchActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        NimApplication.addActivity(this);
        initView();
    }

    private void initView() {
        token = StringUtil.getDefalutString(Preferences.getXgToken());
        sliding_match = (SlidingTabLayout) findView(R.id.sliding_match);
        view_pager = (ViewPager) findView(R.id.view_pager);
        mimg_left = (ImageView) findView(R.id.mimg_left);
        mimg_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // The list order is part of the contract: index 0 holds the type "1" fragment and index 1
        // the type "2" one, which getType mirrors by page index.
        fragmentList = new ArrayList<Fragment>();
        MyOrderFragment mfragment_all = new MyOrderFragment();
        Bundle mBundle_all = new Bundle();
        mBundle_all.putString("type","1");
        mfragment_all.setArguments(mBundle_all);
        MyOrderFragment mfragment_shop = new MyOrderFragment();
        Bundle mBundle_shop = new Bundle();
        mBundle_shop.putString("type","2");
        mfragment_shop.setArguments(mBundle_shop);
        fragmentList.add(mfragment_all);
        fragmentList.add(mfragment_shop);
        view_pager.setAdapter(new MyFrageStatePagerAdapter(getSupportFragmentManager()));
        // With only two pages, a limit of 2 keeps both fragments alive, so switching tabs never
        // recreates them.
        view_pager.setOffscreenPageLimit(2);
        sliding_match.setWidth(120);
        sliding_match.setCustomTabView(R.layout.tab_indicator, android.R.id.text1);
        sliding_match.setSelectedIndicatorColors(getResources().getColor(R.color.white));
        sliding_match.setDistributeEvenly(true);
        sliding_match.setViewPager(view_pager);
        // Runs once the tab strip has been laid out, so its translation is set against real
        // measurements instead of before the view has a size.
        ScrollUtils.addOnGlobalLayoutListener(sliding_match, new Runnable() {
            @Override
            public void run() {
                translateTab(0, false);
            }
        });
        main_search_text = (EditText) findViewById(R.id.main_search_text);
        main_search = (ImageView) findViewById(R.id.main_search);
        main_search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String navUrl = "";
                try {
                    // The keyword is trimmed, then UTF-8 URL-encoded, so "red tea " becomes
                    // "red+tea". If encoding throws, navUrl stays empty and the web screen is
                    // still opened with it.
                    navUrl = "https://www.shop.example//weixin/product/prodectList2?type=" + getType() + "&keyword=" + URLEncoder.encode(main_search_text.getText().toString().trim(), "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent(SearchActivity.this, BaseWebActivity.class);
                intent.putExtra("navUrl", navUrl);
                startActivity(intent);
                // Cleared only after the intent is sent, so the keyword has already been copied
                // into the URL.
                main_search_text.setText("");
            }
        });
        main_search_text.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the ACTION_DOWN half of Enter triggers a search, so the matching key-up
                // does not launch a second one. Returning true consumes it; every other key
                // returns false so typing works normally.
                if (KeyEvent.KEYCODE_ENTER == keyCode && keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    String navUrl = "";
                    try {
                        navUrl = "https://www.shop.example//weixin/product/prodectList2?type=" + getType() + "&keyword=" + URLEncoder.encode(main_search_text.getText().toString().trim(), "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    Intent intent = new Intent(SearchActivity.this, BaseWebActivity.class);
                    intent.putExtra("navUrl", navUrl);
                    startActivity(intent);
                    main_search_text.setText("");
                    return true;
                }
                return false;
            }
        });
    }

    /**
     * Page 0 maps to "1" and any other page to "2", matching the arguments given to the two
     * fragments.
     */
    public String getType() {
        if (view_pager.getCurrentItem() == 0) {
            return "1";
        }
        return "2";
    }

    class MyFrageStatePagerAdapter extends CacheFragmentStatePagerAdapter {
        private int currenttab;
        private final String[] TITLES = {"商品" , "店铺"};

        public MyFrageStatePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        protected Fragment createItem(int position) {
            // Returns the prebuilt fragments instead of creating new ones. With a count of 2,
            // positions 0 and 1 map straight to list indices 0 and 1.
            return fragmentList.get(position % 2);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // TITLES indices line up with pager positions, so its length also sets getCount.
            return TITLES[position];
        }

        @Override
        public int getCount() {
            return TITLES.length;
        }
    }

    /**
     * A running animation is cancelled first so it cannot overwrite the new position. The target
     * comes from ScrollUtils.getFloat with all-zero arguments; animated moves take 200 ms,
     * otherwise the value is set at once.
     */
    private void translateTab(int scrollY, boolean animated) {
        ViewPropertyAnimator.animate(sliding_match).cancel();
        float translationY = ScrollUtils.getFloat(0, 0, 0);
        if (animated) {
            ViewPropertyAnimator.animate(sliding_match).translationY(translationY).setDuration(200).start();
        } else {
            ViewHelper.setTranslationY(sliding_match, translationY);
        }
    }
}
