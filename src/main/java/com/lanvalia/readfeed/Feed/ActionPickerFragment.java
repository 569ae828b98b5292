/*
 * Shows a cancelable list dialog of feed actions. When one is picked, it opens
 * SearchResultsActivity with the chosen post type as an extra and then closes itself. The choice
 * is mapped from its list position, so the order of R.array.feed_actions must match the switch
 * below.
 */
package com.lanvalia.readfeed.Feed;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Search.SearchResultsActivity;

public class ActionPickerFragment extends DialogFragment {
    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(getString(R.string.choose_action))
                .setItems(R.array.feed_actions, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Skips the pick if the fragment is no longer attached, since
                        // getActivity() would then be null and startActivity would throw.
                        if (isAdded()) {
                            String action = "";
                            // Positions 0, 1 and 2 map to the three post types. Any other position
                            // leaves action as the empty string, and that is what the extra
                            // carries.
                            switch (which) {
                                case 0:
                                    action = "Question";
                                    break;
                                case 1:
                                    action = "Review";
                                    break;
                                case 2:
                                    action = "Discussion";
                                    break;
                            }
                            Intent i = new Intent(getActivity(), SearchResultsActivity.class);
                            i.putExtra("com.readfeed.readfeed.postType", action);
                            startActivity(i);
                            // The dialog is closed only after the activity has been asked to
                            // start, so it stays up when the fragment is detached.
                            dismiss();
                        }
                    }
                })
                .setCancelable(true);

        // Create the AlertDialog object and return it
        return builder.create();
    }
}
