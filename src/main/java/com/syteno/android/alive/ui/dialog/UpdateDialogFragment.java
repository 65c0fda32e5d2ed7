/*
 * Shows an update prompt built from a Data10703 passed in the fragment arguments, and lets the
 * user either download and install a new APK or open the app's store page. The data is read in
 * onCreate, the views are bound in onCreateView and filled in onViewCreated, so bindAlertInfo
 * depends on both earlier steps. A download click swaps the button row for a progress bar and runs
 * an ApkDownloadTask whose callbacks update the views. On failure a Handler resets the views one
 * second later, and the stopped flag with onStart and onStop keeps that reset from running while
 * the fragment is stopped. Dismissing forwards to an optional listener and cancels any running
 * download.
 */
package com.syteno.android.alive.ui.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.response.Data10703;
import com.syteno.android.alive.util.AndroidUtil;
import com.syteno.android.alive.util.ApkDownloadTask;

import java.io.File;

public class UpdateDialogFragment extends DialogFragment implements DialogInterface.OnDismissListener {

    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.lay_btn)
    View layBtn;
    @BindView(R.id.tv_download_failed)
    TextView tvDownloadFailed;

    /**
     * Update payload read back from the arguments in onCreate; the texts, the update type and the
     * download URL all come from it.
     */
    private Data10703 updateData;
    /**
     * Set in onAttach and used to build the dialog, locate the cache directory, install the APK
     * and start the store activity.
     */
    private Context context;
    private DialogInterface.OnDismissListener dismissListener;
    private ApkDownloadTask downloadTask;

    /**
     * Stores the data under "arg-data" so the framework can restore it when it recreates the
     * fragment; onCreate must read the same key.
     */
    public static UpdateDialogFragment newInstance(Data10703 data) {
        UpdateDialogFragment fragment = new UpdateDialogFragment();
        Bundle args = new Bundle();
        args.putParcelable("arg-data", data);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    @OnClick(R.id.iv_close)
    void onCloseClick() {
        dismiss();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        updateData = args.getParcelable("arg-data");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = new Dialog(context, R.style.AliveDialog);
        // With the key listener below, neither back nor an outside touch closes the dialog; only
        // dismiss() does, from the close icon or from code.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        // Consume the back key so the dialog cannot be closed with it
        dialog.setOnKeyListener((dialog1, keyCode, event) -> keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN);

        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.dialog_update, container, false);
        ButterKnife.bind(this, root);

        return root;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        if (dismissListener != null) {
            dismissListener.onDismiss(dialog);
        }
        // Cancels the download so a dialog closed mid-download stops its task; downloadTask stays
        // null until the first download click.
        if (downloadTask != null) {
            downloadTask.cancel(true);
        }
    }

    @OnClick(R.id.tv_download)
    void onDownloadClick() {
        progressBar.setVisibility(View.VISIBLE);
        layBtn.setVisibility(View.GONE);
        String downloadUrl = updateData.apkDownloadUrl;
        // The APK goes to apk/update.apk under the external cache directory; mkdir creates only
        // that last folder, and every download writes to the same path.
        String apkDir = context.getExternalCacheDir() + "/apk";
        File file = new File(apkDir);
        if (!file.exists()) {
            file.mkdir();
        }
        String apkPath = apkDir + "/update.apk";

        // Each click makes a new task, but the button row stays hidden until resetDownloadViews
        // runs, so a second click cannot happen while a download is shown as running.
        downloadTask = new ApkDownloadTask(new ApkDownloadTask.Callback() {
            @Override
            public void error() {
                tvDownloadFailed.setVisibility(View.VISIBLE);
                // When stopped, the reset is left to onStart, which finds the failure text still
                // visible and schedules it then.
                if (!stopped) {
                    scheduleResetViews();
                }
            }

            @Override
            public void progress(int progress) {
                Log.e("TAG", "progress=" + progress);
                progressBar.setProgress(progress);
            }

            @Override
            public void success(String path) {
                // Installation is handed to AndroidUtil with the path the task reports.
                AndroidUtil.install(context, path);
            }
        });
        downloadTask.execute(downloadUrl, apkPath);
    }

    @OnClick(R.id.tv_google)
    void onGoogleClick() {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + context.getPackageName()));
        // Starts the intent only when some activity can handle it, avoiding an
        // ActivityNotFoundException on devices with no handler.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            context.startActivity(intent);
        }
    }

    /**
     * True between onStop and onStart; the error callback reads it to decide whether to schedule
     * the reset right away.
     */
    private boolean stopped;

    @Override
    public void onStart() {
        super.onStart();
        stopped = false;
        if (tvDownloadFailed.getVisibility() == View.VISIBLE) {
            scheduleResetViews();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        stopped = true;
        // Drops a pending reset so it does not touch the views while stopped; onStart posts it
        // again if the failure text is still shown.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        bindAlertInfo();
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        dismissListener = listener;
    }

    /**
     * Created with the looper of the thread that constructs the fragment; it carries only the
     * delayed reset posts.
     */
    private Handler handler = new Handler();

    private void scheduleResetViews() {
        handler.postDelayed(() -> {
            resetDownloadViews();
        }, 1000);
    }

    /**
     * Restores the state before the download: progress goes back to 0 so a retry starts from an
     * empty bar, and the button row is shown again.
     */
    private void resetDownloadViews() {
        tvDownloadFailed.setVisibility(View.GONE);
        progressBar.setVisibility(View.GONE);
        progressBar.setProgress(0);
        layBtn.setVisibility(View.VISIBLE);
    }

    private void bindAlertInfo() {
        tvTitle.setText(updateData.alertTitle);
        tvContent.setText(updateData.alertDescription);
        // For updateType 2 the close icon is hidden, and because the dialog also ignores back and
        // outside touches, the user then has no way to close it from the UI.
        if (updateData.updateType == 2) {
            ivClose.setVisibility(View.GONE);
        }
    }
}
