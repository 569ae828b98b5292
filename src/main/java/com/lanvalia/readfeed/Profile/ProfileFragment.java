/*
 * Shows a user profile, made of a header with names, bio, counts, avatar and a follow or edit
 * button, plus a tabbed pager of that user's book lists. onResume decides whose profile this is: a
 * "user_id" argument above -1 selects another user, and otherwise the current user is shown. It
 * fetches the user through UserService, fills the header via setupWithUser, then fetches book
 * lists via BookListService and installs a ProfilePagerAdapter only when the list is non-empty. On
 * one's own profile, tapping the avatar runs a chain of steps: a storage permission check, an
 * image type picker, the camera or gallery, the image editor, and finally onActivityResult, which
 * writes the edited JPEG to the media store row in mCurrentURI and uploads it.
 */
package com.lanvalia.readfeed.Profile;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.design.widget.TabLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.filters.ToolLoaderFactory;
import com.orhanobut.dialogplus.DialogPlus;
import com.orhanobut.dialogplus.ListHolder;
import com.orhanobut.dialogplus.OnItemClickListener;
import com.lanvalia.readfeed.Account.EditProfileActivity;
import com.lanvalia.readfeed.Base.BaseFragment;
import com.lanvalia.readfeed.Entities.BookList;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Feed.ActionPickerAdapter;
import com.lanvalia.readfeed.Feed.UserLoadingPicassoTarget;
import com.lanvalia.readfeed.MyBooks.BookListService;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Search.SearchResultsActivity;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit.mime.TypedFile;

/**
 * Calls showToast, showDialog and hideKeyboard unqualified; they are not declared here, so they
 * come from BaseFragment or its ancestors.
 */
public class ProfileFragment extends BaseFragment {
    @Bind(R.id.fab)
    FloatingActionButton fab;
    @Bind(R.id.profile_view_pager)
    ViewPager mViewPager;
    @Bind(R.id.profile_tab_layout)
    TabLayout mTabLayout;
    @Bind(R.id.details)
    ImageView detailsButton;
    @Bind(R.id.follow_button)
    Button mFollowButton;
    @Bind(R.id.avatar)
    CircleImageView picture;
    @Bind(R.id.full_name)
    TextView fullName;
    @Bind(R.id.bio)
    TextView bio;
    @Bind(R.id.followers_label)
    TextView followersLabel;
    @Bind(R.id.following_label)
    TextView followingLabel;
    @Bind(R.id.books_label)
    TextView booksLabel;
    @Bind(R.id.books_count)
    TextView booksCount;
    @Bind(R.id.following_count)
    TextView followingCount;
    @Bind(R.id.followers_count)
    TextView followersCount;
    @Bind(R.id.followers_container)
    LinearLayout followersCountainer;
    @Bind(R.id.following_container)
    LinearLayout followingContainer;

    @Bind(R.id.username_text_view)
    TextView usernameTextView;


    public static final String ARG_OBJECT = "object";
    /**
     * A null value means the current user's own profile. onResume sets it from the "user_id"
     * argument whenever that value is above -1.
     */
    private Number mUserId;
    private DialogPlus actionDialog;
    /**
     * Holds the user most recently shown by setupWithUser. It is null until the first fetch
     * returns, and the avatar and follow click handlers ignore taps until then.
     */
    User loadedUser = null;
    private ProfilePagerAdapter mAdapter;
    /**
     * Mirrors the follow button state. It is saved under the "following" key and restored in
     * onCreate when the fragment is recreated.
     */
    private boolean isFollowing = false;

    /**
     * These three codes let onActivityResult tell apart a camera result, a gallery result and an
     * editor result.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_FROM_GALLERY = 2;
    static final int REQUEST_IMAGE_EDITOR = 3;
    /**
     * Points to a media store row that is inserted before capture or picking. The camera writes
     * its photo into this row, and at the end of editing the edited bitmap is written to the file
     * path behind the row.
     */
    private Uri mCurrentURI;
    /**
     * Holds the uploaded image file. While it is non-null, the next setupWithUser call only resets
     * it and leaves the header untouched.
     */
    TypedFile mImage;
    List<BookList> mBookLists;


    @Override
    public void onStop() {
        super.onStop();

        // on the current user's own profile, drop the adapter so it is reloaded on resume
        if(mUserId == null) {
            mUserId = null;
            // Clearing the adapter makes onResume's mAdapter == null check pass, so the book lists
            // are fetched again. Another user's profile keeps its adapter and only refetches if
            // that adapter holds no lists.
            mAdapter = null;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView;
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_profile, container, false);
        // Must run before the listeners below, since picture and the two containers are null until
        // it binds them.
        ButterKnife.bind(this, rootView);

        // Only when the host is exactly ProfileActivity, and not a subclass of it, the pager's
        // bottom padding is set to 0; the other three sides keep their layout values.
        if(getActivity().getClass().equals(ProfileActivity.class)){
            ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.profile_view_pager);
            viewPager.setPadding(viewPager.getPaddingLeft(),viewPager.getPaddingTop(),viewPager.getPaddingRight(),0);
        }


        picture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Taps are ignored until a user has loaded. On one's own profile, the picture flow
                // starts only once write storage permission is granted; if it is not yet granted,
                // the tap only requests it.
                if(loadedUser != null) {
                    if (loadedUser.isEqualToUser(UserService.getInstance().currentUser)) {
                        int permissionCheck = ActivityCompat.checkSelfPermission(getActivity(),
                                Manifest.permission.WRITE_EXTERNAL_STORAGE);
                        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                            requestStoragePermissions();
                        } else {
                            showImageTypeFragment();
                        }

                    }else {
                        // Compares the drawable's constant state with the placeholder drawable's
                        // constant state. If they are equal, no real photo has loaded yet, so the
                        // full photo screen is not opened.
                        if(!picture.getDrawable().getConstantState().equals(ContextCompat.getDrawable(getActivity(), R.drawable.profileicon_unselected_png).getConstantState())) {
                            Intent intent = new Intent(getActivity(), ProfilePhotoActivity.class);
                            // putExtra only accepts a Parcelable or Serializable object here, so
                            // User must be one of the two for this to compile.
                            intent.putExtra("extra_user", loadedUser);
                            startActivity(intent);
                        }
                    }
                }
            }
        });

        followersCountainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null mUserId stands for one's own profile, so the current user's id is used
                // instead. The id is passed to the followers screen as an int.
                Number userId = mUserId;
                if(mUserId == null && UserService.getInstance().getCurrentUser() != null) {
                    // show current user
                    userId = UserService.getInstance().currentUser.getUserId();
                }
                Intent intent = new Intent(getActivity(), FollowersActivity.class);
                intent.putExtra("user_id", userId.intValue());
                startActivity(intent);
            }
        });

        followingContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same fallback as the followers container: a null mUserId means the current
                // user's id is sent to the following screen.
                Number userId = mUserId;
                if(mUserId == null) {
                    // show current user
                    userId = UserService.getInstance().currentUser.getUserId();
                }
                Intent intent = new Intent(getActivity(), FollowingActivity.class);
                intent.putExtra("user_id", userId.intValue());
                startActivity(intent);
            }
        });

        // The dialog is rebuilt each time the view is created, so it is always tied to the current
        // activity.
        setupActionDialog();
        return rootView;
    }

    public boolean isFollowing(){
        return isFollowing;
    }

    private void showImageTypeFragment() {

        // setTargetFragment gives the picker dialog a reference back to this fragment, so it can
        // reach showCamera or showImagePicker.
        SelectImageTypeFragment selectImageTypeFragment = new SelectImageTypeFragment();
        selectImageTypeFragment.setTargetFragment(this, 1337);
        selectImageTypeFragment.show(getFragmentManager(), "Book Details Fragment");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(savedInstanceState != null){
            // Restores the flag written in onSaveInstanceState. Without a saved state, the flag
            // keeps its default of false.
            isFollowing = savedInstanceState.getBoolean("following");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The key must match the one read in onCreate.
        outState.putBoolean("following", isFollowing);
        super.onSaveInstanceState(outState);
    }

    void setupActionDialog(){
        ActionPickerAdapter adapter = new ActionPickerAdapter(getActivity());

        // Converts 12 dp to pixels for the current screen. For example, at a density of 2.0 this
        // gives 24 px, so the dialog gets 24 px of side padding and 48 px at the top and bottom.
        int padding = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 12, getResources().getDisplayMetrics());

        //Creating the dialog instance.
        actionDialog = DialogPlus.newDialog(getActivity())
                .setContentHolder(new ListHolder())
                .setAdapter(adapter)
                .setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(DialogPlus dialog, Object item, View view, int position) {
                        // The isAdded guard stops startActivity from being called on a fragment
                        // that is no longer attached, which would throw.
                        if (isAdded()) {
                            String action = "";
                            // The row position maps to a post type: 0 is Question, 1 is Review and
                            // 2 is Discussion. Any other position keeps the initial value, and the
                            // search still opens.
                            switch(position) {
                                case 0:
                                    action = "Question";
                                    break;
                                case 1:
                                    action = "Review";
                                    break;
                                case 2:
                                    action = "Discussion";
                                    break;
                            }
                            Intent intent = new Intent(getActivity(), SearchResultsActivity.class);
                            intent.putExtra("com.readfeed.readfeed.postType", action);
                            startActivity(intent);
                            // The dialog is dismissed only after the search activity has been
                            // started.
                            dialog.dismiss();
                        }
                    }
                })
                .setExpanded(false)
                .setCancelable(true)
                .setInAnimation(R.anim.dock_bottom_enter)
                .setOutAnimation(R.anim.dock_bottom_exit)
                .setPadding(padding, padding*2, padding, padding*2)
                .create();
    }

    @OnClick(R.id.fab)
    void showActionDialog() {
        // actionDialog stays null until setupActionDialog runs. The isShowing check means a second
        // tap while the dialog is open does nothing.
        if (actionDialog != null && !actionDialog.isShowing()) {
            actionDialog.show();
        }
    }


    /**
     * resolveActivity returns null when no app can handle the capture intent, and in that case
     * nothing happens. Otherwise a media store row is inserted first, and its uri is passed as
     * EXTRA_OUTPUT so the camera saves the full-size photo into it.
     */
    public void showCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {

            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Profile Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION,"From your Gallery");
            // Stuff to save image's location
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            // DATE_TAKEN receives the timestamp formatted as the string pattern yyyyMMdd_HHmmss.
            values.put(MediaStore.Images.Media.DATE_TAKEN,timeStamp);
            mCurrentURI = getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            intent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentURI);
            startActivityForResult(intent, REQUEST_IMAGE_CAPTURE);

        }
    }

    /**
     * Builds a pick intent over external images and, like showCamera, inserts a row and stores its
     * uri in mCurrentURI. The gallery branch of onActivityResult inserts another row and replaces
     * mCurrentURI with it.
     */
    public void showImagePicker() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

        if (intent.resolveActivity(getActivity().getPackageManager()) != null) {


            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.TITLE, "Post Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION,"From your Gallery");
            // Stuff to save image's location
            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            values.put(MediaStore.Images.Media.DATE_TAKEN,timeStamp);
            mCurrentURI = getActivity().getContentResolver().insert(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

            intent.putExtra(MediaStore.EXTRA_OUTPUT,mCurrentURI);
            startActivityForResult(intent, REQUEST_IMAGE_FROM_GALLERY);


        }
    }

    /**
     * The editor opens the given uri with the listed tools enabled. Its result comes back to
     * onActivityResult under REQUEST_IMAGE_EDITOR.
     */
    private void startImageEditor(Uri uri) {

        ToolLoaderFactory.Tools[] tools = {
                ToolLoaderFactory.Tools.ENHANCE,
                ToolLoaderFactory.Tools.CROP,
                ToolLoaderFactory.Tools.ADJUST,
                ToolLoaderFactory.Tools.BLEMISH,
                ToolLoaderFactory.Tools.BLUR,
                ToolLoaderFactory.Tools.COLOR,
                ToolLoaderFactory.Tools.DRAW,
                ToolLoaderFactory.Tools.FOCUS,
                ToolLoaderFactory.Tools.LIGHTING,
                ToolLoaderFactory.Tools.MEME,
                ToolLoaderFactory.Tools.ORIENTATION,
                ToolLoaderFactory.Tools.REDEYE,
                ToolLoaderFactory.Tools.SHARPNESS,
                ToolLoaderFactory.Tools.SPLASH,
                ToolLoaderFactory.Tools.TEXT,
                ToolLoaderFactory.Tools.VIGNETTE,
                ToolLoaderFactory.Tools.WHITEN
        };

        Intent imageEditorIntent = new AdobeImageIntent.Builder(getActivity())
                .setData(uri)
                .withToolList(tools)
                .build();
        startActivityForResult(imageEditorIntent, REQUEST_IMAGE_EDITOR);
    }

    /**
     * Resolves a media store uri to a file path by reading the DATA column of the first row.
     * managedQuery lets the activity manage the cursor's lifecycle. The uri must match at least
     * one row for moveToFirst to land on data.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String[] proj = { MediaStore.Images.Media.DATA };
        Cursor cursor = getActivity().managedQuery(contentUri, proj, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any result other than RESULT_OK, such as a cancel, is ignored. In that case the row
        // inserted before launching stays as it is.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == REQUEST_IMAGE_CAPTURE) {

                // The camera already wrote its photo into mCurrentURI, so that row is what gets
                // edited.
                startImageEditor(mCurrentURI);


            }else if(requestCode == REQUEST_IMAGE_FROM_GALLERY) {

                    ContentValues values = new ContentValues();
                    values.put(MediaStore.Images.Media.TITLE, "Profile Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION, "From your Gallery");
                    // Stuff to save image's location
                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    values.put(MediaStore.Images.Media.DATE_TAKEN, timeStamp);
                    // A fresh row is created to receive the final edited image. The editor itself
                    // works on the picked image's own uri taken from data.
                    mCurrentURI = getActivity().getContentResolver().insert(
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    startImageEditor(data.getData());

            }else if(requestCode == REQUEST_IMAGE_EDITOR) {


                // The editor returns the uri of the edited image under "extra-output-uri".
                Uri image = data.getParcelableExtra("extra-output-uri");
                Bitmap bitmap = null;

                try {
                    // If the decode throws, the exception is swallowed and bitmap stays null.
                    bitmap = MediaStore.Images.Media.getBitmap(getActivity().getContentResolver(), image);
                } catch (Exception e) {
                }

                // The edited bitmap is written as a JPEG at quality 75 into the file behind
                // mCurrentURI. As a result, the row created in the capture or gallery step ends up
                // holding the final image.
                File file = new File(getRealPathFromURI(mCurrentURI));
                try {
                    OutputStream out = new FileOutputStream(file);
                    bitmap.compress(Bitmap.CompressFormat.JPEG, 75, out);
                    out.flush();
                    out.close();
                } catch (Exception e) {
                }

                // Wraps that file as a multipart part for the upload. Setting mImage also makes
                // the next setupWithUser call skip its refresh.
                mImage = new TypedFile("multipart/form-data", file);

                picture.setImageBitmap(bitmap);

                // Only the image argument is set, with the field name "image"; every other profile
                // field is passed as null. The toast appears whatever error the callback receives.
                UserService.getInstance().updateUser(null, null, null, null, null, null, mImage, "image", null, new ServiceCallback<User>() {

                    @Override
                    public void finishedLoading(User user, Error error, MetaObject metaInfo) {
                        showToast("Image saved");
                    }
                });

                hideKeyboard();

            }
        }

    }

    public void setupWithUser(User user) {

        // While mImage is set, this call changes nothing on screen and only clears mImage. The
        // bitmap shown by onActivityResult therefore stays until the following call.
        if(mImage == null) {
            loadedUser = user;
            followersCount.setText(user.getFollowersCountString());
            followingCount.setText(user.getFollowingCountString());
            booksCount.setText(user.getBooksCountString());
            fullName.setText(user.getFullName());
            // TextUtils.isEmpty treats both null and "" as empty, so the bio view is hidden in
            // either case. The same rule applies to the username below.
            if (!TextUtils.isEmpty(user.getBio())) {
                bio.setText(user.getBio());
                bio.setVisibility(View.VISIBLE);
            } else {
                bio.setVisibility(View.GONE);
            }

            if(!TextUtils.isEmpty(user.getUsername())) {
                usernameTextView.setText(user.getUsername());
                usernameTextView.setVisibility(View.VISIBLE);
            } else {
                usernameTextView.setVisibility(View.GONE);
            }

            // For a full name X, the action bar title becomes "X's profile". This only happens
            // when the host is exactly ProfileActivity.
            if (getActivity() != null && getActivity().getClass().equals(ProfileActivity.class))
                ((ProfileActivity) getActivity()).getSupportActionBar().setTitle(loadedUser.getFullName() + "'s profile");

            Target target = new UserLoadingPicassoTarget(picture, user.getProfileImage(), false);
            // Picasso holds its Target weakly, so the target is stored as the view's tag to keep
            // it alive until the load finishes.
            picture.setTag(target);
            Picasso.with(picture.getContext()).load(user.getProfileImage()).into(target);
            // fetch only warms Picasso's cache with the avatar image and does not display it.
            Picasso.with(picture.getContext()).load(user.getAvatar()).fetch();

            // On one's own profile the button reads Edit Profile. Otherwise, an isFollowing value
            // of 0 gives Follow and any other value gives Following with the pressed and selected
            // state. A null value leaves the button as it was.
            if (user.isEqualToUser(UserService.getInstance().currentUser)) {
                mFollowButton.setText("Edit Profile");
            } else if (user.getIsFollowing() != null) {
                if (user.getIsFollowing() == 0) {
                    isFollowing = false;
                    mFollowButton.setText("Follow");
                    mFollowButton.setPressed(false);
                    mFollowButton.setSelected(false);
                } else {
                    isFollowing = true;
                    mFollowButton.setText("Following");
                    mFollowButton.setPressed(true);
                    mFollowButton.setSelected(true);
                }
            }
        } else{
            mImage = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getArguments() != null) {
            // getInt yields 0 when the key is missing. Any value above -1, including 0, selects
            // that user's profile, while -1 or below keeps the current user mode.
            Integer userId = getArguments().getInt("user_id");
            if(userId.intValue() > -1)
                mUserId = userId;
        }

        // The listener is set again on every resume, replacing the previous one.
        mFollowButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(loadedUser != null) {
                    if (loadedUser.isEqualToUser(UserService.getInstance().currentUser)) {
                        Intent intent = new Intent(getActivity(), EditProfileActivity.class);
                        intent.putExtra("com.readfeed.readfeed.Entities.User", loadedUser);
                        startActivity(intent);
                    } else if (loadedUser.getIsFollowing() != null) {
                        // The follow state flips and the header redraws before the request is
                        // sent, and the empty callback leaves the UI as it was set. If mImage is
                        // still set, the redraw is swallowed and only clears mImage.
                        if (loadedUser.getIsFollowing() == 0) {
                            loadedUser.setIsFollowing(1);
                            setupWithUser(loadedUser);
                            UserService.getInstance().followUser(loadedUser, new ServiceCallback<Void>() {
                                @Override
                                public void finishedLoading(Void _void, Error error, MetaObject metaInfo) {

                                }
                            });

                        } else {
                            loadedUser.setIsFollowing(0);
                            setupWithUser(loadedUser);
                            UserService.getInstance().unfollowUser(loadedUser, new ServiceCallback<Void>() {
                                @Override
                                public void finishedLoading(Void _void, Error error, MetaObject metaInfo) {

                                }
                            });
                        }
                    }
                }
            }
        });
        // Loads only when there is no adapter or its lists are empty. Own-profile loads take this
        // branch, while a non-null mUserId takes the else branch.
        if(mUserId == null && (mAdapter == null || mAdapter.bookLists.size() == 0)) {
            UserService.getInstance().fetchCurrentUser(new ServiceCallback<User>() {
                @Override
                @UiThread
                public void finishedLoading(final User user, Error error, MetaObject metaInfo) {
                    // The callback may arrive after the screen is gone, so setup runs only while
                    // the activity exists and is not finishing.
                    if (user != null && getActivity() != null && !getActivity().isFinishing()) {
                        setupWithUser(user);
                        // BookListService is obtained with the activity's cache directory, so
                        // getActivity must be non-null here, which the guard above ensures.
                        BookListService.getInstance(getActivity().getCacheDir()).getAllBooklists(new ServiceCallback<List<BookList>>() {
                            @Override
                            @UiThread
                            public void finishedLoading(List<BookList> bookLists, Error error, MetaObject metaInfo) {
                                // An error shows a dialog. An empty or null list installs no
                                // adapter, so the next resume tries the fetch again.
                                if (error != null) {
                                    showDialog("Error", error.getMessage());
                                } else {
                                    mBookLists = bookLists;
                                    // insert the bookLists
                                    if (bookLists != null && bookLists.size() > 0) {
                                        // setupWithUser ran just before this, so loadedUser
                                        // normally refers to the same user that is passed to
                                        // setUser.
                                        mAdapter = new ProfilePagerAdapter(getChildFragmentManager(), getActivity(), loadedUser);
                                        mAdapter.setUser(user);
                                        mAdapter.setBookLists(bookLists);
                                        mViewPager.setAdapter(mAdapter);
                                        // setupWithViewPager runs after setAdapter so that the
                                        // tabs are built from the adapter's pages.
                                        mTabLayout.setupWithViewPager(mViewPager);
                                    }
                                }
                            }
                        });
                    }
                }
            });
        } else if(mAdapter == null || mAdapter.bookLists.size() == 0) {
            // Reached only when mUserId is non-null, so another user's profile is fetched by that
            // id.
            UserService.getInstance().fetchUserWithID(mUserId, new ServiceCallback<User>() {
                @Override
                @UiThread
                public void finishedLoading(User user, Error error, MetaObject metaInfo) {
                    if (user != null) {
                        setupWithUser(user);
                        // The book list fetch needs the activity's cache directory, so it is
                        // skipped if the fragment has lost its activity.
                        if (getActivity() != null) {
                            BookListService.getInstance(getActivity().getCacheDir()).getBooklistsForUserId(user.getUserId(), new ServiceCallback<List<BookList>>() {
                                @Override
                                @UiThread
                                public void finishedLoading(List<BookList> bookLists, Error error, MetaObject metaInfo) {
                                    if (error != null) {
                                        showDialog("Error", error.getMessage());
                                    } else {
                                        mBookLists = bookLists;
                                        if (bookLists != null && bookLists.size() > 0) {
                                            mAdapter = new ProfilePagerAdapter(getChildFragmentManager(), getActivity(), loadedUser);
                                            mAdapter.setUser(user);
                                            mAdapter.setBookLists(bookLists);
                                            mViewPager.setAdapter(mAdapter);
                                            mTabLayout.setupWithViewPager(mViewPager);
                                        }
                                    }
                                }
                            });
                        }
                    }
                }
            });
        }
    }

    /**
     * The permission is requested through the activity with request code 1, so the answer goes to
     * the activity's permission callback. When a rationale is due, an indefinite Snackbar waits
     * for OK before it asks. The host layout must contain R.id.container, because the Snackbar is
     * attached to that view.
     */
    private void requestStoragePermissions() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(getActivity(),
                Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            Snackbar.make(getActivity().findViewById(R.id.container), "Please allow Media access to take a profile picture", Snackbar.LENGTH_INDEFINITE)
                    .setAction("OK", new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Request the permission
                            ActivityCompat.requestPermissions(getActivity(),
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    1);
                        }
                    }).show();
        } else {
            ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        }

    }

    /**
     * Returns a new bitmap rotated by the given angle, with filtering on. For example, rotating a
     * 400x300 source by 90 gives a 300x400 result.
     */
    public static Bitmap rotateImage(Bitmap source, float angle) {
        Matrix matrix = new Matrix();
        matrix.postRotate(angle);
        return Bitmap.createBitmap(source, 0, 0, source.getWidth(), source.getHeight(),
                matrix, true);
    }

    /**
     * Reads the EXIF orientation tag from the file at photoPath. Only ROTATE_90, ROTATE_180 and
     * ROTATE_270 rotate the bitmap; any other value, including undefined, returns the input
     * unchanged.
     */
    private Bitmap rotateImage(String photoPath, Bitmap bitmap){
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(photoPath);
        } catch (Exception e){

        }
        int orientation = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_UNDEFINED);

        switch (orientation) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                bitmap = rotateImage(bitmap, 90);
                break;

            case ExifInterface.ORIENTATION_ROTATE_180:
                bitmap = rotateImage(bitmap, 180);
                break;

            case ExifInterface.ORIENTATION_ROTATE_270:
                bitmap = rotateImage(bitmap, 270);
                break;
        }

        return bitmap;
    }
}
