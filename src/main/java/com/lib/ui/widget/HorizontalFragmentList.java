package com.lib.ui.widget;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

import java.util.List;

/**
 * Fragments side by side, one page each: the user swipes between them or the page picks one with
 * setCurPage. The view needs an id, since the pages are tagged with it.
 */
public class HorizontalFragmentList extends ViewPager {

    public interface OnPageSelectedListener {
        void onPageSelected(int position);
    }

    public HorizontalFragmentList(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The pages, in order, held by the page's fragment manager.
     */
    public void setFragments(final List<Fragment> fragments, FragmentManager fragmentManager) {
        setAdapter(new FragmentPagerAdapter(fragmentManager) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }
        });
    }

    /**
     * The listener hears each page that becomes current, by swipe or by setCurPage.
     */
    public void setOnPageSelectedListener(final OnPageSelectedListener listener) {
        addOnPageChangeListener(new SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                listener.onPageSelected(position);
            }
        });
    }

    public void setCurPage(int position) {
        setCurrentItem(position);
    }
}
