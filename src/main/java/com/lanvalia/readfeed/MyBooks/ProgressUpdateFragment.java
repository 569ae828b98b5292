/*
 * Dialog for recording how far the user is in the parent fragment's current book, as a percentage
 * or a page number. onCreateDialog makes the two radio buttons act as a pair, preloads any saved
 * progress and hides the page option when the book has no page count. The update button checks the
 * entry as a percentage from 0 to 100, converting pages against the page count, then passes the
 * type and value to the parent's updateProgress. onStart runs after the dialog exists and makes
 * the keyboard open.
 */
package com.lanvalia.readfeed.MyBooks;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.R;

import java.lang.ref.WeakReference;

public class ProgressUpdateFragment extends DialogFragment {

    WeakReference<MyBooksActionPerformer> mContext;

    RadioButton mPercentageRadioButton;
    RadioButton mPageRadioButton;
    EditText mProgressTextField;
    TextView titleText;
    @Override
    public void onStart() {
        super.onStart();
        // Clearing these flags lets the window take focus and work with the input method, and the
        // soft input mode keeps the keyboard visible for the text field.
        getDialog().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE |
                WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);

        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);



    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The parent fragment must implement MyBooksActionPerformer and, for the error toasts
        // below, extend BaseFragment.
        mContext = new WeakReference<MyBooksActionPerformer>((MyBooksActionPerformer) getParentFragment());
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        View customDialogView = inflater.inflate(R.layout.dialog_update_progress, null);

        mProgressTextField = (EditText) customDialogView.findViewById(R.id.progress_update);

        // Number-class input takes digits only, so a sign or a decimal point cannot normally be
        // typed.
        mProgressTextField.setInputType(InputType.TYPE_CLASS_NUMBER);

        mPercentageRadioButton = (RadioButton) customDialogView.findViewById(R.id.percentage_radio_button);
        mPageRadioButton = (RadioButton) customDialogView.findViewById(R.id.page_number_radio_button);

        // Set percentage by default
        mPercentageRadioButton.setChecked(true);
        mPageRadioButton.setChecked(false);

        titleText = (TextView) customDialogView.findViewById(R.id.book_title);
        // Each listener unchecks the other button, clears the entry and sets the matching hint.
        mPercentageRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressTextField.setText("");
                if (mPercentageRadioButton.isChecked()) {
                    mPageRadioButton.setChecked(false);
                    mProgressTextField.setHint(R.string.enter_percentage);
                } else {
                    mProgressTextField.setHint(R.string.enter_page_number);
                }
            }
        });

        mPageRadioButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mProgressTextField.setText("");

                if (mPageRadioButton.isChecked()) {
                    mPercentageRadioButton.setChecked(false);
                    mProgressTextField.setHint(R.string.enter_page_number);
                } else {
                    mProgressTextField.setHint(R.string.enter_percentage);
                }
            }
        });

        // Requires a current book from the parent; it drives the preset value, the title and
        // whether pages are offered.
        final Book currentBook = mContext.get().getCurrentBook();


        // Stored progress preselects its type and fills the field; any other type leaves the
        // percentage default and an empty field.
        if (currentBook.getBookProgress() != null) {
            if (currentBook.getBookProgress().getProgressType() != null && currentBook.getBookProgress().getProgressType().equals("page")) {
                mPageRadioButton.setChecked(true);
                mPercentageRadioButton.setChecked(false);
                mProgressTextField.append(currentBook.getBookProgress().getProgress().toString());
            } else if (currentBook.getBookProgress().getProgressType() != null && currentBook.getBookProgress().getProgressType().equals("percent")) {
                mPercentageRadioButton.setChecked(true);
                mPageRadioButton.setChecked(false);
                mProgressTextField.append(currentBook.getBookProgress().getProgress().toString());
            }
        }

        titleText.setText(currentBook.getTitle().toString());
        if (currentBook.hasPages()) {
            // For example, a 320-page book shows as "Title, 320 pages.".
            titleText.setText(titleText.getText().toString() + ", " + currentBook.getPageCount().toString() + " pages.");
        }

        if (!currentBook.hasPages()) {
            // With no page count the page option is hidden, since pages cannot be turned into a
            // percentage; INVISIBLE keeps its layout space.
            mPageRadioButton.setVisibility(View.INVISIBLE);
        } else {
            mPageRadioButton.setVisibility(View.VISIBLE);
        }

        builder.setView(customDialogView)
                // Add action buttons
                .setPositiveButton(R.string.update_progress, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                        double parsed;
                        String type;
                        if (mPageRadioButton.isChecked()) {
                            type = "page";
                        } else {
                            type = "percent";
                        }

                        // A page entry is checked as a percentage of the page count: page 50 of
                        // 200 gives 25, while page 250 gives 125 and is rejected below.
                        if (mPageRadioButton.isChecked()) {
                            try {
                                 parsed = (Double.parseDouble(mProgressTextField.getText().toString()) / currentBook.getPageCount().doubleValue()) * 100;
                            } catch (NumberFormatException e) {
                                // not a valid page
                                ((BaseFragment) mContext.get()).showToast("Please enter a valid page number or percentage");
                                return;
                            }
                        } else {
                            // In either branch, an empty or non-numeric field throws
                            // NumberFormatException; the toast is shown and the dialog closes
                            // without an update.
                            try {
                                parsed = Double.parseDouble(mProgressTextField.getText().toString());
                            } catch (NumberFormatException e) {
                                // not a valid percentage
                                ((BaseFragment) mContext.get()).showToast("Please enter a valid page number or percentage");
                                return;
                            }
                        }

                        // One bound check covers both modes because a page entry has already been
                        // turned into a percentage.
                        if (parsed > 100 || parsed < 0) {
                            ((BaseFragment) mContext.get()).showToast("Please enter a valid page number or percentage");
                            return;
                        }

                        MyBooksActionPerformer creator = mContext.get();
                        // Pages are sent as the raw page number, parsed again from the field, not
                        // as the percentage; percentages are sent as parsed.
                        if (type.equals("page")) {
                            creator.updateProgress(type, Double.parseDouble(mProgressTextField.getText().toString()));
                        } else {
                            creator.updateProgress(type, parsed);
                        }
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Cancelling closes the dialog without calling the parent.
                        ProgressUpdateFragment.this.getDialog().cancel();
                    }
                });
        mProgressTextField.requestFocus();
        return builder.create();
    }
}
