/*
 * Shows a FeedItem's book rating in a RatingBar by reading the item, then its data, then its book
 * rating, then the rating value. It stops at the first null and leaves 0 in that case. setFeeditem
 * and invalidateAll set bits in mDirtyFlags and request a rebind, and executeBindings takes those
 * bits and applies the rating. Nothing else is observed, so these are the only triggers.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lanvalia.readfeed.Entities.FeedItem;
import com.lanvalia.readfeed.R;

public class FeeditemContentContainerRatingBinding extends android.databinding.ViewDataBinding  {

    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = null;
    }
    // views
    public final android.support.v7.widget.AppCompatRatingBar ratingBarItem;
    private final android.widget.LinearLayout ratingContainer;
    // variables
    private FeedItem mFeeditem;

    public FeeditemContentContainerRatingBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        // Zero observed local fields, matching the constant false from onFieldChange.
        super(bindingComponent, root, 0);
        // Slot 0 is the outer layout and slot 1 the rating bar.
        final Object[] bindings = mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds);
        this.ratingContainer = (android.widget.LinearLayout) bindings[0];
        this.ratingContainer.setTag(null);
        this.ratingBarItem = (android.support.v7.widget.AppCompatRatingBar) bindings[1];
        this.ratingBarItem.setTag(null);
        setRootTag(root);
        // Marks everything stale so the first pass sets the bar, to 0 when no item is set yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with the full-rebind bit, which the 0x3 mask in
                // executeBindings covers.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        boolean variableSet = true;
            // Only id 3 is handled; any other id returns false with no change.
            switch(variableId) {
                case 3 :
                    setFeeditem((FeedItem) variable);
                    break;
                default:
                    variableSet = false;
            }
        return variableSet;
    }

    public void setFeeditem(FeedItem Feeditem) {
        // A null item is accepted and shows a rating of 0.
        this.mFeeditem = Feeditem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public FeedItem getFeeditem() {
        return mFeeditem;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No field is observed, so only the setter and invalidateAll dirty this binding.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Clearing under the lock lets a setter running during this pass set fresh bits and
            // force another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.lanvalia.readfeed.Entities.FeedItem feeditem = mFeeditem;
        // This default is what gets shown whenever any link of the chain is null.
        float dataBookRatingRating = 0f;
        com.lanvalia.readfeed.Entities.Data data = null;
        com.lanvalia.readfeed.Entities.BookRating dataBookRating = null;

        if ((dirtyFlags & 0x3L) != 0) {
            if (feeditem != null) {
                // read feeditem.data
                data = feeditem.getData();
            }
            // Each step is checked on its own, so a null item, null data or null book rating all
            // leave 0f without an exception.
            if (data != null) {
                // read feeditem.data.bookRating
                dataBookRating = data.getBookRating();
            }
            // Example: an item whose data has no book rating stops here, and the bar gets 0f.
            if (dataBookRating != null) {
                // read feeditem.data.bookRating.rating
                dataBookRatingRating = dataBookRating.getRating();
            }
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Called for either bit, so a full invalidate always reapplies the rating.
            android.databinding.adapters.RatingBarBindingAdapter.setRating(this.ratingBarItem, dataBookRatingRating);
        }
    }

    public static FeeditemContentContainerRatingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemContentContainerRatingBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, DataBindingComponent bindingComponent) {
        return (FeeditemContentContainerRatingBinding) DataBindingUtil.inflate(inflater, R.layout.feeditem_content_container_rating, root, attachToRoot, bindingComponent);
    }

    public static FeeditemContentContainerRatingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemContentContainerRatingBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates detached with no parent, then checks the root tag in bind.
        return bind(inflater.inflate(R.layout.feeditem_content_container_rating, null, false), bindingComponent);
    }

    public static FeeditemContentContainerRatingBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static FeeditemContentContainerRatingBinding bind(View view, DataBindingComponent bindingComponent) {
        // A view with no tag also fails, since the literal is the receiver of equals.
        if (!"layout/feeditem_content_container_rating_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new FeeditemContentContainerRatingBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): feeditem
        flag 1 (0x2L): invalidateAll
    flag mapping end*/
}
