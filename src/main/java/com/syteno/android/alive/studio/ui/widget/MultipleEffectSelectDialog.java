/*
 * Shows a full-screen translucent dialog holding a grid of image buttons, one per DrawingModel,
 * each showing that model's representation image. Tapping a button reports its model through the
 * Callback's onEffectSelected, and tapping the background area reports onCanceled; both then
 * dismiss the dialog. The grid is built once in onCreate, after the views are bound, from the list
 * given to the constructor.
 */
package com.syteno.android.alive.studio.ui.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.GridLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.syteno.android.alive.R;
import com.syteno.android.alive.studio.model.effect.DrawingModel;
import com.syteno.android.alive.ui.dialog.base.BaseDialog;
import com.syteno.android.alive.util.UIUtils;

import java.util.List;

public class MultipleEffectSelectDialog extends BaseDialog {

    @BindView(R.id.backgroudnArea)
    RelativeLayout backgroundArea;

    @BindView(R.id.gridLayout)
    GridLayout gridLayout;


    /**
     * Optional; when it is null, selecting or cancelling only dismisses the dialog.
     */
    private Callback callback;

    /**
     * Held as passed and read when onCreate builds the grid.
     */
    private List<DrawingModel> effects;


    public MultipleEffectSelectDialog(Context context, List<DrawingModel> models) {
        super(context, android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        this.effects = models;
    }


    private void cancelSelection(){
        if (callback != null){
            callback.onCanceled(this);
        }
        this.dismiss();
    }

    private void bindBackgroundClick() {
        backgroundArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelSelection();
            }
        });
    }

    private void populateGrid() {
        // Ceiling division by five: 10 effects give 2 rows and 11 give 3, while an empty list
        // gives 0 rows and no buttons.
        int row = effects.size() / 5 + ((effects.size() % 5 == 0) ? 0 : 1);
        gridLayout.setRowCount(row);

        // Each cell is a 92 dp square, and FIT_CENTER scales the image to fit inside it while
        // keeping its aspect ratio.
        int width = UIUtils.dpToPx(92);
        int height = width;

        for (int i = 0; i < effects.size(); i++) {
            DrawingModel effect = effects.get(i);

            Bitmap bitmap = effect.getRepresentationImage();

            ImageButton effectItem = new ImageButton(getContext());
            effectItem.setBackgroundColor(Color.TRANSPARENT);
            effectItem.setImageBitmap(bitmap);
            effectItem.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // Each button gets its own listener holding its model, so a click reports the model
            // that button was built from.
            effectItem.setOnClickListener(new EffectClickListener(effect));

            GridLayout.LayoutParams layoutParams = new GridLayout.LayoutParams();
            layoutParams.width = width;
            layoutParams.height = height;


            gridLayout.addView(effectItem, layoutParams);
        }
    }




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
        params.dimAmount = 0.6f;
        // setAttributes with a fresh LayoutParams replaces the window's attributes with defaults
        // plus a 60% dim behind the dialog.
        getWindow().setAttributes(params);

        setContentView(R.layout.dialog_multiple_effect_select);
        // Binding must come before populateGrid and bindBackgroundClick, which use the bound
        // gridLayout and backgroundArea.
        ButterKnife.bind(this);

        populateGrid();
        bindBackgroundClick();
    }



    public interface Callback{
        void onEffectSelected(MultipleEffectSelectDialog dialog, DrawingModel effect);
        void onCanceled(MultipleEffectSelectDialog dialog);
    }

    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    private void onEffectChosen(DrawingModel effect) {
        // Notifies the callback first and then dismisses, in the same order as cancelSelection.
        if (callback != null) {
            callback.onEffectSelected(this, effect);
        }
        this.dismiss();
    }


    private class EffectClickListener implements View.OnClickListener {

        private DrawingModel model;

        EffectClickListener(DrawingModel model) {
            this.model = model;
        }

        @Override
        public void onClick(View v) {
            onEffectChosen(model);
        }
    }
}
