package com.valrelor.od.app.utils;

import android.content.Context;
import android.util.AttributeSet;

import androidx.viewpager.widget.ViewPager;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

/**
 * The page dots under the landing screen's banner pager.
 */
public class CirclePageIndicator extends ScrollingPagerIndicator {

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setViewPager(ViewPager pager) {
        attachToPager(pager);
    }
}
