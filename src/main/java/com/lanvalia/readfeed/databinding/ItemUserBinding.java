package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.User;

import de.hdodenhof.circleimageview.CircleImageView;

/**
 * Binds one User to a row of its photo (slot 1) and full name (slot 2): the item_user layout.
 */
public class ItemUserBinding extends ViewDataBinding {

    public final CircleImageView userImageView;
    public final TextView userName;
    private User mUser;
    private boolean mDirty;

    public ItemUserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        final Object[] bindings = mapBindings(bindingComponent, root, 3, null, null);
        this.userImageView = (CircleImageView) bindings[1];
        this.userImageView.setTag(null);
        this.userName = (TextView) bindings[2];
        this.userName.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirty = true;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            return mDirty;
        }
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 6) {
            return false;
        }
        setUser((User) variable);
        return true;
    }

    public void setUser(User user) {
        this.mUser = user;
        invalidateAll();
    }

    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirty = false;
        }
        User user = mUser;
        android.databinding.adapters.TextViewBindingAdapter.setText(this.userName, user == null ? null : user.getFullName());
        com.lanvalia.readfeed.Profile.FollowingActivity.loadUserImage(this.userImageView, user == null ? null : user.getProfileImage());
    }

    public static ItemUserBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemUserBinding(bindingComponent, view);
    }
}
