/*
 * Defers setting the adapter: the public setAdapter override ignores every call, and
 * onAttachedToWindow installs originAdapter through the parent's setAdapter, so callers must
 * assign originAdapter before the view attaches.
 */
package com.melrarix.concorderp.custom_views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

public class BannerViewPager extends ViewPager {
    public PagerAdapter originAdapter;


    public BannerViewPager(Context context) {
        super(context);
    }

    public BannerViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();

        if (originAdapter!=null) {
            super.setAdapter(originAdapter);
        }
    }
}
