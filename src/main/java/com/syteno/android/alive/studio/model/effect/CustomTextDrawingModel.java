/*
 * Shows a user-typed text as a bitmap that follows keyframe motion on the editing screen.
 * setupComponents adds a hidden ImageView to the container, drawAt places, scales and rotates it
 * for a given time, hide makes it transparent, and removeFromParent detaches it. The inner
 * CustomTextStyle holds the text settings and the rendered bitmap. Setting that bitmap also sets
 * the model's width and height and refreshes an attached view. Placement takes one of two paths,
 * chosen by whether the container's tag is an Integer.
 */
package com.syteno.android.alive.studio.model.effect;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.syteno.android.alive.studio.model.effect.keyframe.MatrixKeyframe;

import java.io.FileOutputStream;
import java.io.IOException;

import timber.log.Timber;

/**
 * A text typed by the user. The text and its style live in a CustomTextStyle; what is shown and
 * uploaded is the bitmap rendered from the edited text, which EditTextDialog hands over on confirm.
 */
public class CustomTextDrawingModel extends DrawingModel {

    /**
     * Created with the model and final; its textBitmap serves both as the on-screen image and as
     * the saved PNG.
     */
    private final CustomTextStyle customTextStyle;
    /**
     * Both are set by setupComponents and cleared by removeFromParent. drawAt returns early while
     * either is null, and hide returns early while textView is.
     */
    private ViewGroup parentView;
    private ImageView textView;

    public CustomTextDrawingModel(String text, String effectId, float x, float y, long initialTimeUs,
                                  long durationUs) {
        super(effectId, x, y, initialTimeUs, durationUs);
        customTextStyle = new CustomTextStyle(text);
    }

    public CustomTextStyle getCustomTextStyle() {
        return customTextStyle;
    }

    @Override
    public Bitmap getRepresentationImage() {
        // Null until setTextBitmap has been called.
        return customTextStyle.textBitmap;
    }

    @Override
    public boolean hasAdditionalFile() {
        // True only once a bitmap has been set, which matches saveAdditionalFile writing nothing
        // without one.
        return customTextStyle.textBitmap != null;
    }

    /**
     * Writes the text bitmap as a PNG, which is uploaded along with the effect.
     */
    @Override
    public void saveAdditionalFile(String filePath) {
        if (customTextStyle.textBitmap == null) {
            return;
        }
        try (FileOutputStream outputStream = new FileOutputStream(filePath)) {
            customTextStyle.textBitmap.compress(Bitmap.CompressFormat.PNG, 100, outputStream);
        } catch (IOException e) {
            // A write failure is logged and not rethrown, so the caller gets no signal that it
            // failed.
            Timber.e(e, e.toString());
        }
    }

    @Override
    protected void hide() {
        if (textView == null) {
            return;
        }
        textView.setAlpha(0);
    }

    @Override
    protected void drawAt(long timeUs, boolean skipProgressBar) {
        if (parentView == null || textView == null) {
            return;
        }

        // The keyframe offsets, scales and rotation at this time are combined with the model's own
        // position, scale and rotation.
        MatrixKeyframe m = calculateMatrixAt(timeUs, skipProgressBar);
        float newScaleX = mScale * m.xScale;
        float newScaleY = mScale * m.yScale;
        float newRotation = mRotation + m.rotation;
        // Same placement as OverlayEffectDrawingModel: an Integer-tagged parent (the edit view's
        // container) is itself moved and resized; otherwise the text view is moved and scaled.
        if (parentView.getTag() instanceof Integer) {
            // The centre goes at the offset fraction of the screen, minus half the scaled size.
            // Example: mX 0.5, screen 1080, mWidth 400 and scale 1.5 give 540 - 300 = 240.
            parentView.setTranslationX((mX + m.transformX) * getScreenWidth() - newScaleX * mWidth / 2);
            parentView.setTranslationY((mY + m.transformY) * getScreenHeight() - newScaleY * mHeight / 2);
            parentView.setRotation(newRotation);

            // Truncated to whole pixels, e.g. 400 x 1.5 = 600. Layout is requested only when the
            // size actually changes.
            int width = (int) (mWidth * newScaleX);
            int height = (int) (mHeight * newScaleY);
            if (parentView.getWidth() != width || parentView.getHeight() != height) {
                parentView.getLayoutParams().width = width;
                parentView.getLayoutParams().height = height;
                parentView.requestLayout();
            }
            // setupComponents left the parent transparent; the first placement shows it.
            if (parentView.getAlpha() == 0) {
                parentView.setAlpha(1);
            }
        } else {
            // The view keeps its unscaled size and scales about its default centre pivot, so
            // subtracting half the unscaled size puts its centre on the point.
            textView.setTranslationX((mX + m.transformX) * getScreenWidth() - mWidth / 2f);
            textView.setTranslationY((mY + m.transformY) * getScreenHeight() - mHeight / 2f);
            textView.setRotation(newRotation);
        }

        // A non-finite product leaves the view's previous scale in place. In the Integer branch
        // this scale also stretches the centred text view over the resized parent.
        if (!Float.isInfinite(newScaleX) && !Float.isNaN(newScaleX)) {
            textView.setScaleX(newScaleX);
        }
        if (!Float.isInfinite(newScaleY) && !Float.isNaN(newScaleY)) {
            textView.setScaleY(newScaleY);
        }
        // This undoes any earlier hide.
        textView.setAlpha(1);
    }

    @Override
    protected View setupComponents(ViewGroup container) {
        // With no container the model stays unattached, and drawAt keeps doing nothing.
        if (container == null) {
            return null;
        }

        parentView = container;
        textView = new ImageView(container.getContext());
        textView.setScaleType(ImageView.ScaleType.FIT_XY);
        textView.setImageBitmap(customTextStyle.textBitmap);
        // Transparent until drawAt has placed it.
        textView.setAlpha(0);

        // With an Integer tag the container is the one drawAt moves and resizes. It starts hidden,
        // and the text is centred in it with FrameLayout params.
        if (parentView.getTag() instanceof Integer) {
            parentView.setAlpha(0);
            parentView.addView(textView, new FrameLayout.LayoutParams(mWidth, mHeight, Gravity.CENTER));
        } else {
            // Otherwise plain params of the unscaled size are used, and drawAt moves the text view
            // itself.
            parentView.addView(textView, new ViewGroup.LayoutParams(mWidth, mHeight));
        }
        return textView;
    }

    @Override
    public void removeFromParent() {
        // A repeat call finds both references null and changes nothing.
        if (parentView != null) {
            parentView.removeView(textView);
            parentView = null;
        }
        textView = null;
    }

    @Override
    public void release() {
        // Release only detaches the view; the text bitmap is not recycled here.
        removeFromParent();
    }

    /**
     * Text, colours, alignment (a Gravity value), outline, shadow and font of the text, and the
     * bitmap rendered from them.
     */
    public class CustomTextStyle {

        private String text;
        private int color = Color.WHITE;
        private int bgColor = Color.TRANSPARENT;
        private int textAlignment = Gravity.CENTER;
        private boolean outlineEnabled;
        private boolean shadowEnabled;
        private FontModel fontModel;
        private Bitmap textBitmap;

        /**
         * The style starts white on transparent, centred, with no outline or shadow, in
         * FontManager's default font.
         */
        CustomTextStyle(String text) {
            this.text = text;
            fontModel = FontManager.getInstance().getDefaultFontModel();
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public int getColor() {
            return color;
        }

        public void setColor(int color) {
            this.color = color;
        }

        public int getBgColor() {
            return bgColor;
        }

        public void setBgColor(int bgColor) {
            this.bgColor = bgColor;
        }

        public int getTextAlignment() {
            return textAlignment;
        }

        public void setTextAlignment(int textAlignment) {
            this.textAlignment = textAlignment;
        }

        public boolean isOutlineEnabled() {
            return outlineEnabled;
        }

        public void setOutlineEnabled(boolean outlineEnabled) {
            this.outlineEnabled = outlineEnabled;
        }

        public boolean isShadowEnabled() {
            return shadowEnabled;
        }

        public void setShadowEnabled(boolean shadowEnabled) {
            this.shadowEnabled = shadowEnabled;
        }

        public FontModel getFontModel() {
            return fontModel;
        }

        public void setFontModel(FontModel fontModel) {
            this.fontModel = fontModel;
        }

        /**
         * The bitmap also sets the model's size; a view already set up shows the new bitmap.
         */
        public void setTextBitmap(Bitmap textBitmap) {
            // textBitmap must not be null: its size becomes mWidth and mHeight, which drawAt and
            // setupComponents use.
            this.textBitmap = textBitmap;
            mWidth = textBitmap.getWidth();
            mHeight = textBitmap.getHeight();
            // An attached view takes the new image and size at once. Its layout params exist
            // because setupComponents added it with them.
            if (textView != null) {
                textView.setImageBitmap(textBitmap);
                textView.getLayoutParams().width = mWidth;
                textView.getLayoutParams().height = mHeight;
                textView.requestLayout();
            }
        }
    }
}
