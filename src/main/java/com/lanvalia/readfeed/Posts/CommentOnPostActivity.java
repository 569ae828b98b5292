/*
 * Screen for writing a new comment on a post, or for editing or deleting an existing one. The Post
 * comes from an intent extra, and an optional Comment extra switches the screen to edit mode: the
 * text is prefilled, the button reads Save, the trash menu item is shown and the existing comment
 * id goes with the request. postItem sends the text through PostsService.createComment. deleteItem
 * is called back by DeletePostFragment through DeleteItemCallbacks. Both paths leave through
 * goBack on success.
 */
package com.lanvalia.readfeed.Posts;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.Entities.Comment;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;

import uk.co.chrisjenx.calligraphy.CalligraphyConfig;

public class CommentOnPostActivity extends BaseActivity implements DeleteItemCallbacks {

    @Bind(R.id.create_post_content) EditText mCreatePostContent;
    @Bind(R.id.create_post_title) EditText mCreatePostTitle;
    @Bind(R.id.progress_overlay) FrameLayout mProgressOverlay;
    @Bind(R.id.post_button) Button mCreateCommentButton;
    /**
     * Null means a new comment; non-null means edit mode, and every mode check below tests this
     * field.
     */
    private Comment mCurrentComment;
    private String mPostType;
    private Post mCurrentPost;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_on_post);

        // Get POST
        mCurrentPost = (Post) getIntent().getSerializableExtra("com.readfeed.readfeed.Entities.Post");

        // The comment extra is present only when editing; without it mCurrentComment stays null.
        if(getIntent().hasExtra("com.readfeed.readfeed.Entities.Comment"))
            mCurrentComment = (Comment) getIntent().getSerializableExtra("com.readfeed.readfeed.Entities.Comment");

        // Sets Calligraphy's global default font, so the setting outlives this screen.
        CalligraphyConfig.initDefault(new CalligraphyConfig.Builder()
                .setDefaultFontPath("fonts/ProximaNova-Regular.ttf")
                .setFontAttrId(R.attr.fontPath)
                .build()
        );

        // Must follow setContentView so the bound ids exist in the inflated layout.
        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_create_post_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On API 19 alone, the toolbar grows by the status-bar height and its content is pushed
        // down by the same amount; e.g. a 56px toolbar with a 24px status bar becomes 80px tall
        // with 24px top padding.
        if (Build.VERSION.SDK_INT == 19) {
            toolbar.getLayoutParams().height += getStatusBarHeight();
            toolbar.setPadding(toolbar.getPaddingLeft(), getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.requestLayout();
        }

        tintStatusBar();

        String hintText = "";
        String titleText = "";

        // The post type string selects the subtitle and hint text; a type other than these three
        // leaves the title and hint empty and sets no subtitle.
        switch (mCurrentPost.getPostType()) {
            case "question":
                titleText = mCurrentPost.getBook().getTitle();
                hintText = "e.g. Good question...";

                if(mCurrentComment == null)
                    getSupportActionBar().setSubtitle("Answer Question - " + mCurrentPost.getContent());
                else
                    getSupportActionBar().setSubtitle("Edit Answer for " + mCurrentPost.getContent());

                break;
            case "discussion":
                titleText = mCurrentPost.getBook().getTitle();
                hintText = "e.g. You're absolutely right...";

                if(mCurrentComment == null)
                    getSupportActionBar().setSubtitle("Reply to discussion - " + mCurrentPost.getContent());
                else
                    getSupportActionBar().setSubtitle("Edit Comment for " + mCurrentPost.getContent());
                break;
            case "review":
                titleText = mCurrentPost.getBook().getTitle();
                hintText = "e.g. I agree with that review but...";

                if(mCurrentComment == null)
                    getSupportActionBar().setSubtitle("Reply to review - " + mCurrentPost.getContent());
                else
                    getSupportActionBar().setSubtitle("Edit Reply for " + mCurrentPost.getContent());

                break;
        }

        getSupportActionBar().setTitle(titleText);

        mCreatePostContent.setHint(hintText);
        mCreatePostContent.setHintTextColor(getResources().getColor(R.color.linkedingray));
        mCreatePostTitle.setHint(titleText);

        // In edit mode, the old text is prefilled and the cursor is put at its end, e.g. after 12
        // characters for a 12-character comment.
        if(mCurrentComment != null) {
            mCreatePostContent.setText(mCurrentComment.getContent());
            mCreatePostContent.setSelection(mCurrentComment.getContent().length());
            mCreateCommentButton.setText(getString(R.string.save));
        }

        // Focuses the text box and forces the soft keyboard open; the window's soft-input mode
        // keeps it visible.
        mCreatePostContent.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mCreatePostContent, InputMethodManager.SHOW_IMPLICIT);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        mCreateCommentButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                postItem();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_options_create_comment, menu);
        MenuItem deleteView = menu.findItem(R.id.menu_trash);
        // Trash is shown only in edit mode, so deleteItem is reached only when mCurrentComment is
        // set.
        deleteView.setVisible(mCurrentComment != null);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case android.R.id.home:
                goBack();
                break;
            case R.id.menu_trash:
                // The dialog calls back deleteItem on this activity when its delete button is
                // pressed.
                DeletePostFragment deletePostFragment = new DeletePostFragment();
                deletePostFragment.show(getSupportFragmentManager(), "Delete Comment");
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    public void postItem() {
        // Only zero-length text is rejected; text made only of spaces is longer than zero and is
        // sent.
        if(mCreatePostContent.getText().toString().length() <= 0) {
            showDialog("Oops", "Please enter some text");
        } else {

            Comment comment = new Comment();
            comment.setContent(mCreatePostContent.getText().toString());
            comment.dateFormat = null;

            // In edit mode the new Comment carries the existing id, and the boolean passed to
            // createComment is true exactly when editing.
            if(mCurrentComment != null)
                comment.setCommentId(mCurrentComment.getCommentId());

            // The overlay is shown and the button disabled while the request runs, so it cannot be
            // sent twice.
            animateView(mProgressOverlay, View.VISIBLE, 0.4f, 200);
            mCreateCommentButton.setEnabled(false);

            PostsService.getInstance().createComment(comment, mCurrentPost.getPostId(), mCurrentComment != null, new ServiceCallback<Comment>() {
                @Override
                public void finishedLoading(Comment newComment, Error error, MetaObject metaInfo) {

                    // Restored before the error check, so the form is usable again on both success
                    // and failure.
                    mCreateCommentButton.setEnabled(true);
                    animateView(mProgressOverlay, View.GONE, 0, 200);

                    if (error != null) {
                        showDialog("Error", error.getMessage());
                    } else {
                        // Leaving the dialog by its button or by dismissing it both return from
                        // this screen.
                        showDialog("Posted", "Your response has been posted.", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                dialogInterface.dismiss();
                                onBackPressed();
                            }
                        }, new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialogInterface) {
                                onBackPressed();
                            }
                        });
                    }
                }
            });

        }

    }

    @Override
    public void onBackPressed() {
        // Runs the base back handling, then goBack to finish with the slide-out animation.
        super.onBackPressed();
        goBack();
    }

    private void goBack() {
        finish();
        // Must come right after finish to replace the default exit animation with the
        // left-to-right slide.
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    @Override
    public void deleteItem() {
        // On success the toast is shown and the screen closes; on error the user stays here and
        // sees the message.
        PostsService.getInstance().deleteComment(mCurrentComment.getCommentId(), new ServiceCallback<Comment>() {
            @Override
            public void finishedLoading(Comment object, Error error, MetaObject metaInfo) {
                if (error != null) {
                    showDialog("Oops", error.getMessage());
                } else {
                    showToast("Your comment was deleted.");
                    goBack();
                }

            }
        });
    }
}
