/*
 * Receives a book cover from Picasso and puts it into an ImageView that is held only weakly, so a
 * pending load does not keep a closed screen's view alive. A one-byte bitmap is shown as a gray
 * book icon, and any other bitmap is center-cropped; both then fade in. On failure it can start
 * one more load of the same URL through a fresh target with retrying turned off. Equality and hash
 * follow the view. A RenderScript helper scales and blurs a bitmap.
 */
package com.lanvalia.readfeed.Feed;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.util.Log;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.lanvalia.readfeed.R;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.lang.ref.WeakReference;

public class BookLoadingPicassoTarget implements Target {
    private WeakReference<ImageView> mImageViewWeakReference;
    private RelativeLayout background = null;
    /**
     * When true, a failed load is retried once. The retry target gets false, so a second failure
     * ends there.
     */
    private Boolean reloadFromNetworkIfFails;
    private String url;

    public BookLoadingPicassoTarget(ImageView ivThumbView, String imageUrl, Boolean reloadFromNetworkIfFails, RelativeLayout background) {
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
        if(bitmap.getByteCount() == 1) {
            // bitmap doesn't exist/ not found on server
            mImageViewWeakReference.get().setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            // CENTER_INSIDE keeps the placeholder icon whole instead of cropping it like a cover.
            mImageViewWeakReference.get().setImageDrawable(mImageViewWeakReference.get().getContext().getResources().getDrawable(R.drawable.graybook));
        } else {
            mImageViewWeakReference.get().setScaleType(ImageView.ScaleType.CENTER_CROP);
            mImageViewWeakReference.get().setImageBitmap(bitmap);
            if(background != null) {
            }
        }
        // Fades from fully transparent to opaque over 85 ms, and setFillAfter keeps the end state
        // once the animation finishes.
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
            // The background is not passed on, so the retry target holds none.
            BookLoadingPicassoTarget retry = new BookLoadingPicassoTarget(mImageViewWeakReference.get(), url, false, null);
            // Picasso holds a target weakly, so the view's tag keeps this one, as the callers do.
            mImageViewWeakReference.get().setTag(retry);
            Picasso.with(mImageViewWeakReference.get().getContext()).load(url).noFade().into(retry);
        }
    }

    @Override
    public void onPrepareLoad(Drawable placeHolderDrawable) {
        // Clears the view when a load starts, so the image it held before is not shown while the
        // new one loads.
        mImageViewWeakReference.get().setImageDrawable(null);
    }

    @Override
    public boolean equals(Object o) {
        // Two targets are equal when they point at the same ImageView. A new target made for a
        // view therefore matches the old one for that view in any hashed collection.
        return o instanceof BookLoadingPicassoTarget && ((BookLoadingPicassoTarget) o).mImageViewWeakReference.get() == mImageViewWeakReference.get();
    }

    @Override
    public int hashCode() {
        // Hashes the view itself, which keeps it consistent with equals above.
        return mImageViewWeakReference.get().hashCode();
    }

    /**
     * Makes an output five times the input's width and height; for example, 40 by 60 becomes 200
     * by 300. It runs the intrinsic blur with radius 4 from the input allocation into it, then
     * copies the result back into the output bitmap.
     */
    private Bitmap blurRenderScript(Bitmap smallBitmap) {
        Bitmap output = Bitmap.createBitmap(smallBitmap.getWidth()*5, smallBitmap.getHeight()*5,
                smallBitmap.getConfig());

        // A RenderScript context is created on each call and destroyed before returning.
        RenderScript rs = RenderScript.create(mImageViewWeakReference.get().getContext());

        ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        Allocation inAlloc = Allocation.createFromBitmap(rs, smallBitmap, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_GRAPHICS_TEXTURE);
        Allocation outAlloc = Allocation.createFromBitmap(rs, output);
        script.setRadius(4.0f);
        script.setInput(inAlloc);
        script.forEach(outAlloc);

        outAlloc.copyTo(output);
        rs.destroy();

        return output;

    }
}
