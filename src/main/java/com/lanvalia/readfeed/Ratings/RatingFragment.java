/*
 * Shows a dialog where the user rates one book and reports the saved rating back to whoever opened
 * it. The book comes from the parent fragment, through RatingsActionPerformer, or else from the
 * hosting BookDetailsActivity or PostDetailActivity. Each star change is sent to BooksService
 * right away. A successful save records the value, refreshes the book's text, vibrates and shows a
 * toast. When the dialog is closed with Done, dismissed or cancelled, the last saved value is
 * passed to the same host through refreshRatedItem. Nothing is passed if no save succeeded.
 */
package com.lanvalia.readfeed.Ratings;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Vibrator;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;
import android.widget.TextView;

import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.Base.ReadfeedApplication;
import com.lanvalia.readfeed.BookDetails.BookDetailsActivity;
import com.lanvalia.readfeed.BookDetails.BooksService;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Posts.PostDetailActivity;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import java.lang.ref.WeakReference;

public class RatingFragment extends DialogFragment {

    RatingBar mRatingBar;
    TextView mBookTitleTextView;
    TextView userInfoTextView;
    /**
     * Stays null until a rateBook call succeeds, and each close handler returns early on null, so
     * opening and closing without a saved change never calls refreshRatedItem.
     */
    Number mCurrentRating;
    /**
     * Holds the parent fragment, or null when the dialog has no parent fragment; in that case
     * get() returns null and the activity branches are used instead.
     */
    WeakReference<RatingsActionPerformer> mContext;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // A non-null parent fragment must implement RatingsActionPerformer, or this cast throws
        // ClassCastException.
        mContext = new WeakReference<>(((RatingsActionPerformer) getParentFragment()));

        // Use the Builder class for convenient dialog construction
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();

        View customDialogView = inflater.inflate(R.layout.dialog_rate_, null);

        Book currentBook = null;

        // The parent fragment wins over the activity. The class checks use equals, so a subclass
        // of either activity matches neither branch.
        if (getParentFragment() != null)
            currentBook = mContext.get().getCurrentBookToRate();
        else if (getActivity().getClass().equals(BookDetailsActivity.class))
            currentBook = ((BookDetailsActivity) getActivity()).getCurrentBookToRate();
        else if (getActivity().getClass().equals(PostDetailActivity.class))
            currentBook = ((PostDetailActivity) getActivity()).getCurrentBookToRate();

        mBookTitleTextView = (TextView) customDialogView.findViewById(R.id.book_title);
        userInfoTextView = (TextView) customDialogView.findViewById(R.id.you_rated_text);
        mRatingBar = (RatingBar) customDialogView.findViewById(R.id.ratingBar);
        mBookTitleTextView.setText(currentBook.getTitle());
        // Set before the change listener is attached below, so showing the current rating does not
        // send a rating request.
        mRatingBar.setRating(currentBook.getCurrentRating());
        userInfoTextView.setText(currentBook.getLongRateBookString());

        // For the RatingBar on SDK 21 and above, we need to set star colors explicitly
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // In the layered RatingBar drawable, layer 2 is the filled progress (orange), layer 1
            // the secondary progress (white) and layer 0 the empty background (gray).
            LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP);
        }
        // For SDK < 21, we can just set the rating bar's fill color.
        else {
            // Tints the whole progress drawable, and the indeterminate one, orange.
            mRatingBar.getProgressDrawable()
                    .setColorFilter(getResources()
                            .getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
            mRatingBar.getIndeterminateDrawable()
                    .setColorFilter(getResources()
                            .getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
        }

        builder.setView(customDialogView)
                // Add action buttons
                .setPositiveButton("Done", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        // Send the new rating back to the host
                        dismiss();

                        // Uses the same host lookup order as at creation: parent fragment first,
                        // then the exact activity class.
                        if (mCurrentRating == null)
                            return;
                        else if (mContext.get() != null)
                            mContext.get().refreshRatedItem(mCurrentRating.floatValue());
                        else if (getActivity().getClass().equals(BookDetailsActivity.class))
                            ((BookDetailsActivity) getActivity()).refreshRatedItem(mCurrentRating.floatValue());
                        else if (getActivity().getClass().equals(PostDetailActivity.class))
                            ((PostDetailActivity) getActivity()).refreshRatedItem(mCurrentRating.floatValue());
                    }
                })
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        // Repeats the Done button's dispatch for when the dialog is dismissed.
                        if (mCurrentRating == null)
                            return;
                        else if (mContext.get() != null)
                            mContext.get().refreshRatedItem(mCurrentRating.floatValue());
                        else if (getActivity().getClass().equals(BookDetailsActivity.class))
                            ((BookDetailsActivity) getActivity()).refreshRatedItem(mCurrentRating.floatValue());
                        else if (getActivity().getClass().equals(PostDetailActivity.class))
                            ((PostDetailActivity) getActivity()).refreshRatedItem(mCurrentRating.floatValue());
                    }
                });

        final Book finalBook = currentBook;
        // Fires on every change, whatever fromUser is, so each tap sends its own request. For
        // example, tapping 4 stars calls rateBook(4.0, id); on success mCurrentRating is 4.0, and
        // pressing Done then calls refreshRatedItem(4.0).
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, final float rating, boolean fromUser) {

                BooksService.getInstance().rateBook(rating, finalBook.getBookId(), new ServiceCallback<Void>() {
                    @Override
                    public void finishedLoading(Void response, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaInfo) {
                        // On error nothing changes: no stored value, no text update, no vibration
                        // and no toast.
                        if (error == null) {
                            // With several requests in flight, this holds the value from whichever
                            // successful response arrives last.
                            mCurrentRating = rating;
                            finalBook.setCurrentUserRating(rating);
                            userInfoTextView.setText(finalBook.getLongRateBookString());

                            // Null when there is no parent fragment, which sends the toast through
                            // the activity instead; a non-null parent must also be a BaseFragment.
                            BaseFragment fragment = ((BaseFragment) mContext.get());

                            Vibrator v = (Vibrator) ReadfeedApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
                            // A 30-millisecond vibration confirms the save.
                            v.vibrate(30);

                            if (fragment != null)
                                fragment.showToast("Rating saved");
                            else if (getActivity() != null)
                                ((BaseActivity) getActivity()).showToast("Rating saved");
                        }
                    }
                });

            }
        });


        // Create the AlertDialog object and return it
        return builder.create();
    }

    /**
     * Runs on back press or an outside touch; super is called first, and then the same
     * null-guarded dispatch is used as for Done.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);

        if (mCurrentRating == null)
            return;
        else if (mContext.get() != null)
            mContext.get().refreshRatedItem(mCurrentRating.floatValue());
        else if (getActivity().getClass().equals(BookDetailsActivity.class))
            ((BookDetailsActivity) getActivity()).refreshRatedItem(mCurrentRating.floatValue());
        else if (getActivity().getClass().equals(PostDetailActivity.class))
            ((PostDetailActivity) getActivity()).refreshRatedItem(mCurrentRating.floatValue());

    }
}
