/*
 * Describes one effect as mapped from JSON and converts its timing fields from seconds into
 * microseconds in init, which must run before any Us field is read. It also decides where the
 * effect's files live. When its bundled icon asset is missing or empty, the icon and effect data
 * come from a remote prefix and an internal storage path. Otherwise both are read from the effects
 * folder in assets. Integer flags from JSON count as true only when equal to 1.
 */
package com.syteno.android.alive.studio.model.effect;

import android.content.Context;

import com.syteno.android.alive.AppDelegate;
import com.syteno.android.alive.studio.model.effect.keyframe.EmptyKeyframe;
import com.syteno.android.alive.studio.model.effect.keyframe.Keyframe;
import com.syteno.android.alive.util.FileUtils;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EffectModel {

    public static final String EDITABLE_TEXT_EFFECT_ID = "CustomText";

    @SerializedName("effectId")
    public String effectId;           // effect thumbnail 이름
    @SerializedName("repeatCount")
    public int repeatCount = 1; // 반복 횟수 (1회 반복이 최소이며, 0을 지정할 경우에도 1회 반복으로 취급된다.
    @SerializedName("duration")
    private float duration = 0.0f; // effect 길이
    @SerializedName("minDuration")
    private float minDuration = -1.0f; // effect 최소 길이
    @SerializedName("maxDuration")
    private float maxDuration = -1.0f; // effect 최대 길이
    @SerializedName("overlapDuration")
    private float overlapDuration = -1.0f;

    /**
     * These microsecond fields are filled only by init from the seconds fields above and stay zero
     * until it runs.
     */
    @Expose
    public long durationUs; // effect 길이 (microseconds)
    @Expose
    public long minimumDurationUs; // effect 최소길이(microseconds)
    @Expose
    public long maximumDurationUs; // effect 최대길이(microseconds)
    @Expose
    public long overlapDurationUs; // effect overlap 길이(microseconds)

    @SerializedName("imageCount")
    public int imageCount; // 전체 image 개수
    @SerializedName("serverResourcePath")
    public String serverResourcePath; // resource prefix

    /**
     * Read per index by getImageChunkSize; stays null when the JSON omits it.
     */
    @SerializedName("imageResourceSizeDesc")
    public int[] imageResourceChunkSize; // 이미지 길이와 chunk index 크기

    @SerializedName("representationIndex")
    public int representationIndex;

    @SerializedName("fullscreenEffect")
    private int fullscreenEffect = 0; // fullscreen effect 여부

    @SerializedName("colorBlendingEnabled")
    private int colorBlendingEnabled = 0; // 컬러 blending 지원

    /**
     * Negative means no start offset, which init turns into zero microseconds.
     */
    @Expose
    private float overlapStartTime = -1.0f;
    @Expose
    public long overlapStartTimeUs;

    @SerializedName("unlockRequired")
    private int unlockRequired;

    @Expose
    public boolean downloadInProgress = false;

    public String getEffectResName() {
        return effectId;
    }

    /**
     * The source follows isDownloadRequired, so a non-bundled effect must already be saved at the
     * internal path or FileInputStream throws.
     */
    public InputStream getEffectStream(Context context) throws IOException {
        if (isDownloadRequired()) {
            return new FileInputStream(new File(FileUtils.getInternalEffectPath(context, effectId)));
        }
        String assetPath =
                "effects" +
                        File.separator +
                        effectId +
                        File.separator +
                        effectId +
                        ".effect";
        return context.getAssets().open(assetPath);
    }

    /**
     * 트랜지션/이펙트의 아이콘 이미지 경로를 리턴한다.
     */
    public String getIconImagePath() {
        String prefix;
        String separator;
        if (isDownloadRequired()) {
            prefix = "https://resource.cdn.example/appObject/objects/android" +
                    "/" + serverResourcePath +
                    "/" + effectId;
            separator = "/";
        } else {
            prefix = "file:///android_asset/effects" + File.separator + effectId;
            separator = File.separator;
        }
        return prefix + separator + effectId + ".png";
    }

    /**
     * idx must lie inside imageResourceChunkSize, otherwise the array access throws.
     */
    public int getImageChunkSize(int idx) {
        return imageResourceChunkSize[idx];
    }

    public Keyframe getKeyframe() {
        return EmptyKeyframe.INSTANCE;
    }

    /**
     * Always builds the remote .effect location, whether or not the effect is bundled in assets.
     */
    public String getServerResourcePath() {
        return "https://resource.cdn.example/appObject/objects/android" +
                "/" + serverResourcePath +
                "/" + effectId +
                "/" + effectId + ".effect";
    }

    public void init() {
        // Example: duration 1.5 gives 1,500,000 us, and with minDuration and maxDuration left at
        // -1 both bounds also become 1,500,000; fractions of a microsecond are truncated by the
        // cast.
        this.durationUs = (long) (duration * 1E06F);
        minimumDurationUs =
        minDuration < 0.0f ? durationUs : (long) (minDuration * 1E06F);
        maximumDurationUs =
        maxDuration < 0.0f ? durationUs : (long) (maxDuration * 1E06F);
        overlapStartTimeUs =
        overlapStartTime < 0.0f ? 0 : (long) (overlapStartTime * 1E06F);
        // Unlike the min and max bounds, zero also counts as unset here, so an overlapDuration of
        // 0 yields the full effect length.
        overlapDurationUs =
        overlapDuration <= 0.0f ? durationUs : (long) (overlapDuration * 1E06F);

        // Only 0 is raised to 1; negative counts are left unchanged.
        if (repeatCount == 0) {
            repeatCount = 1;
        }
    }

    public boolean isColorBlendingEnabled() {
        return colorBlendingEnabled == 1;
    }

    /**
     * Opens the bundled icon asset on every call, using the application context. A missing asset
     * throws and falls through to true, and an asset reporting no available bytes also means a
     * download is needed.
     */
    public boolean isDownloadRequired() {
        Context context = AppDelegate.getAppContext();
        String assetPath =
                "effects" + File.separator + effectId + File.separator + effectId + ".png";
        try (InputStream in = context.getAssets().open(assetPath)) {
            return in.available() <= 0;
        } catch (IOException ignore) {
        }
        return true;
    }

    public boolean isEditableText() {
        return EDITABLE_TEXT_EFFECT_ID.equals(effectId);
    }

    public boolean isFullscreen() {
        return fullscreenEffect == 1;
    }

    public boolean isUnlockRequired() {
        return unlockRequired == 1;
    }

    public void setUnlockRequired(int unlockRequired) {
        this.unlockRequired = unlockRequired;
    }
}
