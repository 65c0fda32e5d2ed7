package com.syteno.android.alive.ui.dialog.base;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.syteno.android.alive.R;
import com.syteno.android.alive.util.BitmapUtil;

/**
 * Dialog whose background view shows a blurred copy of the part of the activity it covers.
 */
public abstract class BlurDialog extends BaseDialog {

    /**
     * The snapshot is scaled down by this factor before blurring.
     */
    private static final int SCALE = 4;

    public BlurDialog(@NonNull Context context) {
        super(context, R.style.TransparentDialog);
    }

    /**
     * Fills the view with the blurred snapshot once the dialog has been laid out.
     */
    protected void initBlur(ImageView blurView) {
        if (blurView == null) {
            return;
        }
        blurView.setScaleType(ImageView.ScaleType.FIT_XY);
        blurView.post(() -> {
            Bitmap blurred = blurBehind(blurView);
            if (blurred != null) {
                blurView.setImageBitmap(blurred);
            }
        });
    }

    /**
     * The blurred region of the activity's window that lies behind the view, or null when there is
     * nothing to draw.
     */
    private Bitmap blurBehind(View blurView) {
        Activity activity = findActivity(mContext);
        if (activity == null || activity.getWindow() == null) {
            return null;
        }
        View decor = activity.getWindow().getDecorView();
        int width = blurView.getWidth();
        int height = blurView.getHeight();
        if (decor.getWidth() <= 0 || decor.getHeight() <= 0 || width <= 0 || height <= 0) {
            return null;
        }
        int[] location = new int[2];
        blurView.getLocationOnScreen(location);
        int[] decorLocation = new int[2];
        decor.getLocationOnScreen(decorLocation);

        Bitmap snapshot = Bitmap.createBitmap(Math.max(1, width / SCALE), Math.max(1, height / SCALE), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(snapshot);
        canvas.scale(1f / SCALE, 1f / SCALE);
        canvas.translate(decorLocation[0] - location[0], decorLocation[1] - location[1]);
        decor.draw(canvas);
        return BitmapUtil.blurBitmap(mContext, snapshot);
    }

    private static Activity findActivity(Context context) {
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
