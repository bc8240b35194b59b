/*
 * Pager adapter base whose getItem only forwards to the subclass's createItem, while
 * FragmentStatePagerAdapter saves and restores page state.
 */
package com.quanelio.xiagu360.ksoichiro;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

/**
 * 页面由子类的 createItem 创建的 FragmentStatePagerAdapter
 */
public abstract class CacheFragmentStatePagerAdapter extends FragmentStatePagerAdapter {

    public CacheFragmentStatePagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        return createItem(position);
    }

    /**
     * The pager calls this whenever it needs a page, including after it has destroyed one, so
     * return a new fragment instance each time.
     */
    protected abstract Fragment createItem(int position);
}
