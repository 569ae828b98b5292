/*
 * Gives every screen shared helpers: short toasts, OK dialogs, status bar height and tinting,
 * fading overlays in and out, hiding the keyboard, adding a book to several lists, and setting the
 * medium typeface on tab titles. The base context is wrapped by Calligraphy so that inflated text
 * views pick up its fonts. Subclasses and BaseFragment call these helpers, and the class keeps no
 * state of its own.
 */
package com.lanvalia.readfeed.Base;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Build;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;
import android.widget.Toast;

import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.MyBooks.BookListService;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.FontFactory;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.List;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

/**
 * Common base of the app's screens: toasts, dialogs, the KitKat status bar helpers, the progress
 * overlay fade and the ProximaNova tab font.
 */
public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping here, before anything is inflated, lets Calligraphy apply fonts to every view
        // this activity creates.
        super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
    }

    public void showToast(String message) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    public void showDialog(String title, String message) {
        // With null listeners the OK button simply closes the dialog.
        showDialog(title, message, null);
    }

    public void showDialog(String title, String message, DialogInterface.OnClickListener onOk) {
        showDialog(title, message, onOk, null);
    }

    public void showDialog(String title, String message, DialogInterface.OnClickListener onOk,
                           DialogInterface.OnDismissListener onDismiss) {
        new AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton("OK", onOk)
                .setOnDismissListener(onDismiss)
                .show();
    }

    /**
     * Returns 0 when the system "status_bar_height" dimen is not found.
     */
    protected int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    protected void tintStatusBar() {
        // Applies only on API 19 exactly, where the tint manager colours the status and navigation
        // bars light grey; other versions are left as they are.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            SystemBarTintManager tintManager = new SystemBarTintManager(this);
            tintManager.setStatusBarTintEnabled(true);
            tintManager.setNavigationBarTintEnabled(true);
            tintManager.setTintColor(Color.parseColor("#c2c2c2"));
        }
    }

    /**
     * Fades a view (the progress overlays) in to toAlpha when it becomes visible, or out before
     * it takes toVisibility.
     */
    public void animateView(final View view, final int toVisibility, float toAlpha, int duration) {
        // Showing starts from alpha 0 and fades up to toAlpha, while any other visibility fades
        // down to 0 first. For example, animateView(overlay, View.GONE, 0.6f, 200) fades the view
        // from its current alpha to 0 over 200 ms, and only then makes it GONE.
        boolean show = toVisibility == View.VISIBLE;
        if (show) {
            view.setAlpha(0);
        }
        // The view is made visible in both cases so the fade itself can be seen; its final
        // visibility is set when the animation ends.
        view.setVisibility(View.VISIBLE);
        view.animate()
                .setDuration(duration)
                .alpha(show ? toAlpha : 0)
                .setListener(new AnimatorListenerAdapter() {
                    @Override
                    public void onAnimationEnd(Animator animation) {
                        view.setVisibility(toVisibility);
                    }
                });
    }

    public void hideKeyboard() {
        // With nothing focused there is no window token to use, so the keyboard is left alone.
        View view = getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * Adds the book to each list; each success is toasted and handed on to whenAdded.
     */
    public void addBookToLists(final Book book, List<BookList> bookLists, final ServiceCallback<BookList> whenAdded) {
        // Makes one call per list. whenAdded runs once for each list that succeeds and not for a
        // list that fails, whose error message is toasted instead. With no lists, nothing is sent
        // and whenAdded never runs.
        for (final BookList bookList : bookLists) {
            BookListService.getInstance(getCacheDir()).addBookToBookList(this, book, bookList, new ServiceCallback<BookList>() {
                @Override
                public void finishedLoading(BookList result, Error error, MetaObject metaInfo) {
                    if (error != null) {
                        showToast(error.getMessage());
                        return;
                    }
                    showToast(book.getFullTitle() + " has been added to list " + bookList.getName());
                    whenAdded.finishedLoading(result, null, metaInfo);
                }
            });
        }
    }

    public String toTitleCase(String text) {
        if (text == null || text.isEmpty()) {
            return text;
        }
        // Only the first character is upper-cased and the rest lower-cased, so "hARRY potter"
        // becomes "Harry potter". Null and empty text come back unchanged.
        return text.substring(0, 1).toUpperCase() + text.substring(1).toLowerCase();
    }

    public void changeTabLayoutFont(TabLayout tabLayout) {
        // Relies on the tab layout's first child holding one ViewGroup per tab; every TextView
        // directly inside a tab gets the medium typeface.
        ViewGroup vg = (ViewGroup) tabLayout.getChildAt(0);
        for (int j = 0; j < vg.getChildCount(); j++) {
            ViewGroup vgTab = (ViewGroup) vg.getChildAt(j);
            for (int i = 0; i < vgTab.getChildCount(); i++) {
                View tabViewChild = vgTab.getChildAt(i);
                if (tabViewChild instanceof TextView) {
                    ((TextView) tabViewChild).setTypeface(FontFactory.getMediumTypeface(getAssets()));
                }
            }
        }
    }
}
