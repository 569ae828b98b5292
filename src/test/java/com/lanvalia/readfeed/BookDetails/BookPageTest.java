/*
 * Robolectric tests of the book details screen, run against the stub backend that TestSupport
 * starts and empties before each test. Setup signs Ada in, adds Bob, puts book 1 on one list of
 * each, gives Bob four posts and a rating of 4, then opens the screen with that book as an intent
 * extra. Each test finds views by id, drives taps, dialogs and touches, and uses waitFor to run
 * the main looper until the backend's answers have reached the views. The tests share mPage, mAda
 * and mBob, and read and change mServer.store directly to check or steer what the backend holds.
 */
package com.lanvalia.readfeed.BookDetails;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Posts.PostDetailActivity;
import com.lanvalia.readfeed.Profile.ProfileActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import backend.Store;

/**
 * A 2000dp tall screen lets the RecyclerViews lay out every row, so the getChildCount checks see
 * all readers and posts.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class BookPageTest extends TestSupport {
    private Store.User mAda;
    private Store.User mBob;
    private BookDetailsActivity mPage;

    @Before
    public void openPrideAndPrejudice() throws Exception {
        mAda = signIn("Ada");
        Store store = mServer.store;
        mBob = addBob();
        // One list entry for each user makes the two readers that the wait below and the readers
        // list count on.
        store.addToList(mAda, store.listsOf(mAda.id).get(0), 1);
        store.addToList(mBob, store.listsOf(mBob.id).get(1), 1);
        // Two discussions, one question and one review give the tab counts Discussions (2),
        // Questions (1) and Reviews (1); the tests expect the average to come from rate() alone,
        // not from the review's 5.
        store.addPost(mBob, 1, "discussion", "", "Darcy or Bingley?", 0);
        store.addPost(mBob, 1, "discussion", "", "The best opening line?", 0);
        store.addPost(mBob, 1, "question", "", "Is it Austen's best?", 0);
        store.addPost(mBob, 1, "review", "", "Witty from start to end.", 5);
        store.rate(mBob, 1, 4);
        // The book is built from the store's own JSON, so the screen starts from the same data the
        // backend serves.
        Book book = new Gson().fromJson(store.book(1), Book.class);
        mPage = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("com.readfeed.readfeed.Entities.Book", book)).setup().get();
        // The screen loads its data asynchronously; waiting on the readers count means the backend
        // has answered before any test runs.
        waitFor(() -> text(R.id.readers_count).equals("2 readers"));
    }

    private String text(int id) {
        return ((TextView) mPage.findViewById(id)).getText().toString();
    }

    @Test
    public void thePageShowsTheBookReadersListsAndTabCounts() throws Exception {
        assertEquals("Pride and Prejudice", text(R.id.book_details_book_title));
        assertEquals("4.0 (1 ratings)", text(R.id.avg_count_text));
        assertTrue(text(R.id.book_details_booklists).contains("Want to Read"));
        TabLayout tabs = (TabLayout) mPage.findViewById(R.id.book_details_tab_layout);
        waitFor(() -> tabs.getTabAt(3).getText().toString().equals("Reviews (1)"));
        assertEquals("Discussions (2)", tabs.getTabAt(1).getText().toString());
        assertEquals("Questions (1)", tabs.getTabAt(2).getText().toString());

        RecyclerView activity = (RecyclerView) mPage.findViewById(R.id.feed_recycler_view);
        // The test expects seven feed items for the book after this setup.
        waitFor(() -> activity.getAdapter().getItemCount() == 7);

        RecyclerView readers = (RecyclerView) mPage.findViewById(R.id.book_details_readers_recycler_view);
        waitFor(() -> readers.getChildCount() == 2);
        // Row 1 is expected to be Bob's, so the started profile must carry Bob's id.
        readers.getChildAt(1).findViewById(R.id.user_image_view).performClick();
        Intent profile = shadowOf(mPage).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(mBob.id, profile.getIntExtra("user_id", -1));
    }

    @Test
    public void eachTabListsItsPostsAndATapOpensThePost() throws Exception {
        TabLayout tabs = (TabLayout) mPage.findViewById(R.id.book_details_tab_layout);
        // Indexed by tab number; slot 0 is null because tab 0 holds no post list. The first
        // discussion shown is the later of the two, so the newest post is expected first.
        String[] firsts = {null, "The best opening line?", "Is it Austen's best?", "Witty from start to end."};
        for (int tab = 1; tab <= 3; tab++) {
            tabs.getTabAt(tab).select();
            // A final copy of the loop variable, needed for the lambda.
            final int page = tab;
            waitFor(() -> postList(page) != null && postList(page).getChildCount() > 0);
            assertEquals(firsts[tab], ((TextView) postList(tab).getChildAt(0).findViewById(R.id.discussion_text)).getText().toString());
        }
        tabs.getTabAt(1).select();
        waitFor(() -> postList(1) != null && postList(1).getChildCount() > 0);
        postList(1).getChildAt(0).performClick();
        Intent post = shadowOf(mPage).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        // Post 2 is the second post added, the one that tab shows first.
        assertEquals(2, post.getIntExtra("post_id", -1));
    }

    /**
     * Returns the RecyclerView root of the fragment for a posts tab, or null while that fragment
     * is not yet created, which the callers wait out.
     */
    private RecyclerView postList(int tab) {
        for (android.support.v4.app.Fragment fragment : mPage.getSupportFragmentManager().getFragments()) {
            // The class array is indexed by tab, and its null slot 0 never equals a fragment's
            // class.
            if (fragment.getClass() == new Class[]{null, DiscussionsFragment.class, QuestionsFragment.class, ReviewsFragment.class}[tab]) {
                return (RecyclerView) fragment.getView();
            }
        }
        return null;
    }

    @Test
    public void descriptionAddToListRateAndBuy() throws Exception {
        // A tap on the cover opens the description dialog; a long press opens the list picker
        // instead.
        mPage.findViewById(R.id.book_details_image).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        assertEquals(mServer.store.book(1).get("description").getAsString(),
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.book_details_book_description)).getText().toString());
        ShadowDialog.getLatestDialog().dismiss();

        mPage.findViewById(R.id.book_details_image).performLongClick();
        // The picker is recognised as the latest dialog that has no description view.
        waitFor(() -> ShadowDialog.getLatestDialog().findViewById(R.id.book_details_book_description) == null);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // One row is checked at a time: the last one tapped is the list the book goes to.
        shadowOf(picker.getListView()).performItemClick(1);
        shadowOf(picker.getListView()).performItemClick(2);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Pride and Prejudice has been added to list Read".equals(ShadowToast.getTextOfLatestToast()));
        // Only list index 2 holds the book afterwards; the earlier tap on index 1 added nothing
        // there.
        assertTrue(mServer.store.listsOf(mAda.id).get(2).bookIds.contains(1));
        assertFalse(mServer.store.listsOf(mAda.id).get(1).bookIds.contains(1));
        waitFor(() -> text(R.id.book_details_booklists).contains("Read"));

        // An add the backend refuses is told as an error, not as done.
        mPage.findViewById(R.id.book_details_image).performLongClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != picker);
        AlertDialog refused = (AlertDialog) ShadowDialog.getLatestDialog();
        shadowOf(refused.getListView()).performItemClick(1);
        // The list's owner is changed after the row is picked but before Done, so the backend
        // refuses the add.
        mServer.store.listsOf(mAda.id).get(1).ownerId = mBob.id;
        refused.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != refused);
        waitFor(() -> "This is not your list.".equals(((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        // The toast is still the earlier success, showing that the refused add reported no
        // success.
        assertEquals("Pride and Prejudice has been added to list Read", ShadowToast.getTextOfLatestToast());
        ShadowDialog.getLatestDialog().dismiss();

        // The error dialog is kept so the wait below can tell when a new dialog appears.
        final Dialog error = ShadowDialog.getLatestDialog();
        // An ACTION_UP touch at (1, 1) is enough for the rating bar to open the rating dialog.
        mPage.findViewById(R.id.your_rating_bar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor(() -> ShadowDialog.getLatestDialog() != error);
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(2);
        // Done tells the page only of a rating whose save was answered.
        waitFor(() -> "Rating saved".equals(ShadowToast.getTextOfLatestToast()));
        // The store keys ratings as "userId/bookId".
        assertEquals(Float.valueOf(2), mServer.store.ratings.get(mAda.id + "/1"));
        ((AlertDialog) rating).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Ada's 2 and Bob's 4 average to (2 + 4) / 2 = 3.0 over 2 ratings.
        waitFor(() -> text(R.id.avg_count_text).equals("3.0 (2 ratings)"));
        assertEquals(2, ((RatingBar) mPage.findViewById(R.id.your_rating_bar)).getRating(), 0);

        mPage.findViewById(R.id.buy_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != rating);
        ShadowDialog.getLatestDialog().findViewById(R.id.amazon).performClick();
        Intent buy = shadowOf(mPage).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, buy.getAction());
        assertEquals(Uri.parse("https://amazon.example/book/9781000007916"), buy.getData());
    }

    @Test
    public void aBookWithoutAuthorsOrAShopLinkStillShowsItsDetails() throws Exception {
        // The book is rebuilt with an empty authors array and no url on its first affiliate.
        JsonObject json = mServer.store.book(1);
        json.add("authors", new JsonArray());
        json.getAsJsonArray("affiliates").get(0).getAsJsonObject().remove("url");
        mPage = Robolectric.buildActivity(BookDetailsActivity.class,
                new Intent().putExtra("com.readfeed.readfeed.Entities.Book", new Gson().fromJson(json, Book.class))).setup().get();
        waitFor(() -> text(R.id.readers_count).equals("2 readers"));

        mPage.findViewById(R.id.book_details_image).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        Dialog details = ShadowDialog.getLatestDialog();
        // With no authors the author line is hidden while the description still shows.
        assertEquals(View.GONE, details.findViewById(R.id.book_details_book_author).getVisibility());
        assertEquals(View.VISIBLE, details.findViewById(R.id.book_details_book_description).getVisibility());
        details.dismiss();

        // With no link for the first shop, its button opens nothing.
        mPage.findViewById(R.id.buy_button).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != details);
        ShadowDialog.getLatestDialog().findViewById(R.id.amazon).performClick();
        assertNull(shadowOf(mPage).getNextStartedActivity());
    }
}
