/*
 * Shows one user's profile by placing a ProfileFragment, given that user's id, into the layout's
 * container. The screen keeps the list position it was opened for, carried across recreation
 * through saved state. When the user leaves with back or up, it returns RESULT_OK with that
 * position and, when the fragment is found, the fragment's following state. FollowingActivity
 * reads these to update its row. Activity results are passed on to the fragment. As a
 * BookListAdder, the screen adds mCurrentBook to each chosen book list.
 */
package com.lanvalia.readfeed.Profile;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.view.MenuItem;
import android.view.View;

import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.BookDetails.BookListAdder;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.MyBooks.BookListService;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.util.ArrayList;

public class ProfileActivity extends BaseActivity implements BookListAdder {
    public Integer mUserid = null;
    private boolean isFollowing;
    public Book mCurrentBook;

    /**
     * Comes from saved state first and the intent second. It stays 0 when neither has it.
     */
    private int position;
    /**
     * The request code FollowersActivity and FollowingActivity open this screen with.
     */
    public static final int FOLLOWING_FOLLOWERS_REQUEST = 1337;
    public Fragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AuthService.getInstance().setContext(this);
        setContentView(R.layout.activity_profile);

        // The fragment is created only when the layout has a container. It is tagged so goBack can
        // find it again.
        if (findViewById(R.id.container) != null) {
            Fragment profileFragment = new ProfileFragment();
            fragment = profileFragment;
            FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

            // Bundle.getInt returns 0 when "user_id" is absent.
            mUserid = getIntent().getExtras().getInt("user_id");

            Bundle bundle = new Bundle();
            bundle.putInt("user_id", mUserid);
            profileFragment.setArguments(bundle);

            ft.replace(R.id.container, profileFragment, "com.lanvalia.readfeed.Profile.ProfileFragment");
            ft.setCustomAnimations(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
            ft.commit();

        }

        // Saved state takes priority, so the position returned to the caller survives the activity
        // being recreated.
        if (savedInstanceState != null) {
            position = savedInstanceState.getInt("position");

        } else if (getIntent().hasExtra("position")) {
            position = getIntent().getIntExtra("position", -1);
        }

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_user_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            toolbar.getLayoutParams().height =  toolbar.getLayoutParams().height + getStatusBarHeight();
            toolbar.setPadding(toolbar.getPaddingLeft(), getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.requestLayout();
        }
        tintStatusBar();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("position", position);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Results are forwarded explicitly to the fragment created in onCreate.
        fragment.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        return super.onCreateView(name, context, attrs);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void addToBookLists(ArrayList<BookList> bookLists) {
        // Sends one add request per chosen list. The callbacks ignore the results, and an empty
        // list sends nothing.
        for (BookList bookList: bookLists) {
            BookListService.getInstance(getCacheDir()).addBookToBookList(this, mCurrentBook, bookList, new ServiceCallback<BookList>() {
                @Override
                public void finishedLoading(BookList bl, Error error, MetaObject metaInfo) {

                }
            });
        }
    }

    @Override
    public Book getCurrentBook() {
        return mCurrentBook;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                this.goBack();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void onBackPressed() {
        this.goBack();
        super.onBackPressed();
    }

    private void goBack() {
        Fragment profileFragment = getSupportFragmentManager().findFragmentByTag("com.lanvalia.readfeed.Profile.ProfileFragment");
        Intent intent = new Intent().putExtra("position", position);

        // instanceof is false when no fragment has that tag. The result then has no "following"
        // extra, and FollowingActivity leaves its row unchanged.
        if (profileFragment instanceof ProfileFragment) {
            intent.putExtra("following", ((ProfileFragment) profileFragment).isFollowing());
        }

        // The result is always RESULT_OK, whether or not the follow state was set.
        setResult(RESULT_OK, intent);

        finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
