/*
 * Shows a dialog for a sticker unlocked by a power card. ButterKnife binds the layout's views
 * after setContentView, then onCreate loads the sticker's icon with Glide and sets its category
 * name as the title. The OK text and the close icon each only dismiss the dialog.
 */
package com.syteno.android.alive.ui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.syteno.android.alive.GlideApp;
import com.syteno.android.alive.R;
import com.syteno.android.alive.repository.data.DO.response.power.PowerCard;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;

/**
 * Tells that a power card unlocked a sticker: the sticker's icon and category name.
 */
public class CardDialog extends BaseDialog {
    @BindView(R.id.image_view)
    ImageView imageView;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_content)
    TextView tvContent;
    @BindView(R.id.tv_ok)
    TextView tvOk;

    /**
     * May be null; onCreate then fills nothing.
     */
    private final PowerCard.BriefSticker sticker;

    public CardDialog(@NonNull Context context, PowerCard.BriefSticker sticker) {
        super(context, R.style.TransparentDialog);
        this.sticker = sticker;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_card);
        // Must follow setContentView, or the required views are not found.
        ButterKnife.bind(this);

        // A null sticker leaves the layout's default image and title in place. tvContent is not
        // set anywhere in this class.
        if (sticker != null) {
            GlideApp.with(getContext()).load(sticker.iconImagePath).into(imageView);
            tvTitle.setText(sticker.categoryName);
        }
    }

    @OnClick(R.id.tv_ok)
    void onOk() {
        dismiss();
    }

    @OnClick(R.id.iv_close)
    void onClose() {
        dismiss();
    }
}
