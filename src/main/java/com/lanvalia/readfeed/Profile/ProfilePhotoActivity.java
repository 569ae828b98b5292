package com.lanvalia.readfeed.Profile;

import android.os.Bundle;
import android.widget.ImageView;

import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.R;
import com.squareup.picasso.Picasso;

/**
 * Another user's photo at full size, from the "extra_user" extra.
 */
public class ProfilePhotoActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile_photo);
        User user = (User) getIntent().getSerializableExtra("extra_user");
        setTitle(user.getFullName());
        String photo = user.getAvatar() != null ? user.getAvatar() : user.getProfileImage();
        Picasso.with(this).load(photo).into((ImageView) findViewById(R.id.profile_photo));
    }
}
