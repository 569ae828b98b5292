package com.lanvalia.readfeed;

import android.widget.AbsSpinner;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowAbsSpinner;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import static org.robolectric.shadow.api.Shadow.directlyOn;

/**
 * A spinner that tells its listener of a selection as the platform does, once the selection
 * changed, instead of on every setSelection call as Robolectric's own shadow does.
 */
@Implements(AbsSpinner.class)
public class PlatformSpinnerShadow extends ShadowAbsSpinner {
    @RealObject
    private AbsSpinner mSpinner;

    @Override
    @Implementation
    protected void setSelection(int position) {
        directlyOn(mSpinner, AbsSpinner.class, "setSelection", ClassParameter.from(int.class, position));
    }
}
