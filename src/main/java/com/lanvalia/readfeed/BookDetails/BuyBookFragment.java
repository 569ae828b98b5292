package com.lanvalia.readfeed.BookDetails;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanvalia.readfeed.Entities.Affiliate;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.R;

import java.util.List;

public class BuyBookFragment extends DialogFragment {

    /**
     * Bundle key for the Book in both the arguments and the saved instance state.
     */
    private static final String BOOK_PARAM = "com.readfeed.readfeed.Entities.Book:param";

    /**
     * Bound in onCreateDialog; null before it runs.
     */
    Button mAmazonButton, mAudibleButton, mGooglePlayButton;

    /**
     * The book whose affiliates supply the links; may be null.
     */
    Book mCurrentBook;

    /**
     * Puts the book in the arguments Bundle, which the framework keeps when it recreates the
     * fragment, unlike constructor parameters.
     */
    public static BuyBookFragment create(Book currentBook){
        BuyBookFragment fragment = new BuyBookFragment();

        Bundle args = new Bundle();
        args.putSerializable(BOOK_PARAM, currentBook);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority over arguments. If neither exists, mCurrentBook stays null
        // and the show methods fall back to the store home pages.
        if(savedInstanceState != null){
            mCurrentBook = (Book) savedInstanceState.getSerializable(BOOK_PARAM);
        } else if (getArguments() != null){
            mCurrentBook = (Book) getArguments().getSerializable(BOOK_PARAM);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putSerializable(BOOK_PARAM, mCurrentBook);
        super.onSaveInstanceState(outState);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        LayoutInflater layoutInflater = getActivity().getLayoutInflater();
        // Inflated with a null parent because the AlertDialog supplies the container.
        View customDialogView = layoutInflater.inflate(R.layout.dialog_buy_book, null);
        builder.setView(customDialogView);

        mAmazonButton = (Button) customDialogView.findViewById(R.id.amazon);
        mAudibleButton = (Button) customDialogView.findViewById(R.id.audible);
        mGooglePlayButton = (Button) customDialogView.findViewById(R.id.google);

        mAmazonButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAmazon();
                dismiss();
            }
        });

        mAudibleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showAudible();
                dismiss();
            }
        });

        mGooglePlayButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showGoogle();
                dismiss();
            }
        });

        return builder.create();
    }


    /**
     * Does nothing for a null URL. startActivity throws ActivityNotFoundException if no app
     * handles the view intent.
     */
    public void showURL(String url){
        if(url != null){
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(browserIntent);
        }
    }

    /**
     * Uses the first affiliate. With no book, or a missing or empty list, it opens the Amazon home
     * page. A null affiliate URL leaves url null, so nothing opens.
     */
    public void showAmazon() {

        String url = "http://www.amazon.com";

        if(mCurrentBook != null){
            List<Affiliate> affiliates = mCurrentBook.getAffiliates();

            if(affiliates != null && affiliates.size() > 0){
                Affiliate amazon = affiliates.get(0);
                url = amazon.getUrl();
            }

        }

        if(url != null && !url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        showURL(url);
    }

    /**
     * Needs at least two affiliates to use the second one; otherwise it opens the Audible home
     * page.
     */
    public void showAudible() {

        String url = "http://www.audible.com";

        if(mCurrentBook != null){
            List<Affiliate> affiliates = mCurrentBook.getAffiliates();

            if(affiliates != null && affiliates.size() > 1){
                Affiliate audible = affiliates.get(1);
                url = audible.getUrl();
            }
        }

        if(url != null && !url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        showURL(url);
    }

    /**
     * Needs at least three affiliates to use the third one; otherwise it opens the Google home
     * page.
     */
    public void showGoogle() {

        String url = "http://www.google.com";

        if(mCurrentBook != null){
            List<Affiliate> affiliates = mCurrentBook.getAffiliates();

            if(affiliates != null && affiliates.size() > 2){
                Affiliate google = affiliates.get(2);
                url = google.getUrl();
            }
        }

        if(url != null && !url.startsWith("http://") && !url.startsWith("https://"))
            url = "http://" + url;

        showURL(url);

    }
}
