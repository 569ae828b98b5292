/*
 * Binds a User to the edit profile form: setUser stores the user and marks it changed, and the
 * rebind that follows copies first name, last name, username, bio and email into their text
 * fields. mDirtyFlags carries each change from setUser or invalidateAll to executeBindings, which
 * clears it. The password fields, avatar, username indicators and buttons are only looked up and
 * exposed for the caller to use.
 */
package com.lanvalia.readfeed.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.R;

public class ActivityEditProfileBinding extends ViewDataBinding {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Views looked up by id fill slots 6 to 14 of the bindings array; slots 0 to 5 hold the root
     * ScrollView and the five fields filled from the user.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.container, 6);
        sViewsWithIds.put(R.id.avatar, 7);
        sViewsWithIds.put(R.id.username_error, 8);
        sViewsWithIds.put(R.id.username_check, 9);
        sViewsWithIds.put(R.id.username_exists_text, 10);
        sViewsWithIds.put(R.id.password_text_field, 11);
        sViewsWithIds.put(R.id.confirm_password_text_field, 12);
        sViewsWithIds.put(R.id.save_button, 13);
        sViewsWithIds.put(R.id.logout, 14);
    }
    // views
    public final de.hdodenhof.circleimageview.CircleImageView avatar;
    public final android.widget.EditText bioTextField;
    public final android.widget.EditText confirmPasswordTextField;
    public final RelativeLayout container;
    public final android.widget.EditText emailTextField;
    public final android.widget.EditText firstNameTextField;
    public final android.widget.EditText lastNameTextField;
    public final TextView logout;
    private final ScrollView mboundView0;
    public final android.widget.EditText passwordTextField;
    public final android.widget.Button saveButton;
    public final android.widget.ImageButton usernameCheck;
    public final android.widget.ImageButton usernameError;
    public final TextView usernameExistsText;
    public final android.widget.EditText usernameTextField;
    // variables
    private User mUser;

    public ActivityEditProfileBinding(android.databinding.DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root, 0);
        // mapBindings fills a 15-slot array from the view tree; tagged views are found by their
        // tag index and have their tags cleared below.
        final Object[] bindings = mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds);
        this.avatar = (de.hdodenhof.circleimageview.CircleImageView) bindings[7];
        this.bioTextField = (android.widget.EditText) bindings[4];
        this.bioTextField.setTag(null);
        this.confirmPasswordTextField = (android.widget.EditText) bindings[12];
        this.container = (RelativeLayout) bindings[6];
        this.emailTextField = (android.widget.EditText) bindings[5];
        this.emailTextField.setTag(null);
        this.firstNameTextField = (android.widget.EditText) bindings[1];
        this.firstNameTextField.setTag(null);
        this.lastNameTextField = (android.widget.EditText) bindings[2];
        this.lastNameTextField.setTag(null);
        this.logout = (TextView) bindings[14];
        this.mboundView0 = (ScrollView) bindings[0];
        this.mboundView0.setTag(null);
        this.passwordTextField = (android.widget.EditText) bindings[11];
        this.saveButton = (android.widget.Button) bindings[13];
        this.usernameCheck = (android.widget.ImageButton) bindings[9];
        this.usernameError = (android.widget.ImageButton) bindings[8];
        this.usernameExistsText = (TextView) bindings[10];
        this.usernameTextField = (android.widget.EditText) bindings[3];
        this.usernameTextField.setTag(null);
        setRootTag(root);
        // Runs an initial bind with no user, which sets all five fields to null text.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the starting all-ones value; bit 0x2 alone makes executeBindings
                // refresh all five fields.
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
    public boolean setVariable(int variableId, Object variable) {        switch(variableId) {
            case 6 :
                setUser((User) variable);
                return true;
        }
        return false;
    }

    public void setUser(User User) {
        this.mUser = User;
        synchronized(this) {
            // Bit 0x1 marks the user as changed; the fields update later, when the requested
            // rebind runs, not inside this call.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(6);
        super.requestRebind();
    }
    public User getUser() {
        return mUser;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returning false with no registered fields means edits to the User object itself never
        // trigger a rebind.
        return false;
    }
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together lets a setUser during this pass schedule a new
        // pass instead of being dropped.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String userLastName = null;
        java.lang.String userUsername = null;
        java.lang.String userFirstName = null;
        java.lang.String userBio = null;
        java.lang.String userEmail = null;
        com.lanvalia.readfeed.Entities.User user = mUser;

        // With a null user every local stays null and all five fields are cleared.
        if ((dirtyFlags & 0x3L) != 0) {



                if (user != null) {
                    // read user.lastName
                    userLastName = user.getLastName();
                    // read user.username
                    userUsername = user.getUsername();
                    // read user.firstName
                    userFirstName = user.getFirstName();
                    // read user.bio
                    userBio = user.getBio();
                    // read user.email
                    userEmail = user.getEmail();
                }
        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Each rebind writes the user's values over whatever has been typed into these
            // EditTexts, so a setUser or invalidateAll during editing replaces the input.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.bioTextField, userBio);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.emailTextField, userEmail);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.firstNameTextField, userFirstName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.lastNameTextField, userLastName);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.usernameTextField, userUsername);
        }
    }

    public static ActivityEditProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEditProfileBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot,
            DataBindingComponent bindingComponent) {
        return (ActivityEditProfileBinding) DataBindingUtil.inflate(inflater, R.layout.activity_edit_profile, root,
                attachToRoot, bindingComponent);
    }

    public static ActivityEditProfileBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEditProfileBinding inflate(LayoutInflater inflater, DataBindingComponent bindingComponent) {
        // Inflates with no parent and then checks the root tag through bind.
        return bind(inflater.inflate(R.layout.activity_edit_profile, null, false), bindingComponent);
    }

    public static ActivityEditProfileBinding bind(View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }

    public static ActivityEditProfileBinding bind(View view, DataBindingComponent bindingComponent) {
        // Rejects with a RuntimeException any view whose tag is not
        // layout/activity_edit_profile_0, the tag this form's root carries.
        if (!"layout/activity_edit_profile_0".equals(view.getTag())) {
            throw new RuntimeException("view tag isn't correct on view:" + view.getTag());
        }
        return new ActivityEditProfileBinding(bindingComponent, view);
    }

    // dirty flag
    private long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): user
        flag 1 (0x2L): null
      flag mapping end*/
}
