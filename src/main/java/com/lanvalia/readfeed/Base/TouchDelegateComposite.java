package com.lanvalia.readfeed.Base;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.TouchDelegate;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Lets one parent enlarge the touch areas of several children: each touch is offered to the
 * added delegates in turn, and the first that handles it wins.
 */
public class TouchDelegateComposite extends TouchDelegate {
    private final List<TouchDelegate> mDelegates = new ArrayList<TouchDelegate>();

    public TouchDelegateComposite(View bigView) {
        super(new Rect(), bigView);
    }

    public void addDelegate(TouchDelegate delegate) {
        mDelegates.add(delegate);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        for (TouchDelegate delegate : mDelegates) {
            if (delegate.onTouchEvent(MotionEvent.obtain(event))) {
                return true;
            }
        }
        return false;
    }
}
