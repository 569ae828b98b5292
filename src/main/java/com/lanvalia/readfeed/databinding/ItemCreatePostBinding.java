package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.lanvalia.readfeed.Entities.Post;

/**
 * The respond row of a post's screen. Its button's text is set by the screen from the post.
 */
public class ItemCreatePostBinding extends ViewDataBinding {

    private Post mPost;

    public ItemCreatePostBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        setRootTag(root);
    }

    @Override
    public void invalidateAll() {
    }

    @Override
    public boolean hasPendingBindings() {
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable) {
        if (variableId != 5) {
            return false;
        }
        setPost((Post) variable);
        return true;
    }

    public void setPost(Post post) {
        this.mPost = post;
    }

    public Post getPost() {
        return mPost;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
    }

    public static ItemCreatePostBinding bind(View view, DataBindingComponent bindingComponent) {
        if (!"layout/item_create_post_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ItemCreatePostBinding(bindingComponent, view);
    }
}
