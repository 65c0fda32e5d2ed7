/*
 * Shows a full-width sheet of share targets for a challenge, pinned to the bottom of the screen,
 * in two horizontal rows, and reports the tapped target to a listener set by the caller. onCreate
 * binds the views, sizes the window and builds both rows with their adapters, then fills them.
 * Filling must come after initView because it writes into the adapters that initView creates.
 * Tapping an icon passes the item's type code, the challenge id and the ChallengeInfo given to the
 * constructor to the listener, then dismisses. With no stored user key, the popular row stays
 * empty and the dialog shows a message and closes itself.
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
import com.syteno.android.alive.repository.data.DO.response.challenge.ChallengeInfo;
import com.syteno.android.alive.ui.adapter.arrray.BaseViewHolder;
import com.syteno.android.alive.ui.adapter.arrray.RecyclerArrayAdapter;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;
import com.syteno.android.alive.ui.widget.HeadTailItemDecoration;
import com.syteno.android.alive.ui.widget.ShareDialog;
import com.syteno.android.alive.util.UIUtils;
import com.yqritc.recyclerviewflexibledivider.VerticalDividerItemDecoration;

import java.util.ArrayList;
import java.util.List;

public class NewShareCommonDialog extends BaseDialog {
    @BindView(R.id.rv_popular)
    RecyclerView rvPopular;
    @BindView(R.id.rv_sms)
    RecyclerView rvSms;

    /**
     * Both challenge values are only carried through to the listener on a tap; this class never
     * reads inside them.
     */
    private ChallengeInfo challengeInfo;
    private String challengeId;
    private ShareAdapter popularAdapter;
    private ShareAdapter smsAdapter;

    /**
     * Kept for building layout managers, decorations and adapters in initView.
     */
    private Context context;

    public NewShareCommonDialog(@NonNull Context context, ChallengeInfo info, String challengeId) {
        super(context, R.style.CommentDialog);
        this.context = context;
        this.challengeInfo = info;
        this.challengeId = challengeId;
    }

    /**
     * May stay null; taps then just dismiss the dialog. It is read at tap time, so it can be set
     * any time before a tap.
     */
    private ShareDialog.OnShareDialogItemClickListener itemClickListener;

    @OnClick(R.id.tv_cancel)
    void onCancelClick() {
        dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_new_share_common);
        ButterKnife.bind(this);

        // Order matters: setupWindow and initView must run before loadShareItems, or setData would
        // be called on a null adapter.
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

        // Without a user key the popular targets are not offered at all.
        if (TextUtils.isEmpty(userKey)) {
            UIUtils.showCanNotFindVideo(getContext());
            // Dismissal is posted to run later instead of being called during onCreate.
            // populateSmsItems still runs first and fills the second row before the dialog closes.
            rvPopular.post(this::dismiss);
            return;
        }

        // Entries appear left to right in insertion order. Each pairs a numeric type code with an
        // icon drawable and a label string.
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(3, R.drawable.ic_new_share_facebook, R.string.facebook));
        shareItems.add(new ShareItem(2, R.drawable.ic_new_share_twitter, R.string.twitter));
        shareItems.add(new ShareItem(9, R.drawable.ic_new_share_whatsapp, R.string.whatsapp));
        shareItems.add(new ShareItem(7, R.drawable.ic_new_share_message, R.string.message));
        shareItems.add(new ShareItem(6, R.drawable.ic_new_share_email, R.string.email));

        popularAdapter.setData(shareItems);
    }

    /**
     * Filled whether or not the user-key check above has scheduled a dismissal.
     */
    private void populateSmsItems() {
        List<ShareItem> shareItems = new ArrayList<>();
        shareItems.add(new ShareItem(5, R.drawable.ic_new_share_url, R.string.url));
        shareItems.add(new ShareItem(0, R.drawable.ic_new_share_other, R.string.other));

        smsAdapter.setData(shareItems);
    }

    /**
     * Pins the window to the bottom edge, as wide as the screen and only as tall as its content.
     */
    private void setupWindow() {
        Window dialogWindow = getWindow();
        dialogWindow.setGravity(Gravity.BOTTOM);
        dialogWindow.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
    }

    private void initView() {
        // Both rows get the same setup: a horizontal list, a transparent 12dp gap between items
        // and an 18dp HeadTailItemDecoration.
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
     * Inner class, so its holders can reach the dialog's listener, challenge fields and dismiss.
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
                super(parent, R.layout.item_share_common);
                // Fills ivIcon and tvName from the inflated item_share_common row; setData depends
                // on them being set here.
                ButterKnife.bind(this, itemView);


            }

            @Override
            public void setData(ShareItem data) {
                ivIcon.setImageResource(data.getRedId());
                tvName.setText(data.getTextId());
                // The listener is attached to the icon only, so tapping the label does nothing. It
                // is replaced each time the holder is bound, so a recycled row reports its current
                // item.
                ivIcon.setOnClickListener(v -> {
                    if (itemClickListener != null) {
                        itemClickListener.onShareToChallenge(data.getType(), challengeId, challengeInfo);

                    }
                    // Runs after every tap, whether or not a listener is set.
                    dismiss();
                });
            }
        }
    }
}
