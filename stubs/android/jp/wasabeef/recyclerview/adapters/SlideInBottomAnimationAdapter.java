/*
 * Stand-in for recyclerview-animators' SlideInBottomAnimationAdapter: the only served version
 * without AndroidX (1.1.0) keeps it in another package and lacks setInterpolator and setFirstOnly.
 * Wraps an adapter and slides each newly bound row in from the bottom.
 */
package jp.wasabeef.recyclerview.adapters;

import android.animation.ObjectAnimator;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.view.animation.LinearInterpolator;

public class SlideInBottomAnimationAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final RecyclerView.Adapter<RecyclerView.ViewHolder> mAdapter;
    private Interpolator mInterpolator = new LinearInterpolator();
    private int mDuration = 300;
    private boolean mFirstOnly = true;
    private int mLastAnimatedPosition = -1;

    @SuppressWarnings("unchecked")
    public SlideInBottomAnimationAdapter(RecyclerView.Adapter adapter) {
        mAdapter = adapter;
    }

    public void setInterpolator(Interpolator interpolator) {
        mInterpolator = interpolator;
    }

    public void setDuration(int duration) {
        mDuration = duration;
    }

    /** With firstOnly, a row slides in only the first time its position is shown. */
    public void setFirstOnly(boolean firstOnly) {
        mFirstOnly = firstOnly;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return mAdapter.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        mAdapter.onBindViewHolder(holder, position);
        View view = holder.itemView;
        if (!mFirstOnly || position > mLastAnimatedPosition) {
            // The row starts a full root-view height below its place, while the library's version
            // starts it only its own measured height down.
            ObjectAnimator slide = ObjectAnimator.ofFloat(view, "translationY", view.getRootView().getHeight(), 0);
            slide.setDuration(mDuration);
            slide.setInterpolator(mInterpolator);
            slide.start();
            mLastAnimatedPosition = Math.max(mLastAnimatedPosition, position);
        } else {
            // Only translationY is reset here, whereas the library clears alpha, scale,
            // translation and rotation on a row it does not animate.
            view.setTranslationY(0);
        }
    }

    @Override
    public int getItemCount() {
        return mAdapter.getItemCount();
    }

    @Override
    public int getItemViewType(int position) {
        return mAdapter.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return mAdapter.getItemId(position);
    }

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        mAdapter.onViewRecycled(holder);
    }

    // The wrapped adapter's changes reach the list directly.
    @Override
    public void registerAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.registerAdapterDataObserver(observer);
        mAdapter.registerAdapterDataObserver(observer);
    }

    @Override
    public void unregisterAdapterDataObserver(RecyclerView.AdapterDataObserver observer) {
        super.unregisterAdapterDataObserver(observer);
        mAdapter.unregisterAdapterDataObserver(observer);
    }
}
