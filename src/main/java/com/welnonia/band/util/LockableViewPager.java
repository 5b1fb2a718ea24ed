/*
 * Gates all touch handling on one flag: when swappable is false, both the intercept and the touch
 * handler return false before ViewPager sees the event. Drags then neither move pages nor take
 * touches away from child views.
 */
package com.welnonia.band.util;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager whose swiping can be turned off with setSwappable(false); pages then change only
 * through setCurrentItem.
 */
public class LockableViewPager extends ViewPager {

    private boolean swappable = true;

    public LockableViewPager(Context context) {
        super(context);
    }

    public LockableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Short-circuit: with the flag off, super is never called, so ViewPager gets no part of
        // the gesture.
        return swappable && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return swappable && super.onInterceptTouchEvent(event);
    }

    public void setSwappable(boolean swappable) {
        this.swappable = swappable;
    }
}
