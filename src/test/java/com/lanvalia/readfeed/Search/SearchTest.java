/*
 * Drives the search screens against the stub backend with Ada signed in. A search is started by
 * setting a term and firing the keyboard's search action. The tests cover paging results, an
 * author search, the main screen's action list leading to a review post, popular books offered
 * when nothing matches, and a scanned barcode adding a book to a list. Results are read through
 * the RecyclerView, whose holders exist only for rows laid out, so the helpers wait for a row
 * before reading it.
 */
package com.lanvalia.readfeed.Search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.oned.EAN13Writer;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.Posts.CreatePostActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

@Config(qualifiers = "w360dp-h2000dp")
public class SearchTest extends TestSupport {
    private Store.User mAda;

    @Before
    public void signInAda() throws Exception {
        mAda = signIn("Ada");
    }

    private static RecyclerView results(Activity search) {
        return (RecyclerView) search.findViewById(R.id.search_results_recycler_view);
    }

    /**
     * Waits until the row at this position is laid out, then returns its view; it fails after ten
     * seconds if the row is never bound.
     */
    private static View row(Activity search, int position) throws Exception {
        waitFor(() -> results(search).findViewHolderForAdapterPosition(position) != null);
        return results(search).findViewHolderForAdapterPosition(position).itemView;
    }

    private static String title(Activity search, int position) throws Exception {
        return ((TextView) row(search, position).findViewById(R.id.item_book_title)).getText().toString();
    }

    /**
     * Firing IME_ACTION_SEARCH on the field starts the search as the keyboard's search key would.
     */
    private static void search(Activity search, String term) {
        EditText field = (EditText) search.findViewById(R.id.search_field);
        field.setText(term);
        field.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    @Test
    public void aSearchShowsMatchingBooksAndTheNextPage() throws Exception {
        SearchResultsActivity search = Robolectric.buildActivity(SearchResultsActivity.class).setup().get();
        // A single letter matches twelve books in the store.
        search(search, "a");
        // Ten come first; the rows near their end ask for the rest.
        waitFor(() -> results(search).getAdapter().getItemCount() == 12);
        assertEquals("Pride and Prejudice", title(search, 0));
        results(search).scrollToPosition(11);
        // The last row, 11, arrives only with the second page.
        assertEquals("Emma", title(search, 11));

        results(search).scrollToPosition(0);
        row(search, 0).performClick();
        // The tapped row starts a screen with its Book serialized under the extra key.
        Intent book = shadowOf(search).getNextStartedActivity();
        assertEquals("Pride and Prejudice", ((Book) book.getSerializableExtra("com.readfeed.readfeed.Entities.Book")).getTitle());
    }

    @Test
    public void anAuthorLinkSearchesThatAuthor() throws Exception {
        // An author name in the intent searches without typing; the store holds two books by this
        // author.
        SearchResultsActivity search = Robolectric.buildActivity(SearchResultsActivity.class,
                new Intent().putExtra("com.readfeed.readfeed.Entities.Author.name", "Jane Austen")).setup().get();
        waitFor(() -> results(search).getAdapter().getItemCount() == 2);
        assertEquals("Emma", title(search, 1));
        assertTrue(((TextView) row(search, 1).findViewById(R.id.author)).getText().toString().contains("Jane Austen"));
    }

    /**
     * Depth-first search for the first ListView under a view, or null if there is none; the fab's
     * action list is found this way under the main window.
     */
    private static ListView findList(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                ListView list = findList(((ViewGroup) view).getChildAt(i));
                if (list != null) {
                    return list;
                }
            }
        }
        return null;
    }

    @Test
    public void aBookPickedFromTheFabsPickerStartsThatPost() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A condition that is always true idles the main looper once, so the main screen's
        // start-up runs before the fab is tapped.
        waitFor(() -> true);
        main.findViewById(R.id.fab).performClick();
        waitFor(() -> findList(main.getWindow().getDecorView()) != null);
        ListView actions = findList(main.getWindow().getDecorView());
        assertEquals("Write a review", actions.getAdapter().getItem(1));
        // Choosing "Write a review" opens a search whose picked book starts a review post instead
        // of the book's page.
        shadowOf(actions).performItemClick(1);
        SearchResultsActivity search = follow(main, SearchResultsActivity.class);

        search(search, "Dracula");
        // Dracula is the only match, so the single row laid out is the one tapped.
        waitFor(() -> results(search).getChildCount() == 1);
        results(search).getChildAt(0).performClick();
        Intent post = started(search, CreatePostActivity.class);
        assertEquals("Review", post.getStringExtra("com.readfeed.readfeed.postType"));
        assertEquals("Dracula", ((Book) post.getSerializableExtra("com.readfeed.readfeed.Entities.Book")).getTitle());
    }

    @Test
    public void noResultsOffersPopularBooksToAdd() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Building the main screen and idling first lets its start-up run before the search screen
        // opens.
        waitFor(() -> true);
        SearchResultsActivity search = Robolectric.buildActivity(SearchResultsActivity.class).setup().get();
        search(search, "no such book");
        // The popular books use the readers list's view id, so the wait checks for that view and a
        // laid-out row.
        waitFor(() -> search.findViewById(R.id.book_details_readers_recycler_view) != null
                && ((RecyclerView) search.findViewById(R.id.book_details_readers_recycler_view)).getChildCount() > 0);
        RecyclerView popular = (RecyclerView) search.findViewById(R.id.book_details_readers_recycler_view);
        assertEquals(View.VISIBLE, search.findViewById(R.id.empty_search_container).getVisibility());
        popular.getChildAt(0).findViewById(R.id.add_to_list_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 0 picks Ada's first list, which must then hold book 1, Pride and Prejudice.
        shadowOf(picker.getListView()).performItemClick(0);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> mServer.store.listsOf(mAda.id).get(0).bookIds.contains(1));
        waitFor(() -> "Pride and Prejudice has been added to list Want to Read".equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void aScannedIsbnFindsTheBookToAddToAList() throws Exception {
        // Book 9's ISBN-13 is encoded into a 300 by 120 EAN-13 bar matrix.
        String isbn = mServer.store.book(9).get("isbn_13").getAsString();
        BitMatrix bars = new EAN13Writer().encode(isbn, BarcodeFormat.EAN_13, 300, 120);
        // The back cover around the barcode is white.
        Bitmap picture = Bitmap.createBitmap(bars.getWidth() + 80, bars.getHeight(), Bitmap.Config.ARGB_8888);
        // The bars are drawn 40 pixels in, leaving a 40-pixel white margin on each side of the 80
        // added columns as quiet zones for the reader.
        picture.eraseColor(0xffffffff);
        for (int x = 0; x < bars.getWidth(); x++) {
            for (int y = 0; y < bars.getHeight(); y++) {
                picture.setPixel(x + 40, y, bars.get(x, y) ? 0xff000000 : 0xffffffff);
            }
        }
        ScanningActivity scanner = Robolectric.buildActivity(ScanningActivity.class).setup().get();
        // The scanner starts the camera for a result as soon as it is created.
        Intent camera = shadowOf(scanner).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // With no output URI set, the picture comes back as the "data" extra, the bitmap a capture
        // intent returns.
        shadowOf(scanner).receiveResult(camera, Activity.RESULT_OK, new Intent().putExtra("data", picture));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The decoded ISBN is looked up, and the title is shown by the time the list picker opens.
        assertEquals("Dracula", ((TextView) scanner.findViewById(R.id.scan_status)).getText().toString());
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 1 picks Ada's second list, which must then hold book 9.
        shadowOf(picker.getListView()).performItemClick(1);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Saving finishes the scanner, which hands back RESULT_OK.
        waitFor(scanner::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scanner).getResultCode());
        assertTrue(mServer.store.listsOf(mAda.id).get(1).bookIds.contains(9));
    }
}
