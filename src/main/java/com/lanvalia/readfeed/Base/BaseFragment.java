/*
 * Gives fragments the same helpers as their screen by forwarding to the hosting activity, which
 * must be a BaseActivity and attached when a helper is called. It also opens search with a slide
 * animation and signs the user out, returning to MainActivity.
 */
package com.lanvalia.readfeed.Base;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.Profile.UserService;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Search.SearchResultsActivity;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import retrofit.client.Response;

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

    public void showSearch() {
        // The new screen enters from the right while this one leaves to the left.
        startActivity(new Intent(getActivity(), SearchResultsActivity.class));
        getActivity().overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Ends the session the backend no longer accepts and goes back to the landing.
     */
    public void logoutUser() {
        // With no current user, the logout is sent with a null id.
        Number userId = UserService.getInstance().currentUser == null ? null : UserService.getInstance().currentUser.getUserId();
        // The outcome is ignored, because the token and current user are cleared locally whatever
        // the backend answers.
        AuthService.getInstance().logout(userId, new ServiceCallback<Response>() {
            @Override
            public void finishedLoading(Response result, Error error, MetaObject metaObject) {
            }
        });
        Intent intent = new Intent(getActivity(), MainActivity.class);
        // Clearing the task leaves MainActivity as the only activity, so Back cannot return to a
        // signed-in screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        getActivity().finish();
    }
}
