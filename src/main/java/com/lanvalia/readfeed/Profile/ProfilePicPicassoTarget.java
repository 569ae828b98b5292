/*
 * Loads a profile picture from Picasso into an ImageView held only weakly, so a closed screen's
 * view can be collected. A placeholder is shown while loading, and a loaded bitmap fades in over
 * 85 ms. On failure it can start one more load without fade, and that retry is built with retrying
 * turned off, so at most one retry happens. Two targets are equal when they point at the same
 * view, and the hash is the view's.
 */
package com.lanvalia.readfeed.Profile;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;

import com.lanvalia.readfeed.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class ProfilePicPicassoTarget implements Target {

    private WeakReference<ImageView> mImageViewWeakReference;
    private String url;
    private Boolean reloadFromNetworkIfFails;

    /**
     * reloadNetworkIfFails chooses whether a failure triggers the single retry load.
     */
    public ProfilePicPicassoTarget(ImageView imageView, String url, Boolean reloadNetworkIfFails) {
        super();
        this.url = url;
        reloadFromNetworkIfFails = reloadNetworkIfFails;
        this.mImageViewWeakReference = new WeakReference<>(imageView);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The view is gone once its screen has closed; there is nothing left to show the image in.
        if (mImageViewWeakReference.get() == null) {
            return;
        }
        Log.i("btye count", String.valueOf(bitmap.getByteCount()));
        mImageViewWeakReference.get().setImageBitmap(bitmap);

        //Show with transition
        AlphaAnimation alphaAnimation1 = new AlphaAnimation(0, 1);
        alphaAnimation1.setDuration(85);
        // setFillAfter keeps the image fully opaque after the fade ends.
        alphaAnimation1.setFillAfter(true);
        mImageViewWeakReference.get().startAnimation(alphaAnimation1);
    }

    @Override
    public void onBitmapFailed(Drawable errorDrawable) {
        if (mImageViewWeakReference.get() == null) {
            return;
        }
        //Try loading from network without fade
        if (reloadFromNetworkIfFails) {
            ProfilePicPicassoTarget retry = new ProfilePicPicassoTarget(mImageViewWeakReference.get(), url, false);
            // Picasso holds a target weakly, so the view's tag keeps this one, as the callers do.
            mImageViewWeakReference.get().setTag(retry);
            Picasso.with(mImageViewWeakReference.get().getContext()).load(url).noFade().into(retry);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        //Set placeholder
        mImageViewWeakReference.get().setImageDrawable(mImageViewWeakReference.get().getContext().getResources().getDrawable(R.drawable.ic_profile_pic));
    }

    @Override
    public boolean equals(Object o) {
        // Equality is by view identity, so two targets for the same ImageView count as equal
        // whatever their URLs.
        return o instanceof ProfilePicPicassoTarget && ((ProfilePicPicassoTarget) o).mImageViewWeakReference.get() == mImageViewWeakReference.get();
    }

    @Override
    public int hashCode() {
        return mImageViewWeakReference.get().hashCode();
    }
}
