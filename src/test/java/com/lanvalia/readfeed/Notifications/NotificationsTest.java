/*
 * Checks the notification features against the backend store: the in-app list and badge, a push
 * message turned into a system notification, push-token registration, and the per-kind settings
 * switches. Before each test Ada is signed in and Bob is added, so tests can make Bob act on Ada
 * and look at what reaches her. Tests drive the real activities and services under Robolectric and
 * wait on store fields for the asynchronous backend calls to land.
 */
package com.lanvalia.readfeed.Notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.Posts.PostDetailActivity;
import com.lanvalia.readfeed.Profile.ProfileActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Settings.ReadfeedSettingsActivity;
import com.lanvalia.readfeed.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import backend.Store;

/**
 * A very tall screen lets the whole notification list lay out, so child indices in the
 * RecyclerView match list positions.
 */
@Config(qualifiers = "w360dp-h2000dp")
public class NotificationsTest extends TestSupport {
    /**
     * Both users are set fresh by signInBesideBob before each test.
     */
    private Store.User mAda;
    private Store.User mBob;

    @Before
    public void signInBesideBob() throws Exception {
        mAda = signIn("Ada");
        mBob = addBob();
    }

    @Test
    public void anotherUsersActionsShowInTheListAndATapOpensThem() throws Exception {
        Store.Post post = mServer.store.addPost(mAda, 1, "question", "", "Who is Mr Collins?", 0);
        // The follow and the comment give Ada two notifications, which is the badge value awaited
        // below.
        mServer.store.follow(mBob, mAda);
        mServer.store.addComment(mBob, post, "A clergyman.");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        Button badge = (Button) main.findViewById(R.id.badge);
        waitFor(() -> "2".equals(badge.getText().toString()));
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(2).select();
        RecyclerView list = (RecyclerView) main.findViewById(R.id.notifications_recycler_view);
        waitFor(() -> list.getChildCount() == 2);
        // The comment came after the follow yet sits in row 0, so the list shows the newest
        // notification first.
        assertEquals("Bob Smith responded to your question", ((TextView) list.getChildAt(0).findViewById(R.id.person_name)).getText().toString());
        assertEquals("Bob Smith started following you", ((TextView) list.getChildAt(1).findViewById(R.id.person_name)).getText().toString());
        // Unread rows are tinted with the transparentyellow color on the row's first child view.
        int unread = ContextCompat.getColor(main, R.color.transparentyellow);
        assertEquals(unread, ((ColorDrawable) ((android.view.ViewGroup) list.getChildAt(0)).getChildAt(0).getBackground()).getColor());

        // Tapping a comment notification opens the post by post_id; tapping a follow notification
        // opens the follower's profile by user_id.
        list.getChildAt(0).performClick();
        Intent postScreen = started(main, PostDetailActivity.class);
        assertEquals(post.id, postScreen.getIntExtra("post_id", -1));
        list.getChildAt(1).performClick();
        Intent profile = started(main, ProfileActivity.class);
        assertEquals(mBob.id, profile.getIntExtra("user_id", -1));
        // Tapping also marks the notification read in the store, which lands asynchronously.
        waitFor(() -> mServer.store.notifications.get(0).read);
    }

    @Test
    public void aPushMessageShowsANotificationThatOpensThePost() throws Exception {
        Bundle data = new Bundle();
        // The message carries bold markup and a post path; the notification shows the text without
        // the tags and opens post 7, the number at the end of "url".
        data.putString("message", "<b>Bob Smith</b> liked your post");
        data.putString("url", "/x/post/7");
        Robolectric.setupService(ReadfeedGCMListenerService.class).onMessageReceived("readfeed-push", data);
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Exactly one system notification must be posted for one message.
        assertEquals(1, shadowOf(manager).getAllNotifications().size());
        android.app.Notification shown = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Bob Smith liked your post", shadowOf(shown).getContentText().toString());
        Intent open = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(PostDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(7, open.getIntExtra("post_id", -1));
    }

    @Test
    public void signingInRegistersThisDevicesPushToken() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Launching MainActivity while signed in starts the registration service, carrying the
        // device's android_id.
        Intent registration = shadowOf(main).getNextStartedService();
        assertEquals(ReadfeedRegistrationIntentService.class.getName(), registration.getComponent().getClassName());
        assertTrue(registration.hasExtra("android_id"));
        // Robolectric does not run started services, so the test builds the IntentService and
        // calls onStartCommand itself.
        Robolectric.buildIntentService(ReadfeedRegistrationIntentService.class, registration).create().get().onStartCommand(registration, 0, 1);
        // devices maps a push token to a user id; registration is done once Ada's id shows up as a
        // value.
        waitFor(() -> mServer.store.devices.containsValue(mAda.id));
        assertTrue(mServer.store.devices.keySet().iterator().next().startsWith("standin-push-token-"));

        // A refreshed token goes out with this device's id too.
        Robolectric.setupService(ReadfeedMyInstanceIDListenerService.class).onTokenRefresh();
        // The refresh is started from a service, so the next started service is read from the
        // application's shadow.
        Intent refreshed = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertTrue(refreshed.hasExtra("android_id"));
        assertEquals(registration.getStringExtra("android_id"), refreshed.getStringExtra("android_id"));
    }

    @Test
    public void aSwitchTurnedOffIsStoredAndStopsThatKind() throws Exception {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        waitFor(() -> true);
        ((android.support.design.widget.NavigationView) main.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.settings, 0);
        ReadfeedSettingsActivity settings = follow(main, ReadfeedSettingsActivity.class);
        Switch following = (Switch) settings.findViewById(R.id.notification_following);
        // The switches start checked once the saved settings have loaded.
        waitFor(following::isChecked);
        following.performClick();
        // Turning a switch off stores 0 under that kind's key in Ada's flags.
        waitFor(() -> Integer.valueOf(0).equals(mAda.flags.get("notification_following")));
        mServer.store.follow(mBob, mAda);
        // Nothing else in this test made a notification, so an empty list shows the new follow
        // produced none.
        assertTrue(mServer.store.notifications.isEmpty());

        // "Turn off all" sets every kind to 0 and relabels itself "Turn on all"; the like_post
        // flag is awaited as one of those kinds.
        settings.findViewById(R.id.turnoffall).performClick();
        waitFor(() -> Integer.valueOf(0).equals(mAda.flags.get("notification_like_post")));
        assertEquals("Turn on all", ((Button) settings.findViewById(R.id.turnoffall)).getText().toString());
        mServer.store.like(mBob, mServer.store.addPost(mAda, 1, "question", "", "Why Pemberley?", 0));
        // Notifications for other users are allowed; none may go to Ada.
        for (Store.Notification notification : mServer.store.notifications) {
            assertTrue(notification.toUserId != mAda.id);
        }
        assertFalse(((Switch) settings.findViewById(R.id.notification_like_post)).isChecked());

        settings.findViewById(R.id.notifications_off).performClick();
        // The master switch stores 0 under notifications_on.
        waitFor(() -> Integer.valueOf(0).equals(mAda.flags.get("notifications_on")));
    }
}
