/*
 * Shows a full-width sheet of share targets for an article, pinned to the bottom of the screen, in
 * two horizontal rows, and reports the tapped target's type code to a listener set by the caller.
 * onCreate binds the views, sizes the window, builds both rows and their adapters, then fills
 * them; that order is required because filling writes into the adapters. The popular row offers a
 * YouTube entry only when the current user owns the article and the device can resolve an upload
 * intent. The second row holds a link entry and a report entry. With no stored user key, a message
 * is shown and the dialog dismisses itself.
 */
package com.syteno.android.alive.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.R;
import com.syteno.android.alive.model.Article;
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder;
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;
import com.syteno.android.alive.ui.widget.HeadTailItemDecoration;
import com.syteno.android.alive.ui.widget.ShareDialog;
import com.syteno.android.alive.util.UIUtils;
import com.google.android.youtube.player.YouTubeIntents;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewShareDialog extends BaseDialog {

    @BindView(R.id.rv_popular)
    RecyclerView rvPopular;
    @BindView(R.id.rv_sms)
    RecyclerView rvSms;


    private ShareAdapter popularAdapter;
    private ShareAdapter smsAdapter;


    /**
     * The article's userKey, copied at construction. It is compared with the stored user key to
     * decide whether to offer the YouTube entry.
     */
    private String ownerKey;
    private Context context;

    /**
     * The article must not be null, since its userKey is read here.
     */
    public NewShareDialog(@NonNull Context context, Article article) {
        super(context, R.style.CommentDialog);
        this.context = context;
        this.ownerKey = article.userKey;
    }

    /**
     * May be null; taps still dismiss the dialog. It is read at tap time, so it can be set after
     * the dialog is shown.
     */
    private ShareDialog.OnShareDialogItemClickListener itemClickListener;

    @OnClick(R.id.tv_cancel)
    void onCancelClick() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_share);
        ButterKnife.bind(this);

        // setupWindow and initView must precede loadShareItems, or setData would run on null
        // adapters.
        setupWindow();
        initView();
        loadShareItems();
    }

    public void setOnShareDialogItemClickListener(ShareDialog.OnShareDialogItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    private void loadShareItems() {
        populatePopularItems();
        populateSmsItems();
    }

    private void populatePopularItems() {

        String userKey = PrefHelper.getInstance().getUserKey();
        if (TextUtils.isEmpty(userKey)) {
            UIUtils.showCanNotFindVideo(getContext());
            // The dismissal is posted instead of called directly inside onCreate. populateSmsItems
            // still runs and fills the second row before the dialog closes.
            rvPopular.post(this::dismiss);
            return;
        }
        // Entries appear left to right in insertion order. Each pairs a numeric type code with an
        // icon drawable and a label string.
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(3, R.drawable.ic_new_share_facebook, R.string.facebook));
        shareItems.add(new ShareItem(2, R.drawable.ic_new_share_twitter, R.string.twitter));
        shareItems.add(new ShareItem(9, R.drawable.ic_new_share_whatsapp, R.string.whatsapp));


        // userKey is non-empty here, so equals runs on a real string; a null ownerKey just makes
        // the test false. Example: if the keys match and an upload intent resolves, the row has
        // six entries with YouTube fourth; otherwise it has five.
        if (userKey.equals(ownerKey) && YouTubeIntents.canResolveUploadIntent(getContext())) {
            shareItems.add(new ShareItem(4, R.drawable.ic_new_share_youtube, R.string.youtube));
        }
        shareItems.add(new ShareItem(7, R.drawable.ic_new_share_message, R.string.message));
        shareItems.add(new ShareItem(6, R.drawable.ic_new_share_email, R.string.email));

        popularAdapter.setData(shareItems);
    }

    private void populateSmsItems() {
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(5, R.drawable.ic_new_share_url, R.string.url));
        // The report entry uses Integer.MAX_VALUE as its type code, and the listener receives that
        // value unchanged.
        shareItems.add(new ShareItem(Integer.MAX_VALUE, R.drawable.ic_new_share_report, R.string.report));

        smsAdapter.setData(shareItems);
    }

    private void setupWindow() {
        // Places the window at the bottom edge, full width and only as tall as its content.
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        // Both rows share one setup: a horizontal list, a transparent 12dp gap between items and
        // an 18dp HeadTailItemDecoration.
        rvPopular.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvPopular.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .size(UIUtils.dpToPx(12))
                .colorResId(R.color.transparent)
                .build());
        rvPopular.addItemDecoration(new HeadTailItemDecoration(UIUtils.dpToPx(18)));
        popularAdapter = new ShareAdapter(context);
        rvPopular.setAdapter(popularAdapter);

        rvSms.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        rvSms.addItemDecoration(new VerticalDividerItemDecoration.Builder(context)
                .size(UIUtils.dpToPx(12))
                .colorResId(R.color.transparent)
                .build());
        rvSms.addItemDecoration(new HeadTailItemDecoration(UIUtils.dpToPx(18)));
        smsAdapter = new ShareAdapter(context);
        rvSms.setAdapter(smsAdapter);


    }

    /**
     * Inner class, so its holders can call the dialog's listener and dismiss.
     */
    class ShareAdapter extends RecyclerArrayAdapter<ShareItem> {

        ShareAdapter(Context context) {
            super(context);
        }

        @Override
        public BaseViewHolder OnCreateViewHolder(ViewGroup parent, int viewType) {
            return new ShareViewHolder(parent);
        }

        class ShareViewHolder extends BaseViewHolder<ShareItem> {
            @BindView(R.id.iv_icon)
            ImageView ivIcon;
            @BindView(R.id.tv_name)
            TextView tvName;

            ShareViewHolder(ViewGroup parent) {
                super(parent, R.layout.item_share);
                // Binds ivIcon and tvName from the inflated item_share row; setData relies on
                // this.
                ButterKnife.bind(this, itemView);


            }

            @Override
            public void setData(ShareItem data) {
                ivIcon.setImageResource(data.getRedId());
                tvName.setText(data.getTextId());
                // Only the icon is clickable. The listener is replaced on every bind, so a
                // recycled holder reports the item it currently shows.
                ivIcon.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        // Only the type code goes out; unlike the challenge dialog, no id or data
                        // object is passed.
                        itemClickListener.onShareTo(data.getType());

                    }
                    // Dismisses after every tap, with or without a listener.
                    dismiss();
                });
            }
        }
    }
}
