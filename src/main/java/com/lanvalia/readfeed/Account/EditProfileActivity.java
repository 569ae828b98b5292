/*
 * Lets the signed-in user edit their names, username, bio, email, password and avatar, and log
 * out. onCreate sets the layout, binds the views, and wires logout and a live username check.
 * onResume reloads the current user into the fields through setupWithUser and wires the save and
 * avatar buttons. The avatar path goes from a storage permission request to
 * SelectImageTypeFragment, then through onActivityResult to the image editor, and ends with a JPEG
 * written into a MediaStore row and uploaded. mUser, mImage and mCurrentURI are the state shared
 * by these steps.
 */
package com.lanvalia.readfeed.Account;

import android.Manifest;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.UiThread;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatEditText;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.adobe.creativesdk.aviary.AdobeImageIntent;
import com.adobe.creativesdk.aviary.internal.filters.ToolLoaderFactory;
import com.lanvalia.readfeed.Auth.AuthService;
import com.lanvalia.readfeed.Base.BaseActivity;
import com.lanvalia.readfeed.Entities.CheckUserResponse;
import com.lanvalia.readfeed.Entities.User;
import com.lanvalia.readfeed.Feed.UserLoadingPicassoTarget;
import com.lanvalia.readfeed.MainActivity;
import com.lanvalia.readfeed.Profile.SelectImageTypeFragment;
import com.lanvalia.readfeed.Profile.UserService;
import com.lanvalia.readfeed.R;
import com.lanvalia.readfeed.Utilities.Error;
import com.lanvalia.readfeed.Utilities.MetaObject;
import com.lanvalia.readfeed.Utilities.ServiceCallback;
import com.lanvalia.readfeed.databinding.ActivityEditProfileBinding;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import retrofit.client.Response;
import retrofit.mime.TypedFile;

/**
 * Implements the permission callback so that the result of requestStoragePermissions arrives in
 * onRequestPermissionsResult.
 */
public class EditProfileActivity extends BaseActivity implements ActivityCompat.OnRequestPermissionsResultCallback {

    static final String TAG = "EditProfileActivity";

    @Bind(R.id.first_name_text_field)
    AppCompatEditText mFirstNameTextField;

    @Bind(R.id.last_name_text_field)
    AppCompatEditText mLastNameTextField;

    @Bind(R.id.bio_text_field)
    AppCompatEditText mBioTextField;

    @Bind(R.id.email_text_field)
    AppCompatEditText mEmailTextField;

    @Bind(R.id.password_text_field)
    AppCompatEditText mPasswordTextField;

    @Bind(R.id.confirm_password_text_field)
    AppCompatEditText mConfirmPasswordTextField;

    @Bind(R.id.save_button)
    Button mSaveButton;

    @Bind(R.id.avatar)
    ImageView mAvatar;

    @Bind(R.id.logout)
    TextView mLogoutTextView;

    @Bind(R.id.container)
    RelativeLayout container;

    /**
     * The username indicators: a check icon, an error icon and a message. The text watcher and
     * hideAllUsernameExtraData toggle them together.
     */
    @Bind(R.id.username_exists_text) TextView usernameExistsText;
    @Bind(R.id.username_error) ImageButton errorImageButton;
    @Bind(R.id.username_check) ImageButton checkmarkButton;
    @Bind(R.id.username_text_field) TextView usernameTextField;

    /**
     * The edited avatar file, set in onActivityResult. Once it is non-null, setupWithUser leaves
     * the avatar and the fields alone, and every save sends it again.
     */
    TypedFile mImage;

    /**
     * Starts as the user passed in the intent and is replaced by each non-null result of
     * fetchCurrentUser. setupWithUser reads the field values from it.
     */
    private User mUser;

    ActivityEditProfileBinding binding = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // Inflating through DataBindingUtil makes this layout the content view that
        // ButterKnife.bind searches next, so this call must come before the bind.
        binding = DataBindingUtil.setContentView(this, R.layout.activity_edit_profile);

        // This is null if the caller put no user under this key; onResume's fetch replaces it
        // either way.
        final User user = (User) getIntent().getSerializableExtra("com.readfeed.readfeed.Entities.User");
        mUser = user;

        // Every @Bind field is null until this runs, so all view access below must come after it.
        ButterKnife.bind(this);

        mLogoutTextView.setOnClickListener(new View.OnClickListener() {
            @UiThread
            @Override
            public void onClick(View v) {
                try {
                    // If starting the call throws, the exception is swallowed and the screen stays
                    // as it is with no message.
                    AuthService.getInstance().logout( UserService.getInstance().currentUser.getUserId() , new ServiceCallback<Response>() {
                        @Override
                        public void finishedLoading(Response retrofitResponse, Error error, MetaObject metaInfo) {

                            // The callback does not look at error, so the preference reset and the
                            // return to MainActivity happen whatever the server answered.
                            SharedPreferences settings = getSharedPreferences("ReadfeedPreferences", MODE_PRIVATE);
                            SharedPreferences.Editor editor = settings.edit();
                            editor.putInt("currentListIndex", -1);
                            editor.apply();
                            settings = getPreferences(MODE_PRIVATE);
                            editor.putInt("selectedIndex", -1);
                            editor.commit();

                            Intent theIntent = new Intent(EditProfileActivity.this, MainActivity.class);

                            // CLEAR_TOP removes activities above an existing MainActivity in the
                            // task. This activity is finished first so it does not stay behind.
                            theIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                            finish();
                            startActivity(theIntent);
                        }
                    });
                }catch(Exception e){

                }
            }
        });

        // The status bar height is added to the top padding on API 19 only. On every other version
        // the layout's own padding stays.
        if(Build.VERSION.SDK_INT == Build.VERSION_CODES.KITKAT) {
            container.setPadding(container.getPaddingLeft(), container.getPaddingTop() + getStatusBarHeight(), container.getPaddingRight(), container.getPaddingBottom());
            container.requestLayout();
        }

        tintStatusBar();

        usernameTextField.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // An emptied field hides all three indicators and sends no request.
                if(TextUtils.isEmpty(s.toString())){
                    hideAllUsernameExtraData();
                }
                else {

                    // Each text change starts a new check. The callback reads the field's current
                    // text rather than s, so a reply that arrives after the field was cleared
                    // hides the indicators instead of showing a stale result.
                    UserService.getInstance().checkUserName(s.toString(), new ServiceCallback<CheckUserResponse>() {
                        @Override
                        public void finishedLoading(CheckUserResponse successfulResponse, Error error, MetaObject metaInfo) {
                            if(TextUtils.isEmpty(usernameTextField.getText().toString())){
                                hideAllUsernameExtraData();
                            }
                            else if(error == null){
                                errorImageButton.setVisibility(View.GONE);
                                checkmarkButton.setVisibility(View.VISIBLE);
                                usernameExistsText.setVisibility(View.GONE);
                            }
                            else{
                                usernameExistsText.setVisibility(View.VISIBLE);
                                errorImageButton.setVisibility(View.VISIBLE);
                                checkmarkButton.setVisibility(View.GONE);
                                usernameExistsText.setText( error.getMessage());
                            }
                        }
                    });
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    void hideAllUsernameExtraData(){
        errorImageButton.setVisibility(View.GONE);
        checkmarkButton.setVisibility(View.GONE);
        usernameExistsText.setVisibility(View.GONE);
    }

    @Override
    protected void onResume() {

        super.onResume();

        // Runs on every resume, including the return from the camera or the editor. A null
        // response leaves mUser and the fields unchanged.
        UserService.getInstance().fetchCurrentUser(new ServiceCallback<User>() {
            @Override
            public void finishedLoading(User response, Error error, MetaObject metaInfo) {
                if(response != null){
                    mUser = response;
                    setupWithUser(response);
                }
            }
        });

        // Listeners set here replace the previous ones on each resume, so only one of each is
        // active.
        mSaveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String password = mPasswordTextField.getText().toString();
                String confirmPassword = mConfirmPasswordTextField.getText().toString();

                // A password is sent only when both fields are filled and equal. If either is
                // empty, password becomes null and the password is left unchanged. For example,
                // typing "abc" only in the first field saves without a password. A mismatch clears
                // both fields and stops the save.
                if(password.length() > 0 && confirmPassword.length() > 0)
                {
                    if(!password.equals(confirmPassword))
                    {
                        showToast("Passwords do not match.");
                        mPasswordTextField.setText("");
                        mConfirmPasswordTextField.setText("");
                        return;
                    }
                }
                else{
                    password = null;
                }

                // mImage is null unless an avatar was edited in this session. An error is shown and
                // the screen stays with the edits; otherwise "Profile saved" is shown and it closes.
                UserService.getInstance().updateUser( mEmailTextField.getText().toString() , null, mFirstNameTextField.getText().toString(), mLastNameTextField.getText().toString(),
                         usernameTextField.getText().toString(), mBioTextField.getText().toString(), mImage, "image", password, new ServiceCallback<User>() {
                     @Override
                     public void finishedLoading(User response, Error error, MetaObject metaInfo) {
                         if (error != null) {
                             showDialog("Error", error.getMessage());
                             return;
                         }
                         showToast("Profile saved");
                         finish();
                     }
                 });
            }
        });

        // The picker is offered only once write access to external storage is granted; otherwise
        // the permission request runs first.
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                int permissionCheck = ActivityCompat.checkSelfPermission(EditProfileActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                    Log.i(TAG, "write permissions has NOT been granted. Requesting permissions.");
                    requestStoragePermissions();
                }
                else {
                    // Write permissions have already been granted.
                    Log.i(TAG, "write permissions have already been granted. fire de camera!!!");
                    showImageTypeFragment();
                }
            }
        });
    }

    /**
     * The picker dialog is skipped if the activity is already finishing, for example when the
     * delayed call from onRequestPermissionsResult arrives during teardown.
     */
    private void showImageTypeFragment(){
        SelectImageTypeFragment fragment = new SelectImageTypeFragment();
        if (!isFinishing())
        {
            fragment.show(getSupportFragmentManager(), "Book Details Fragment");
        }
    }

    /**
     * Fills the views only while no avatar has been picked in this session, so that a resume after
     * editing keeps the new picture and any typed changes. The avatar comes from the argument,
     * while the text comes from mUser; onResume sets both to the same object before calling.
     */
    public void setupWithUser(User user)
    {
        if(mImage == null && user != null && mUser != null){
            // Storing the target as the view's tag keeps a strong reference to it while Picasso,
            // which holds targets only weakly, loads the image.
            Target target = new UserLoadingPicassoTarget((CircleImageView) mAvatar, user.getAvatar(), false);
            mAvatar.setTag(target);
            Picasso.with(mAvatar.getContext()).load(user.getProfileImage()).into(target);

            // Each field is cleared first, so a null or empty value leaves it blank instead of
            // keeping old text.
            mFirstNameTextField.setText("");
            if(mUser.getFirstName() != null && mUser.getFirstName().length() > 0)
            {
                mFirstNameTextField.append(mUser.getFirstName());
            }

            mLastNameTextField.setText("");
            if(mUser.getLastName() != null && mUser.getLastName().length() > 0)
            {
                mLastNameTextField.append(mUser.getLastName());
            }


            // setText fires the username watcher. The empty text hides the indicators, and the
            // loaded name then starts an availability check.
            usernameTextField.setText("");
            if(mUser.getPlainUserName() != null && mUser.getPlainUserName().length() > 0)
            {
                usernameTextField.setText(mUser.getPlainUserName());
            }

            mBioTextField.setText("");
            if(mUser.getBio() != null && mUser.getBio().length() > 0)
            {
                mBioTextField.append(mUser.getBio());
            }

            mEmailTextField.setText("");
            if(mUser.getEmail() != null && mUser.getEmail().length() > 0)
            {
                mEmailTextField.append(mUser.getEmail());
            }
        }
    }

    /**
     * These request codes tell onActivityResult which of the three activities has returned.
     */
    static final int REQUEST_IMAGE_CAPTURE = 1;
    static final int REQUEST_IMAGE_FROM_GALLERY = 2;
    static final int REQUEST_IMAGE_EDITOR = 3;
    /**
     * The MediaStore row that the edited image is written into, made before a capture or after a
     * gallery pick.
     */
    private Uri mCurrentURI;
    String picturePath;
    Uri selectedImage;
    Bitmap photo;

    /**
     * Inserts an empty MediaStore image row and asks the camera to write into it, so the full
     * photo is at mCurrentURI when REQUEST_IMAGE_CAPTURE returns. If no app can handle the
     * capture, nothing happens.
     */
    public void showCamera()
    {
        Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.TITLE, "Profile Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION,"From your Gallery");

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeStamp);

            mCurrentURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCurrentURI);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
        }
    }

    /**
     * Opens the gallery for REQUEST_IMAGE_FROM_GALLERY. The row inserted here is replaced in
     * onActivityResult by another new row, and the chosen image is taken from the result's data.
     */
    public void showImagePicker() {
        Intent takePictureIntent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

            ContentValues values = new ContentValues();

            values.put(MediaStore.Images.Media.TITLE, "Post Picture");
            values.put(MediaStore.Images.Media.DESCRIPTION,"From your Gallery");

            String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
            values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeStamp);

            Uri imageUri = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            mCurrentURI = imageUri;
            takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
            startActivityForResult(takePictureIntent, REQUEST_IMAGE_FROM_GALLERY);
        }
    }

    /**
     * Opens the editor on the given image with the listed tools. Its output comes back as
     * REQUEST_IMAGE_EDITOR.
     */
    private void startImageEditor(Uri originalUri) {

        ToolLoaderFactory.Tools[] tools = new ToolLoaderFactory.Tools[]{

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

        Intent imageEditorIntent = new AdobeImageIntent.Builder(this)
                .setData(originalUri)
                .withToolList(tools)
                .build();
        startActivityForResult(imageEditorIntent, REQUEST_IMAGE_EDITOR);


    }

    // And to convert the image URI to the direct file system path of the image file
    public String getRealPathFromURI(Uri contentUri) {

        // Reads the DATA column of the first row, which for a MediaStore image row holds its file
        // path. managedQuery ties the cursor's lifetime to the activity.
        String [] proj={MediaStore.Images.Media.DATA};
        Cursor cursor = managedQuery( contentUri,
                proj, // Which columns to return
                null, // WHERE clause; which rows to return (all rows)
                null, // WHERE clause selection arguments (none)
                null); // Order-by clause (ascending by name)
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other request code, or any code not handled below, leaves the screen unchanged.
        switch(requestCode) {
            case REQUEST_IMAGE_CAPTURE:
                // The camera has already written the photo into mCurrentURI, so that row is what
                // gets edited.
                if (resultCode == RESULT_OK) {
                    startImageEditor(mCurrentURI);
                }
                break;
            case REQUEST_IMAGE_FROM_GALLERY:
                if (resultCode == RESULT_OK) {
                    // A new empty row becomes the destination, so the edited output goes there and
                    // the chosen gallery image itself is not overwritten.
                    ContentValues values = new ContentValues();

                    values.put(MediaStore.Images.Media.TITLE, "Profile Picture");
                    values.put(MediaStore.Images.Media.DESCRIPTION,"From your Gallery");

                    String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                    values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, timeStamp);

                    mCurrentURI = getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);

                    startImageEditor(data.getData());
                }
                break;
            case REQUEST_IMAGE_EDITOR:
                // If the editor was cancelled, mImage and the avatar keep their previous state.
                if (resultCode != RESULT_OK) {
                    return;
                }

                // The editor returns the edited image's location in this extra. If decoding it
                // fails, thumbnail stays null.
                Uri imageUri = data.getParcelableExtra("extra-output-uri");
                Bitmap thumbnail = null;
                try {
                    thumbnail = MediaStore.Images.Media.getBitmap(
                            getContentResolver(), imageUri);
                }catch(Exception e){}
                // The edited bitmap is saved as a JPEG at quality 75 into the file behind
                // mCurrentURI, and that file is what gets uploaded.
                String realPath = getRealPathFromURI(mCurrentURI);
                File file = new File(realPath);
                try
                {
                    OutputStream fOut = new FileOutputStream(file);
                    thumbnail.compress(Bitmap.CompressFormat.JPEG, 75, fOut);
                    fOut.flush();
                    fOut.close();
                }
                catch(Exception e)
                {

                }
                // From here on, setupWithUser stops overwriting the form, and the next save sends
                // this file as well.
                mImage = new TypedFile("multipart/form-data", file);
                mAvatar.setImageBitmap(thumbnail);
                // Uploads only the image, with every other field null. "Image saved" is shown
                // whether or not error is set.
                UserService.getInstance().updateUser(null, null, null, null,
                        null, null, mImage, "image", null, new ServiceCallback<User>() {
                            @Override
                            public void finishedLoading(User user, Error error, MetaObject metaInfo) {
                                showToast("Image saved");
                            }
                        });
                hideKeyboard();
        }
    }

//Permission Stuff
private void requestStoragePermissions() {
    // If the user has denied access before, an indefinite snackbar explains why, and its OK button
    // makes the request. Otherwise the request is made at once. Both use code 1, which
    // onRequestPermissionsResult checks.
    if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
        // Provide an additional rationale to the user if the permission was not granted
        // and the user would benefit from additional context for the use of the permission.
        // For example if the user has previously denied the permission.
        Snackbar.make(findViewById(R.id.container), "Please allow Media access to take a profile picture" , Snackbar.LENGTH_INDEFINITE)
                .setAction("OK", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        ActivityCompat.requestPermissions(EditProfileActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }).show();
    } else {
        ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
    }
}

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only code 1 with exactly one granted result opens the picker; a denial does nothing.
        if (requestCode == 1) {
            // Check if the only required permission has been granted
            if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                // A Timer with zero delay runs showImageTypeFragment outside this callback instead
                // of inside it.
                new Timer().schedule(
                        new TimerTask() {
                            @Override
                            public void run() {
                                showImageTypeFragment();
                            }
                        },

                        0
                );

            }
        }
    }
}
