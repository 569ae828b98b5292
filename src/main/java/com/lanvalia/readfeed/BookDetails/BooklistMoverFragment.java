/*
 * Shows a single-choice dialog of the current book lists so the user can move a book to one of
 * them. onCreateDialog reads the lists from BookListService and the last chosen index from the
 * ReadfeedPreferences file, then builds the dialog. Tapping a row stores its index and makes that
 * row the only selection. Save falls back to the stored index when nothing was tapped, then hands
 * the selection to the host activity. The host activity must implement BooklistMover, because
 * getActivity() is cast to it.
 */
package com.lanvalia.readfeed.BookDetails;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;

import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.MyBooks.BookListService;
import com.lanvalia.readfeed.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class BooklistMoverFragment extends DialogFragment {

    private WeakReference<BooklistMover> mBooklistMover;
    private List<BookList> mCurrentBookLists;
    private String[] mBookListStrings;
    private ArrayList<BookList> mSelectedBookLists;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Held weakly so this dialog does not by itself keep the activity reachable; the cast
        // throws ClassCastException if the activity does not implement BooklistMover.
        mBooklistMover = new WeakReference<BooklistMover>((BooklistMover) getActivity());

        // A value of -1 means no list was chosen before; passed to setSingleChoiceItems, it leaves
        // every row unchecked.
        Integer selectedIndex = getActivity().getSharedPreferences("ReadfeedPreferences", Context.MODE_PRIVATE).getInt("currentListIndex", -1);
        mCurrentBookLists = BookListService.getInstance(getActivity().getCacheDir()).getCurrentBooklists();

        // Names are copied in list order, so row i matches mCurrentBookLists index i, which both
        // click handlers rely on.
        mBookListStrings = new String[mCurrentBookLists.size()];

        int bookListCount = 0;

        for (BookList bookLIst : mCurrentBookLists) {
            mBookListStrings[bookListCount] = bookLIst.getName();
            bookListCount++;
        }

        mSelectedBookLists = new ArrayList<BookList>();

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        builder.setTitle(R.string.move_to_list)
                .setSingleChoiceItems(mBookListStrings, selectedIndex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        BookList list = mCurrentBookLists.get(which);

                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("ReadfeedPreferences", Context.MODE_PRIVATE).edit();
                        // The same key is read by the book list picker dialog, so both dialogs
                        // open with this row pre-checked.
                        editor.putInt("currentListIndex", which);
                        editor.commit();

                        // One row is checked at a time: the last row tapped is the list chosen.
                        mSelectedBookLists.clear();
                        // Because the list is cleared before each add, it holds at most one book
                        // list.
                        mSelectedBookLists.add(list);
                    }
                })
                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setPositiveButton(R.string.save_book, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // If nothing was tapped this time, fall back to the stored index only if
                        // it still fits the list; for example, index 2 needs at least 3 lists.
                        // Otherwise the host receives an empty list.
                        if(mSelectedBookLists.size() == 0 && selectedIndex != -1 && mCurrentBookLists.size() - 1 >= selectedIndex){
                            mSelectedBookLists.add(mCurrentBookLists.get(selectedIndex));
                        }

                        SharedPreferences.Editor editor = getActivity().getSharedPreferences("ReadfeedPreferences", Context.MODE_PRIVATE).edit();
                        // Records the index read when the dialog opened, not any row tapped since
                        // then.
                        editor.putInt("added_book_to_list_with_index", selectedIndex);
                        editor.commit();

                        mBooklistMover.get().moveToBooklists(mSelectedBookLists);
                    }
                });


        // Create the AlertDialog object and return it
        return builder.create();
    }



}
