/*
 * Receives a user avatar from Picasso and shows it in a CircleImageView held only weakly. The
 * constructor sets the border at once: none without a URL, and two wide with one. onPrepareLoad
 * shows a profile icon until the bitmap arrives, and any loaded bitmap is then shown and faded in.
 * A failure can be retried once through a fresh target with retrying off, and equality and hash
 * follow the view.
 */
package com.lanvalia.readfeed.Feed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.AlphaAnimation;

import com.lanvalia.readfeed.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.lang.ref.WeakReference;

public class UserLoadingPicassoTarget implements Target {

    private WeakReference<CircleImageView> mImageViewWeakReference;
    private Boolean reloadFromNetworkIfFails;
    private String url = null;

    public UserLoadingPicassoTarget(CircleImageView ivThumbView, String imageUrl, Boolean reloadFromNetworkIfFails) {
        url = imageUrl;
        this.reloadFromNetworkIfFails = reloadFromNetworkIfFails;
        mImageViewWeakReference = new WeakReference<>(ivThumbView);

        // Without a URL the border is 0 wide. With any URL, even one whose load later fails, it is
        // 2.
        if(url == null) {
            mImageViewWeakReference.get().setBorderWidth(0);
        } else {
            mImageViewWeakReference.get().setBorderWidth(2);
        }
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The view is gone once its screen has closed; there is nothing left to show the image in.
        if (mImageViewWeakReference.get() == null) {
            return;
        }
        Log.i("btye count", String.valueOf(bitmap.getByteCount()));

        // Every bitmap is shown here, including a one-byte one, which the book and photo targets
        // treat as missing.
        mImageViewWeakReference.get().setImageBitmap(bitmap);

        final AlphaAnimation animation1 = new AlphaAnimation(0.0f, 1.0f);
        animation1.setDuration(85);
        animation1.setFillAfter(true);
        mImageViewWeakReference.get().startAnimation(animation1);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (mImageViewWeakReference.get() == null) {
            return;
        }
        if(reloadFromNetworkIfFails) {
            // Passing false stops retries after this one. The new constructor call sets the border
            // again from the same URL.
            UserLoadingPicassoTarget retry = new UserLoadingPicassoTarget(mImageViewWeakReference.get(), url, false);
            // Picasso holds a target weakly, so the view's tag keeps this one, as the callers do.
            mImageViewWeakReference.get().setTag(retry);
            Picasso.with(mImageViewWeakReference.get().getContext()).load(url).noFade().into(retry);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {

        // The profile icon stands in while the avatar loads, and it stays there if the load fails
        // without a retry.
        mImageViewWeakReference.get().setImageDrawable(mImageViewWeakReference.get().getContext().getResources().getDrawable(R.drawable.profileicon_unselected_png));
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both targets point at the same CircleImageView, which matches hashCode below.
        return o instanceof UserLoadingPicassoTarget && ((UserLoadingPicassoTarget) o).mImageViewWeakReference.get() == mImageViewWeakReference.get();
    }

    @Override
    public int hashCode() {
        return mImageViewWeakReference.get().hashCode();
    }
}
