/*
 * Lets the user pick a gallery image, crop it to a square, scale it, and hand it to the sync
 * adapter as profile pictures or as a profile cover. onCreate opens the picker on first launch,
 * and the picked URI is loaded into the crop view. The next button crops asynchronously, saves the
 * scaled bitmaps to internal storage and requests the upload. The activity does not close after
 * requesting the upload. While resumed it listens to shared preferences and finishes when one of
 * the picture path keys changes. The mode and the URI are saved, so a recreated activity restores
 * the crop view without reopening the picker.
 */
package com.syteno.android.alive.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.studio.ui.activity.FullScreenActivity;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.UIUtils;
import com.syteno.android.alive.util.Utils;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;

import timber.log.Timber;

/**
 * The UpdatePhotoActivity sets a profile picture or profile cover.
 */
public class UpdatePhotoActivity extends FullScreenActivity
    implements SharedPreferences.OnSharedPreferenceChangeListener {

    /**
     * Square edge lengths in pixels. A profile upload produces 640×640 and 90×90 images, while a
     * cover produces only 640×640.
     */
    public static final int LARGE_PROFILE_PIC_SIZE = 640;
    public static final int SMALL_PROFILE_PIC_SIZE = 90;

    private static final int REQ_CODE_PICK_IMAGE = 0;

    private static final String EXTRA_IS_PROFILE_IMAGE = "extra_is_profile_image";
    private static final String STATE_IMAGE_URI = "state_image_uri";

    @BindView(R.id.update_photo_entry_crop_image_view)
    CropImageView civCropImageView;

    @BindView(R.id.progress_view)
    View vProgressView;

    // The uri of picture that is selected from user's gallery.
    private Uri imageUri;
    // Whether upload photo is ProfileImage.
    private boolean isProfileImage = false;

    public static void startActivityWithImagePicker(boolean isProfileImage, Activity activity) {
        Intent intent = new Intent(activity, UpdatePhotoActivity.class);
        intent.putExtra(EXTRA_IS_PROFILE_IMAGE, isProfileImage);
        activity.startActivity(intent);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any non-OK result, such as backing out of the picker, closes the activity because there
        // is nothing to crop.
        if (resultCode != RESULT_OK) {
            finish();
            return;
        }

        switch (requestCode) {
            case REQ_CODE_PICK_IMAGE:
                imageUri = data.getData();
                setupCropView();
                break;
            default:
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_photo);
        ButterKnife.bind(this);

        if (savedInstanceState == null) {
            // Defaults to true, so a launch without the extra is treated as a profile-picture
            // upload.
            isProfileImage = getIntent()
                    .getBooleanExtra(EXTRA_IS_PROFILE_IMAGE, true);
        } else {
            isProfileImage = savedInstanceState.getBoolean(EXTRA_IS_PROFILE_IMAGE);
            imageUri = savedInstanceState.getParcelable(STATE_IMAGE_URI);
            // After recreation the crop view is rebuilt from the saved URI. If the picker was
            // still open, imageUri is null and the result arrives later in onActivityResult.
            if (imageUri != null) setupCropView();
        }

        if (savedInstanceState == null) pickImageFromGallery();
    }

    @OnClick(R.id.update_photo_entry_close_button)
    public void onExitClick() {
        finish();
    }

    @OnClick(R.id.update_photo_entry_next_button)
    public void onForwardClick(final View clickedView) {
        if (imageUri == null) return;

        // The button stays disabled until the crop callback runs, so a second crop cannot be
        // started. On success the progress view stays up until the preference listener finishes
        // the activity.
        clickedView.setClickable(false);
        vProgressView.setVisibility(View.VISIBLE);
        civCropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                clickedView.setClickable(true);
                Bitmap croppedBitmap = result.getBitmap();
                if (result.isSuccessful() && croppedBitmap != null) {
                    if (isProfileImage) {
                        // The crop is fixed at 1:1, so scaling to square sizes keeps proportions;
                        // for example a 1000×1000 crop becomes 640×640 and 90×90.
                        Bitmap largeImage = Bitmap.createScaledBitmap(croppedBitmap, LARGE_PROFILE_PIC_SIZE,
                                LARGE_PROFILE_PIC_SIZE, true);
                        Bitmap smallImage = Bitmap.createScaledBitmap(croppedBitmap, SMALL_PROFILE_PIC_SIZE,
                                SMALL_PROFILE_PIC_SIZE, true);
                        uploadProfilePics(largeImage, smallImage);
                    } else {
                        Bitmap bitmap = Bitmap.createScaledBitmap(croppedBitmap, LARGE_PROFILE_PIC_SIZE,
                                LARGE_PROFILE_PIC_SIZE, true);
                        uploadCoverPic(bitmap);
                    }
                } else {
                    // On failure the spinner hides and the button, re-enabled above, lets the user
                    // try again.
                    vProgressView.setVisibility(View.INVISIBLE);
                    UIUtils.showTryAgainMessage(UpdatePhotoActivity.this);
                }
            }
        });
        civCropImageView.getCroppedImageAsync();
    }

    @Override
    protected void onPause() {
        super.onPause();
        PrefHelper.getInstance().unregisterOnSharedPreferenceChangedListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        PrefHelper.getInstance().registerOnSharedPreferenceChangedListener(this);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(EXTRA_IS_PROFILE_IMAGE, isProfileImage);
        outState.putParcelable(STATE_IMAGE_URI, imageUri);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // A change to any of the three picture path keys is taken as the upload outcome and closes
        // the screen; all other keys are ignored.
        switch (key) {
            case "userProfileLargePicPath":
            case "userProfileCoverPicPath":
            case "userProfileSmallPicPath":
                vProgressView.setVisibility(View.GONE);
                finish();
                break;
        }
    }

    private void pickImageFromGallery() {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQ_CODE_PICK_IMAGE);
    }

    private void setupCropView() {
        vProgressView.setVisibility(View.VISIBLE);
        // A 5:5 ratio is 1:1, and fixing it keeps every crop square.
        civCropImageView.setAspectRatio(5, 5);
        civCropImageView.setFixedAspectRatio(true);
        civCropImageView.setGuidelines(CropImageView.Guidelines.ON_TOUCH);
        civCropImageView.setImageUriAsync(imageUri);
        civCropImageView.setOnSetImageUriCompleteListener(new CropImageView.OnSetImageUriCompleteListener() {
            @Override
            public void onSetImageUriComplete(CropImageView view, Uri uri, Exception error) {
                vProgressView.setVisibility(View.GONE);
                // A load failure is logged, reported to the user and ends the activity. A
                // successful load resets the crop rectangle to fit the new image.
                if (error != null) {
                    Timber.e(error, error.toString());
                    UIUtils.showTryAgainMessage(UpdatePhotoActivity.this);
                    finish();
                } else {
                    // Reset the rect
                    civCropImageView.resetCropRect();
                }
            }
        });
    }

    private void uploadProfilePics(Bitmap largeImage, Bitmap smallImage) {
        // Each file gets a fresh UUID name, so repeated uploads never overwrite an earlier file.
        // Only the file paths are passed to the sync adapter.
        File largeImageFile = FileUtils.saveBitmapToInternalStorage(this, largeImage, Utils.generateUUID(true), 70);
        File smallImageFile = FileUtils.saveBitmapToInternalStorage(this, smallImage, Utils.generateUUID(true), 70);
        SyncAdapter.requestUploadProfilePic(largeImageFile.getPath(), smallImageFile.getPath());
    }

    private void uploadCoverPic(Bitmap image) {
        File imageFile = FileUtils.saveBitmapToInternalStorage(this, image, Utils.generateUUID(true), 70);
        SyncAdapter.requestUploadProfileCoverPic(imageFile.getPath());
    }

    @Override
    protected String getScreenName() {
        return "UpdateProfilePhotoScreen";
    }
}
