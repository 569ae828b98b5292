/*
 * Callback for a back press; NavigationFragment implements it to close its drawer or finish.
 */
package com.lanvalia.readfeed.Navigation;

public interface BackPressedListener {
    void onBackPressed();
}
