/*
 * Collects a post's description, hashtags and sharing, privacy and HD options in a dimmed dialog
 * built through Builder. The private constructor copies the Builder's values. onCreate then sets
 * up the window, inflates and binds the layout, fills the hashtag row and attaches the text
 * watcher, in that order. Checkbox changes go to the share listener, the post button hands the
 * dialog to the post listener, and the cancel button dismisses and then notifies. The description
 * is capped at five hashtags both when a suggested tag is tapped and when text is typed.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindColor;
import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;

import com.syteno.android.alive.R;
import com.syteno.android.alive.model.HashTag;
import com.syteno.android.alive.ui.adapter.HashTagAdapter;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;
import com.syteno.android.alive.ui.widget.ToastTip;
import com.syteno.android.alive.util.HashTagUtil;
import com.volokh.danylo.hashtaghelper.HashTagHelper;

import timber.log.Timber;

public class PostingDialog extends BaseDialog implements HashTagAdapter.OnHashTagItemClickListener {

    @BindView(R.id.posting_dialog_description_text)
    AppCompatEditText etDescriptionText;

    @BindView(R.id.posting_dialog_hash_tag_list)
    RecyclerView rvHashTagList;

    @BindView(R.id.posting_dialog_option_share_root)
    View vShareRoot;

    @BindView(R.id.posting_dialog_option_facebook_button)
    AppCompatCheckBox cbFacebook;

    @BindView(R.id.posting_dialog_option_twitter_button)
    AppCompatCheckBox cbTwitter;

    @BindView(R.id.posting_dialog_option_youtube_button)
    AppCompatCheckBox cbYoutube;

    @BindView(R.id.posting_dialog_option_private_button)
    AppCompatCheckBox cbPrivate;

    @BindView(R.id.posting_dialog_option_hd_button)
    AppCompatCheckBox cbHd;

    /**
     * Bound by ButterKnife.bind in setupContent; setupHashTagWatcher reads it, so it must run
     * after setupContent.
     */
    @BindColor(R.color.style_color_accent)
    int cAccent;

    private OnShareClickListener shareListener;

    private OnCancelClickListener cancelListener;

    private OnPostClickListener postListener;

    /**
     * Text shown in the description box on open; null or empty leaves the box as inflated.
     */
    private String prevDescription;

    /**
     * Controls both the share options row and the HD box.
     */
    private boolean enableHd;
    private boolean privateMode;

    private PostingDialog(Builder builder) {
        super(builder.context, R.style.AliveTheme_TransparentActivity);
        enableHd = builder.enableHd;
        prevDescription = builder.prevDescription;
        privateMode = builder.privateMode;
        shareListener = builder.shareListener;
        postListener = builder.postListener;
        cancelListener = builder.cancelListener;
    }

    private void configureWindow() {
        Window window = getWindow();

        // Returns early when the dialog has no window, leaving the default attributes in place.
        if (window == null) {
            return;
        }
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        // A fresh LayoutParams replaces the window's attributes with defaults plus an 80% dim
        // behind the dialog.
        params.dimAmount = 0.8f;
        window.setAttributes(params);

        // Resizes the layout to make room for the keyboard, and shows the keyboard when the dialog
        // appears.
        window.setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE | WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
    }

    private void setupHashTagWatcher() {
        // Colours hashtags in the description with the accent colour.
        HashTagHelper mHashTagHelper = HashTagHelper.Creator.create(cAccent, null);
        mHashTagHelper.handle(etDescriptionText);
        etDescriptionText.addTextChangedListener(new TextWatcher() {
            private CharSequence previousText;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                // toString takes a snapshot, because s is the live Editable and would already hold
                // the new text by the time afterTextChanged runs.
                previousText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Detach while reverting so the replace does not re-enter this watcher
                etDescriptionText.removeTextChangedListener(this);
                // Example: if a description already holding five tags gains a sixth by typing or
                // pasting, the whole text is restored to what it was before that edit.
                if (HashTagUtil.getHashTagCount(editable) > 5) {
                    ToastTip.toastCenter(getContext(), R.string.max_tag, Toast.LENGTH_SHORT);
                    editable.replace(0, editable.length(), previousText);
                }
                etDescriptionText.addTextChangedListener(this);
            }
        });
    }

    private void setupHashTagList() {
        HashTagAdapter hashTagAdapter = new HashTagAdapter(getContext());
        hashTagAdapter.setOnHashTagItemClickListener(this);
        // Suggested tags come from the static HashTag list.
        hashTagAdapter.updateHashTagList(HashTag.getHashTagList());
        rvHashTagList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        rvHashTagList.setAdapter(hashTagAdapter);
    }

    private void setupContent() {
        setContentView(R.layout.dialog_posting);
        ButterKnife.bind(this);
        if (!TextUtils.isEmpty(prevDescription)) {
            etDescriptionText.setText(prevDescription);
            // Puts the cursor at the end so typing continues the previous text.
            etDescriptionText.setSelection(prevDescription.length());
        }
        // Runs after bind, so if this changes the box's state, the bound onPrivateChecked fires.
        cbPrivate.setChecked(privateMode);
        // INVISIBLE keeps the share row's space in the layout when HD is off, while GONE removes
        // the HD box entirely.
        vShareRoot.setVisibility(enableHd ? View.VISIBLE : View.INVISIBLE);
        cbHd.setVisibility(enableHd ? View.VISIBLE : View.GONE);
    }

    /**
     * These getters read the live views, so they can only be used once onCreate has bound them.
     */
    public String getDescription() {
        return etDescriptionText.getText().toString();
    }

    public boolean getIsHDChecked() {
        return cbHd.isChecked();
    }

    public boolean getIsPrivateChecked() {
        return cbPrivate.isChecked();
    }

    @OnClick(R.id.posting_dialog_cancel_button)
    public void onCancelClick() {
        // Dismisses before the listener runs, unlike onPostClick.
        dismiss();
        if (cancelListener != null) {
            cancelListener.onCancelClick();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        configureWindow();
        setupContent();
        setupHashTagList();
        setupHashTagWatcher();
    }

    @OnCheckedChanged(R.id.posting_dialog_option_facebook_button)
    public void onFacebookChecked(boolean checked) {
        shareListener.onFacebookCheckedChanged(this, checked);
    }

    @Override
    public void onHashTagClick(String hashTag) {
        // Uses >= so that a tap at five tags is refused here, instead of being appended and then
        // reverted by the watcher.
        if (HashTagUtil.getHashTagCount(etDescriptionText.getText()) >= 5) {
            ToastTip.toastCenter(getContext(), R.string.max_tag, Toast.LENGTH_SHORT);
            return;
        }
        // A tap on "x" appends " x ", while a bare "#" gets no trailing space so the tag name can
        // be typed directly after it.
        String append = " " + hashTag + ("#".equals(hashTag) ? "" : " ");
        etDescriptionText.append(append);
        if (shareListener != null) {
            shareListener.onHashTagClick();
        }
    }

    @OnCheckedChanged(R.id.posting_dialog_option_hd_button)
    public void onHighResolutionChecked(boolean checked) {
        Timber.d("hd %s", checked);
        shareListener.onHDCheckedChanged(this, checked);
    }

    @OnClick(R.id.posting_dialog_post_button)
    public void onPostClick() {
        // The listener runs while the dialog is still showing and can read the description and the
        // boxes through the dialog argument.
        postListener.onPostClick(this);
        dismiss();
    }

    @OnCheckedChanged(R.id.posting_dialog_option_private_button)
    public void onPrivateChecked(boolean checked) {
        Timber.d("private %s", checked);
        // The article edit dialog sets no share listener; it reads the box when posting.
        if (shareListener != null) {
            shareListener.onPrivateCheckedChanged(this, checked);
        }
    }

    @OnCheckedChanged(R.id.posting_dialog_option_twitter_button)
    public void onTwitterChecked(boolean checked) {
        shareListener.onTwitterCheckedChanged(this, checked);
    }

    @OnCheckedChanged(R.id.posting_dialog_option_youtube_button)
    public void onYoutubeChecked(boolean checked) {
        shareListener.onYoutubeCheckedChanged(this, checked);
    }

    /**
     * setChecked fires the bound checked handler when the state changes, so the share listener
     * hears false for this box.
     */
    public void setFacebookUnchecked() {
        cbFacebook.setChecked(false);
    }

    public void setTwitterUnchecked() {
        cbTwitter.setChecked(false);
    }

    /**
     * Unset options default to false and unset listeners to null; build only creates the dialog,
     * which must still be shown.
     */
    public static class Builder {
        private boolean enableHd;
        private boolean privateMode;
        private OnShareClickListener shareListener;
        private OnPostClickListener postListener;
        private OnCancelClickListener cancelListener;
        private String prevDescription;
        private Context context;

        public Builder(Context context) {
            this.context = context;
        }

        public PostingDialog build() {
            return new PostingDialog(this);
        }

        public Builder setEnableHd(boolean enableHd) {
            this.enableHd = enableHd;
            return this;
        }

        public Builder setOnCancelClickListener(OnCancelClickListener listener) {
            this.cancelListener = listener;
            return this;
        }

        public Builder setOnPostClickListener(OnPostClickListener listener) {
            this.postListener = listener;
            return this;
        }

        public Builder setOnShareClickListener(OnShareClickListener listener) {
            this.shareListener = listener;
            return this;
        }

        public Builder setPrevDescription(String prevDescription) {
            this.prevDescription = prevDescription;
            return this;
        }

        public Builder setPrivateMode(boolean privateMode) {
            this.privateMode = privateMode;
            return this;
        }
    }

    /**
     * Receives each share-option change along with the dialog, plus a notice after a suggested
     * hashtag has been appended.
     */
    public interface OnShareClickListener {
        void onFacebookCheckedChanged(PostingDialog dialog, boolean checked);

        void onTwitterCheckedChanged(PostingDialog dialog, boolean checked);

        void onYoutubeCheckedChanged(PostingDialog dialog, boolean checked);

        void onPrivateCheckedChanged(PostingDialog dialog, boolean checked);

        void onHDCheckedChanged(PostingDialog dialog, boolean checked);

        void onHashTagClick();
    }

    public interface OnCancelClickListener {
        void onCancelClick();
    }

    public interface OnPostClickListener {
        void onPostClick(PostingDialog dialog);
    }
}
