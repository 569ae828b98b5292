/*
 * Supplies the book details pager with its tabs, whose titles come from tabTitles. getCount and
 * getPageTitle read that array directly. getItem looks up the title at the requested position and
 * builds the matching fragment. Each getItem call first asks NotificationService to refresh its
 * count.
 */
package com.lanvalia.readfeed.BookDetails;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import com.lanvalia.readfeed.Feed.FeedFragment;
import com.lanvalia.readfeed.Notifications.NotificationService;
import com.lanvalia.readfeed.R;

public class BookDetailsPagerAdapter extends FragmentStatePagerAdapter {
    private static final int FeedFragment = 0;
    private static final int BooksFragment = 1;
    private static final int NotificationsFragment = 2;
    private static final int ProfileFragment = 3;
    private static final int FragmentCount = 4;

    private int[] imageResId = {
            R.drawable.ic_feed,
            R.drawable.ic_book,
            R.drawable.ic_bell,
            R.drawable.ic_user
    };

    private Context context;
    private String[] tabTitles = new String[]{"Activity", "Discussions", "Questions", "Reviews"};

    public BookDetailsPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int item) {
        Fragment fragment;

        // The position indexes tabTitles directly, so it must be 0 to 3; the pager keeps it in
        // that range because getCount returns the array length.
        String itemString = tabTitles[item];

        NotificationService.getInstance().updateNotificationCount();

        if (itemString.equals("Activity")){
            fragment = new FeedFragment();
        } else if (itemString == "Discussions"){
            fragment = new DiscussionsFragment();
        } else if (itemString == "Questions"){
            fragment = new QuestionsFragment();
        } else if (itemString == "Reviews"){
            fragment = new ReviewsFragment();
        } else {
            // Used when the title matches none of the branches, so the pager still gets a blank
            // page.
            fragment = new Fragment();
        }

        return fragment;
    }

    @Override
    public int getCount() {
        // Four tabs, one per title, so adding a title here adds a page.
        return tabTitles.length;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return tabTitles[position];
    }
}
