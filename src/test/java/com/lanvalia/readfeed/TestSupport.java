package com.lanvalia.readfeed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import backend.Store;
import backend.StubServer;

/**
 * What the tests share: the stub backend, emptied before each test and started before any of the
 * app's services, which keep the address they were built with; waiting for its answers;
 * following the screens the app starts.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TestSupport {
    protected StubServer mServer;

    @Before
    public void startBackend() throws IOException {
        mServer = StubServer.start();
        mServer.reset();
    }

    /**
     * A load that a test ended during never answers, and its screen's static flag would skip that
     * screen's loads in the next test: each test starts with them cleared, as a new process does.
     */
    @Before
    public void clearLoadingFlags() throws Exception {
        String[] flags = {"MyBooks.MyBooksFragment.loadingBooks", "Feed.FeedFragment.loadingFeed",
                "Notifications.NotificationsFragment.loadingFeed", "Posts.PostDetailActivity.loadingFeed",
                "Profile.BookListFragment.loadingBooks", "Profile.FollowersActivity.loadingFollowers",
                "Profile.FollowingActivity.loadingFollowing"};
        for (String flag : flags) {
            int dot = flag.lastIndexOf('.');
            Field field = Class.forName("com.lanvalia.readfeed." + flag.substring(0, dot)).getDeclaredField(flag.substring(dot + 1));
            field.setAccessible(true);
            field.set(null, false);
        }
    }

    /** No request, nor the credentials it carries, is written to the device log. */
    @After
    public void nothingWasLogged() {
        assertEquals(0, ShadowLog.getLogsForTag("Retrofit").size());
    }

    /**
     * Signs a new user in through the app's AuthService, as the log-in screen does.
     */
    protected Store.User signIn(String firstName) throws Exception {
        String email = firstName.toLowerCase() + "@example.com";
        Store.User user = mServer.store.addUser(firstName, "Reader", firstName.toLowerCase(), email, "secret");
        final boolean[] done = {false};
        AuthService.getInstance().loginUser(email, "secret", new ServiceCallback<User>() {
            @Override
            public void finishedLoading(User result, Error error, MetaObject metaObject) {
                done[0] = true;
            }
        });
        waitFor(() -> done[0]);
        return user;
    }

    /** Another reader beside the one signed in. */
    protected Store.User addBob() {
        return mServer.store.addUser("Bob", "Smith", "bob", "bob@example.com", "secret");
    }

    /** Runs the main looper until the condition holds, as the backend's answers arrive. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("timed out waiting");
    }

    /** Taps a view of the screen and lets the main looper run, as between a user's taps. */
    public static void tap(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The intent the activity started last, which must open the given screen. */
    public static Intent started(Activity from, Class<? extends Activity> screen) throws Exception {
        final Activity activity = from;
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return intent;
    }

    /** Opens the screen the activity started last, as the system would. */
    public static <T extends Activity> T follow(Activity from, Class<T> screen) throws Exception {
        return Robolectric.buildActivity(screen, started(from, screen)).setup().get();
    }
}
