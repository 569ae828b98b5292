/*
 * Receives a photo from Picasso and puts it into an ImageView held only weakly, center-cropping it
 * and fading the view in. A one-byte bitmap is not shown, which leaves the view as empty as
 * onPrepareLoad left it. A failed load can be retried once through a fresh target with retrying
 * turned off. Equality and hash follow the view.
 */
package com.lanvalia.readfeed.Feed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class PhotoLoadingPicassoTarget implements Target {

    private WeakReference<ImageView> mImageViewWeakReference;
    private RelativeLayout background = null;
    private Boolean reloadFromNetworkIfFails;
    private String url;

    public PhotoLoadingPicassoTarget(ImageView ivThumbView, String imageUrl, Boolean reloadFromNetworkIfFails, RelativeLayout background) {
        url = imageUrl;
        this.reloadFromNetworkIfFails = reloadFromNetworkIfFails;
        this.background = background;
        mImageViewWeakReference = new WeakReference<>(ivThumbView);
    }

    @Override
    public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom from) {
        // The view is gone once its screen has closed; there is nothing left to show the image in.
        if (mImageViewWeakReference.get() == null) {
            return;
        }
        Log.i("btye count", String.valueOf(bitmap.getByteCount()));
        // a one-byte bitmap means there is no image to show
        if(bitmap.getByteCount() != 1) {
            mImageViewWeakReference.get().setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViewWeakReference.get().setImageBitmap(bitmap);
            if(background != null) {
            }
        }
        // Fades in over 85 ms and holds the opaque end state afterwards.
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
            // The retry passes false, so a second failure ends there, and it carries no
            // background.
            PhotoLoadingPicassoTarget retry = new PhotoLoadingPicassoTarget(mImageViewWeakReference.get(), url, false, null);
            // Picasso holds a target weakly, so the view's tag keeps this one, as the callers do.
            mImageViewWeakReference.get().setTag(retry);
            Picasso.with(mImageViewWeakReference.get().getContext()).load(url).noFade().into(retry);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Clears the old image when a load starts. A blank view is therefore what remains if the
        // bitmap turns out to be one byte.
        mImageViewWeakReference.get().setImageDrawable(null);
    }

    @Override
    public boolean equals(Object o) {
        // Equal when both targets point at the same ImageView, which matches hashCode below.
        return o instanceof PhotoLoadingPicassoTarget && ((PhotoLoadingPicassoTarget) o).mImageViewWeakReference.get() == mImageViewWeakReference.get();
    }

    @Override
    public int hashCode() {
        return mImageViewWeakReference.get().hashCode();
    }
}
