package com.lanvalia.readfeed.Profile;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.lanvalia.readfeed.Account.EditProfileActivity;
import com.lanvalia.readfeed.Posts.CreatePostActivity;
import com.lanvalia.readfeed.R;

/**
 * Pop up dialog that allows the user to pick where to get their image from. Gallery or take photo
 * Lauched by either EditProfileActivity, CreatePostActivity, or ProfileFragment
 */
public class SelectImageTypeFragment extends DialogFragment {

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        // Get the layout inflater
        LayoutInflater inflater = getActivity().getLayoutInflater();
        // Null root because the AlertDialog provides the container through setView.
        View customDialogView = inflater.inflate(R.layout.dialog_select_image_type, null);
        builder.setView(customDialogView);

        /**
         * If user selects to get image from the phones gallery
         */
        Button photoButton = (Button) customDialogView.findViewById(R.id.photo_gallery);
        photoButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View button) {
                // The dialog is closed first, whichever host then handles the gallery request.
                dismiss();
                // The class must match exactly, so a subclass of either activity falls through to
                // the last branch. When shown from ProfileFragment, the caller must have set that
                // fragment as the target fragment.
                if (getActivity().getClass().equals(EditProfileActivity.class)) {
                    ((EditProfileActivity) getActivity()).showImagePicker();
                } else if (getActivity().getClass().equals(CreatePostActivity.class)) {
                    ((CreatePostActivity) getActivity()).showImagePicker();
                } else {
                    ((ProfileFragment) getTargetFragment()).showImagePicker();
                }
            }
        });
        /**
         * If user selects to get image from the phones camera
         */
        Button takePhoto = (Button) customDialogView.findViewById(R.id.take_photo);

        // Same host dispatch as the gallery button, but it opens the camera.
        takePhoto.setOnClickListener(new View.OnClickListener() {
            public void onClick(View button) {
                dismiss();
                // Exact class match, as above. Any other host needs a ProfileFragment as target
                // fragment.
                if (getActivity().getClass().equals(EditProfileActivity.class)) {
                    ((EditProfileActivity) getActivity()).showCamera();
                } else if (getActivity().getClass().equals(CreatePostActivity.class)) {
                    ((CreatePostActivity) getActivity()).showCamera();
                } else {
                    ((ProfileFragment) getTargetFragment()).showCamera();
                }
            }
        });

        return builder.create();
    }

}
