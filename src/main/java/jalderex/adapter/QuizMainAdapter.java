/*
 * Backs a ViewPager with a list of fragments the caller built in advance; the adapter keeps the
 * caller's list, not a copy, and both getItem and getCount read it directly.
 */
package jalderex.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * 答题/解析页的 ViewPager: 每页一个预先建好的 Fragment
 */
public class QuizMainAdapter extends FragmentPagerAdapter {
    private final ArrayList<Fragment> fragments;

    public QuizMainAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        // The position must be below getCount(), or ArrayList.get throws
        // IndexOutOfBoundsException.
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
