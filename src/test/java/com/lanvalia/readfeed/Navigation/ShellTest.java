/*
 * Drives MainActivity under Robolectric against the test backend's store (mServer.store) to check
 * the app shell: toolbar titles per tab, the unread badge, what each drawer item starts, back and
 * search handling, and the explore-mode gate. Most tests sign in through TestSupport, seed the
 * store, open the screen with launch, act on real views and then read the intents the activity
 * started from its Robolectric shadow. Those started intents sit in a queue, so each drawer action
 * has to be followed by exactly one read of the intent it produced.
 */
package com.lanvalia.readfeed.Navigation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.support.design.widget.NavigationView;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Search.ScanningActivity;
import com.lanvalia.readfeed.Search.SearchResultsActivity;
import com.lanvalia.readfeed.Settings.ReadfeedSettingsActivity;
import com.lanvalia.readfeed.TestSupport;
import com.lanvalia.readfeed.Web.RFWebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import backend.Store;

public class ShellTest extends TestSupport {

    /**
     * The "explore" extra picks explore mode, and setup() runs the activity through create, start
     * and resume; the always-true waitFor returns on its first check, so the screen comes back
     * after a single waitFor pass and not after any view state.
     */
    private MainActivity launch(boolean explore) throws Exception {
        Intent intent = new Intent().putExtra("explore", explore);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        waitFor(() -> true);
        return main;
    }

    /**
     * getTabAt returns null for a position outside the tab range, so select() would throw; the
     * tests only pass 0 to 3.
     */
    private static void selectTab(MainActivity main, int position) throws Exception {
        ((TabLayout) main.findViewById(R.id.sliding_tabs)).getTabAt(position).select();
        waitFor(() -> true);
    }

    @Test
    public void tabsShowTheirTitles() throws Exception {
        signIn("Ada");
        MainActivity main = launch(false);
        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        String[] titles = {"Feed", "My Books", "Notifications", "My Profile"};
        // Counting down from 3 ends on tab 0, and each step checks the title that selecting that
        // tab puts on the toolbar, e.g. tab 1 gives "My Books".
        for (int tab = 3; tab >= 0; tab--) {
            selectTab(main, tab);
            assertEquals(titles[tab], toolbar.getTitle().toString());
        }
    }

    @Test
    public void badgeShowsTheUnreadCountAndClearsAfterLeavingNotifications() throws Exception {
        Store.User ada = signIn("Ada");
        // Bob follows Ada and then likes her new post, which is why the badge is expected to read
        // "2", one for each of those actions.
        Store.User bob = mServer.store.addUser("Bob", "Reader", "bob", "bob@example.com", "secret");
        mServer.store.follow(bob, ada);
        mServer.store.like(bob, mServer.store.addPost(ada, 1, "question", "", "Who is Mr Darcy?", 0));
        MainActivity main = launch(false);
        final Button badge = (Button) main.findViewById(R.id.badge);
        // The badge is hidden until the unread count arrives, so the test waits for it to appear
        // before reading its text.
        waitFor(() -> badge.getVisibility() == View.VISIBLE);
        assertEquals("2", badge.getText().toString());

        // Visiting Notifications and then going back to Feed is what should clear the badge;
        // opening the tab alone is not checked.
        selectTab(main, 2);
        selectTab(main, 0);
        waitFor(() -> badge.getVisibility() != View.VISIBLE);
        // Only notifications addressed to Ada must be read; any addressed to other users may stay
        // unread.
        for (Store.Notification notification : mServer.store.notifications) {
            assertTrue(notification.toUserId != ada.id || notification.read);
        }
    }

    /**
     * Triggers the menu item as a tap would and returns the next queued started activity, which is
     * null if the item started nothing.
     */
    private static Intent chooseInDrawer(MainActivity main, int item) {
        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        drawer.getMenu().performIdentifierAction(item, 0);
        return shadowOf(main).getNextStartedActivity();
    }

    @Test
    public void drawerItemsStartTheirScreens() throws Exception {
        signIn("Ada");
        MainActivity main = launch(false);

        Intent settings = chooseInDrawer(main, R.id.settings);
        assertEquals(ReadfeedSettingsActivity.class.getName(), settings.getComponent().getClassName());
        // The settings screen gets the signed-in user as a serialized User whose plain user name
        // is the lowercase "ada".
        assertEquals("ada", ((User) settings.getSerializableExtra("user")).getPlainUserName());

        Intent invite = chooseInDrawer(main, R.id.invite_friends);
        // The invite goes through a chooser, so the share text sits on the inner intent carried in
        // EXTRA_INTENT.
        assertEquals(Intent.ACTION_CHOOSER, invite.getAction());
        assertEquals(main.getString(R.string.invite_body), ((Intent) invite.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT));

        Intent suggest = chooseInDrawer(main, R.id.suggest_book);
        // Only a prefix is checked, so anything after the subject in the mailto URI is not pinned.
        assertTrue(suggest.getData().toString().startsWith("mailto:" + main.getString(R.string.mailto) + "?subject=" + main.getString(R.string.subject_suggestion)));
        Intent feedback = chooseInDrawer(main, R.id.feedback);
        assertTrue(feedback.getData().toString().startsWith("mailto:" + main.getString(R.string.mailto) + "?subject=" + main.getString(R.string.subject)));

        Intent faq = chooseInDrawer(main, R.id.faq);
        // The FAQ intent is fed to a real RFWebActivity to check the title and the URL its WebView
        // loaded.
        RFWebActivity web = Robolectric.buildActivity(RFWebActivity.class, faq).setup().get();
        assertEquals("FAQ", web.getSupportActionBar().getTitle().toString());
        assertEquals(main.getString(R.string.faq_url), shadowOf((android.webkit.WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());

        NavigationView drawer = (NavigationView) main.findViewById(R.id.nav_view);
        // Scanning is not run through chooseInDrawer because it first asks for the CAMERA
        // permission and starts no activity until the grant comes back.
        drawer.getMenu().performIdentifierAction(R.id.scan_barcode, 0);
        assertEquals(Manifest.permission.CAMERA, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(main.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The grant alone does not deliver the result, so the callback is called by hand with
        // request code 9 and a granted camera permission.
        main.onRequestPermissionsResult(9, new String[]{Manifest.permission.CAMERA}, new int[]{PackageManager.PERMISSION_GRANTED});
        // The scanner is started for a result, so it is read from the for-result queue.
        Intent scan = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(ScanningActivity.class.getName(), scan.getComponent().getClassName());

        // Starting from tab 3, an OK result from the scanner must switch the pager to tab 1.
        selectTab(main, 3);
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent());
        assertEquals(1, ((TabLayout) main.findViewById(R.id.sliding_tabs)).getSelectedTabPosition());
    }

    @Test
    public void backClosesTheOpenDrawerFirstAndSearchOpensTheSearch() throws Exception {
        signIn("Ada");
        MainActivity main = launch(false);
        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
        drawer.openDrawer(GravityCompat.START, false);
        // With the drawer open, back should only close the drawer, which is why the activity must
        // not be finishing afterwards.
        main.onBackPressed();
        // The drawer slides a step each frame it is drawn.
        for (int frame = 0; frame < 60 && drawer.isDrawerOpen(GravityCompat.START); frame++) {
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            drawer.computeScroll();
        }
        // The loop allows at most 60 frames of 20 ms, 1.2 seconds, for the close animation before
        // this check fails.
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
        assertFalse(main.isFinishing());

        shadowOf(main).clickMenuItem(R.id.menu_search);
        assertEquals(SearchResultsActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void exploringGatesTheOtherTabsWithTheCreateAccountDialog() throws Exception {
        // No one is signed in here; explore mode lets the user browse without an account.
        MainActivity main = launch(true);
        TabLayout tabs = (TabLayout) main.findViewById(R.id.sliding_tabs);
        View myBooksTab = tabs.getTabAt(1).getCustomView();
        // A single ACTION_DOWN at the tab's top-left corner; dispatchTouchEvent returning true
        // means the tab view took the touch.
        android.view.MotionEvent touch = android.view.MotionEvent.obtain(0, 0, android.view.MotionEvent.ACTION_DOWN, 0, 0, 0);
        assertTrue(myBooksTab.dispatchTouchEvent(touch));
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The touch shows the create-account dialog and leaves the selected tab at 0 instead of
        // switching.
        assertEquals(0, tabs.getSelectedTabPosition());

        ShadowDialog.getLatestDialog().findViewById(R.id.cancel).performClick();
        waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());

        // The same touch is sent again to show that the gate reappears after a cancel.
        myBooksTab.dispatchTouchEvent(touch);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing());
        ShadowDialog.getLatestDialog().findViewById(R.id.create_account_button).performClick();
        Intent restart = shadowOf(main).getNextStartedActivity();
        // Creating an account restarts MainActivity with explore set to false.
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertFalse(restart.getBooleanExtra("explore", false));
        // Built from that restart intent with no one signed in, the screen shows the landing view
        // and its tutorial pager.
        MainActivity landing = Robolectric.buildActivity(MainActivity.class, restart).setup().get();
        assertNotNull(landing.findViewById(R.id.tutorial_pager));
        assertEquals(View.VISIBLE, landing.findViewById(R.id.landing).getVisibility());
    }
}
