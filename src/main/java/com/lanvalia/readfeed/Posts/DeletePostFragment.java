/*
 * Confirmation dialog for deleting a post or comment. It inflates a custom layout into an
 * AlertDialog and labels the delete button according to the host activity's class. The delete
 * button calls deleteItem on the host only if the host implements DeleteItemCallbacks. Cancel
 * simply dismisses the dialog.
 */
package com.lanvalia.readfeed.Posts;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanvalia.readfeed.R;

public class DeletePostFragment extends DialogFragment {

    Button cancelButton;
    Button deleteButton;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Inflated with no parent because the AlertDialog supplies the container through setView.
        View customDialogView = inflater.inflate(R.layout.dialog_delete_post, null);
        builder.setView(customDialogView);

        deleteButton = (Button) customDialogView.findViewById(R.id.delete_post);
        cancelButton = (Button) customDialogView.findViewById(R.id.keep_book);

        // For any other host the delete button keeps the label set in the layout.
        if(getActivity() instanceof CreatePostActivity)
            deleteButton.setText(getString(R.string.delete_review_forever));
        else if(getActivity() instanceof CommentOnPostActivity)
            deleteButton.setText(getString(R.string.delete_comment_forever));

        deleteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A host without the interface makes delete do nothing; the activity is read at
                // click time, not when the dialog is created.
                if(getActivity() instanceof DeleteItemCallbacks) {
                    DeleteItemCallbacks activity = ((DeleteItemCallbacks) getActivity());
                    activity.deleteItem();
                }
            }
        });

        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        // Create the AlertDialog object and return it
        return builder.create();
    }


}
