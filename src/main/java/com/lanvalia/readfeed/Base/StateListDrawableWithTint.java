package com.lanvalia.readfeed.Base;

import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.StateListDrawable;

/**
 * Draws a drawable tinted with the color its tint list gives for the current state.
 */
public class StateListDrawableWithTint extends StateListDrawable {
    private final ColorStateList mTint;
    private final PorterDuff.Mode mMode;

    public StateListDrawableWithTint(Drawable drawable, ColorStateList tint, PorterDuff.Mode mode) {
        mTint = tint;
        mMode = mode;
        addState(new int[0], drawable);
        onStateChange(getState());
    }

    @Override
    protected boolean onStateChange(int[] states) {
        // StateListDrawable's constructor asks for the state before the tint is set.
        if (mTint != null) {
            setColorFilter(mTint.getColorForState(states, mTint.getDefaultColor()), mMode);
        }
        return super.onStateChange(states);
    }

    @Override
    public boolean isStateful() {
        return true;
    }
}
