/*
 * Supplies the four pages of the ViewPager (feed, my books, notifications, profile) through a
 * FragmentPagerAdapter and keeps references that NavigationFragment reads. getItem creates a page
 * fragment when one is needed and remembers the feed and books fragments. setPrimaryItem records
 * the page being shown as mCurrentFragment, which is used to forward activity results.
 */
package com.lanvalia.readfeed.Navigation;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.ViewGroup;

import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.Feed.FeedFragment;
import com.lanvalia.readfeed.MyBooks.MyBooksFragment;
import com.lanvalia.readfeed.Notifications.NotificationService;
import com.lanvalia.readfeed.Notifications.NotificationsFragment;
import com.lanvalia.readfeed.Profile.ProfileFragment;
import com.lanvalia.readfeed.R;

public class ReadfeedPagerAdapter extends FragmentPagerAdapter {

    /**
     * Page positions; they share names with the fragment classes, but getItem's comparisons use
     * these ints.
     */
    private static final int FeedFragment = 0;
    private static final int BooksFragment = 1;
    private static final int NotificationsFragment = 2;
    private static final int ProfileFragment = 3;

    private static final int FragmentCount = 4;
    private Context context;

    public FeedFragment mFeedFragment;
    public MyBooksFragment mMyBooksFragment;
    public BaseFragment mCurrentFragment;
    public Number count;

    private int[] imageResId = {
            R.drawable.ic_feed,
            R.drawable.ic_book,
            R.drawable.ic_bell,
            R.drawable.ic_user
    };

    private String[] tabTitles = {"", "", "","" };

    public ReadfeedPagerAdapter(FragmentManager fragmentManager, Context context) {
        super(fragmentManager);
        this.context = context;
    }

    /**
     * The library calls getItem only for pages it does not already hold, so the fields below are
     * set only when a page is first created; each call also refreshes the notification count.
     */
    @Override
    public Fragment getItem(int position) {
        // fetch the notification count
        NotificationService.getInstance().updateNotificationCount();

        Fragment fragment;
        if (position == FeedFragment) {
            fragment = new FeedFragment();
            mFeedFragment = (FeedFragment) fragment;
        }
        else if (position == BooksFragment) {
            fragment = new MyBooksFragment();
            mMyBooksFragment = (MyBooksFragment) fragment;
        } else if (position == NotificationsFragment) {
            fragment = new NotificationsFragment();
        } else if (position == ProfileFragment) {
            fragment = new ProfileFragment();
        } else {
            fragment = new Fragment();
        }
        return fragment;
    }

    @Override
    public int getCount() {
        return FragmentCount;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Every title is empty, so the tabs get no text of their own beside the custom views that
        // NavigationFragment sets.
        return tabTitles[position];
    }


    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        // Casts each primary page to BaseFragment, so every page fragment must extend it; the
        // reference is replaced only when the primary page changes.
        if (mCurrentFragment != object) {
            mCurrentFragment = ((BaseFragment) object);
        }
        super.setPrimaryItem(container, position, object);
    }
}
