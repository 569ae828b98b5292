/*
 * Runs a single Robolectric test of what the landing in MainActivity shows with no one signed in:
 * a five-page tutorial pager whose second page reads "Discuss your books", and sign-up and log-in
 * buttons that both start ChooseSigninTypeActivity, differing only in the "is_sign_up" extra.
 */
package com.lanvalia.readfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanvalia.readfeed.Landing.ChooseSigninTypeActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

public class LandingTest extends TestSupport {

    @Test
    public void landingShowsTutorialPagesAndWaysToSignUpAndLogIn() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ViewPager pager = (ViewPager) main.findViewById(R.id.tutorial_pager);
        assertEquals(5, pager.getAdapter().getCount());
        assertEquals(View.VISIBLE, main.findViewById(R.id.onboarding1).getVisibility());

        pager.setCurrentItem(1);
        // Idling the main looper runs the pending layout, so the pager has a child for page 1 to
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        View page = pager.getChildAt(1);
        assertEquals("Discuss your books", ((TextView) page.findViewById(R.id.title)).getText().toString());

        main.findViewById(R.id.sign_up_button).performClick();
        Intent signUp = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseSigninTypeActivity.class.getName(), signUp.getComponent().getClassName());
        // Each default is the opposite of the expected value, so a missing extra fails the
        // assertion.
        assertTrue(signUp.getBooleanExtra("is_sign_up", false));

        main.findViewById(R.id.log_in_button).performClick();
        Intent logIn = shadowOf(main).getNextStartedActivity();
        assertEquals(ChooseSigninTypeActivity.class.getName(), logIn.getComponent().getClassName());
        assertFalse(logIn.getBooleanExtra("is_sign_up", true));
    }
}
