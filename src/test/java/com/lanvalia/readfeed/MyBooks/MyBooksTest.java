/*
 * Robolectric tests of the My Books tab. Before each test Ada signs in and books 1 to 4 go into
 * her list at index 1. openMyBooks launches MainActivity, selects tab 1 and waits until the grid
 * has both counted and laid out the expected books. Tests drive the list spinner, each cell's
 * toolbar menu, the dialogs and the drag callback, then check the store's lists and progress and
 * the grid's cells. The activity controller is kept in a field so a test can pause and resume the
 * same activity.
 */
package com.lanvalia.readfeed.MyBooks;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;

import backend.Store;

/**
 * The 2000dp height keeps all four cells bound. The last test overrides it to 300dp so that later
 * cells start off screen.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class MyBooksTest extends TestSupport {
    private Store.User mAda;
    private Store.BookList mReading;

    @Before
    public void signInWithBooks() throws Exception {
        mAda = signIn("Ada");
        // Index 1 is the list named Currently Reading, as the first spinner assertion shows. The
        // store list object itself is kept, so tests can watch its bookIds change.
        mReading = mServer.store.listsOf(mAda.id).get(1);
        for (int book = 1; book <= 4; book++) {
            mServer.store.addToList(mAda, mReading, book);
        }
    }

    /**
     * Set by openMyBooks and by the last test; aBookAddedElsewhereShowsWhenMyBooksComesBack pauses
     * and resumes through it.
     */
    private org.robolectric.android.controller.ActivityController<MainActivity> mController;

    private MainActivity openMyBooks(final int books) throws Exception {
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mController.get();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        final RecyclerView grid = (RecyclerView) main.findViewById(R.id.my_books_recycler_view);
        // Both conditions are needed: the adapter must hold the books and the cells must be
        // attached, so that title() and the cell menus find a view holder.
        waitFor(() -> grid.getAdapter().getItemCount() == books && grid.getChildCount() == books);
        return main;
    }

    private static String title(MainActivity main, int position) {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.my_books_recycler_view);
        return ((TextView) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.product_details_title)).getText().toString();
    }

    private static void chooseInCellMenu(MainActivity main, int position, int item) throws Exception {
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.my_books_recycler_view);
        Toolbar menu = (Toolbar) grid.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.book_toolbar);
        // The menu item is run as though chosen from the cell's toolbar, with the cell's book as
        // its target.
        menu.getMenu().performIdentifierAction(item, 0);
        waitFor(() -> true);
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void theSelectedListShowsItsBooksAndANewListIsCreatedAndSelected() throws Exception {
        MainActivity main = openMyBooks(4);
        final Spinner lists = (Spinner) main.findViewById(R.id.toolbar_spinner);
        assertEquals("Currently Reading", ((BookList) lists.getSelectedItem()).getName());
        assertEquals("Pride and Prejudice", title(main, 0));
        final RecyclerView books = (RecyclerView) main.findViewById(R.id.my_books_recycler_view);
        // The cover the backend names arrives in the cell.
        waitFor(() -> ((ImageView) books.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_book_image)).getDrawable() != null);

        // The spinner's last entry opens the new-list dialog rather than showing a list. The name
        // "Holiday " is saved trimmed, as the fourth list at store index 3. Being empty, the new
        // list leaves the grid with no items and hidden.
        lists.setSelection(lists.getCount() - 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        ((EditText) latestDialog().findViewById(R.id.list_name)).setText("Holiday ");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Holiday".equals(((BookList) lists.getSelectedItem()).getName()));
        assertEquals("Holiday", mServer.store.listsOf(mAda.id).get(3).name);
        assertEquals("Holiday created.", ShadowToast.getTextOfLatestToast());
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.my_books_recycler_view);
        assertEquals(0, grid.getAdapter().getItemCount());
        assertEquals(View.GONE, grid.getVisibility());
    }

    @Test
    public void aBookAddedElsewhereShowsWhenMyBooksComesBack() throws Exception {
        MainActivity main = openMyBooks(4);
        final boolean[] added = {false};
        // The book is parsed from the store's JSON and added through BookListService directly,
        // outside the My Books screen. Pausing and resuming must reload the list, so book 9 shows
        // as the fifth cell and is stored after books 1 to 4.
        com.lanvalia.readfeed.Entities.Book book = new com.google.gson.Gson().fromJson(mServer.store.book(9), com.lanvalia.readfeed.Entities.Book.class);
        BookListService.getInstance(null).addBookToBookList(main, book, (BookList) ((Spinner) main.findViewById(R.id.toolbar_spinner)).getSelectedItem(),
                (result, error, meta) -> added[0] = true);
        waitFor(() -> added[0]);
        mController.pause().resume();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.my_books_recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 5);
        assertEquals(Arrays.asList(1, 2, 3, 4, 9), mReading.bookIds);
    }

    @Test
    public void progressIsCheckedStoredAndShown() throws Exception {
        MainActivity main = openMyBooks(4);
        chooseInCellMenu(main, 0, R.id.menu_update_progress);
        ((EditText) latestDialog().findViewById(R.id.progress_update)).setText("150");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Please enter a valid page number or percentage".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(mServer.store.progress.isEmpty());

        chooseInCellMenu(main, 0, R.id.menu_update_progress);
        ((EditText) latestDialog().findViewById(R.id.progress_update)).setText("42");
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.my_books_recycler_view);
        waitFor(() -> "42%".equals(((TextView) grid.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.percentage)).getText().toString()));
        // Progress is kept under a "userId/bookId" key, and the first element of the stored array
        // holds the value.
        assertEquals(42.0, ((Number) mServer.store.progress.get(mAda.id + "/1")[0]).doubleValue(), 0);
        chooseInCellMenu(main, 0, R.id.menu_update_progress);
        // Reopening the dialog fills in the last stored value.
        assertEquals("42", ((EditText) latestDialog().findViewById(R.id.progress_update)).getText().toString());
    }

    @Test
    public void aBookMovesToAnotherListAndIsRemoved() throws Exception {
        MainActivity main = openMyBooks(4);
        // Cell 1 holds book 2, and picker item 2 is the list at store index 2, which must end up
        // holding only book 2.
        chooseInCellMenu(main, 1, R.id.menu_move_to_list);
        shadowOf(latestDialog().getListView()).performItemClick(2);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> !mReading.bookIds.contains(2));
        assertEquals(Arrays.asList(2), mServer.store.listsOf(mAda.id).get(2).bookIds);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.my_books_recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 3);

        // Cell 0 is book 1, Pride and Prejudice; deleting it leaves two cells.
        chooseInCellMenu(main, 0, R.id.menu_delete);
        waitFor(() -> "Pride and Prejudice was deleted from your list".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(mReading.bookIds.contains(1));
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
    }

    @Test
    public void aDraggedBookKeepsItsNewPlaceInTheBackend() throws Exception {
        MainActivity main = openMyBooks(4);
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.my_books_recycler_view);
        SimpleItemTouchHelperCallback drag = new SimpleItemTouchHelperCallback((ItemTouchHelperAdapter) grid.getAdapter());
        // Drag the fourth book to the second place, one step at a time, then drop it.
        drag.onSelectedChanged(grid.findViewHolderForAdapterPosition(3), ItemTouchHelper.ACTION_STATE_DRAG);
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(3), grid.findViewHolderForAdapterPosition(2));
        waitFor(() -> true);
        drag.onMove(grid, grid.findViewHolderForAdapterPosition(2), grid.findViewHolderForAdapterPosition(1));
        waitFor(() -> true);
        drag.clearView(grid, grid.findViewHolderForAdapterPosition(1));
        // Moving book 4 from place 3 to place 1 turns 1, 2, 3, 4 into 1, 4, 2, 3, and clearView
        // ends the drag so the order is saved. Book 4 then shows at position 1 as Middlemarch.
        waitFor(() -> mReading.bookIds.equals(Arrays.asList(1, 4, 2, 3)));
        assertEquals("Middlemarch", title(main, 1));
    }

    @Test
    public void recommendOpensTheShareChooser() throws Exception {
        MainActivity main = openMyBooks(4);
        chooseInCellMenu(main, 2, R.id.menu_recommend);
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The recommendation's subject is the fixed text, and its body is not empty.
        assertEquals("You should read this book!", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_SUBJECT));
        assertFalse(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).isEmpty());
    }

    @Test
    public void aListPickedWhileAnotherLoadsIsTheOneShown() throws Exception {
        // Book 5 goes into the list at store index 2, so picking that list must show exactly that
        // one book.
        mServer.store.addToList(mAda, mServer.store.listsOf(mAda.id).get(2), 5);
        MainActivity main = openMyBooks(4);
        Spinner lists = (Spinner) main.findViewById(R.id.toolbar_spinner);
        android.content.SharedPreferences saved = android.preference.PreferenceManager.getDefaultSharedPreferences(main);
        // The backend answers nothing until both lists were picked.
        synchronized (mServer.store) {
            lists.setSelection(0);
            // The spinner saves its picked index in the default preferences, so each wait confirms
            // the pick was handled while the store is held.
            waitFor(() -> saved.getInt("selectedIndex", -1) == 0);
            lists.setSelection(2);
            waitFor(() -> saved.getInt("selectedIndex", -1) == 2);
        }
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.my_books_recycler_view);
        // After the store is released, the grid must show only the last pick's single book, even
        // though the earlier pick's request was sent first.
        waitFor(() -> grid.getAdapter().getItemCount() == 1 && grid.getChildCount() == 1);
        assertEquals("Great Expectations", title(main, 0));
    }

    @Test
    @Config(qualifiers = "w360dp-h300dp")
    public void aLaterPageThatFailsKeepsTheBooksShown() throws Exception {
        // Books 5 to 11 bring the list to eleven books, one more than the first page of ten the
        // next wait expects.
        for (int book = 5; book <= 11; book++) {
            mServer.store.addToList(mAda, mReading, book);
        }
        mController = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = mController.get();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(1).select();
        RecyclerView grid = (RecyclerView) main.findViewById(R.id.my_books_recycler_view);
        waitFor(() -> grid.getAdapter().getItemCount() == 10);
        // Removing the list from the store makes the request for the next page fail.
        mServer.store.booklists.remove(mReading);
        grid.scrollToPosition(6);
        // Binding the seventh book asks for the next page, which fails.
        waitFor(() -> grid.findViewHolderForAdapterPosition(6) != null);
        waitFor(() -> !MyBooksFragment.loadingBooks);
        // After the failed page, the ten books already loaded stay in the adapter and the grid
        // stays visible.
        assertEquals(10, grid.getAdapter().getItemCount());
        assertEquals(View.VISIBLE, grid.getVisibility());
    }
}
