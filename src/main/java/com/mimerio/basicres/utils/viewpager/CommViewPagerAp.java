/*
 * Feeds a FragmentPagerAdapter from a fragment list and a parallel title array: position n shows
 * pages.get(n) under titles[n]. The page count is the list size, so titles needs at least that
 * many entries.
 */
package com.mimerio.basicres.utils.viewpager;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * ViewPager 通用适配器: 页面 + 标题
 */
public class CommViewPagerAp extends FragmentPagerAdapter {
    private final List<Fragment> pages;
    private final String[] titles;

    public CommViewPagerAp(FragmentManager fm, List<Fragment> pages, String[] titles) {
        super(fm);
        this.pages = pages;
        this.titles = titles;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles[position];
    }
}
