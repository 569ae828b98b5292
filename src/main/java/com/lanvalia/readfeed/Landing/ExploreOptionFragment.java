/*
 * A dialog shown from ChooseSigninTypeActivity's explore button that asks whether to view the
 * public feed. Confirming calls startMain(true) on the host, which opens MainActivity with explore
 * set to true and finishes the landing screen.
 */
package com.lanvalia.readfeed.Landing;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.lanvalia.readfeed.R;

public class ExploreOptionFragment extends DialogFragment {

    Button mCancelButton;
    Button mExploreButton;


    /**
     * Unlike CreateAccountDialog.create, this sets no argument bundle.
     */
    public static ExploreOptionFragment create() {
        ExploreOptionFragment fragment = new ExploreOptionFragment();

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // A null parent is used because AlertDialog provides the container; the buttons are found
        // in the inflated view.
        View customDialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_explore_option, null);
        builder.setView(customDialogView);

        mCancelButton = (Button) customDialogView.findViewById(R.id.cancel);
        mExploreButton = (Button) customDialogView.findViewById(R.id.public_feed_button);

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel dismisses only when the host is ChooseSigninTypeActivity; any other host
                // keeps the dialog open.
                if (getActivity() instanceof ChooseSigninTypeActivity) {
                    dismiss();
                }
            }
        });

        mExploreButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires ChooseSigninTypeActivity as host, since the cast fails for any other
                // activity.
                ChooseSigninTypeActivity activity = (ChooseSigninTypeActivity) getActivity();
                activity.startMain(true);
            }
        });

        return builder.create();
    }
}
