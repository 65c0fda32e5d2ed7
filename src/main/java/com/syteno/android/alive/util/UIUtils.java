package com.syteno.android.alive.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.StringRes;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.afollestad.materialdialogs.MaterialDialog;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.model.Comment;
import com.syteno.android.alive.service.syncadapter.SyncAdapter;
import com.syteno.android.alive.studio.ui.widget.PostingDialog;
import com.syteno.android.alive.ui.activity.UpdatePhotoActivity;
import com.syteno.android.alive.ui.dialog.ConfirmDialog;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;

/**
 * Messages, dialogs and view geometry shared by the screens. Short notices are toasts; notices
 * that need an answer, and the studio's errors, are Material dialogs, returned already shown so
 * the screen can keep (and later dismiss) them.
 */
public class UIUtils {

    // ------------------------------------------------------------------ geometry

    /**
     * Density-independent pixels to pixels with the system density, so it also works in static
     * initialisers before any context exists.
     */
    public static int dpToPx(int dp) {
        return Math.round(dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * Screen coordinates of the view's centre; {0, 0} for a null view.
     */
    public static int[] getTouchedLocation(View view) {
        int[] location = new int[2];
        if (view == null) {
            return location;
        }
        view.getLocationOnScreen(location);
        location[0] += view.getWidth() / 2;
        location[1] += view.getHeight() / 2;
        return location;
    }

    /**
     * Height of the theme's action bar in pixels, 0 when the theme defines none.
     */
    public static int calculateActionBarSize(Context context) {
        TypedValue value = new TypedValue();
        Resources.Theme theme = context.getTheme();
        if (theme.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)
                || theme.resolveAttribute(android.R.attr.actionBarSize, value, true)) {
            return TypedValue.complexToDimensionPixelSize(value.data, context.getResources().getDisplayMetrics());
        }
        return 0;
    }

    /**
     * How much of the view's height is on screen, 0 to 100.
     */
    public static int getVisibilityPercents(View view) {
        if (view == null || view.getHeight() <= 0) {
            return 0;
        }
        Rect rect = new Rect();
        if (!view.getLocalVisibleRect(rect)) {
            return 0;
        }
        return Math.max(0, Math.min(100, rect.height() * 100 / view.getHeight()));
    }

    /**
     * Adapter position of the child that shows the largest share of itself, -1 when nothing is
     * laid out.
     */
    public static int findVisibleItemPosition(RecyclerView recyclerView) {
        if (recyclerView == null) {
            return -1;
        }
        int bestPosition = -1;
        int bestPercent = 0;
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            View child = recyclerView.getChildAt(i);
            int percent = getVisibilityPercents(child);
            if (percent > bestPercent) {
                int position = recyclerView.getChildAdapterPosition(child);
                if (position != RecyclerView.NO_POSITION) {
                    bestPercent = percent;
                    bestPosition = position;
                }
            }
        }
        return bestPosition;
    }

    /**
     * Draws the view into a new width x height bitmap; null when either size is not positive.
     */
    public static Bitmap getViewBitmap(View view, int width, int height) {
        if (view == null || width <= 0 || height <= 0) {
            return null;
        }
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        view.draw(canvas);
        return bitmap;
    }

    // ------------------------------------------------------------------ toasts

    public static void showNetworkErrorMessage(Context context) {
        toast(context, R.string.util_network_error);
    }

    /**
     * Shows the given message, or the generic network error when it is empty.
     */
    public static void showNetworkErrorMessage(Context context, String message) {
        if (TextUtils.isEmpty(message)) {
            showNetworkErrorMessage(context);
        } else {
            toast(context, message);
        }
    }

    public static void showCanNotFindVideo(Context context) {
        toast(context, R.string.util_can_not_find_video);
    }

    public static void showTabToEditVideoClipsMessage(Context context) {
        toast(context, R.string.util_tab_to_edit_video_clips);
    }

    public static void showDownloadFailedMessage(Context context) {
        toast(context, R.string.download_failure);
    }

    public static void showDownloadCompleteMessage(Context context) {
        toast(context, R.string.download_success);
    }

    public static void showStartDownloadingMessage(Context context) {
        toast(context, R.string.downloading);
    }

    public static void showNotEnoughStorage(Context context) {
        toast(context, R.string.util_not_enough_storage);
    }

    public static void showCanNotFindInstagramApp(Context context) {
        toast(context, R.string.util_can_not_find_instagram);
    }

    public static void showCanNotFindYoutubeApp(Context context) {
        toast(context, R.string.util_can_not_find_youtube);
    }

    public static void showPasswordTooShortMessage(Context context) {
        toast(context, R.string.util_password_too_short);
    }

    public static void showInvalidEmailMessage(Context context) {
        toast(context, R.string.util_invalid_email);
    }

    public static void showEmailOrPwdIncorrectMessage(Context context) {
        toast(context, R.string.util_email_or_pwd_incorrect);
    }

    public static void showPwdIncorrectMessage(Context context) {
        toast(context, R.string.util_pwd_incorrect);
    }

    public static void showSuccess(Context context) {
        toast(context, R.string.util_success);
    }

    public static void showCanNotFindUser(Context context) {
        toast(context, R.string.util_can_not_find_user);
    }

    public static void showPasswordResetMessage(Context context) {
        toast(context, R.string.util_password_reset);
    }

    public static void showTryAgainMessage(Context context) {
        toast(context, R.string.util_try_again);
    }

    // ------------------------------------------------------------------ studio notices

    public static MaterialDialog showProcessingErrorMessage(Context context) {
        return showStudioNotice(context, context.getString(R.string.util_processing_error));
    }

    /**
     * Tells that the clips would pass the length limit; remainingUs is the time still free.
     */
    public static MaterialDialog showTimeLimitMessage(Context context, long remainingUs) {
        String remaining = StudioUtils.durationToString(Math.max(0L, remainingUs), false).trim();
        return showStudioNotice(context, context.getString(R.string.util_time_limit_format, remaining));
    }

    public static MaterialDialog showTooShortToCreateMovieMessage(Context context) {
        return showStudioNotice(context, context.getString(R.string.util_too_short_to_create_movie));
    }

    public static MaterialDialog showTooShortToEditMessage(Context context) {
        return showStudioNotice(context, context.getString(R.string.util_too_short_to_edit));
    }

    public static MaterialDialog showUnsupportedFormatMessage(Context context) {
        return showStudioNotice(context, context.getString(R.string.util_unsupported_format));
    }

    public static MaterialDialog showFailedOpenCameraMessage(Context context) {
        return showStudioNotice(context, context.getString(R.string.util_failed_open_camera));
    }

    /**
     * A progress dialog from 0 to max whose cancel button calls onCancel. It is built, not shown.
     */
    public static MaterialDialog getPreparingDialog(Context context, MaterialDialog.SingleButtonCallback onCancel, int max) {
        return new MaterialDialog.Builder(context)
                .content(R.string.util_preparing)
                .progress(false, max, true)
                .negativeText(R.string.option_cancel)
                .onNegative(onCancel)
                .cancelable(false)
                .build();
    }

    /**
     * The post dialog filled with an earlier description; isPrivate checks its private box and
     * enableHd shows the HD and share options. It is built, not shown.
     */
    public static PostingDialog getPostingDialog(Context context, String body, boolean isPrivate, boolean enableHd) {
        return new PostingDialog.Builder(context)
                .setPrevDescription(body)
                .setPrivateMode(isPrivate)
                .setEnableHd(enableHd)
                .build();
    }

    // ------------------------------------------------------------------ confirmations

    /**
     * Asks before deleting a video (isArticle) or a comment; onConfirm runs on "delete".
     */
    public static MaterialDialog showConfirmDeletionDialog(Context context, boolean isArticle,
                                                           MaterialDialog.SingleButtonCallback onConfirm) {
        return new MaterialDialog.Builder(context)
                .content(isArticle ? R.string.util_confirm_delete_article : R.string.util_confirm_delete_comment)
                .positiveText(R.string.option_delete)
                .negativeText(R.string.option_cancel)
                .onPositive(onConfirm)
                .show();
    }

    public static MaterialDialog showConfirmDeleteChallengeDialog(Context context, String challengeName,
                                                                  MaterialDialog.SingleButtonCallback onConfirm) {
        return new MaterialDialog.Builder(context)
                .content(context.getString(R.string.util_confirm_delete_challenge_format,
                        challengeName == null ? "" : challengeName))
                .positiveText(R.string.option_delete)
                .negativeText(R.string.option_cancel)
                .onPositive(onConfirm)
                .show();
    }

    /**
     * Asks to confirm a report of the video (isArticle) or comment targetId; confirming sends it
     * and thanks the user. ownerKey is the content's author.
     */
    public static BaseDialog showReportDialog(final Context context, final String targetId, String ownerKey,
                                              final boolean isArticle) {
        ConfirmDialog dialog = new ConfirmDialog(context, () -> sendReport(context, targetId, isArticle));
        dialog.show();
        return dialog;
    }

    /**
     * The same report confirmation as a Material dialog.
     */
    public static MaterialDialog showReportDialog(final Context context, final String targetId, final boolean isArticle) {
        return new MaterialDialog.Builder(context)
                .title(R.string.report)
                .content(R.string.util_report_confirm)
                .positiveText(R.string.report)
                .negativeText(R.string.option_cancel)
                .onPositive((dialog, which) -> sendReport(context, targetId, isArticle))
                .show();
    }

    private static void sendReport(Context context, String targetId, boolean isArticle) {
        if (TextUtils.isEmpty(targetId)) {
            return;
        }
        SyncAdapter.requestReport(targetId,
                isArticle ? Article.REPORT_TARGET_TYPE : Comment.REPORT_TARGET_TYPE, 1);
        toast(context, R.string.thank_you);
    }

    // ------------------------------------------------------------------ permissions and account

    /**
     * Explains why storage access is needed; onOk decides whether to ask again or send the user
     * to the settings.
     */
    public static MaterialDialog showNeedStoragePermissionDialog(Activity activity,
                                                                 MaterialDialog.SingleButtonCallback onOk) {
        return new MaterialDialog.Builder(activity)
                .content(R.string.sdcard_permission)
                .positiveText(R.string.option_ok)
                .negativeText(R.string.option_cancel)
                .onPositive(onOk)
                .show();
    }

    /**
     * Storage access was refused for good: offers the app's settings page. With
     * finishOnCancel, cancelling also closes the activity.
     */
    public static MaterialDialog showStoragePermissionsSettingDialog(Activity activity, boolean finishOnCancel) {
        return showSettingsDialog(activity, R.string.util_storage_permission_settings, finishOnCancel);
    }

    public static MaterialDialog showNeedPermissionDialog(Activity activity, boolean finishOnCancel) {
        return showSettingsDialog(activity, R.string.sdcard_permission, finishOnCancel);
    }

    /**
     * For visitors who are not logged in; onSignUp runs on "sign up", "not now" just closes it.
     */
    public static MaterialDialog showSignUpFirstDialog(Activity activity, MaterialDialog.SingleButtonCallback onSignUp) {
        return new MaterialDialog.Builder(activity)
                .content(R.string.util_sign_up_first)
                .positiveText(R.string.util_sign_up)
                .negativeText(R.string.not_now)
                .onPositive(onSignUp)
                .show();
    }

    /**
     * Offers to discard the unfinished challenge video (entry uuid) to start a new one; onDiscard
     * runs on "discard".
     */
    public static MaterialDialog showCancelChallengeVideoMessage(Activity activity, int challengeId, String uuid,
                                                                 MaterialDialog.SingleButtonCallback onDiscard) {
        return showDiscardDialog(activity, R.string.util_cancel_challenge_video, onDiscard);
    }

    public static MaterialDialog showCancelPreviousVideoMessage(Activity activity, String uuid,
                                                                MaterialDialog.SingleButtonCallback onDiscard) {
        return showDiscardDialog(activity, R.string.util_cancel_previous_video, onDiscard);
    }

    /**
     * The video being rendered or uploaded has to finish before another one can be made.
     */
    public static MaterialDialog showVideoMessage(Activity activity) {
        return new MaterialDialog.Builder(activity)
                .content(R.string.util_video_in_progress)
                .positiveText(R.string.option_ok)
                .show();
    }

    /**
     * Choose a new profile picture from the gallery, or remove the current one.
     */
    public static MaterialDialog showChangeProfileDialog(final Context context) {
        return new MaterialDialog.Builder(context)
                .title(R.string.pref_profile_settings_profile_image_options)
                .items(R.array.pref_profile_image_entry)
                .itemsCallback((dialog, itemView, which, text) -> {
                    if (which == 0) {
                        if (context instanceof Activity) {
                            UpdatePhotoActivity.startActivityWithImagePicker(true, (Activity) context);
                        }
                    } else if (which == 1) {
                        SyncAdapter.requestDeleteProfilePic();
                    }
                })
                .show();
    }

    // ------------------------------------------------------------------ lists

    /**
     * Calls onLoadMore once the list is scrolled down to its last few items. It does not call
     * again until the adapter has grown (or was reset), so one page is asked for at a time.
     */
    public static abstract class EndlessRecyclerOnScrollListener extends RecyclerView.OnScrollListener {

        private static final int VISIBLE_THRESHOLD = 2;

        private int previousTotal = 0;
        private boolean loading = false;

        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager == null) {
                return;
            }
            int total = layoutManager.getItemCount();
            if (total < previousTotal) {
                // the list was refreshed with fewer items
                previousTotal = total;
                loading = false;
            } else if (loading && total > previousTotal) {
                previousTotal = total;
                loading = false;
            }
            if (dy <= 0 || loading || total == 0) {
                return;
            }
            int lastVisible = findLastVisibleItemPosition(layoutManager);
            if (lastVisible >= total - 1 - VISIBLE_THRESHOLD) {
                previousTotal = total;
                loading = true;
                onLoadMore();
            }
        }

        public abstract void onLoadMore();

        private static int findLastVisibleItemPosition(RecyclerView.LayoutManager layoutManager) {
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
            }
            if (layoutManager instanceof StaggeredGridLayoutManager) {
                int last = RecyclerView.NO_POSITION;
                for (int position : ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null)) {
                    last = Math.max(last, position);
                }
                return last;
            }
            return RecyclerView.NO_POSITION;
        }
    }

    // ------------------------------------------------------------------ helpers

    private static MaterialDialog showStudioNotice(Context context, CharSequence message) {
        return new MaterialDialog.Builder(context)
                .title(R.string.alive_studio_oops_title)
                .content(message)
                .positiveText(R.string.option_ok)
                .show();
    }

    private static MaterialDialog showDiscardDialog(Activity activity, @StringRes int message,
                                                    MaterialDialog.SingleButtonCallback onDiscard) {
        return new MaterialDialog.Builder(activity)
                .content(message)
                .positiveText(R.string.util_discard)
                .negativeText(R.string.option_cancel)
                .onPositive(onDiscard)
                .show();
    }

    private static MaterialDialog showSettingsDialog(final Activity activity, @StringRes int message,
                                                     final boolean finishOnCancel) {
        return new MaterialDialog.Builder(activity)
                .content(message)
                .positiveText(R.string.util_settings)
                .negativeText(R.string.option_cancel)
                .onPositive((dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivity(intent);
                })
                .onNegative((dialog, which) -> {
                    if (finishOnCancel) {
                        activity.finish();
                    }
                })
                .show();
    }

    private static void toast(Context context, @StringRes int message) {
        if (context == null) {
            return;
        }
        toast(context, context.getString(message));
    }

    /**
     * Toasts need a looper thread, so calls from workers are moved to the main thread.
     */
    private static void toast(final Context context, final CharSequence message) {
        if (context == null) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(
                    () -> Toast.makeText(context, message, Toast.LENGTH_SHORT).show());
        }
    }
}
