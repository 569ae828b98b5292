/*
 * Supplies a profile's pages. Page 0 is the user's activity feed, and each following page shows
 * one book list, so the count is the number of lists plus one. Returning POSITION_NONE for every
 * page makes the pager rebuild all pages whenever setBookLists calls notifyDataSetChanged. Stable
 * ids keep each list's page tied to its list.
 */
package com.lanvalia.readfeed.Profile;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Feed.FeedFragment;

import java.util.List;

public class ProfilePagerAdapter extends FragmentPagerAdapter {

    private Context context;
    private User mUser;

    public User getUser() {
        return mUser;
    }

    public void setUser(User user) {
        mUser = user;
    }

    List<BookList> bookLists;

    public ProfilePagerAdapter(FragmentManager fm, Context context, User user) {
        super(fm);
        mUser = user;
        this.context = context;
    }

    public void setBookLists(List<BookList> bl) {
        bookLists = bl;
        notifyDataSetChanged();
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment;
        if (position == 0) {
            fragment = new FeedFragment();

            // Without a user id, the feed page gets no arguments.
            if (mUser != null && mUser.getUserId() != null) {
                Bundle bundle = new Bundle();
                bundle.putInt("userId", mUser.getUserId().intValue());
                bundle.putBoolean("isFromAnotherUserProfile", true);
                fragment.setArguments(bundle);
            }

        } else {
            fragment = new BookListFragment();
            // Page n shows list n-1. Until lists are set, the fragment is created without one.
            if (bookLists != null) {
                ((BookListFragment)fragment).mBookList = bookLists.get(position-1);
            }
        }

        return fragment;
    }

    /**
     * A list's page is known by the list's id, so new lists get new pages and are not given an
     * earlier list's page that the fragment manager keeps under the same position.
     */
    @Override
    public long getItemId(int position) {
        // -1 is the feed page's id. Every other page uses its list's id.
        return position == 0 ? -1 : bookLists.get(position - 1).getId().longValue();
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    @Override
    public int getCount() {

        // 3 lists give 4 pages. With no lists set there is only the feed page.
        return bookLists == null ? 1 : bookLists.size()+1;

    }

    @Override
    public CharSequence getPageTitle(int position) {
        // The first page is titled "My Activity" for the current user and "<full name>'s Activity"
        // for anyone else. List pages use the list's name with number. Without a user, every title
        // is empty.
        if (mUser != null && mUser.isEqualToUser(UserService.getInstance().currentUser)) {
            if (position == 0) {
                return "My Activity";
            } else {
                return bookLists.get(position - 1).getNameWithNumber();
            }
        } else if (mUser != null) {
            if (position == 0) {
                return mUser.getFullName() + "'s Activity";
            } else {
                return bookLists.get(position - 1).getNameWithNumber();
            }
        } else {
            return "";
        }
    }
}
