/*
 * Chooses between two layouts inside one activity. When the user is not logged in and the
 * "explore" extra is absent, it fills the landing with tutorial pages and sign-in buttons and
 * stops. In that case mNavigationFragment stays null, and back, results and permissions fall to
 * the default handling. Otherwise it hosts NavigationFragment, loads the book lists into
 * BookListService's cache and starts push registration, except while exploring. Callers set
 * mCurrentBook, and mCurrentBooklist for a move, before calling addToBookLists or moveToBooklists.
 */
package com.lanvalia.readfeed;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.BookDetails.BookListAdder;
import com.lanvalia.readfeed.BookDetails.BooklistMover;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.Landing.ChooseSigninTypeActivity;
import com.lanvalia.readfeed.Landing.CreateAccountDialog;
import com.lanvalia.readfeed.MyBooks.BookListService;
import com.lanvalia.readfeed.Navigation.NavigationFragment;
import com.lanvalia.readfeed.Notifications.ReadfeedRegistrationIntentService;
import com.lanvalia.readfeed.Search.SearchResultsActivity;
import com.lanvalia.readfeed.Tutorial.OnboardingScreenFragment;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.util.ArrayList;
import java.util.List;

/**
 * The launcher. Logged out it shows the landing: the tutorial pages and the ways to sign up or
 * log in. Logged in, or exploring without an account, it hosts the main screen's tabs.
 */
public class MainActivity extends BaseActivity implements BookListAdder, BooklistMover {
    /**
     * Matches getCount below, so the pager offers exactly five onboarding pages.
     */
    private static final int TUTORIAL_PAGES = 5;

    /**
     * Read once from the "explore" extra in onCreate; showLoginGate depends on it.
     */
    public boolean mExploring;
    /**
     * Set by the caller before addToBookLists, moveToBooklists or getCurrentBook.
     */
    public Book mCurrentBook;
    /**
     * The list a moved book is taken out of in moveToBooklists.
     */
    public BookList mCurrentBooklist;
    /**
     * A one-shot callback: it fires after the next addToBookLists and is then cleared.
     */
    public ServiceCallback<Void> doneAddingBookCallback;

    private NavigationFragment mNavigationFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // AuthService gets a context before isLoggedIn is asked below.
        AuthService.getInstance().setContext(this);
        setContentView(R.layout.activity_main);
        mExploring = getIntent().getBooleanExtra("explore", false);
        if (!mExploring && !AuthService.getInstance().isLoggedIn()) {
            showLanding();
            // Returning here leaves the main container empty and mNavigationFragment null.
            return;
        }
        findViewById(R.id.landing).setVisibility(View.GONE);
        if (savedInstanceState == null) {
            mNavigationFragment = new NavigationFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.main_container, mNavigationFragment).commit();
        } else {
            // On recreation the fragment manager has already restored the fragment, so it is found
            // rather than added again.
            mNavigationFragment = (NavigationFragment) getSupportFragmentManager().findFragmentById(R.id.main_container);
        }
        if (!mExploring) {
            // The list pickers offer the lists the service loaded last.
            BookListService.getInstance(getCacheDir()).getAllBooklists(new ServiceCallback<List<BookList>>() {
                // Left empty: getAllBooklists stores a non-null result in the service before
                // calling back.
                @Override
                public void finishedLoading(List<BookList> bookLists, Error error, MetaObject metaObject) {
                }
            });
            // Registers this device for push messages with the signed-in user.
            Intent registration = new Intent(this, ReadfeedRegistrationIntentService.class);
            registration.putExtra("android_id", Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
            startService(registration);
        }
    }

    private void showLanding() {
        ViewPager pager = (ViewPager) findViewById(R.id.tutorial_pager);
        pager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                OnboardingScreenFragment page = new OnboardingScreenFragment();
                // Gives each onboarding page its position.
                page.mHackyIndex = position;
                return page;
            }

            @Override
            public int getCount() {
                return TUTORIAL_PAGES;
            }
        });
        findViewById(R.id.sign_up_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignin(true);
            }
        });
        findViewById(R.id.log_in_button).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startSignin(false);
            }
        });
    }

    private void startSignin(boolean isSignUp) {
        Intent intent = new Intent(this, ChooseSigninTypeActivity.class);
        // Tells ChooseSigninTypeActivity whether to go on to sign-up or log-in.
        intent.putExtra("is_sign_up", isSignUp);
        startActivity(intent);
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * While exploring without an account, shows the invitation to create one and returns true,
     * so that the caller drops the action.
     */
    public boolean showLoginGate() {
        // A signed-in user is never gated, so the caller goes ahead.
        if (!mExploring) {
            return false;
        }
        CreateAccountDialog.create().show(getSupportFragmentManager(), "Create Account");
        return true;
    }

    public void showSearchResults() {
        startActivity(new Intent(this, SearchResultsActivity.class));
        overridePendingTransition(R.anim.enter_from_right, R.anim.exit_to_left);
    }

    /**
     * Starts over without exploring, which shows the landing.
     */
    public void restartMainActivity() {
        Intent intent = new Intent(this, MainActivity.class);
        // Clearing the task leaves nothing to go back to. With no "explore" extra, the new
        // instance shows the landing unless someone is still logged in.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    @Override
    public void addToBookLists(final ArrayList<BookList> bookLists) {
        addBookToLists(mCurrentBook, bookLists, new ServiceCallback<BookList>() {
            @Override
            public void finishedLoading(BookList result, Error error, MetaObject metaInfo) {
                // Receives null result and null error whatever happened; it is nulled so a later
                // add does not fire it again.
                if (doneAddingBookCallback != null) {
                    doneAddingBookCallback.finishedLoading(null, null, metaInfo);
                    doneAddingBookCallback = null;
                }
                // Runs on failure too, so My Books reloads either way.
                mNavigationFragment.refreshMyBooks();
            }
        });
    }

    /**
     * Adds the current book to each chosen list, then takes it out of the list it was in.
     */
    @Override
    public void moveToBooklists(ArrayList<BookList> bookLists) {
        final BookListService service = BookListService.getInstance(getCacheDir());
        // A one-element array, so the anonymous callbacks can share and raise one counter.
        final int[] added = {0};
        for (final BookList bookList : bookLists) {
            service.addBookToBookList(this, mCurrentBook, bookList, new ServiceCallback<BookList>() {
                @Override
                public void finishedLoading(BookList result, Error error, MetaObject metaInfo) {
                    if (error != null) {
                        showToast(error.getMessage());
                    } else if (++added[0] == 1) {
                        service.deleteBookFromBookList(mCurrentBook, mCurrentBooklist, new ServiceCallback<BookList>() {
                            @Override
                            public void finishedLoading(BookList result, Error error, MetaObject metaInfo) {
                                // Names the list whose add completed first, even when several were
                                // chosen.
                                showToast(mCurrentBook.getFullTitle() + " was moved to " + bookList.getName());
                                mNavigationFragment.refreshMyBooks();
                            }
                        });
                    }
                }
            });
        }
    }

    @Override
    public Book getCurrentBook() {
        return mCurrentBook;
    }

    @Override
    public void onBackPressed() {
        // The main screen decides what back does there; on the landing, the activity's default
        // applies.
        if (mNavigationFragment != null) {
            mNavigationFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }
    }

    // The main screen starts the scanner and asks for the camera through this activity.
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwarded because the main screen starts the scanner and requests the camera through
        // this activity.
        super.onActivityResult(requestCode, resultCode, data);
        if (mNavigationFragment != null) {
            mNavigationFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (mNavigationFragment != null) {
            mNavigationFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
