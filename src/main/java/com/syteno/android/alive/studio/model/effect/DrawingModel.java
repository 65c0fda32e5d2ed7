/*
 * Holds the placement and timing of one effect over a container and works out where it is at a
 * given time. Position is kept as fractions of a container size that is static and shared by every
 * instance, set by the factory methods or updateScreenSize. update picks drawAt or hide from the
 * time window, and calculateMatrixAt combines the effect's matrix keyframes with user-set
 * per-keyframe translations. Subclasses supply view setup, drawing, hiding and release.
 */
package com.syteno.android.alive.studio.model.effect;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;

import com.syteno.android.alive.studio.model.effect.keyframe.MatrixKeyframe;
import com.syteno.android.alive.studio.ui.model.Transform;
import com.syteno.android.alive.util.Utils;

import java.util.ArrayList;
import java.util.List;

import timber.log.Timber;

public abstract class DrawingModel {
    public static final int DEFAULT_COLOR = -1;
    /**
     * Sentinel duration: passing it to the constructor substitutes the effect model's own
     * duration.
     */
    public static final long DEFAULT_DURATION = -255L;

    /**
     * Static, so the last factory call or updateScreenSize sets the size for all models; it stays
     * 0 until one of them runs.
     */
    private static int screenWidth;
    private static int screenHeight;

    protected int mColor = DEFAULT_COLOR;
    protected long mInitialTimeUs;
    protected long mDurationUs;
    protected EffectModel mEffectModel;
    /**
     * User-set offsets, one per keyframe time, in the same fractional units as mX and mY.
     */
    protected List<Translation> mTranslationList;
    /**
     * One flag per keyframe slot, true where that keyframe's translation is non-zero;
     * getKeyFrameStatusList builds it with 121 slots.
     */
    protected List<Boolean> mKeyFrameStatusList;
    /**
     * Position as fractions of the container size, 0.5 being the center; contains multiplies by
     * the screen size to get pixels.
     */
    protected float mX;
    protected float mY;
    protected float mScale;
    protected float mRotation;
    protected int mWidth;
    protected int mHeight;

    protected DrawingModel(String effectId, float x, float y, long initialTimeUs, long durationUs) {
        mEffectModel = EffectManager.getInstance().findEffectModel(effectId);
        // Throwing here means every instance has a non-null effect model, which later methods read
        // without checks. Scale starts at 2.0.
        if (mEffectModel == null) {
            throw new RuntimeException("there is no type that matches effectId " + effectId + " + make sure your using effectId correctly");
        }

        mX = x;
        mY = y;
        mScale = 2.0f;
        mInitialTimeUs = initialTimeUs;
        mDurationUs = (durationUs == DEFAULT_DURATION ? mEffectModel.durationUs : durationUs);
        mTranslationList = new ArrayList<>();
    }

    /**
     * Aligns the translation list with the given keyframe times and refreshes the keyframe status list.
     */
    private void updateTranslationTimes(List<Long> keyframeTimes) {
        // An empty or null time list leaves translations and status flags untouched.
        if (Utils.isEmpty(keyframeTimes)) {
            return;
        }

        if (mTranslationList == null) {
            mTranslationList = new ArrayList<>();
        }

        int translationCount = mTranslationList.size();
        int keyframeCount = keyframeTimes.size();
        Timber.d("translationCount %s, keyframeCount %s", translationCount, keyframeCount);
        // Existing offsets are kept by index and only re-timed: with 2 translations and 4 times,
        // the first two get new times and two zero offsets are appended; with 4 and 2, the last
        // two are dropped.
        if (translationCount < keyframeCount) {
            for (int i = 0; i < translationCount; i++) {
                mTranslationList.get(i).setTimeUs(keyframeTimes.get(i));
            }

            for (int i = translationCount; i < keyframeCount; i++) {
                mTranslationList.add(i, new Translation(0, 0, keyframeTimes.get(i)));
            }
        } else if (translationCount > keyframeCount) {
            mTranslationList.subList(keyframeCount, translationCount).clear();
            for (int i = 0; i < keyframeCount; i++) {
                mTranslationList.get(i).setTimeUs(keyframeTimes.get(i));
            }
        } else {
            for (int i = 0; i < keyframeCount; i++) {
                mTranslationList.get(i).setTimeUs(keyframeTimes.get(i));
            }
        }

        // getKeyFrameStatusList creates the 121-slot list when absent; set requires the
        // translation count not to exceed that list's size.
        if (mKeyFrameStatusList == null) {
            getKeyFrameStatusList();
        }
        for (int i = 0; i < mTranslationList.size(); i++) {
            Translation translation = mTranslationList.get(i);
            mKeyFrameStatusList.set(i, translation.getX() != 0 || translation.getY() != 0);
        }
    }

    public abstract void removeFromParent();

    /**
     * Stores the container size in the shared statics and places the effect at the center with the
     * effect model's default duration.
     */
    public static DrawingModel create(Context context, int containerWidth, int containerHeight, String effectId, long initialTimeUs, OverlayEffectDrawingModel.OnErrorListener onErrorListener) {
        screenWidth = containerWidth;
        screenHeight = containerHeight;
        return new OverlayEffectDrawingModel(context, effectId, 0.5f, 0.5f, initialTimeUs, DEFAULT_DURATION, onErrorListener);
    }

    public static CustomTextDrawingModel createCustomText(String text, int containerWidth, int containerHeight, long initialTimeUs) {
        screenWidth = containerWidth;
        screenHeight = containerHeight;
        return new CustomTextDrawingModel(text, "CustomText", 0.5f, 0.5f, initialTimeUs, DEFAULT_DURATION);
    }

    public static int getScreenHeight() {
        return screenHeight;
    }

    public static int getScreenWidth() {
        return screenWidth;
    }

    public static void updateScreenSize(int containerWidth, int containerHeight) {
        screenWidth = containerWidth;
        screenHeight = containerHeight;
    }

    /**
     * Returns the effect's animated offset, scale and rotation at a time relative to
     * mInitialTimeUs. Keyframe times are fractions of the effect duration, and values are linearly
     * interpolated inside the first matching segment; when none matches, the identity values below
     * are returned.
     */
    protected MatrixKeyframe calculateMatrixAt(long timeUs, boolean compensateByTouch) {
        MatrixKeyframe resultFrame = null;
        float x = 0;
        float y = 0;
        float xScale = 1;
        float yScale = 1;
        float rotation = 0;

        List<MatrixKeyframe> matrixKeyframes = mEffectModel.getKeyframe().matrixKeyframes;
        for (int i = 0; i < matrixKeyframes.size() - 1; i++) {
            MatrixKeyframe currentFrame = matrixKeyframes.get(i);
            MatrixKeyframe nextFrame = matrixKeyframes.get(i + 1);
            // With a duration of 2,000,000 us, frames at 0.0 and 0.5 span 0 to 1,000,000 us; at
            // 250,000 us an x going from 0 to 0.4 yields 0.1.
            long currentTimeUs = (long) (currentFrame.interpolatedTime * mEffectModel.durationUs);
            long nextTimeUs = (long) (nextFrame.interpolatedTime * mEffectModel.durationUs);

            if (timeUs >= currentTimeUs && timeUs <= nextTimeUs) {
                float startTransformX = currentFrame.transformX;
                float endTransformX = nextFrame.transformX;
                float startTransformY = currentFrame.transformY;
                float endTransformY = nextFrame.transformY;
                float startRotation = currentFrame.rotation;
                float endRotation = nextFrame.rotation;
                float startXScale = currentFrame.xScale;
                float endXScale = nextFrame.xScale;
                float startYScale = currentFrame.yScale;
                float endYScale = nextFrame.yScale;
                float lengthTimeUs = nextTimeUs - currentTimeUs;
                float startTimeUs = timeUs - currentTimeUs;
                x = startTransformX + (((endTransformX - startTransformX) / lengthTimeUs) * startTimeUs);
                y = startTransformY + (((endTransformY - startTransformY) / lengthTimeUs) * startTimeUs);
                xScale = startXScale + (((endXScale - startXScale) / lengthTimeUs) * startTimeUs);
                yScale = startYScale + (((endYScale - startYScale) / lengthTimeUs) * startTimeUs);
                rotation = startRotation + (((endRotation - startRotation) / lengthTimeUs) * startTimeUs);
                break;
            }
        }

        // Touch offsets apply only with at least two translations; a zero translation at time 0
        // starts the first segment, and zero-length segments are skipped so the division below
        // never sees zero.
        if (mTranslationList.size() > 1 && compensateByTouch) {
            for (int i = -1; i < mTranslationList.size() - 1; i++) {
                Translation currentTranslation;
                if (i < 0) {
                    currentTranslation = new Translation(0, 0, 0);
                } else {
                    currentTranslation = mTranslationList.get(i);
                }
                Translation nextTranslation = mTranslationList.get(i + 1);
                if (timeUs >= currentTranslation.getTimeUs() && timeUs <= nextTranslation.getTimeUs()) {
                    float startTransformX = currentTranslation.getX();
                    float endTransformX = nextTranslation.getX();
                    float startTransformY = currentTranslation.getY();
                    float endTransformY = nextTranslation.getY();
                    float lengthTimeUs = nextTranslation.getTimeUs() - currentTranslation.getTimeUs();
                    if (lengthTimeUs == 0) {
                        continue;
                    }
                    float startTimeUs = timeUs - currentTranslation.getTimeUs();
                    // Adds the offset linearly interpolated between the two translations to the
                    // effect's own position.
                    x += (currentTranslation.getX() + (((endTransformX - startTransformX) / lengthTimeUs) * startTimeUs));
                    y += (currentTranslation.getY() + (((endTransformY - startTransformY) / lengthTimeUs) * startTimeUs));
                    break;
                }
            }
        }

        // The returned frame carries time 0; callers here read only its transform values.
        resultFrame = MatrixKeyframe.create(0, xScale, yScale, x, y, rotation);
        return resultFrame;
    }

    public long getDurationUs() {
        return mDurationUs;
    }

    public long getInitialTimeUs() {
        return mInitialTimeUs;
    }

    public EffectModel getEffectModel() {
        return mEffectModel;
    }

    /**
     * Default for models without an extra file; the save method below does nothing unless
     * overridden.
     */
    public boolean hasAdditionalFile() {
        return false;
    }

    public void saveAdditionalFile(String filePath) {
    }

    protected abstract void hide();

    public abstract Bitmap getRepresentationImage();

    @Nullable
    public View setup(ViewGroup group) {
        return setupComponents(group);
    }

    protected abstract View setupComponents(ViewGroup container);

    public abstract void release();

    /**
     * Clamps the time window to a total length: with duration 10 s, minimum 2 s and start 9 s, the
     * start moves to 8 s, and a 5 s length then shrinks to 2 s so the window ends at 10 s.
     */
    public void checkLimitation(long duration) {
        if (mInitialTimeUs + mEffectModel.minimumDurationUs > duration) {
            mInitialTimeUs = (duration - mEffectModel.minimumDurationUs);
        }

        if (mInitialTimeUs + mDurationUs > duration) {
            mDurationUs = (duration - mInitialTimeUs);
        }
    }

    /**
     * Hit test in container pixels at an absolute time: false outside the window, true for
     * fullscreen effects. Otherwise the interpolated frame offset and rotation are added to the
     * model's own, and Transform checks the point against the scaled mWidth by mHeight box.
     */
    public boolean contains(long timeUs, float x, float y) {
        if (timeUs < mInitialTimeUs || timeUs > mInitialTimeUs + mDurationUs) {
            return false;
        }

        if (mEffectModel.isFullscreen()) {
            return true;
        }

        MatrixKeyframe currentFrame = calculateMatrixAt(timeUs - mInitialTimeUs, true);

        float currentX = (mX + currentFrame.transformX) * screenWidth;
        float currentY = (mY + currentFrame.transformY) * screenHeight;
        float currentScale = mScale * currentFrame.xScale;
        float currentRotate = mRotation + currentFrame.rotation;

        Transform transform = new Transform();
        transform.setTransform(mWidth, mHeight, currentX, currentY, currentRotate, currentScale);

        return transform.contains(x, y);
    }

    public void set(float x, float y, float scale, float rotation, int color, long initialTimeUs, long durationUs) {
        mX = x;
        mY = y;
        mScale = scale;
        mRotation = rotation;
        mColor = color;
        mInitialTimeUs = initialTimeUs;
        mDurationUs = durationUs;
    }

    public void update(long timeUs, boolean skipProgressBar) {
        // Draw within the full duration, or only within the overlap duration otherwise
        long visibleDurationUs = skipProgressBar ? mDurationUs : mEffectModel.overlapDurationUs;
        if (timeUs >= mInitialTimeUs && timeUs <= mInitialTimeUs + visibleDurationUs) {
            drawAt(timeUs - mInitialTimeUs, skipProgressBar);
        } else {
            hide();
        }
    }

    /**
     * Only fullscreen effects are recentered and scaled so their height fills the container
     * height: 960-pixel content in a 1920-pixel container gets scale 2.0.
     */
    public void reset() {
        if (!mEffectModel.isFullscreen()) {
            return;
        }

        mX = 0.5f;
        mY = 0.5f;
        mScale = getScreenHeight() * 1.0f / mHeight;
    }

    public float getX() {
        return mX;
    }

    public float getY() {
        return mY;
    }

    public float getScale() {
        return mScale;
    }

    public float getRotation() {
        return mRotation;
    }

    public void setTransform(float x, float y, float scale, float rotation) {
        mX = x;
        mY = y;
        mScale = scale;
        mRotation = rotation;
    }

    public int getColor() {
        return mColor;
    }

    public void setColor(int color) {
        mColor = color;
    }

    /**
     * The last entry is taken as the total duration, so the list must not be empty; fullscreen
     * effects keep no per-keyframe translations.
     */
    public void setKeyFrameDurationList(long initialTimeUs, List<Long> durationList) {
        mInitialTimeUs = initialTimeUs;
        mDurationUs = durationList.get(durationList.size() - 1);
        if (!mEffectModel.isFullscreen()) {
            updateTranslationTimes(durationList);
        }
    }

    /**
     * Indices beyond the translation list are ignored, so a position can only be set after
     * setKeyFrameDurationList has created that many translations.
     */
    public void setKeyFramePosition(int keyFrameIndex, float x, float y ) {
        if (mTranslationList == null || mTranslationList.size() <= keyFrameIndex) {
            return;
        }

        mTranslationList.get(keyFrameIndex).setX(x);
        mTranslationList.get(keyFrameIndex).setY(y);
    }

    public List<Translation> getTranslationList() {
        return mTranslationList;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getWidth() {
        return mWidth;
    }

    /**
     * Size as a fraction of the container: a 300-pixel height at scale 2 in a 1200-pixel container
     * gives 0.5.
     */
    public float getMeasuredHeight() {
        return mHeight * mScale / screenHeight;
    }

    public float getMeasuredWidth() {
        return mWidth * mScale / screenWidth;
    }

    /**
     * Builds a fresh list of 121 false flags when none exists or there are no translations;
     * otherwise refreshes the flags of existing slots in place and returns the same list instance.
     */
    public List<Boolean> getKeyFrameStatusList() {
        if (mKeyFrameStatusList == null || Utils.isEmpty(mTranslationList)) {
            mKeyFrameStatusList = new ArrayList<>();
            for (int i = 0; i < 121; i++) {
                mKeyFrameStatusList.add(false);
            }
        } else {
            for (int i = 0; i < mTranslationList.size(); i++) {
                Translation translation = mTranslationList.get(i);
                mKeyFrameStatusList.set(i, translation.getX() != 0 || translation.getY() != 0);
            }
        }

        return mKeyFrameStatusList;
    }

    /**
     * Called by update only inside the visible window, with time relative to mInitialTimeUs.
     */
    protected abstract void drawAt(long timeUs, boolean skipProgressBar);

}
