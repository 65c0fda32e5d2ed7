/*
 * Draws one line of preview text centered in the view with the typeface, color, shadow and outline
 * passed to update; nothing is drawn until a font model is set.
 */
package com.syteno.android.alive.studio.model.effect;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.syteno.android.alive.util.UIUtils;

public class CustomTextPreview extends View {

    private Paint paint;
    private String text;
    private FontModel fontModel;
    private boolean shadowEnabled;
    private boolean outlineEnabled;
    private int textColor;

    public CustomTextPreview(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    private void initPaint() {
        // Text size is fixed at 74 dp converted to pixels; center alignment makes the x passed to
        // drawText the horizontal middle of the text.
        paint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.LINEAR_TEXT_FLAG);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(UIUtils.dpToPx(74));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        if (fontModel == null) {
            return;
        }

        paint.setTypeface(fontModel.typeface);
        paint.setColor(textColor);

        // A 4-pixel stroke outline needs both the flag and font support; the else branches reset
        // style, width and shadow because the same paint is reused across draws.
        if (outlineEnabled && fontModel.supportsOutline) {
            paint.setStyle(Paint.Style.STROKE);
            paint.setStrokeWidth(4);
        } else {
            paint.setStyle(Paint.Style.FILL);
            paint.setStrokeWidth(0);
        }

        if (shadowEnabled) {
            paint.setShadowLayer(5f, 5f, 5f, Color.DKGRAY);
        } else {
            paint.clearShadowLayer();
        }

        Paint.FontMetrics fm = paint.getFontMetrics();

        // Ascent is negative, so this puts the baseline below center: a 200-pixel-high view with
        // ascent -150 gives y = 175.
        int y = (getHeight() - (int) fm.ascent) / 2;

        canvas.drawText(text, getWidth() / 2, y, paint);
    }

    /**
     * Only stores the text; it appears on the next redraw, such as the one update triggers.
     */
    public void setText(String text) {
        this.text = text;
    }

    public void update(FontModel fontModel, int textColor, boolean shadowEnabled, boolean outlineEnabled) {
        this.fontModel = fontModel;
        this.textColor = textColor;
        this.shadowEnabled = shadowEnabled;
        this.outlineEnabled = outlineEnabled;
        invalidate();
    }
}
