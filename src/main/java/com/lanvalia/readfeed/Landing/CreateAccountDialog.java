/*
 * A dialog fragment shown over MainActivity that offers to create an account. Cancel dismisses it
 * only when the host is MainActivity, and the create-account button asks MainActivity to restart.
 */
package com.lanvalia.readfeed.Landing;

import android.app.Dialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.widget.Button;

import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.R;

public class CreateAccountDialog extends DialogFragment {

    Button mCancelButton;
    Button mSignInButotn;


    /**
     * Attaches an empty argument bundle; the dialog reads no arguments.
     */
    public static CreateAccountDialog create() {
        CreateAccountDialog fragment = new CreateAccountDialog();
        Bundle args = new Bundle();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public
    @NonNull
    Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Inflates with a null parent because the AlertDialog supplies the container; both buttons
        // are looked up in this view, not in the activity.
        View customDialogView = getActivity().getLayoutInflater().inflate(R.layout.dialog_create_account, null);
        builder.setView(customDialogView);

        mCancelButton = (Button) customDialogView.findViewById(R.id.cancel);
        mSignInButotn = (Button) customDialogView.findViewById(R.id.create_account_button);

        mCancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the host is any other activity, cancel leaves the dialog open.
                if (getActivity() instanceof MainActivity) {
                    dismiss();
                }
            }
        });

        mSignInButotn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog must be shown from MainActivity, because this cast throws
                // ClassCastException for any other host.
                MainActivity activity = (MainActivity) getActivity();
                activity.restartMainActivity();
            }
        });

        return builder.create();
    }
}
