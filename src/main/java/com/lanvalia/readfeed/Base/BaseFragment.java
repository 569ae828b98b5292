package com.lanvalia.readfeed.Base;

import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Common base of the app's fragments; the helpers act through the hosting BaseActivity.
 */
public class BaseFragment extends Fragment {

    public void showToast(String message) {
        ((BaseActivity) getActivity()).showToast(message);
    }

    public void showDialog(String title, String message) {
        ((BaseActivity) getActivity()).showDialog(title, message);
    }

    public void animateView(View view, int toVisibility, float toAlpha, int duration) {
        ((BaseActivity) getActivity()).animateView(view, toVisibility, toAlpha, duration);
    }

    public void hideKeyboard() {
        ((BaseActivity) getActivity()).hideKeyboard();
    }
}
