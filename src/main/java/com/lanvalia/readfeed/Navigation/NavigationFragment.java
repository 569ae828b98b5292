/*
 * Builds a screen made of a four-page ViewPager tied to a TabLayout with custom tab views, a
 * toolbar, and a navigation drawer whose items open scanning, settings, sharing, mail and FAQ
 * screens. onCreateView wires the pager, tabs, toolbar and drawer toggle, and it must run before
 * the other callbacks, which use those fields. Page changes update currentPage, the toolbar title
 * and analytics events, and they mark notifications read when leaving page 2. Tab touches other
 * than the feed tab, options items and drawer items are blocked whenever MainActivity's
 * showLoginGate() returns true. Activity results are checked for the scanner request and then
 * forwarded to the pager's current fragment, and onResume refreshes the badge, the settings, the
 * user and the notification count.
 */
package com.lanvalia.readfeed.Navigation;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.NavigationView;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ContextMenu;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.BookDetails.BooksService;
import com.lanvalia.readfeed.Entities.Settings;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Feed.FeedFragment;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.MyBooks.MyBooksFragment;
import com.lanvalia.readfeed.Notifications.NotificationService;
import com.lanvalia.readfeed.Profile.UserService;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Search.ScanningActivity;
import com.lanvalia.readfeed.Settings.ReadfeedSettingsActivity;
import com.lanvalia.readfeed.Utilities.FontFactory;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.Web.RFWebActivity;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Serves as the back handler through BackPressedListener and as the drawer's item listener; both
 * use drawerLayout, so they work only after onCreateView has run.
 */
public class NavigationFragment extends Fragment implements BackPressedListener, NavigationView.OnNavigationItemSelectedListener {

    /**
     * Page indices 0 to 3 are feed, my books, notifications and profile, the same order as the
     * adapter's positions and setToolbarTitle's cases.
     */
    public ViewPager mViewPager;
    TabLayout mTabLayout;
    Toolbar mToolbar;
    ReadfeedPagerAdapter mReadfeedPagerAdapter;
    ActionBarDrawerToggle toggle;
    NavigationView navView;
    DrawerLayout drawerLayout;
    ViewGroup mContainer;


    /**
     * The badge button inside the notifications tab view; it is set in onCreateView and handed to
     * NotificationService on each onResume.
     */
    Button badge;
    Integer currentTabPosition = 0;
    /**
     * Set by the drawer toggle callbacks and read by onPrepareOptionsMenu to hide the menu while
     * the drawer is open.
     */
    boolean drawerOpen = false;
    /**
     * Last page handled by onPageSelected, and -1 until onCreateView sets it to 0. It is compared
     * before being reassigned to detect leaving the notifications page (2), and it drives
     * setToolbarTitle.
     */
    Integer currentPage = -1;


    /**
     * Permission request code shared by requestStoragePermissions and onRequestPermissionsResult;
     * it is separate from 19, the request code used to launch ScanningActivity.
     */
    static final int REQUEST_SCAN = 9;

    private static final int[] TAB_ICONS_SELECTED = {
            R.drawable.ic_view_headline_selected_png,
            R.drawable.ic_book_selected_png,
            R.drawable.ic_notifications_selected_png,
            R.drawable.profileicon_selected_png

    };

    private static final int[] TAB_ICONS_UNSELECTED = {
            R.drawable.ic_view_headline_unselected_png,
            R.drawable.ic_book_unselected_png,
            R.drawable.ic_notifications_unselected_png,
            R.drawable.profileicon_unselected_png
    };

    private int[] imageResIds = {
            R.drawable.ic_feed,
            R.drawable.ic_book,
            R.drawable.ic_bell,
            R.drawable.ic_user
    };

    private Settings mCurrentSetting = null;

    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {
        super.onCreateContextMenu(menu, v, menuInfo);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Without this, the options menu callbacks below are not called for this fragment.
        setHasOptionsMenu(true);
        View rootView = inflater.inflate(R.layout.fragment_navigation, container, false);


        // Uses the child fragment manager so the page fragments are nested inside this fragment.
        mReadfeedPagerAdapter = new ReadfeedPagerAdapter(getChildFragmentManager(), getActivity());

        mViewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        mViewPager.setAdapter(mReadfeedPagerAdapter);

        mContainer = (ViewGroup) rootView.findViewById(R.id.container);

        mTabLayout = (TabLayout) rootView.findViewById(R.id.sliding_tabs);
        // setupWithViewPager creates one tab per adapter page, four in all, which the
        // getTabAt(0..3) calls below rely on; it must run after setAdapter.
        mTabLayout.setupWithViewPager(mViewPager);
        navView = (NavigationView) rootView.findViewById(R.id.nav_view);
        drawerLayout = (DrawerLayout) rootView.findViewById(R.id.drawer_layout);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // clear the selected state of the feed tab icon
                if (position != 0) {
                    // Deselects by hand the icon that onCreateView selected by hand on tab 0, for
                    // any page other than 0.
                    ImageView iv = (ImageView) mTabLayout.getTabAt(0).getCustomView().findViewById(R.id.tab);
                    iv.setSelected(false);
                }
                // Instantiate the Mixpanel library
                String projectToken = "YOUR_MIXPANEL_PROJECT_TOKEN";
                // Gets the Mixpanel instance on every page change and records one event for each
                // page.
                MixpanelAPI mixpanel = MixpanelAPI.getInstance(getActivity(), projectToken);

                // Each branch except page 2 first checks whether currentPage is still 2 and, if
                // so, marks notifications read; only then does it update currentPage, because
                // assigning first would lose the previous page. Example: swiping from 2 to 3 calls
                // readNotificationsAndUpdateCount and then sets currentPage to 3, while swiping
                // from 0 to 3 does not call it.
                if (position == 1) {
                    if (currentPage == 2) {
                        NotificationService.getInstance().readNotificationsAndUpdateCount();
                    }
                    currentPage = 1;
                    mixpanel.track("my_book_scroll");
                    MyBooksFragment fragment = mReadfeedPagerAdapter.mMyBooksFragment;
                    // Loads the book lists the first time page 1 shows while its adapter holds no
                    // books; if the adapter has not created the fragment yet, nothing loads.
                    if (fragment != null && fragment.mAdapter.mBooks.size() == 0) {
                        fragment.mSelectedListIndex = 1;
                        fragment.loadAllBookListsAndCurrentBooks();
                        BooksService.getInstance().showedSomeBooksOnce = true;
                    }
                } else if (position == 0) {
                    mixpanel.track("feed_scroll");
                    if (currentPage == 2) {
                        NotificationService.getInstance().readNotificationsAndUpdateCount();
                    }
                    currentPage = 0;
                } else if (position == 2) {
                    currentPage = 2;
                    mixpanel.track("notifications_scroll");
                } else if (position == 3) {
                    mixpanel.track("my_profile_scrolled");
                    if (currentPage == 2) {
                        NotificationService.getInstance().readNotificationsAndUpdateCount();
                    }
                    currentPage = 3;
                }

                // Runs after currentPage is updated so that the title matches the new page.
                setToolbarTitle();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }

        });
        // Runs before the custom tab views are set, so it styles the TextViews that the default
        // tab views contain.
        changeTabFont();


        // Each tab gets its own inflated layout; tab 0 is selected and its icon marked selected so
        // that the feed shows as active at start.
        RelativeLayout tab0 = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab_regular, null);
        mTabLayout.getTabAt(0).setCustomView(tab0);
        mTabLayout.getTabAt(0).select();

        ImageView iv = (ImageView) tab0.findViewById(R.id.tab);
        iv.setSelected(true);

        RelativeLayout tab11 = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab_regular1, null);
        mTabLayout.getTabAt(1).setCustomView(tab11);

        RelativeLayout tab21 = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab, null);
        mTabLayout.getTabAt(2).setCustomView(tab21);
        // The badge lives in the notifications tab's layout and is attached to NotificationService
        // in onResume.
        badge = (Button) tab21.findViewById(R.id.badge);

        RelativeLayout tab31 = (RelativeLayout) LayoutInflater.from(getActivity()).inflate(R.layout.custom_tab_regular3, null);
        mTabLayout.getTabAt(3).setCustomView(tab31);


        // every tab except the feed consumes the touch when the login gate is shown
        tab0.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false lets the feed tab handle the touch normally, whatever the login
                // state.
                return false;
            }
        });

        // Returning true consumes the touch so the tab does not switch pages; returning false lets
        // normal selection go ahead.
        tab11.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity() instanceof MainActivity) {
                    MainActivity main = (MainActivity) getActivity();
                    if (main.showLoginGate()) {
                        return true;
                    }
                }
                return false;
            }
        });

        tab21.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity() instanceof MainActivity) {
                    MainActivity main = (MainActivity) getActivity();
                    if (main.showLoginGate()) {
                        return true;
                    }
                }
                return false;
            }
        });

        tab31.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (getActivity() instanceof MainActivity) {
                    MainActivity main = (MainActivity) getActivity();
                    if (main.showLoginGate()) {
                        return true;
                    }
                }
                return false;
            }
        });

        // setSupportActionBar needs the host to be an AppCompatActivity; these casts throw
        // otherwise.
        mToolbar = (Toolbar) rootView.findViewById(R.id.toolbar);
        ((AppCompatActivity) getActivity()).setSupportActionBar(mToolbar);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(true);
        ((AppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(false);


        // onPageSelected does not fire for the initial page 0, so the title and page are set here,
        // through the action bar so that the activity's own title does not replace it.
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle("Feed");
        currentPage = 0;

        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager to the tapped tab's page.
                mViewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
                // Tapping the feed tab again scrolls the feed to the top, using the fragment the
                // adapter recorded in getItem.
                if (tab.getPosition() == 0) {
                    FeedFragment fragment = mReadfeedPagerAdapter.mFeedFragment;
                    fragment.scrollToTop();
                }
            }
        });

        // Drawer toggle bound to the toolbar; its open and close callbacks keep drawerOpen current
        // and invalidate the options menu so that onPrepareOptionsMenu checks item visibility
        // again.
        toggle = new ActionBarDrawerToggle(getActivity(), drawerLayout, mToolbar, R.string.menu_opened,
                R.string.menu_closed) {
            @Override
            public void onDrawerStateChanged(int newState) {
                super.onDrawerStateChanged(newState);
            }

            @Override
            public void onDrawerClosed(View view) {
                super.onDrawerClosed(view);
                drawerOpen = false;
                // Restores the page title after the drawer closes.
                setToolbarTitle();
                getActivity().invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View view) {
                super.onDrawerOpened(view);
                drawerOpen = true;
                getActivity().invalidateOptionsMenu();
            }

        };

        drawerLayout.addDrawerListener(toggle);
        // Matches the toggle icon to the drawer's current state; the same call is repeated in
        // onViewCreated.
        toggle.syncState();

        navView.setNavigationItemSelectedListener(this);


        // Only on API 19 exactly, the toolbar is made taller by the status bar height and padded
        // at the top by the same amount. Example: a 168 px toolbar with a 72 px status bar becomes
        // 240 px with 72 px of top padding. This assumes the layout height is a fixed pixel size.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            mToolbar.getLayoutParams().
                    height = mToolbar.getLayoutParams().height + getStatusBarHeight();
            mToolbar.setPadding(
                    mToolbar.getPaddingLeft(),
                    getStatusBarHeight(),
                    mToolbar.getPaddingRight(),
                    mToolbar.getPaddingBottom()
            );
            mToolbar.requestLayout();
        }
        tintStatusBar();

        return rootView;
    }

    /**
     * Looks up the platform's status_bar_height dimension by name; getIdentifier returns 0 when
     * the dimension is absent, and the result then stays 0.
     */
    protected int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    /**
     * Tints the status and navigation bars grey, only on API 19, the same version as the toolbar
     * adjustment in onCreateView.
     */
    protected void tintStatusBar() {
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(getActivity());
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(Color.parseColor("#c2c2c2"));
        }
    }

    /**
     * Sets the title from currentPage; values outside 0 to 3, such as the initial -1, leave the
     * title unchanged.
     */
    private void setToolbarTitle() {
        switch (currentPage) {
            case 0:
                mToolbar.setTitle("Feed");
                break;
            case 1:
                mToolbar.setTitle("My Books");
                break;
            case 2:
                mToolbar.setTitle("Notifications");
                break;
            case 3:
                mToolbar.setTitle("My Profile");
                break;
        }
    }

    /**
     * Requires the adapter to have already created MyBooksFragment, because the field is used
     * without a null check.
     */
    public void refreshMyBooks() {
        MyBooksFragment fragment = mReadfeedPagerAdapter.mMyBooksFragment;
        fragment.loadAllBookListsAndCurrentBooks();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_main, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // user is not logged in
        if (getActivity() instanceof MainActivity) {
            MainActivity main = (MainActivity) getActivity();
            if (main.showLoginGate()) {
                return false;
            }
        }

        // Search is handled only after the login gate check; every path, including after showing
        // search results, returns false, so the item is reported as not consumed.
        switch (item.getItemId()) {
            case R.id.menu_search:
                MainActivity mainActivity = (MainActivity) getActivity();
                mainActivity.showSearchResults();
                break;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        // Marks notifications read whenever the fragment pauses, not only when the user leaves
        // page 2.
        NotificationService.getInstance().readNotificationsAndUpdateCount();
    }

    /**
     * Sets every item's visibility to the given flag, so passing true shows the items and passing
     * false hides them.
     */
    private void hideMenuItems(Menu menu, boolean visible) {
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(visible);
        }
    }


    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // Items are hidden while the drawer is open; the toggle's invalidateOptionsMenu calls run
        // this again on each open and close.
        hideMenuItems(menu, !drawerOpen);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; otherwise it finishes the host activity, but only
        // while the fragment is attached, since getActivity() returns null once it is detached.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)){
            drawerLayout.closeDrawer(GravityCompat.START);
        } else if(isAdded()) {
            getActivity().finish();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Syncs the toggle again after the view exists, so the drawer icon reflects a drawer state
        // restored with the view.
        toggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Forwarded so that the toggle can update itself when the configuration changes.
        toggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaches the notifications tab badge again on every resume.
        NotificationService.getInstance().setBadge(badge);


        try {
            // Settings load only when the user is logged in and a current user is loaded; on
            // success they are kept in mCurrentSetting. Any exception from either service is
            // ignored so that resume continues.
            if (AuthService.getInstance().isLoggedIn() && UserService.getInstance().currentUser != null) {
                UserService.getInstance().getSettings(UserService.getInstance().currentUser.getUserId(), new ServiceCallback<Settings>() {
                    @Override
                    public void finishedLoading(Settings setting, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                        // success
                        if (error == null) {
                            mCurrentSetting = setting;
                        }
                    }
                });
            }
        } catch (Exception e) {

        }


        try {
            if (AuthService.getInstance().isLoggedIn()) {
                // Asks UserService to fetch the current user; the callback does nothing with the
                // result here.
                UserService.getInstance().fetchCurrentUser(new ServiceCallback<User>() {
                    @Override
                    public void finishedLoading(User user, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {

                    }
                });
            }
        } catch (Exception e) {
        }


        // Runs whatever the login state and whatever the two blocks above did.
        NotificationService.getInstance().updateNotificationCount();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 19 is the request code used to launch ScanningActivity. After a successful result, if
        // the profile page (3) is showing, the pager moves to my books (1); any other page stays
        // as it is.
        if (requestCode == 19) {
            if (resultCode == Activity.RESULT_OK) {
                if (isAdded() && mViewPager.getCurrentItem() == 3) {
                    mViewPager.setCurrentItem(1);
                }
            }
        }

        // Every result, including scan results, is then passed to the pager's primary fragment, as
        // tracked by the adapter's setPrimaryItem.
        if (mReadfeedPagerAdapter.mCurrentFragment != null) {
            mReadfeedPagerAdapter.mCurrentFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public Toolbar getToolbar() {
        return mToolbar;
    }


    /**
     * Treats the TabLayout's first child as a ViewGroup of per-tab views and sets the medium
     * typeface on each TextView found one level down.
     */
    private void changeTabFont() {

        ViewGroup vg = (ViewGroup)mTabLayout.getChildAt(0);
        int tabsCount = vg.getChildCount();
        for (int j = 0; j < tabsCount; j++) {

            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            int tabChildsCount = vgTab.getChildCount();

            for (int i = 0; i < tabChildsCount; i++) {

                View tabViewChild = vgTab.getChildAt(i);

                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(FontFactory.getMediumTypeface(getActivity().getAssets()));
                }

            }

        }

    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {

        // user is not logged in
        if (getActivity() instanceof MainActivity) {
            // While the login gate shows, the item is not selected and the drawer stays open.
            MainActivity main = (MainActivity) getActivity();
            if (main.showLoginGate()) {
                return false;
            }
        }

        // The item title is passed along so that it can be used as the FAQ screen's title.
        navigate(item.getItemId(), item.getTitle().toString());

        if (drawerLayout != null) {
            drawerLayout.closeDrawer(GravityCompat.START);
        }
        // Returning true marks the item as selected in the drawer.
        return true;
    }


    /**
     * Helper method to handle the user's selection from the navigation menu
     *
     * @param menuItemId
     */
    private void navigate(final int menuItemId, String title) {
        // Does nothing once the fragment is detached, since each action needs the activity or its
        // resources; item ids not listed are ignored.
        if (isAdded()) {
            switch (menuItemId) {
                case R.id.scan_barcode:
                    scanBarcode();
                    break;
                case R.id.settings:
                    showSettings();
                    break;
                case R.id.invite_friends:
                    inviteFriends();
                    break;
                case R.id.suggest_book:
                    suggestBook();
                    break;
                case R.id.faq:
                    showFaq(title);
                    break;
                case R.id.feedback:
                    sendFeedback();
                    break;
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a single granted result launches the scanner, with the same request code 19 that
        // scanBarcode uses, so onActivityResult handles both paths alike.
        if (requestCode == REQUEST_SCAN) {
            // Request for camera permission.
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // permission has been granted, preview can be displayed
                Intent intent = new Intent(getActivity(), ScanningActivity.class);
                getActivity().startActivityForResult(intent, 19);
            }
        }

    }

    /**
     * Requests the {@link Manifest.permission#CAMERA} permission.
     * If an additional rationale should be displayed, the user has to launch the request from
     * a SnackBar that includes additional information.
     */
    private void requestStoragePermissions() {
        // permission has not been granted
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.CAMERA)) {
            // An indefinite Snackbar stays until the user taps OK, which then makes the same
            // request with REQUEST_SCAN.
            Snackbar.make(mContainer, "Please allow Camera access to scan a barcode",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_SCAN);
                        }
                    }).show();
        } else {
            // permission has not been granted yet. Request it directly.
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA}, REQUEST_SCAN);
        }
    }

    private void scanBarcode() {
        // Launches the scanner directly when camera permission is granted; otherwise asks for it,
        // and onRequestPermissionsResult launches the scanner once it is granted.
        int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(), Manifest.permission.CAMERA);
        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            requestStoragePermissions();
        } else {
            //permission is granted go to scan
            Intent intent = new Intent(getActivity(), ScanningActivity.class);
            getActivity().startActivityForResult(intent, 19);
        }
    }

    private void inviteFriends() {
        String shareBody = getString(R.string.invite_body);
        String shareSubject = getString(R.string.invite_subject);
        // Shares plain text with a subject and body from resources, through a chooser titled with
        // invite_title.
        Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
        sharingIntent.setType("text/plain");
        sharingIntent.putExtra(android.content.Intent.EXTRA_SUBJECT, shareSubject);
        sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody);
        startActivity(Intent.createChooser(sharingIntent, getString(R.string.invite_title)));
    }

    private void showSettings() {
        Intent settingsIntent = new Intent(getActivity(), ReadfeedSettingsActivity.class);
        // if a user is logged in, pass the user object to settings activity.
        if (UserService.getInstance().currentUser != null) {
            // Passes the current user only when one is loaded; settings opens either way.
            settingsIntent.putExtra("user", UserService.getInstance().currentUser);
        }
        // The slide transition is applied right after the start, through a cast of the host to
        // MainActivity.
        getActivity().startActivity(settingsIntent);
        ((MainActivity) getActivity()).overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    private void suggestBook() {

        Intent i = new Intent(Intent.ACTION_VIEW);
        // Opens a mail app through a mailto URI whose subject and body query parameters come from
        // string resources.
        Uri data = Uri.parse("mailto:" + getString(R.string.mailto)
                + "?subject=" + getString(R.string.subject_suggestion)
                + "&body=" + getString(R.string.cant_find_book));
        i.setData(data);
        startActivity(i);
    }

    private void sendFeedback() {
        // Composing email
        Intent i = new Intent(Intent.ACTION_VIEW);
        // The feedback mail uses the same mailto address with a fixed body text.
        Uri data = Uri.parse("mailto:" + getString(R.string.mailto)
                + "?subject=" + getString(R.string.subject)
                + "&body=Like the app? Dislike the app? Found a bug? Have suggestions for features? Tell us! \n\n");
        i.setData(data);
        startActivity(i);
    }

    private void showFaq(String title) {
        Intent faqIntent = new Intent(getActivity(), RFWebActivity.class);
        // Opens the FAQ in the in-app web activity with the URL from resources and the drawer
        // item's title.
        faqIntent.putExtra("url", getString(R.string.faq_url));
        faqIntent.putExtra("title", title);
        startActivity(faqIntent);
    }
}
