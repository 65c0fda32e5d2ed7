/*
 * Resizes a TextView's font so its text fits inside the view's padded area, searching between a
 * minimum size and the size last requested through setTextSize. Changes to text, size limits, line
 * limits and bounds call autoResize. autoResize does nothing until the first onSizeChanged; after
 * that, it binary-searches whole pixel sizes with a tester that lays the text out in a separate
 * TextPaint and reports whether it fits. Found sizes can be cached per text length, and most
 * inputs that affect fitting clear that cache.
 */
package com.syteno.android.alive.ui.widget;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.RectF;
import android.os.Build;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.text.method.TransformationMethod;
import android.util.AttributeSet;
import android.util.SparseIntArray;
import android.util.TypedValue;
import android.widget.TextView;

public class AutoResizeTextView extends TextView {

    /**
     * Returns a negative value when the text at textSize fits in availableSpace and a positive
     * value when it does not; the tester here returns only -1 or 1.
     */
    private interface SizeTester {
        public int measure(int textSize, RectF availableSpace);
    }

    /**
     * Stored in maxLines to mean there is no limit on the line count.
     */
    private static final int NO_LINE_LIMIT = -1;

    /**
     * Upper bound of the search, in pixels, taken from the initial text size and replaced by
     * either setTextSize overload.
     */
    private float maxTextSize;

    // minimum text size for auto text size in pixels
    private float minTextSize;

    /**
     * Reused for each measurement to hold the bounds of the laid-out text.
     */
    private RectF measureRect = new RectF();
    private RectF textBounds;
    private float spacingMult = 1.0f;
    private float spacingAdd = 0.0f;
    /**
     * Stays false until the first onSizeChanged, so autoResize skips work while the measured size
     * is unknown.
     */
    private boolean hasSize;
    private TextPaint textPaint;

    // cache of the auto size text sizes and your text size
    private SparseIntArray sizeCache;
    private boolean sizeCacheEnabled = true;

    /**
     * Line limit mirrored from setLines, setMaxLines and setSingleLine; getMaxLines returns it,
     * and NO_LINE_LIMIT means unlimited.
     */
    private int maxLines;
    /**
     * Padded width from the last autoResize, used by the tester as the wrapping width.
     */
    private int layoutWidth;

    public AutoResizeTextView(Context context) {
        super(context);

        // Default lower bound of 20, in pixels.
        minTextSize = 20;

        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        minTextSize = 20;

        init();
    }

    public AutoResizeTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        minTextSize = 20;

        init();
    }

    /**
     * Searches sizes from start up to end, excluding end. Example: start 20, end 40, with sizes up
     * to 33 fitting. Mid 29 fits (lo becomes 30); mid 34 fails (hi and lastBest become 33); then
     * 31, 32 and 33 fit; 33 is returned.
     */
    private static int binarySearch(int start, int end, SizeTester sizeTester, RectF availableSpace) {
        int lastBest = start;
        int lo = start;
        int hi = end - 1;
        int mid = 0;
        while (lo <= hi) {
            // The unsigned shift halves the sum without going negative, even if lo plus hi
            // overflows int.
            mid = (lo + hi) >>> 1;
            int midValue = mid;
            int midSizeResult = sizeTester.measure(midValue, availableSpace);
            if (midSizeResult < 0) {
                lastBest = lo;
                lo = mid + 1;
            }
            else if (midSizeResult > 0) {
                hi = mid - 1;
                lastBest = hi;
            }
            else {
                return mid;
            }
        }
        // make sure to return last best
        return lastBest;
    }

    /**
     * Enables or disables size caching. The cache stores the font size
     * against getText().length().
     */
    public void enableSizeCache(boolean enable) {
        sizeCacheEnabled = enable;
        // Old entries are cleared whether caching is being turned on or off, so re-enabling starts
        // empty.
        sizeCache.clear();

        autoResize();
    }

    @Override
    public int getMaxLines() {
        return maxLines;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // Cached sizes depend on the bounds but are keyed only by text length, so any size change
        // invalidates them.
        hasSize = true;
        sizeCache.clear();

        super.onSizeChanged(w, h, oldw, oldh);

        // Only resize if the size has changed
        if ((w != oldw) || (h != oldh)) {
            autoResize();
        }
    }

    @Override
    protected void onTextChanged(final CharSequence text, final int start, final int before, final int after) {
        super.onTextChanged(text, start, before, after);

        autoResize();
    }

    @Override
    public void setLineSpacing(float add, float mult) {

        // Only stored here; these values feed the StaticLayout in the tester on the next resize.
        this.spacingMult = mult;
        this.spacingAdd = add;
        super.setLineSpacing(add, mult);
    }

    @Override
    public void setLines(int lines) {
        super.setLines(lines);

        this.maxLines = lines;
        // The superclass constructor may call this before init creates the cache.
        if (sizeCache != null) {
            sizeCache.clear();
        }

        autoResize();
    }

    @Override
    public void setMaxLines(int maxlines) {
        super.setMaxLines(maxlines);

        this.maxLines = maxlines;
        // The superclass constructor may call this before init creates the cache.
        if (sizeCache != null) {
            sizeCache.clear();
        }

        autoResize();
    }

    /**
     * Set the lower text size limit and resize the text.
     */
    public void setMinTextSize(float minTextSize) {
        this.minTextSize = minTextSize;
        sizeCache.clear();
        autoResize();
    }

    @Override
    public void setSingleLine() {
        super.setSingleLine();

        maxLines = 1;

        autoResize();
    }

    @Override
    public void setTextSize(float size) {
        // Stored as the pixel upper bound without unit conversion, unlike the setTextSize overload
        // that takes a unit.
        this.maxTextSize = size;

        sizeCache.clear();

        autoResize();
    }

    private void autoResize() {
        if (!hasSize) {
            return;
        }

        // A fractional minimum is truncated to whole pixels.
        int minTextSizeInPixel = (int) minTextSize;
        // Get height and width of this layout
        int heightLimit = getMeasuredHeight() - getCompoundPaddingBottom() - getCompoundPaddingTop();
        layoutWidth = getMeasuredWidth() - getCompoundPaddingLeft() - getCompoundPaddingRight();

        // Only right and bottom are set; left and top stay 0, so the bounds are a rectangle at the
        // origin sized to the padded width and height.
        textBounds.right = layoutWidth;
        textBounds.bottom = heightLimit;

        // End is exclusive in binarySearch, so maxTextSize itself is never tried; a maximum of 40
        // searches 20 to 39.
        int textSize = searchSize(minTextSizeInPixel, (int) maxTextSize, sizeTester, textBounds);
        // Calls the superclass directly, because the override here would record the value as a new
        // maximum.
        super.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * Lays out the transformed text at the trial size and checks whether its bounds fit inside the
     * available rectangle.
     */
    private final SizeTester sizeTester = new SizeTester() {

        @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
        @Override
        public int measure(int size, RectF rect) {
            textPaint.setTextSize(size);

            String transformedText = getTransformedText();
            int maxLines = getMaxLines();
            // Single-line text is measured unwrapped: its height is the font spacing and its width
            // is the full text width.
            if (maxLines == 1) {
                measureRect.bottom = textPaint.getFontSpacing();
                measureRect.right = textPaint.measureText(transformedText);
            }
            else {
                // Wraps at layoutWidth with the stored spacing; the final true adds font padding
                // to the layout height.
                StaticLayout layout = new StaticLayout(transformedText, textPaint, layoutWidth, Layout.Alignment.ALIGN_NORMAL, spacingMult, spacingAdd, true);
                // Return early if we have more lines
                if (getMaxLines() != NO_LINE_LIMIT && layout.getLineCount() > getMaxLines()) {
                    return 1;
                }
                measureRect.bottom = layout.getHeight();
                int maxWidth = -1;
                // The widest line becomes the measured width.
                for (int i = 0; i < layout.getLineCount(); i++) {
                    if (maxWidth < layout.getLineWidth(i)) {
                        maxWidth = (int) layout.getLineWidth(i);
                    }
                }
                measureRect.right = maxWidth;
            }
            // Moves the measured rectangle to the origin so that contains compares sizes against
            // textBounds, which also starts at the origin.
            measureRect.offsetTo(0, 0);
            if (rect.contains(measureRect)) {
                return -1;
            }
            return 1;
        }

    };

    private void init() {
        // Copies the view's paint so trial sizes do not change the paint used for drawing.
        textPaint = new TextPaint(getPaint());
        // The initial maximum is the text size in effect after the superclass constructor, in
        // pixels.
        maxTextSize = getTextSize();
        textBounds = new RectF();
        sizeCache = new SparseIntArray();

        if (maxLines == 0) {
            // no value was assigned during construction
            maxLines = NO_LINE_LIMIT;
        }
    }

    @Override
    public void setSingleLine(boolean singleLine) {
        super.setSingleLine(singleLine);

        if (singleLine) {
            maxLines = 1;
        }
        else {
            maxLines = NO_LINE_LIMIT;
        }

        autoResize();
    }

    @Override
    public void setTextSize(int unit, float size) {
        Context context = getContext();
        Resources r;

        if (context == null) {
            r = Resources.getSystem();
        }
        else {
            r = context.getResources();
        }

        // Converts to pixels with the display metrics; for example, 20 sp at a scaled density of 2
        // gives 40 px as the new maximum.
        maxTextSize = TypedValue.applyDimension(unit, size, r.getDisplayMetrics());

        sizeCache.clear();

        autoResize();
    }

    /**
     * Returns the cached text size for the current text length, or searches for it.
     */
    private int searchSize(int start, int end, SizeTester sizeTester, RectF availableSpace) {
        if (!sizeCacheEnabled) {
            return binarySearch(start, end, sizeTester, availableSpace);
        }
        else {
            // Keyed by text length only, so different texts of equal length share one cached size
            // until something clears the cache.
            int key = getText().toString().length();
            int size = sizeCache.get(key);
            // SparseIntArray returns 0 for a missing key, so 0 is treated as not cached.
            if (size != 0) {
                return size;
            }
            size = binarySearch(start, end, sizeTester, availableSpace);
            sizeCache.put(key, size);
            return size;
        }
    }

    /**
     * Applies the view's transformation method, so measurement uses the displayed form of the
     * text; returns null when there is no text.
     */
    private String getTransformedText() {
        CharSequence originalText = getText();
        TransformationMethod method = getTransformationMethod();
        if (originalText != null && method != null) {
            originalText = method.getTransformation(originalText, this);
        }
        return originalText == null ? null : originalText.toString();
    }
}
