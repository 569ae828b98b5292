/*
 * Builds the book details dialog from a data-bound layout, filled with the book that the host
 * activity reports.
 */
package com.lanvalia.readfeed.BookDetails;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.databinding.DataBindingUtil;

import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.databinding.DialogBookDetailsBinding;

/**
 * The dialog with the current book's cover, title and description.
 */
public class BookDetailsFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        DialogBookDetailsBinding binding = DataBindingUtil.inflate(getActivity().getLayoutInflater(), R.layout.dialog_book_details, null, false);
        // The host activity must implement BookListAdder, which supplies the book shown.
        binding.setBook(((BookListAdder) getActivity()).getCurrentBook());
        // Fills the views now, before the dialog is shown, instead of on the next frame.
        binding.executePendingBindings();
        return new AlertDialog.Builder(getActivity())
                .setView(binding.getRoot())
                .setPositiveButton("OK", null)
                .create();
    }
}
