package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.view.View;

/**
 * Binds one User to the profile_item_user layout like ItemUserBinding does; the follow button is
 * set in code.
 */
public class ProfileItemUserBinding extends ItemUserBinding {

    public ProfileItemUserBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }

    public static ProfileItemUserBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/profile_item_user_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ProfileItemUserBinding(bindingComponent, view);
    }
}
