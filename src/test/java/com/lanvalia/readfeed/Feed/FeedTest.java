/*
 * Robolectric tests of the feed in MainActivity, run against the backend store reached through
 * mServer. Each test seeds the store through signIn, addBob and Store calls, then calls launch(),
 * which waits until the feed's adapter holds the expected number of cards. The test then reads
 * headers and card views or clicks on them. Finally it checks the intent that was started, or
 * waits until the store shows the change the click sent.
 */
package com.lanvalia.readfeed.Feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvalia.readfeed.BookDetails.BookDetailsActivity;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.Posts.PostDetailActivity;
import com.lanvalia.readfeed.Profile.ProfileActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.TestSupport;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import backend.Store;

/**
 * The tall screen lets the recycler lay out every seeded card: headers() reads only attached
 * children, and card() needs a bound view holder at each position it is given.
 */
@Config(qualifiers = "w360dp-h3000dp")
public class FeedTest extends TestSupport {

    /**
     * The explore flag travels as the "explore" extra, and setup() runs the activity through
     * create, start and resume. The wait ends once the adapter holds at least the given number of
     * items, so passing 0 returns at once.
     */
    private MainActivity launch(boolean explore, final int cards) throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("explore", explore)).setup().get();
        final RecyclerView feed = (RecyclerView) main.findViewById(R.id.feed_recycler_view);
        waitFor(() -> feed.getAdapter().getItemCount() >= cards);
        return main;
    }

    /**
     * Children are read in layout order, so the list matches adapter positions only while every
     * card is attached, which the tall screen ensures.
     */
    private static List<String> headers(MainActivity main) {
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.feed_recycler_view);
        List<String> headers = new ArrayList<String>();
        for (int i = 0; i < feed.getChildCount(); i++) {
            headers.add(((TextView) feed.getChildAt(i).findViewById(R.id.header_text_view)).getText().toString());
        }
        return headers;
    }

    /**
     * findViewHolderForAdapterPosition returns null for a position that is not laid out, so asking
     * for such a card throws NullPointerException.
     */
    private static View card(MainActivity main, int position) {
        return ((RecyclerView) main.findViewById(R.id.feed_recycler_view)).findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void homeFeedShowsACardForEachKindOfActivity() throws Exception {
        Store.User ada = signIn("Ada");
        Store store = mServer.store;
        Store.User bob = addBob();
        store.follow(ada, bob);
        // List index 1 is the one named Currently Reading, as the last header assertion shows.
        store.addToList(bob, store.listsOf(bob.id).get(1), 2);
        store.setProgress(bob, 2, 40, "percent");
        store.setProgress(ada, 3, 12, "page");
        store.rate(bob, 3, 4);
        store.addPost(bob, 4, "review", "Rich", "A slow but rich book.", 4);
        store.addComment(bob, store.addPost(ada, 5, "discussion", "Pip", "Is Pip likeable?", 0), "Not at first.");

        // Seven seeded actions show newest first: the comment, added last, heads the list, and
        // Bob's list addition, done first, closes it.
        MainActivity main = launch(false, 7);
        List<String> headers = headers(main);
        assertEquals(7, headers.size());
        assertEquals("Bob Smith commented on a discussion.", headers.get(0));
        assertEquals("Ada Reader started a discussion.", headers.get(1));
        assertEquals("Bob Smith left a review - 4 stars", headers.get(2));
        assertEquals("Bob Smith rated 4 stars", headers.get(3));
        assertEquals("Ada Reader updated progress.", headers.get(4));
        assertEquals("Bob Smith updated progress.", headers.get(5));
        assertEquals("Bob Smith added a book to list Currently Reading", headers.get(6));
        // A progress entry in page units renders against the book's page count, so page 12 of book
        // 3 gives "Page 12 out of 280". Percent units give "40%".
        assertEquals("Page 12 out of 280", ((TextView) card(main, 4).findViewById(R.id.discussion_text)).getText().toString());
        assertEquals("40%", ((TextView) card(main, 5).findViewById(R.id.discussion_text)).getText().toString());
    }

    @Test
    public void scrollingNearTheEndLoadsTheNextPage() throws Exception {
        Store.User ada = signIn("Ada");
        // Twelve posts are seeded against a first wait for ten cards. The oldest post, "Question
        // 1", ends up last, at position 11.
        for (int i = 1; i <= 12; i++) {
            mServer.store.addPost(ada, 1, "question", "", "Question " + i, 0);
        }
        MainActivity main = launch(false, 10);
        RecyclerView feed = (RecyclerView) main.findViewById(R.id.feed_recycler_view);
        waitFor(() -> feed.getAdapter().getItemCount() == 12);
        feed.scrollToPosition(11);
        waitFor(() -> feed.findViewHolderForAdapterPosition(11) != null);
        assertEquals("Question 1", ((TextView) card(main, 11).findViewById(R.id.discussion_text)).getText().toString());
    }

    @Test
    public void likeThenUnlikeAndShareAPost() throws Exception {
        Store.User ada = signIn("Ada");
        Store.Post post = mServer.store.addPost(ada, 1, "question", "", "Who is Mr Darcy?", 0);
        MainActivity main = launch(false, 1);
        View heart = card(main, 0).findViewById(R.id.heart_button);

        // The like request runs asynchronously, so the test waits on the store's likedBy set
        // before checking the heart. The heart's selected state follows each toggle.
        heart.performClick();
        waitFor(() -> post.likedBy.contains(ada.id));
        assertTrue(heart.isSelected());
        heart.performClick();
        waitFor(() -> post.likedBy.isEmpty());
        assertFalse(heart.isSelected());

        card(main, 0).findViewById(R.id.share_button).performClick();
        // Sharing starts a chooser, and the wrapped intent's EXTRA_TEXT carries the post text.
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue(((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT).contains("Who is Mr Darcy?"));
    }

    @Test
    public void aCardOpensItsBookItsAuthorAndItsPost() throws Exception {
        Store.User ada = signIn("Ada");
        Store.Post post = mServer.store.addPost(ada, 6, "question", "", "Who is Irene Adler?", 0);
        MainActivity main = launch(false, 1);

        // Each of the three clicks starts one activity. getNextStartedActivity takes intents off a
        // queue, so each read must follow its own click.
        card(main, 0).findViewById(R.id.feed_banner).performClick();
        Intent book = shadowOf(main).getNextStartedActivity();
        assertEquals(BookDetailsActivity.class.getName(), book.getComponent().getClassName());
        // The book travels as a Serializable extra under a key that uses the com.readfeed.readfeed
        // package name.
        assertEquals("The Adventures of Sherlock Holmes", ((Book) book.getSerializableExtra("com.readfeed.readfeed.Entities.Book")).getTitle());

        card(main, 0).findViewById(R.id.profile_photo_view).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(ada.id, profile.getIntExtra("user_id", -1));

        card(main, 0).performClick();
        Intent detail = shadowOf(main).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(post.id, ((com.lanvalia.readfeed.Entities.Post) detail.getSerializableExtra("com.readfeed.readfeed.Entities.Post")).getPostId().intValue());
    }

    @Test
    public void aCardsBookIsAddedToAListAndRated() throws Exception {
        Store.User ada = signIn("Ada");
        mServer.store.addPost(ada, 7, "question", "", "Who is Bertha?", 0);
        MainActivity main = launch(false, 1);

        card(main, 0).findViewById(R.id.plus_sign).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        AlertDialog picker = (AlertDialog) ShadowDialog.getLatestDialog();
        // Item 2 in the picker is the user's third list, the same one read from the store at index
        // 2 below.
        shadowOf(picker.getListView()).performItemClick(2);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Store.BookList read = mServer.store.listsOf(ada.id).get(2);
        waitFor(() -> read.bookIds.contains(7));

        // The stars answer a finished touch.
        card(main, 0).findViewById(R.id.ratingbar).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        // The wait ends when a dialog other than the list picker has become the latest one, that
        // is, the rating dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() != picker);
        Dialog rating = ShadowDialog.getLatestDialog();
        ((RatingBar) rating.findViewById(R.id.ratingBar)).setRating(3);
        // Ratings are kept under a "userId/bookId" key as a Float.
        waitFor(() -> Float.valueOf(3).equals(mServer.store.ratings.get(ada.id + "/7")));
    }

    @Test
    public void exploringShowsThePublicFeed() throws Exception {
        // No one signs in here, and explore=true shows Bob's public post anyway.
        Store.User bob = addBob();
        mServer.store.addPost(bob, 8, "discussion", "", "Who would win against the count?", 0);
        MainActivity main = launch(true, 1);
        assertEquals("Bob Smith started a discussion.", headers(main).get(0));
    }

    @Test
    public void anEmptyFeedOffersReadersToFollow() throws Exception {
        Store.User ada = signIn("Ada");
        Store.User bob = addBob();
        // With no cards, launch returns at once, and the empty view lists readers to follow
        // instead.
        MainActivity main = launch(false, 0);
        final RecyclerView users = (RecyclerView) main.findViewById(R.id.users_recycler_view);
        waitFor(() -> users.getChildCount() == 1);
        assertEquals(View.VISIBLE, main.findViewById(R.id.feed_empty_view).getVisibility());
        assertEquals("Bob Smith", ((TextView) users.getChildAt(0).findViewById(R.id.first_name)).getText().toString());
        users.getChildAt(0).findViewById(R.id.follow_button).performClick();
        waitFor(() -> ada.following.contains(bob.id));
    }

    @Test
    public void aTokenTheBackendDroppedReturnsToTheLanding() throws Exception {
        signIn("Ada");
        // Clearing the backend's tokens makes the token saved by signIn unknown, so the launch
        // answers by starting MainActivity again. The landing then shows on that restarted
        // activity.
        mServer.store.tokens.clear();
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Intent restart = started(main, MainActivity.class);
        MainActivity landing = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertEquals(View.VISIBLE, landing.findViewById(R.id.landing).getVisibility());
    }
}
