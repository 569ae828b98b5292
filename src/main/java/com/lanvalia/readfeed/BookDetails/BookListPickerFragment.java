package com.lanvalia.readfeed.BookDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.MyBooks.BookListService;
import com.lanvalia.readfeed.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Dialog Fragment to allow user to pick the booklist that they'd like to add their book to.
 */
public class BookListPickerFragment extends DialogFragment {
    private static final String BOOK_PARAM = "param_book";

    /**
     * Weak so the dialog does not keep the activity alive; get() returns null once the activity
     * has been collected.
     */
    private WeakReference<BookListAdder> mBooklistAdder;
    private List<BookList> mCurrentBookLists;
    private ArrayList<BookList> mSelectedBookLists;
    private Book book;

    /**
     * Static factory method to create a new instance of the {@link BookListPickerFragment}
     * @param book The book that we are going to choose booklists for
     * @return A new DialogFragment to pick booklists for the given book
     */
    public static BookListPickerFragment create(Book book){
        BookListPickerFragment fragment = new BookListPickerFragment();

        Bundle args = new Bundle();
        // The book travels in the arguments so it survives re-creation of the fragment; Book must
        // be Serializable.
        args.putSerializable(BOOK_PARAM, book);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over the original arguments when the fragment is re-created.
        if (savedInstanceState != null) {
            // Restore value of members from saved state
            book = (Book) savedInstanceState.getSerializable(BOOK_PARAM);
        } else if (getArguments() != null) {
            book = (Book) getArguments().getSerializable(BOOK_PARAM);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Save the current book
        outState.putSerializable(BOOK_PARAM, book);

        // Always call the superclass so it can save the view hierarchy state
        super.onSaveInstanceState(outState);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The host activity must implement BookListAdder, or this cast throws ClassCastException.
        mBooklistAdder = new WeakReference<BookListAdder>((BookListAdder) getActivity());

        // -1 means no list has been remembered; setSingleChoiceItems then starts with no row
        // checked.
        Integer selectedIndex = getActivity().getSharedPreferences("ReadfeedPreferences", Context.MODE_PRIVATE).getInt("currentListIndex", -1);
        mCurrentBookLists = BookListService.getInstance(getActivity().getCacheDir()).getCurrentBooklists();

        // Names are in the same order as mCurrentBookLists, so the dialog's which index maps back
        // to the same BookList.
        String[] mBookListStrings = new String[mCurrentBookLists.size()];

        int bookListCount = 0;

        for (BookList bookLIst : mCurrentBookLists) {
            mBookListStrings[bookListCount] = bookLIst.getName();
            bookListCount++;
        }

        mSelectedBookLists = new ArrayList<BookList>();

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.pick_book_list)
                .setSingleChoiceItems(mBookListStrings, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BookList list = mCurrentBookLists.get(which);

                        // Remembers the last tapped row for the next time a list dialog opens;
                        // BooklistMoverFragment reads the same key. commit writes synchronously.
                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("ReadfeedPreferences", Context.MODE_PRIVATE).edit();
                        editor.putInt("currentListIndex", which);
                        editor.commit();

                        // One row is checked at a time: the last row tapped is the list chosen.
                        mSelectedBookLists.clear();
                        mSelectedBookLists.add(list);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton(R.string.save_book, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // With no tap, fall back to the preselected list, but only if the index
                        // still fits; for example, selectedIndex 2 needs at least 3 lists.
                        if(mSelectedBookLists.size() == 0 && selectedIndex != -1 && mCurrentBookLists != null && mCurrentBookLists.size() - 1 >= selectedIndex){
                            mSelectedBookLists.add(mCurrentBookLists.get(selectedIndex));
                        }

                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("ReadfeedPreferences", Context.MODE_PRIVATE).edit();
                        // This stores the index read when the dialog opened, not the last row
                        // tapped.
                        editor.putInt("added_book_to_list_with_index", selectedIndex);
                        editor.commit();

                        mBooklistAdder.get().addToBookLists(mSelectedBookLists);
                    }
                });


        // Create the AlertDialog object and return it
        return builder.create();
    }
}
