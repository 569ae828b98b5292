/*
 * Drives the profile screens against the stub backend. Each test signs Ada in and adds Bob with a
 * bio and one book on one of his lists. It then builds a screen with Robolectric and waits on the
 * main looper until the backend's answers show in the views. The tests cover the header of one's
 * own and another's profile, following and unfollowing, paging through followers, taking and
 * storing a profile photo, and editing, refusing and logging out. Changes made directly to the
 * store reach the app only through loads made after them, so each test changes the store before
 * the action that reads it.
 */
package com.lanvalia.readfeed.Profile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.adobe.creativesdk.aviary.ImageEditorStandInActivity;
import com.lanvalia.readfeed.Account.EditProfileActivity;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.FakeMediaStore;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.OutputStream;

import backend.Store;

/**
 * A tall screen lets each RecyclerView lay out many rows at once; the failing-page test overrides
 * it with a short one.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class ProfileTest extends TestSupport {
    /**
     * Store records the backend serves; the tests change them directly and also watch the app's
     * requests change them.
     */
    private Store.User mAda;
    private Store.User mBob;

    @Before
    public void signInBesideBob() throws Exception {
        mAda = signIn("Ada");
        mBob = addBob();
        mBob.bio = "Reads at night.";
        // Puts book 4 on Bob's list at index 2, which gives the books count of 1 and the tab "Read
        // (1)" checked below.
        mServer.store.addToList(mBob, mServer.store.listsOf(mBob.id).get(2), 4);
    }

    /**
     * Throws NullPointerException if the id is not on the activity's current layout.
     */
    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Starts the screen through the "user_id" extra it reads. Returns only once the header's name
     * matches the store's first and last name, which shows the user's load has answered.
     */
    private ProfileActivity openProfile(Store.User user) throws Exception {
        ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, new Intent().putExtra("user_id", user.id)).setup().get();
        waitFor(() -> text(profile, R.id.full_name).equals(user.firstName + " " + user.lastName));
        return profile;
    }

    @Test
    public void myProfileAndAnotherShowWhatTheBackendHolds() throws Exception {
        // Tab 3 of the main screen holds the signed-in user's own profile; "Ada Reader" comes from
        // signIn, which gives every user the last name Reader.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(3).select();
        waitFor(() -> text(main, R.id.full_name).equals("Ada Reader"));
        assertEquals("@ada", text(main, R.id.username_text_view));
        // The button is looked up in the header two levels above the name; on one's own profile it
        // reads Edit Profile instead of Follow.
        View header = (View) main.findViewById(R.id.full_name).getParent().getParent();
        assertEquals("Edit Profile", ((TextView) header.findViewById(R.id.follow_button)).getText().toString());

        ProfileActivity bob = openProfile(mBob);
        assertEquals("Reads at night.", text(bob, R.id.bio));
        assertEquals("1", text(bob, R.id.books_count));
        TabLayout tabs = (TabLayout) bob.findViewById(R.id.profile_tab_layout);
        // Tabs arrive with the lists' load, so their count is awaited before any tab is read.
        waitFor(() -> tabs.getTabCount() == 4);
        assertEquals("Read (1)", tabs.getTabAt(3).getText().toString());
        // The page beside it, whose list is gone from the backend, tells of its failure.
        mServer.store.booklists.remove(mServer.store.listsOf(mBob.id).get(1));
        // Selecting the tab makes the pager build the Read page; it must still show its one row
        // while the neighbouring page fails.
        tabs.getTabAt(3).select();
        waitFor(() -> readListRows(bob) == 1);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
    }

    /** The rows of the page of Bob's list "Read". */
    private static int readListRows(ProfileActivity profile) {
        for (android.support.v4.app.Fragment page : profile.fragment.getChildFragmentManager().getFragments()) {
            if (page instanceof BookListFragment && ((BookListFragment) page).mBookList.getName().equals("Read") && page.getView() != null) {
                // getChildCount counts rows laid out, not adapter items.
                return ((RecyclerView) page.getView().findViewById(R.id.book_list_recycler_view)).getChildCount();
            }
        }
        // -1 means the Read page has no view yet, so a wait for a count of 1 keeps looping.
        return -1;
    }

    @Test
    public void followThenUnfollowChangesBothSides() throws Exception {
        ProfileActivity bob = openProfile(mBob);
        assertEquals("Follow", text(bob, R.id.follow_button));
        bob.findViewById(R.id.follow_button).performClick();
        // The follow is confirmed in the store before the button and counts are read, so they
        // reflect the backend's answer.
        waitFor(() -> mAda.following.contains(mBob.id));
        assertEquals("Following", text(bob, R.id.follow_button));
        // userJson with no viewer gives the counts the backend sends; each side must have exactly
        // one.
        assertEquals("1", mServer.store.userJson(mBob, null).get("followers_count").getAsString());
        assertEquals("1", mServer.store.userJson(mAda, null).get("following_count").getAsString());
        bob.findViewById(R.id.follow_button).performClick();
        // A second tap on the same button unfollows, emptying Ada's following set.
        waitFor(() -> mAda.following.isEmpty());
        assertEquals("Follow", text(bob, R.id.follow_button));
    }

    @Test
    public void theFollowersListPagesAndARowOpensItsProfile() throws Exception {
        // Twelve followers are two more than the first page holds, so reaching 12 takes a second
        // request.
        for (int i = 1; i <= 12; i++) {
            mServer.store.follow(mServer.store.addUser("Reader", "No" + i, "reader" + i, "r" + i + "@example.com", "secret"), mBob);
        }
        ProfileActivity bob = openProfile(mBob);
        assertEquals("12", text(bob, R.id.followers_count));
        bob.findViewById(R.id.followers_container).performClick();
        FollowersActivity followers = follow(bob, FollowersActivity.class);
        RecyclerView rows = (RecyclerView) followers.findViewById(R.id.followers_recycler_view);
        // Ten come first; the rows near their end ask for the rest.
        waitFor(() -> rows.getAdapter().getItemCount() == 12);
        // A holder is null while its row is off screen, so the list is scrolled back and row 0
        // awaited before the tap.
        rows.scrollToPosition(0);
        waitFor(() -> rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent profile = started(followers, ProfileActivity.class);
        // The first follower added, reader1, is expected at row 0.
        assertEquals(mServer.store.userByUsername("reader1").id, profile.getIntExtra("user_id", -1));
    }

    @Test
    @Config(qualifiers = "w360dp-h300dp")
    public void aFollowersPageThatFailsKeepsTheRowsShown() throws Exception {
        for (int i = 1; i <= 12; i++) {
            mServer.store.follow(mServer.store.addUser("Reader", "No" + i, "reader" + i, "r" + i + "@example.com", "secret"), mBob);
        }
        ProfileActivity bob = openProfile(mBob);
        bob.findViewById(R.id.followers_container).performClick();
        FollowersActivity followers = follow(bob, FollowersActivity.class);
        RecyclerView rows = (RecyclerView) followers.findViewById(R.id.followers_recycler_view);
        // Only the first page of ten has loaded here, since the short screen keeps the list's end
        // out of view.
        waitFor(() -> rows.getAdapter().getItemCount() == 10);
        // With Bob gone from the store, the request for the next page fails.
        mServer.store.users.remove(mBob);
        // Scrolling to row 6 brings the end of the ten rows near, which asks for the next page.
        rows.scrollToPosition(6);
        waitFor(() -> rows.findViewHolderForAdapterPosition(6) != null);
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // After the failure, the ten rows already shown stay and the empty view stays hidden.
        assertEquals(10, rows.getAdapter().getItemCount());
        assertEquals(View.GONE, followers.findViewById(R.id.empty_view).getVisibility());
    }

    /**
     * Answers the photo chooser with the camera. It taps Take Photo, writes a 30 by 30 PNG to the
     * URI the camera intent passed in EXTRA_OUTPUT and returns RESULT_OK. It then runs the image
     * editor the host starts next and hands that editor's result back. The caller must first
     * register a content provider for that URI and an activity for the capture intent, as the
     * photo test does.
     */
    private void takePicture(Activity host) throws Exception {
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.take_photo) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.take_photo).performClick();
        Intent camera = shadowOf(host).getNextStartedActivity();
        Bitmap picture = Bitmap.createBitmap(30, 30, Bitmap.Config.ARGB_8888);
        picture.eraseColor(0xffcc3366);
        // The picture is written before the result is delivered, so it is at the URI when the host
        // acts on RESULT_OK.
        try (OutputStream out = host.getContentResolver().openOutputStream(camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT))) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // With EXTRA_OUTPUT set, the picture lives at the URI, so the camera's result intent is
        // empty.
        shadowOf(host).receiveResult(camera, Activity.RESULT_OK, new Intent());
        Intent edit = shadowOf(host).getNextStartedActivity();
        // The editor runs as its own activity, and its result intent goes back to the host as the
        // editor's answer.
        Activity editor = Robolectric.buildActivity(ImageEditorStandInActivity.class, edit).setup().get();
        shadowOf(host).receiveResult(edit, Activity.RESULT_OK, shadowOf(editor).getResultIntent());
    }

    @Test
    public void aNewPhotoIsStoredAndAnotherUsersPhotoOpensFullSize() throws Exception {
        // Serves MediaStore's authority, so the camera's output URI can be opened for writing.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // A made-up activity registered for the capture intent lets the app find a camera to
        // start; the same entry later answers the gallery pick.
        android.content.pm.ResolveInfo camera = new android.content.pm.ResolveInfo();
        camera.activityInfo = new android.content.pm.ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Camera";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);

        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(3).select();
        waitFor(() -> text(main, R.id.full_name).equals("Ada Reader"));
        main.findViewById(R.id.avatar).performClick();
        takePicture(main);
        // profileImage being set shows the upload has reached the store.
        waitFor(() -> mAda.profileImage != null);
        // The gallery offers the photos on the device's storage.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), camera);
        main.findViewById(R.id.avatar).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing() && ShadowDialog.getLatestDialog().findViewById(R.id.photo_gallery) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.photo_gallery).performClick();
        // The gallery choice must start a pick over the device's external images.
        assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, shadowOf(main).getNextStartedActivity().getData());
        // The profile image path ends in an attachment id; a path ending in /7 reads attachment 7,
        // which must hold bytes.
        byte[] stored = mServer.store.attachments.get(Integer.parseInt(mAda.profileImage.substring(mAda.profileImage.lastIndexOf('/') + 1)));
        assertTrue(stored.length > 0);

        ProfileActivity bobWithoutPhoto = openProfile(mBob);
        bobWithoutPhoto.findViewById(R.id.avatar).performClick();
        // Bob has no photo yet, so tapping his avatar starts nothing.
        assertEquals(null, shadowOf(bobWithoutPhoto).getNextStartedActivity());
        // Bob is given Ada's stored image, so his profile has a photo to open full size.
        mBob.profileImage = mAda.profileImage;
        ProfileActivity bob = openProfile(mBob);
        // The tap is retried on each pass until a screen starts, since a tap made before the
        // profile is ready starts nothing.
        waitFor(() -> {
            bob.findViewById(R.id.avatar).performClick();
            return shadowOf(bob).peekNextStartedActivity() != null;
        });
        Intent photo = started(bob, ProfilePhotoActivity.class);
        // The photo screen receives the whole User as a serializable extra.
        assertEquals("bob", ((User) photo.getSerializableExtra("extra_user")).getPlainUserName());
    }

    @Test
    public void anEditIsSavedAPasswordMismatchRefusedAndLogOutReturnsToTheLanding() throws Exception {
        ProfileActivity ada = openProfile(mAda);
        // On one's own profile this button opens the edit screen.
        ada.findViewById(R.id.follow_button).performClick();
        EditProfileActivity edit = follow(ada, EditProfileActivity.class);
        EditText bio = (EditText) edit.findViewById(R.id.bio_text_field);
        waitFor(() -> ((TextView) edit.findViewById(R.id.first_name_text_field)).getText().toString().equals("Ada"));
        // The user's own username is free for them.
        waitFor(() -> edit.findViewById(R.id.username_check).getVisibility() == View.VISIBLE);
        ((EditText) edit.findViewById(R.id.password_text_field)).setText("newer");
        ((EditText) edit.findViewById(R.id.confirm_password_text_field)).setText("other");
        // The mismatch is refused before anything is sent: a toast shows and the stored password
        // stays "secret".
        edit.findViewById(R.id.save_button).performClick();
        assertEquals("Passwords do not match.", ShadowToast.getTextOfLatestToast());
        assertEquals("secret", mAda.password);

        // A name another reader has is refused, and the screen stays with the edits.
        EditText username = (EditText) edit.findViewById(R.id.username_text_field);
        username.setText("bob");
        edit.findViewById(R.id.save_button).performClick();
        // The taken username is reported through a dialog's message, after the server answers.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && "This username already exists. Try again.".equals(
                ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString()));
        assertFalse(edit.isFinishing());
        // Restores Ada's own name, so the next save passes the username check.
        username.setText("ada");

        bio.setText("Counts the stars.");
        edit.findViewById(R.id.save_button).performClick();
        waitFor(() -> "Counts the stars.".equals(mAda.bio));
        waitFor(() -> "Profile saved".equals(ShadowToast.getTextOfLatestToast()));

        // A fresh edit screen is built from Ada's JSON as the backend sends it, parsed by Gson
        // into a User under the extra key the screen reads.
        EditProfileActivity again = Robolectric.buildActivity(EditProfileActivity.class,
                new Intent().putExtra("com.readfeed.readfeed.Entities.User", new com.google.gson.Gson().fromJson(mServer.store.userJson(mAda, mAda), User.class))).setup().get();
        again.findViewById(R.id.logout).performClick();
        Intent landing = started(again, MainActivity.class);
        // Logging out clears both the app's session and every token in the backend store.
        assertFalse(AuthService.getInstance().isLoggedIn());
        assertTrue(mServer.store.tokens.isEmpty());
        // The landing intent, built into a new main screen, shows the landing view because no one
        // is signed in.
        MainActivity restarted = Robolectric.buildActivity(MainActivity.class, landing).setup().get();
        assertEquals(View.VISIBLE, restarted.findViewById(R.id.landing).getVisibility());
    }
}
