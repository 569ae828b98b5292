/*
 * Lets the user write a question, review or discussion about a book, attach an edited photo, and
 * send or delete it through the books and posts services. The intent supplies the book, the post
 * type (which sets hints, rating bar visibility and which service call postItem makes) and, for
 * editing, a post id that onResume uses to load the existing post once. A photo goes from camera
 * or picker to the image editor and then to onActivityResult, which scales it, writes it to a
 * MediaStore file and keeps it in mImage for the next postItem. While a post is sending, the
 * overlay shows and the first menu item and post button stay disabled until the service callback
 * restores them.
 */
package com.lanvalia.readfeed.Posts;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.LayerDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.filters.ToolLoaderFactory;
import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.BookDetails.BooksService;
import com.lanvalia.readfeed.Entities.Book;
import com.lanvalia.readfeed.Entities.Post;
import com.lanvalia.readfeed.Profile.SelectImageTypeFragment;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.mime.TypedFile;

public class CreatePostActivity extends BaseActivity implements DeleteItemCallbacks {


    public static final String ARG_OBJECT = "object";

    /**
     * Request codes that tell onActivityResult which of the three started activities is returning.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_FROM_GALLERY = 2;
    static final int REQUEST_IMAGE_EDITOR = 3;

    @Bind(R.id.create_post_content) EditText mCreatePostContent;
    @Bind(R.id.create_post_title) EditText mCreatePostTitle;
    @Bind(R.id.ratingbar) RatingBar mRatingBar;
    @Bind(R.id.create_post_container) LinearLayout mCreatePostContainer;
    @Bind(R.id.remove_text_view)
    TextView mRemoveTextView;
    @Bind(R.id.create_post_image_view)
    ImageView mPhotoImageView;
    @Bind(R.id.progress_overlay)
    FrameLayout mProgressOverlay;
    @Bind(R.id.post_button)
    Button mCreatePostButton;

    private String mPostType;
    /**
     * Read from the "editing" extra in onCreate; it turns on the trash item, the "Edit" subtitle
     * and the load in onResume.
     */
    public Boolean mEditing;
    /**
     * Holds the "post_id" extra, or -1 when it is absent; onResume loads only ids of 0 or more.
     */
    public Number mPostId;

    /**
     * Null until onResume has loaded the post being edited; once set it stops further loads and
     * gives postItem the id to update.
     */
    Post mPostToUpdate = null;
    /**
     * Captured in onPrepareOptionsMenu; postItem disables and re-enables its first item, so the
     * menu must be prepared before a post is sent.
     */
    private Menu mOptionsMenu;
    private float mCurrentRating = 0.0f;

    /**
     * The image to upload with the post; null means no attachment, which is the start state and
     * the state after the remove view is tapped.
     */
    TypedFile mImage;
    private Book mCurrentBook;
    /**
     * MediaStore row that the camera writes into and that the edited image is later written over.
     */
    private Uri mCurrentURI;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_create_post);

        // The book extra is required: its title and id are read without a null check further down.
        mCurrentBook = (Book) getIntent().getSerializableExtra("com.readfeed.readfeed.Entities.Book");
        mPostType = getIntent().getStringExtra("com.readfeed.readfeed.postType");

        ButterKnife.bind(this);

        Toolbar toolbar = (Toolbar) findViewById(R.id.activity_create_post_toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(true);
        if (Build.VERSION.SDK_INT == 19) {
            toolbar.getLayoutParams().height = toolbar.getLayoutParams().height + getStatusBarHeight();
            toolbar.setPadding(toolbar.getPaddingLeft(), getStatusBarHeight(), toolbar.getPaddingRight(), toolbar.getPaddingBottom());
            toolbar.requestLayout();
        }
        tintStatusBar();

        String title = "", hint = "";
        mEditing = getIntent().getBooleanExtra("editing", false);
        mPostId = getIntent().getIntExtra("post_id", -1);

        // A switch on a null String throws, so the postType extra must be present; any other value
        // leaves title and hint empty.
        switch (mPostType) {
            case "Question":
                title = "Ask a question";
                hint = "What does the author mean on page 85...";
                mRatingBar.setVisibility(View.GONE);
                break;
            case "Review":
                title = "Leave a Review";
                hint = "e.g. I really like this book, but..";
                mRatingBar.setVisibility(View.VISIBLE);
                break;
            case "Discussion":
                title = "Start a discussion";
                hint = "I like the way this book was written, but I think...";
                mRatingBar.setVisibility(View.GONE);
                break;
            default:
                break;
        }

        mCreatePostContent.setHint(hint);
        mCreatePostContent.setHintTextColor(getResources().getColor(R.color.linkedingray));

        mCreatePostTitle.setHint(title);
        getSupportActionBar().setTitle(title);
        // This second call replaces the type title, so the action bar shows the book title and the
        // type title only reaches the title field's hint.
        getSupportActionBar().setTitle(mCurrentBook.getTitle());
        if (!mEditing) {
            getSupportActionBar().setSubtitle("New " + mPostType);
        } else {
            getSupportActionBar().setSubtitle("Edit " + mPostType);
        }
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // On Lollipop and later each layer of the rating bar's LayerDrawable is tinted: layer 2
        // (filled stars) orange, layer 1 white and layer 0 (empty stars) gray; older versions tint
        // the whole progress and indeterminate drawables orange.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            ActivityManager activityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
            List<ActivityManager.RunningTaskInfo> runningTasks = activityManager.getRunningTasks(Integer.MAX_VALUE);
            LayerDrawable stars = (LayerDrawable) mRatingBar.getProgressDrawable();
            stars.getDrawable(2).setColorFilter(getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(1).setColorFilter(getResources().getColor(R.color.white), PorterDuff.Mode.SRC_ATOP);
            stars.getDrawable(0).setColorFilter(getResources().getColor(R.color.readfeedstargray), PorterDuff.Mode.SRC_ATOP);
        } else {
            mRatingBar.getProgressDrawable().setColorFilter(getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
            mRatingBar.getIndeterminateDrawable().setColorFilter(getResources().getColor(R.color.readfeedorange), PorterDuff.Mode.SRC_ATOP);
        }

        // The starting rating is set before the listener is attached, so it is not sent back to
        // the server as a change.
        if (mCurrentBook != null) mRatingBar.setRating(mCurrentBook.getCurrentRating());
        mRatingBar.setOnRatingBarChangeListener(new RatingBar.OnRatingBarChangeListener() {
            @Override
            public void onRatingChanged(RatingBar ratingBar, float rating, boolean fromuser) {
                // Every change is saved to the server right away for the book, apart from posting;
                // mCurrentRating is also what a review post carries.
                mCurrentRating = rating;
                if (mCurrentBook != null) {
                    BooksService.getInstance().rateBook(rating, mCurrentBook.getBookId(),
                            new ServiceCallback<Void>() {
                                @Override
                                public void finishedLoading(Void e, Error error,
                                                            MetaObject metaInfo) {
                                    if (error == null) showToast("Rating Saved");
                                }
                            });
                }
            }
        });

        // Focus, an implicit show, a forced toggle and the window's soft input mode are all
        // applied so the keyboard opens on the content field.
        mCreatePostContent.requestFocus();
        InputMethodManager imm = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(mCreatePostContent, InputMethodManager.SHOW_IMPLICIT);
        imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);

        mCreatePostButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                postItem();
            }
        });

    }

    /**
     * Dropping mImage is what keeps the photo out of the next post; INVISIBLE hides the preview
     * while keeping its space in the layout.
     */
    @OnClick(R.id.remove_text_view)
    public void clickedRemoveTextView() {
        mImage = null;
        mCreatePostContainer.setVisibility(View.INVISIBLE);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        getMenuInflater().inflate(R.menu.menu_options_create_post, menu);

        MenuItem deleteView = menu.findItem(R.id.menu_trash);
        // Delete is offered only for an existing post, i.e. when the screen was opened in editing
        // mode.
        deleteView.setVisible(mEditing);

        return super.onCreateOptionsMenu(menu);

    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        mOptionsMenu = menu;
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {
            case R.id.menu_photo:
                // The photo flow writes into external storage, so without that permission it asks
                // for it instead of opening the image-type chooser.
                int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    requestStoragePermissions();
                } else {
                    showImageTypeFragment();
                }
                break;
            case R.id.menu_trash:
                DeletePostFragment deletePostFragment = new DeletePostFragment();
                deletePostFragment.show(getSupportFragmentManager(), "Delete Post");
                break;
            case android.R.id.home:
                goBack();
                break;
            default:
                break;

        }

        return super.onOptionsItemSelected(item);
    }

    private void requestStoragePermissions() {
        // When the system says a rationale is due, the request is made only after the user taps OK
        // on an indefinite Snackbar; otherwise it is made at once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(findViewById(R.id.container), "Please allow Media access to take a profile picture",
                    Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ActivityCompat.requestPermissions(CreatePostActivity.this, new String[] {
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1
                            );
                        }
                    })
                    .show();
        } else {
            ActivityCompat.requestPermissions(this, new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1

            );
        }
    }

    @Override
    protected void onResume() {

        super.onResume();

        // onResume also runs after returning from the camera, picker or editor; the null check
        // keeps the post from being fetched again and overwriting text the user has typed.
        if (mEditing && mPostId.intValue() >= 0 && mPostToUpdate == null) {
            PostsService.getInstance().getPost(mPostId, new ServiceCallback<Post>() {
                @Override
                public void finishedLoading(Post post, Error error, MetaObject metaInfo) {
                    if (error != null) {
                        showDialog("Oops", error.toString());
                    } else {
                        mPostToUpdate = post;
                        mCreatePostContent.setText(post.getContent());
                        // Moves the cursor to the end of the loaded text, e.g. after 120
                        // characters it sits at 120.
                        mCreatePostContent.setSelection(mCreatePostContent.getText().length());
                        mCreatePostTitle.setText(post.getTitle());
                        if (post.getAttachment() != null) {
                            Picasso.with(CreatePostActivity.this).load(post.getAttachment()).into(mPhotoImageView);
                            mCreatePostContainer.setVisibility(View.VISIBLE);
                        }
                    }
                }
            });
            // Save is set as soon as the load starts, not after it returns.
            mCreatePostButton.setText("Save");
        }

    }

    public void postItem() {

        // Empty content stops here with a dialog; the title may be empty.
        if (mCreatePostContent.getText().toString().length() == 0) {
            showDialog("Oops", "Please enter some text!");
            return;
        }

        // The post is built fresh from the fields; setting the loaded post's id is what marks it
        // as an update rather than a new post.
        final Post post = new Post();

        post.setEntityType("book");
        // Readers of a post switch on the lower-case type.
        post.setType(mPostType.toLowerCase());
        post.setEntityId(mCurrentBook.getBookId());
        post.setContent(mCreatePostContent.getText().toString());
        post.setTitle(mCreatePostTitle.getText().toString());

        if (mPostToUpdate != null) {
            post.setPostId(mPostToUpdate.getPostId());
        }

        // Only reviews carry a rating; questions and discussions leave it unset.
        if (mPostType.equals("Review")) {
            post.setRating(mCurrentRating);
        }

        post.dateFormat = null;

        // Menu item, overlay and button are locked before the call so a second tap cannot send the
        // same post twice; each callback below unlocks them before looking at the error.
        mOptionsMenu.getItem(0).setEnabled(false);
        animateView(mProgressOverlay, View.VISIBLE, 0.4f, 200);
        mCreatePostButton.setEnabled(false);

        // The type picks the service call; all three take the same post, book, image and editing
        // flag.
        if (mPostType.equals("Question")) {

            BooksService.getInstance().createQuestion(post, mCurrentBook, mImage, mEditing, new ServiceCallback<Post>() {
                @Override
                public void finishedLoading(Post post, Error error, MetaObject metaInfo) {

                    mOptionsMenu.getItem(0).setEnabled(true);
                    mCreatePostButton.setEnabled(true);
                    animateView(mProgressOverlay, View.GONE, 0, 200);

                    if (error != null) {
                        showDialog("Error", error.getMessage());
                    } else {
                        // Confirming or dismissing the success dialog both leave the screen
                        // through onBackPressed.
                        showDialog("Posted", "Your " + mPostType + " has been posted.",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        onBackPressed();
                                        mPhotoImageView.setImageDrawable(null);
                                    }
                                }, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        onBackPressed();
                                        mPhotoImageView.setImageDrawable(null);
                                    }
                                });
                    }
                }
            });

        } else if (mPostType.equals("Discussion")) {

            BooksService.getInstance().createDiscussion(post, mCurrentBook, mImage, mEditing, new ServiceCallback<Post>() {
                @Override
                public void finishedLoading(Post post, Error error, MetaObject metaInfo) {

                    mOptionsMenu.getItem(0).setEnabled(true);
                    mCreatePostButton.setEnabled(true);
                    animateView(mProgressOverlay, View.GONE, 0, 200);

                    if (error != null) {
                        showDialog("Error", error.getMessage());
                    } else {
                        showDialog("Posted", "Your " + mPostType + " has been posted.",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        onBackPressed();
                                    }
                                }, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        onBackPressed();
                                    }
                                });
                    }
                }
            });

        } else if (mPostType.equals("Review")) {

            BooksService.getInstance().createReview(post, mCurrentBook, mImage, mEditing, new ServiceCallback<Post>() {
                @Override
                public void finishedLoading(Post post, Error error, MetaObject metaInfo) {

                    mOptionsMenu.getItem(0).setEnabled(true);
                    mCreatePostButton.setEnabled(true);
                    animateView(mProgressOverlay, View.GONE, 0, 200);

                    if (error != null) {
                        showDialog("Error", error.getMessage());
                    } else {
                        showDialog("Posted", "Your " + mPostType + " has been posted.",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialogInterface, int i) {
                                        dialogInterface.dismiss();
                                        onBackPressed();
                                    }
                                }, new DialogInterface.OnDismissListener() {
                                    @Override
                                    public void onDismiss(DialogInterface dialog) {
                                        onBackPressed();
                                    }
                                });
                    }
                }
            });

        }

    }

    private void showImageTypeFragment() {
        SelectImageTypeFragment selectImageTypeFragment = new SelectImageTypeFragment();
        selectImageTypeFragment.show(getSupportFragmentManager(), "Book Details Fragment");
    }

    /**
     * Looks up the file path in the DATA column of the first row the URI resolves to; managedQuery
     * ties the cursor to this activity's lifecycle, and the URI must resolve to a row with that
     * column.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    private void startImageEditor(Uri imageUri) {
        // The editor opens with exactly these tools offered.
        ToolLoaderFactory.Tools[] tools = {ToolLoaderFactory.Tools.ENHANCE, ToolLoaderFactory.Tools.CROP, ToolLoaderFactory.Tools.ADJUST,
                ToolLoaderFactory.Tools.BLEMISH, ToolLoaderFactory.Tools.BLUR,
                ToolLoaderFactory.Tools.COLOR, ToolLoaderFactory.Tools.DRAW, ToolLoaderFactory.Tools.FOCUS, ToolLoaderFactory.Tools.LIGHTING,
                ToolLoaderFactory.Tools.MEME, ToolLoaderFactory.Tools.ORIENTATION, ToolLoaderFactory.Tools.REDEYE,
                ToolLoaderFactory.Tools.SHARPNESS, ToolLoaderFactory.Tools.SPLASH, ToolLoaderFactory.Tools.TEXT, ToolLoaderFactory.Tools.VIGNETTE,
                ToolLoaderFactory.Tools.WHITEN};

        Intent imageEditorIntent = new AdobeImageIntent.Builder(this).setData(imageUri).withToolList(tools).build();
        // The edited result returns to onActivityResult under REQUEST_IMAGE_EDITOR.
        startActivityForResult(imageEditorIntent, REQUEST_IMAGE_EDITOR);
    }

    /**
     * Scales the image to fit inside maxWidth by maxHeight while keeping its aspect ratio, scaling
     * up as well as down; e.g. 1200x800 into 600x600 has ratioBitmap 1.5 and ratioMax 1.0, so the
     * width stays 600 and the height becomes 600 / 1.5 = 400, and 300x200 also becomes 600x400. A
     * limit of 0 or below returns the image unchanged.
     */
    private static Bitmap resize(Bitmap image, int maxWidth, int maxHeight) {
        if (maxHeight > 0 && maxWidth > 0) {
            int width = image.getWidth();
            int height = image.getHeight();
            float ratioBitmap = (float) width / (float) height;
            float ratioMax = (float) maxWidth / (float) maxHeight;

            int finalWidth = maxWidth;
            int finalHeight = maxHeight;
            // A box relatively wider than the image means height is the limiting side, so width is
            // derived from it; otherwise width limits and height is derived.
            if (ratioMax > ratioBitmap) {
                finalWidth = (int) ((float)maxHeight * ratioBitmap);
            } else {
                finalHeight = (int) ((float)maxWidth / ratioBitmap);
            }
            image = Bitmap.createScaledBitmap(image, finalWidth, finalHeight, true);
            return image;
        } else {
            return image;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed results are ignored, so a photo already attached stays attached.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case REQUEST_IMAGE_CAPTURE:
                    // The camera wrote its photo into the MediaStore row made in showCamera, so
                    // that row is edited directly.
                    startImageEditor(mCurrentURI);
                    break;
                case REQUEST_IMAGE_FROM_GALLERY:
                    // A new MediaStore row becomes mCurrentURI so the edited image can be saved
                    // there without touching the picked original, which is what goes to the
                    // editor.
                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "Post Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Gallery");
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeStamp);
                    mCurrentURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
                    startImageEditor(data.getData());
                    break;
                case REQUEST_IMAGE_EDITOR:
                    // The editor hands back the edited image's URI in this extra.
                    Uri editedImageUri = (Uri) data.getParcelableExtra("extra-output-uri");
                    Bitmap bitmap = null;
                    try {
                        bitmap = MediaStore.Images.Media.getBitmap(
                                getContentResolver(), editedImageUri);
                    } catch (Exception e) {
                    }
                    // Limited to 600x600 so both the preview and the upload use the scaled copy.
                    Bitmap bitmapToShow = resize(bitmap, 600, 600);
                    // The scaled image overwrites the file behind the MediaStore row from the
                    // camera or gallery step, as a PNG at quality 100.
                    String path =  getRealPathFromURI(mCurrentURI);
                    File dest = new File(path);
                    try {
                        OutputStream outStream = new FileOutputStream(dest);
                        bitmapToShow.compress(Bitmap.CompressFormat.PNG, 100, outStream);
                        outStream.flush();
                        outStream.close();
                    } catch (Exception e) {
                    }
                    // Wrapping the file in a TypedFile lets postItem pass it to the service as the
                    // attachment.
                    mImage = new TypedFile("multipart/form-data", dest);

                    mPhotoImageView.setImageBitmap(bitmapToShow);
                    mCreatePostContainer.setVisibility(View.VISIBLE);
                    // The keyboard is hidden so the new preview is not covered.
                    hideKeyboard();
                    break;
            }
        }

    }

    /**
     * Starts the camera only if some activity handles the capture intent; the photo is written
     * into a new MediaStore row kept in mCurrentURI, which REQUEST_IMAGE_CAPTURE then opens in the
     * editor.
     */
    public void showCamera() {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Post Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Gallery");
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeStamp);
            mCurrentURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentURI);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }


    /**
     * Opens the gallery picker only if some activity handles it; the row it inserts is replaced by
     * a new one when the gallery result arrives.
     */
    public void showImagePicker() {
        Intent takePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Post Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION, "From your Gallery");
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeStamp);
            Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            mCurrentURI = imageUri;
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_FROM_GALLERY);
        }
    }

    @Override
    public void onBackPressed() {
        goBack();
        super.onBackPressed();
    }

    /**
     * The slide animation set right after finish is the one used as this screen closes; the up
     * button, back and a finished post or delete all leave this way.
     */
    private void goBack() {
        this.finish();
        overridePendingTransition(R.anim.enter_from_left, R.anim.exit_to_right);
    }

    /**
     * Called from the delete dialog. It deletes by the id the screen was opened with, so the post
     * need not have loaded yet, and leaves the screen only when the delete succeeds.
     */
    @Override
    public void deleteItem() {
        // The trash item that opens the delete dialog is visible only when editing, which is when
        // mPostId holds the id from the intent.
        PostsService.getInstance().deletePost(mPostId, new ServiceCallback<com.lanvalia.readfeed.Entities.Post>() {
            @Override
            public void finishedLoading(com.lanvalia.readfeed.Entities.Post post, Error error, MetaObject metaInfo) {
                if (error != null) {
                    showDialog("Oops", error.getMessage());
                } else {
                    showToast("Your post was deleted.");
                    goBack();
                }
            }
        });
    }
}
