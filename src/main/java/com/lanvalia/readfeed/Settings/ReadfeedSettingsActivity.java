/*
 * Shows and saves a user's notification settings: one master switch, seven per-type switches and a
 * button that turns all seven on or off. On resume the switches are filled first from a User
 * passed in the intent and then, if logged in, from a fetched current user. Every switch click,
 * every use of the button and every pause sends a snapshot of the switches to
 * UserService.saveSettings. On success the saved reply becomes mUser, which the button consults to
 * decide its next action.
 */
package com.lanvalia.readfeed.Settings;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Profile.UserService;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

public class ReadfeedSettingsActivity extends BaseActivity{
    @Bind(R.id.notifications_off)
    Switch notificationsOn;

    @Bind(R.id.notification_book_post)
    Switch notificationNewBookPost;

    @Bind(R.id.notification_follower_post)
    Switch notificationFollowerPost;

    @Bind(R.id.notification_new_comment)
    Switch notificationNewComment;

    @Bind(R.id.notification_new_comment_reply)
    Switch notificationNewCommentReply;

    @Bind(R.id.notification_following)
    Switch notificationFollowing;

    @Bind(R.id.notification_upvote_comment)
    Switch notificationUpvoteComment;

    @Bind(R.id.notification_like_post)
    Switch notificationUpvotePost;

    @Bind(R.id.notification_text)
    TextView mNotificationTextView;

    @Bind(R.id.turnoffall)
    Button turnOffAllButton;

    /**
     * Last user known to this screen, taken from the intent, from a fetch or from a successful
     * save. It stays null until one of these supplies it, and while it is null the all-on/off
     * button does nothing.
     */
    private User mUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_settings);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On API 19 the toolbar is extended under the status bar
        if (Build.VERSION.SDK_INT == 19) {
            toolbar.getLayoutParams().height = toolbar.getLayoutParams().height + getStatusBarHeight();
            toolbar.setPadding( toolbar.getPaddingLeft(),
                    getStatusBarHeight(),
                    toolbar.getPaddingRight(),
                    toolbar.getPaddingBottom() );
            toolbar.requestLayout();
        }

        // Widget fields stay null until this bind, so the listener below, which uses
        // turnOffAllButton, must be set after it.
        ButterKnife.bind(this);

        tintStatusBar();

        this.turnOffAllButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mUser != null) {
                    // hasOneOn is read from mUser, the last loaded or saved state, not from the
                    // switches on screen. The label then names the next action: after turning
                    // everything off it reads "Turn on all". The master notificationsOn switch is
                    // left unchanged in both branches.
                    if (mUser.hasOneOn()) {
                        deactivateAll();
                        turnOffAllButton.setText("Turn on all");
                        syncSettings();
                    } else {
                        activateAll();
                        turnOffAllButton.setText("Turn off all");
                        syncSettings();
                    }
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Home (the up arrow) closes the screen with the slide transition and counts as handled.
        // Other items go to the superclass.
        boolean ret = true;
        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                break;
            default:
                ret = super.onOptionsItemSelected(item);
                break;
        }
        return ret;
    }

    // Each switch's android:onClick: a change is saved at once.
    public void clickedASwitch(View view)
    {
        syncSettings();
    }

    public User getCurrentUserSettings()
    {
        // Fresh User holding the notificationsOn switch and the seven per-type flags. All other
        // user fields are not copied in.
        User user = new User();
        // Boolean.compare(checked, false) turns a switch into an int flag: compare(true, false) is
        // 1 and compare(false, false) is 0. setupWithUser reads these values back as checked when
        // they equal 1.
        user.setNotificationsOn(Boolean.compare(this.notificationsOn.isChecked(), false));
        user.setNotificationFollowerPost(Boolean.compare(this.notificationFollowerPost.isChecked(), false));
        user.setNotificationFollowing(Boolean.compare(this.notificationFollowing.isChecked(), false));
        user.setNotificationNewBookPost(Boolean.compare(this.notificationNewBookPost.isChecked(), false));
        user.setNotificationNewComment(Boolean.compare(this.notificationNewComment.isChecked(), false));
        user.setNotificationUpvoteComment(Boolean.compare(this.notificationUpvoteComment.isChecked(), false));
        user.setNotificationLikePost(Boolean.compare(this.notificationUpvotePost.isChecked(), false));
        user.setNotificationNewCommentReply(Boolean.compare(this.notificationNewCommentReply.isChecked(), false));
        return user;
    }

    public void syncSettings()
    {
        // mUser is replaced only when the save reports no error. After a failed save it keeps its
        // earlier value, which can then differ from the switches on screen.
        UserService.getInstance().saveSettings(this.getCurrentUserSettings(), new ServiceCallback<User>() {
            @Override
            public void finishedLoading(User model, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaObject) {
                if (error == null) {
                    mUser = model;
                }
            }
        });
    }

    void deactivateAll() {
        this.notificationFollowerPost.setChecked(false);
        this.notificationFollowing.setChecked(false);
        this.notificationNewBookPost.setChecked(false);
        this.notificationNewComment.setChecked(false);
        this.notificationUpvoteComment.setChecked(false);
        this.notificationUpvotePost.setChecked(false);
        this.notificationNewCommentReply.setChecked(false);
    }

    void activateAll() {
        this.notificationFollowerPost.setChecked(true);
        this.notificationFollowing.setChecked(true);
        this.notificationNewBookPost.setChecked(true);
        this.notificationNewComment.setChecked(true);
        this.notificationUpvoteComment.setChecked(true);
        this.notificationUpvotePost.setChecked(true);
        this.notificationNewCommentReply.setChecked(true);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Intent data fills the switches at once. The fetch below may overwrite them later with
        // server data, and that callback can arrive after the user has changed a switch.
        mUser = (User)getIntent().getSerializableExtra("user");
        if (mUser != null) { setupWithUser(mUser); }

        try { if (AuthService.getInstance().isLoggedIn()) {
            UserService.getInstance().fetchCurrentUser(new ServiceCallback<User>() {
                @Override
                public void finishedLoading(User model, com.lanvalia.readfeed.Utilities.Error error, MetaObject metaObject) {
                    if (error == null) {
                        mUser = model;
                        setupWithUser(mUser);
                    }
                }
            });
        }} catch (Exception e) {}
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Saves whatever the switches show each time the screen leaves the foreground, including
        // when it is closed.
        syncSettings();
    }

    void setupWithUser(User user) {
        // The master switch is changed only when the user carries a value for it, so without one
        // it keeps its current state. Each per-type switch is checked only when its flag equals 1,
        // and any other value unchecks it.
        if (user.getNotificationsOn() != null) {
            this.notificationsOn.setChecked(user.getNotificationsOn() == 1);
        }

        this.notificationFollowerPost.setChecked(user.getNotificationFollowerPost() == 1);
        this.notificationFollowing.setChecked(user.getNotificationFollowoing() == 1);
        this.notificationNewBookPost.setChecked(user.getNotificaitonNewBookPost() == 1);
        this.notificationNewComment.setChecked(user.getNotificationNewComment() == 1);
        this.notificationUpvoteComment.setChecked(user.getNotifcationUpvoteComment() == 1);
        this.notificationUpvotePost.setChecked(user.getNotifcationLikePost() == 1);
        this.notificationNewCommentReply.setChecked(user.getNotificationNewCommentReply() == 1);

        // Reads mUser, not the user parameter. Both callers assign mUser first, so the two are the
        // same object.
        if (mUser.hasOneOn()) {
            turnOffAllButton.setText("Turn off all");
        } else {
            turnOffAllButton.setText("Turn on all");
        }
    }

    @Override
    public void onBackPressed(){
        // goBack already calls finish and sets the slide transition before super.onBackPressed
        // runs.
        goBack();
        super.onBackPressed();
    }

    private void goBack() {
        this.finish();
        // Called right after finish, this makes the slide animation replace the default exit
        // transition.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }
}
