/*
 * Shows a dialog that asks for a new book list name and hands it to the hosting parent fragment.
 * The dialog is built from a custom layout with one text field. The create button reads the field,
 * strips trailing whitespace and calls createBookList on the parent through a weak reference,
 * while cancel just closes the dialog.
 */
package com.lanvalia.readfeed.MyBooks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import com.lanvalia.readfeed.R;

import java.lang.ref.WeakReference;

public class CreateListFragment extends DialogFragment {

    WeakReference<MyBooksActionPerformer> mContext;

    EditText mListNameTextField;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent fragment must implement MyBooksActionPerformer, otherwise this cast throws;
        // the weak reference keeps the dialog from holding the parent alive.
        mContext = new WeakReference<MyBooksActionPerformer>((MyBooksActionPerformer) getParentFragment());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customDialogView = inflater.inflate(R.layout.dialog_create_list, null);

        mListNameTextField = (EditText) customDialogView.findViewById(R.id.list_name);

        builder.setView(customDialogView)
                // Add action buttons
                .setPositiveButton(R.string.create_list, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // The regex "\\s+$" removes only trailing whitespace, so "  Summer reads
                        // " becomes "  Summer reads" and leading spaces stay.
                        MyBooksActionPerformer creator = mContext.get();
                        Log.v("EditText", mListNameTextField.getText().toString());
                        // trim trailing whitespace
                        creator.createBookList(mListNameTextField.getText().toString().replaceFirst("\\s+$", ""));
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        CreateListFragment.this.getDialog().cancel();
                    }
                });
        mListNameTextField.requestFocus();
        return builder.create();
    }
}
