/*
 * Exercises the post screens against the backend store: the post detail list with its comments and
 * next page, writing, editing and deleting a comment, voting, and creating, editing and deleting
 * posts, one review carrying a picture. openPost keeps the detail screen's controller in mDetail
 * so a later step can pause and resume that same screen. send fills the create form, waits for the
 * new post in the store and dismisses the confirmation so the screen finishes. Ada is signed in
 * and Bob added before each test, and most checks wait on store fields because backend calls
 * answer asynchronously.
 */
package com.lanvalia.readfeed.Posts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.RatingBar;
import android.widget.TextView;

import com.adobe.creativesdk.aviary.ImageEditorStandInActivity;
import com.google.gson.Gson;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.FakeMediaStore;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.OutputStream;
import java.nio.file.Files;

import backend.Store;

/**
 * A very tall screen lets more rows lay out at once, so fewer of them need scrolling into view.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class PostsTest extends TestSupport {
    private Store.User mAda;
    private Store.User mBob;

    @Before
    public void signInBesideBob() throws Exception {
        mAda = signIn("Ada");
        mBob = addBob();
    }

    /**
     * Holds the controller of the detail screen opened most recently; each openPost replaces it.
     */
    private org.robolectric.android.controller.ActivityController<PostDetailActivity> mDetail;

    /**
     * rows is a minimum adapter item count, made of the respond row, the post row and the
     * comments, e.g. a post with one comment needs 3.
     */
    private PostDetailActivity openPost(Store.Post post, final int rows) throws Exception {
        mDetail = Robolectric.buildActivity(PostDetailActivity.class, new Intent().putExtra("post_id", post.id)).setup();
        PostDetailActivity detail = mDetail.get();
        RecyclerView list = (RecyclerView) detail.findViewById(R.id.activity_post_detail_recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() >= rows);
        return detail;
    }

    private static RecyclerView rows(Activity detail) {
        return (RecyclerView) detail.findViewById(R.id.activity_post_detail_recycler_view);
    }

    /** Row 0 is the respond row, row 1 the post, then its comments. */
    private static android.view.View row(Activity detail, int position) throws Exception {
        // A view holder exists only once its row is bound and laid out, so the test waits for it
        // before reading its view.
        waitFor(() -> rows(detail).findViewHolderForAdapterPosition(position) != null);
        return rows(detail).findViewHolderForAdapterPosition(position).itemView;
    }

    private static AlertDialog latestDialog() {
        return (AlertDialog) ShadowDialog.getLatestDialog();
    }

    @Test
    public void aPostShowsItsCommentsAndTheNextPage() throws Exception {
        Store.Post post = mServer.store.addPost(mBob, 2, "question", "", "Why the whale?", 0);
        for (int i = 1; i <= 12; i++) {
            mServer.store.addComment(mBob, post, "Answer " + i);
        }
        // A count of 14 is the respond row, the post row and all 12 comments, so scrolling to
        // position 11 must have loaded the rest.
        PostDetailActivity detail = openPost(post, 12);
        RecyclerView list = rows(detail);
        assertEquals("Why the whale?", ((TextView) row(detail, 1).findViewById(R.id.discussion_text)).getText().toString());
        assertEquals(detail.getString(R.string.answer_question), ((TextView) row(detail, 0).findViewById(R.id.post_button)).getText().toString());
        list.scrollToPosition(11);
        waitFor(() -> list.getAdapter().getItemCount() == 14);
        // Position 13 is the last row, which holds the twelfth comment.
        list.scrollToPosition(13);
        assertEquals("Answer 12", ((TextView) row(detail, 13).findViewById(R.id.content)).getText().toString());
    }

    @Test
    public void aCommentIsAddedEditedAndDeleted() throws Exception {
        Store.Post post = mServer.store.addPost(mBob, 2, "discussion", "", "Ishmael or Ahab?", 0);
        // Two rows means the respond row and the post, with no comments yet.
        PostDetailActivity detail = openPost(post, 2);
        row(detail, 0).findViewById(R.id.post_button).performClick();
        CommentOnPostActivity respond = follow(detail, CommentOnPostActivity.class);
        ((EditText) respond.findViewById(R.id.create_post_content)).setText("Ishmael, he tells it.");
        respond.findViewById(R.id.post_button).performClick();
        waitFor(() -> !mServer.store.comments.isEmpty());
        Store.Comment comment = mServer.store.comments.get(0);
        assertEquals("Ishmael, he tells it.", comment.content);
        // Confirming the sent comment closes the respond screen.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(respond::isFinishing);

        // Reopened with the new comment, the detail needs 3 rows, and the comment sits at row 2.
        detail = openPost(post, 3);
        // The comment's pencil opens the same respond screen, filled with the saved text.
        row(detail, 2).findViewById(R.id.pencil_comment).performClick();
        CommentOnPostActivity edit = follow(detail, CommentOnPostActivity.class);
        EditText field = (EditText) edit.findViewById(R.id.create_post_content);
        assertEquals("Ishmael, he tells it.", field.getText().toString());
        field.setText("Ishmael, who survives.");
        edit.findViewById(R.id.post_button).performClick();
        // The edit changes the content of the same comment object the store holds.
        waitFor(() -> comment.content.equals("Ishmael, who survives."));

        shadowOf(edit).clickMenuItem(R.id.menu_trash);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.delete_post) != null);
        android.widget.Button delete = (android.widget.Button) ShadowDialog.getLatestDialog().findViewById(R.id.delete_post);
        // The button asks the question that fits a comment; no other words stand beside it.
        assertEquals(edit.getString(R.string.delete_comment_forever), delete.getText().toString());
        assertEquals(2, ((android.view.ViewGroup) delete.getParent()).getChildCount());
        // Deleting removes the only comment from the store.
        delete.performClick();
        waitFor(() -> mServer.store.comments.isEmpty());
    }

    @Test
    public void votesChangeTheCountsTheBackendHolds() throws Exception {
        Store.Post post = mServer.store.addPost(mBob, 2, "question", "", "Who is Queequeg?", 0);
        Store.Comment comment = mServer.store.addComment(mBob, post, "A harpooneer.");
        PostDetailActivity detail = openPost(post, 3);
        // votes maps a voter's id to +1 or -1: an upvote stores 1, a downvote replaces it with -1,
        // and a second downvote removes Ada's entry, so the shown count goes 1, -1, 0.
        row(detail, 2).findViewById(R.id.upvote_button).performClick();
        waitFor(() -> Integer.valueOf(1).equals(comment.votes.get(mAda.id)));
        assertEquals("1", ((TextView) row(detail, 2).findViewById(R.id.number_of_upvotes)).getText().toString());
        row(detail, 2).findViewById(R.id.downvote_button).performClick();
        waitFor(() -> Integer.valueOf(-1).equals(comment.votes.get(mAda.id)));
        assertEquals("-1", ((TextView) row(detail, 2).findViewById(R.id.number_of_upvotes)).getText().toString());
        row(detail, 2).findViewById(R.id.downvote_button).performClick();
        waitFor(() -> comment.votes.isEmpty());
        assertEquals("0", ((TextView) row(detail, 2).findViewById(R.id.number_of_upvotes)).getText().toString());
    }

    /**
     * Book 3 is read from the store's JSON through Gson; the post type is passed as the word the
     * user sees, such as "Review".
     */
    private CreatePostActivity startPost(String type) {
        Book book = new Gson().fromJson(mServer.store.book(3), Book.class);
        return Robolectric.buildActivity(CreatePostActivity.class, new Intent()
                .putExtra("com.readfeed.readfeed.Entities.Book", book)
                .putExtra("com.readfeed.readfeed.postType", type)).setup().get();
    }

    /**
     * posts is how many posts the store must hold once this one is sent, e.g. 3 for the third post
     * in a test.
     */
    private void send(CreatePostActivity create, String title, String content, final int posts) throws Exception {
        ((EditText) create.findViewById(R.id.create_post_title)).setText(title);
        ((EditText) create.findViewById(R.id.create_post_content)).setText(content);
        create.findViewById(R.id.post_button).performClick();
        waitFor(() -> mServer.store.posts.size() == posts);
        // The screen confirms once the backend answered, and leaves with the confirmation.
        final String posted = "Your " + create.getIntent().getStringExtra("com.readfeed.readfeed.postType") + " has been posted.";
        // Matching the message text makes sure the dialog waited on belongs to this send and not
        // to an earlier one.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
                && ShadowDialog.getLatestDialog().findViewById(android.R.id.message) != null
                && ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString().equals(posted));
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(create::isFinishing);
    }

    @Test
    public void aQuestionADiscussionAndAReviewWithAPictureArePosted() throws Exception {
        send(startPost("Question"), "", "Was the creature evil?", 1);
        send(startPost("Discussion"), "Science", "Should Victor have stopped?", 2);
        // The screen's capitalised type is stored in lowercase.
        assertEquals("question", mServer.store.posts.get(0).type);
        assertEquals("discussion", mServer.store.posts.get(1).type);

        // The media store is backed by FakeMediaStore under the MediaStore authority, so the
        // camera output URI can be written.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The device's camera app.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        // Registers a camera app so that an activity resolves for ACTION_IMAGE_CAPTURE.
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        // A review with a picture sends no rating: the stars were saved as the book's rating.
        CreatePostActivity review = startPost("Review");
        ((RatingBar) review.findViewById(R.id.ratingbar)).setRating(4);
        // Ratings are keyed by user id and book id, e.g. "<Ada's id>/3" for book 3.
        waitFor(() -> Float.valueOf(4).equals(mServer.store.ratings.get(mAda.id + "/3")));
        shadowOf(review).clickMenuItem(R.id.menu_photo);
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.take_photo) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent takePicture = shadowOf(review).getNextStartedActivity();
        // The test plays the camera app: it writes a 40 by 30 PNG to the URI the screen asked the
        // camera to fill.
        Uri row = takePicture.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap picture = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xff3366cc);
        try (OutputStream out = review.getContentResolver().openOutputStream(row)) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // An OK capture makes the screen start the image editor, whose result is then handed back
        // to the review screen.
        shadowOf(review).receiveResult(takePicture, Activity.RESULT_OK, new Intent());
        Intent edit = shadowOf(review).getNextStartedActivity();
        Activity editor = Robolectric.buildActivity(ImageEditorStandInActivity.class, edit).setup().get();
        shadowOf(review).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
        send(review, "Haunting", "Dark and sad.", 3);

        Store.Post withPicture = mServer.store.posts.get(2);
        // The attachment upload can finish after the post exists, so the test waits for its id.
        waitFor(() -> !withPicture.attachmentIds.isEmpty());
        assertEquals("review", withPicture.type);
        // The stored post still carries the 4 stars saved for the book.
        assertEquals(4, withPicture.rating, 0);
        // The uploaded bytes must equal the cached file named after the media row id, e.g. row 5
        // gives media-5.png.
        File uploaded = new File(review.getCacheDir(), "media-" + android.content.ContentUris.parseId(row) + ".png");
        assertArrayEquals(Files.readAllBytes(uploaded.toPath()), mServer.store.attachments.get(withPicture.attachmentIds.get(0)));
    }

    @Test
    public void anEditKeepsTheTitleAndADeleteRemovesThePost() throws Exception {
        // Ada owns this discussion, so the post row carries her edit pencil.
        Store.Post post = mServer.store.addPost(mAda, 3, "discussion", "Science", "Should Victor have stopped?", 0);
        PostDetailActivity detail = openPost(post, 2);
        row(detail, 1).findViewById(R.id.pencil).performClick();
        CreatePostActivity edit = follow(detail, CreatePostActivity.class);
        EditText title = (EditText) edit.findViewById(R.id.create_post_title);
        // The title loads into the edit screen asynchronously.
        waitFor(() -> title.getText().toString().equals("Science"));
        ((EditText) edit.findViewById(R.id.create_post_content)).setText("Should Victor have run?");
        edit.findViewById(R.id.post_button).performClick();
        waitFor(() -> post.content.equals("Should Victor have run?"));
        // Only the content changed; the title stays "Science".
        assertEquals("Science", post.title);
        // The confirmation names the post's type, here "Discussion".
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "Your Discussion has been posted.".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        latestDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        waitFor(edit::isFinishing);

        row(detail, 1).findViewById(R.id.pencil).performClick();
        // Delete is tapped before the post has loaded: the backend answers nothing until then.
        synchronized (mServer.store) {
            edit = follow(detail, CreatePostActivity.class);
            shadowOf(edit).clickMenuItem(R.id.menu_trash);
            waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.delete_post) != null);
            ShadowDialog.getLatestDialog().findViewById(R.id.delete_post).performClick();
        }
        // Once the block releases the store, the backend answers and the post is removed.
        waitFor(() -> mServer.store.posts.isEmpty());
        // The lambda needs an effectively final variable, and edit was reassigned above.
        final CreatePostActivity deleting = edit;
        waitFor(deleting::isFinishing);
        // No activity entries remain once the post is deleted.
        assertTrue(mServer.store.activities.isEmpty());

        // The post's screen under the editor comes back to a post that is gone, and closes.
        mDetail.pause().resume();
        waitFor(detail::isFinishing);
    }
}
