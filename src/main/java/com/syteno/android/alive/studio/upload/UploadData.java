/*
 * Builds the description of an edited video that is sent for rendering and upload, from the
 * builder's options. It holds the chosen filter and whether that filter is grayscale, the
 * background music, the output resolution and one Effect per drawing model. Effect sizes,
 * positions and translation keyframes are multiplied by the resolution's width and height, and
 * times are converted from microseconds into seconds. Building writes a PNG for each model that
 * has an extra file and inserts a keyframe into each model's translation list.
 */
package com.syteno.android.alive.studio.upload;

import android.content.Context;
import android.text.TextUtils;

import com.syteno.android.alive.studio.model.effect.DrawingModel;
import com.syteno.android.alive.studio.model.effect.EffectModel;
import com.syteno.android.alive.studio.model.filter.FilterManager;
import com.syteno.android.alive.studio.model.filter.FilterModel;
import com.syteno.android.alive.studio.model.upload.Bgm;
import com.syteno.android.alive.studio.model.upload.Position;
import com.syteno.android.alive.studio.model.upload.Resolution;
import com.syteno.android.alive.studio.model.upload.Size;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class UploadData {
    public List<Scene> scenes;
    public List<TempFile> tempFiles;
    public List<Effect> effects;
    public Bgm bgm;
    public Resolution resolution;
    public String filterId;
    public Integer grayscale;

    /**
     * The builder constructor chains here, so scenes starts as an empty list, not null.
     */
    private UploadData() {
        scenes = new ArrayList<>();
    }

    /**
     * Reads the builder's package-private fields and hands them to create; drawingModels must not
     * be null, since create calls size on it.
     */
    UploadData(UploadData$Builder builder) {
        this();

        Context context = builder.context;
        String filterId = builder.filterId;
        String bgmId = builder.bgmId;
        String customMusicPath = builder.customAudioPath;
        int replaceOriginalAudio = builder.replaceOriginalAudio;
        List<DrawingModel> drawingModelList = builder.drawingModels;
        boolean isSquareCrop = builder.isSquared;
        boolean isHighQuality = builder.isHighQuality;

        create(context, filterId, bgmId, customMusicPath, replaceOriginalAudio, drawingModelList, isSquareCrop, isHighQuality);
    }

    private void create(Context context, String filterId, String bgmId, String customMusicPath, int replaceOriginalAudio,
            List<DrawingModel> drawingModelList, boolean isSquareCrop, boolean isHighQuality) {
        // An empty id or Original leaves filterId and grayscale null. Otherwise each model whose
        // square or wide id matches overwrites grayscale, so the last match wins: 1 if that filter
        // is grayscale, else null. No match leaves grayscale null.
        if (!TextUtils.isEmpty(filterId) && !"Original".equals(filterId)) {
            this.filterId = filterId;

            List<FilterModel> filterModels = FilterManager.getInstance().getFilterModelList();
            for (int i = 0; i < filterModels.size(); i++) {
                if (filterModels.get(i).filterId.square.equals(filterId) || filterModels.get(i).filterId.wide.equals(filterId)) {
                    grayscale = filterModels.get(i).isGrayscale() ? 1 : null;
                }
            }
        }

        // An empty id or normal means no background music. A custom path replaces the catalog id:
        // bgmId is cleared and tempFile takes what getFileNameFromPath returns for the path.
        if (!TextUtils.isEmpty(bgmId) && !"normal".equals(bgmId)) {
            bgm = new Bgm(bgmId, replaceOriginalAudio);

            if (!TextUtils.isEmpty(customMusicPath)) {
                bgm.bgmId = null;
                bgm.tempFile = FileUtils.getFileNameFromPath(customMusicPath);
            }
        }

        // Only the crop decides the resolution: square gives 1024x1024 and wide gives 1280x720;
        // the quality flag does not change it here.
        int width = isSquareCrop ? 1024 : 1280;
        int height = isSquareCrop ? 1024 : 720;

        resolution = new Resolution(width, height);

        effects = new ArrayList<>(drawingModelList.size());

        for (DrawingModel item : drawingModelList) {
            EffectModel effectModel = item.getEffectModel();
            Effect effect = new Effect();

            // CustomText effects keep a null effectId; any other id is copied.
            if (!"CustomText".equals(effectModel.effectId)) {
                effect.effectId = item.getEffectModel().effectId;
            }

            if (effectModel.isColorBlendingEnabled()) {
                effect.colorMix = new ColorMix("multiply", item.getColor());
            }

            effect.alpha = 1.0f;
            // Microseconds become seconds, so a duration of 2,500,000 becomes 2.5; rotation goes
            // from degrees to radians, so 90 becomes about 1.5708.
            effect.duration = item.getDurationUs() / 1000000f;
            effect.startTime = item.getInitialTimeUs() / 1000000f;
            effect.rotation = (float) Math.toRadians(item.getRotation());

            // width and height are taken from the resolution and scale the size, the position and
            // the keyframes below.
            width = resolution.width;
            height = resolution.height;

            if (effectModel.isFullscreen()) {
                // Fullscreen effects are centered. On a square frame the width is widened to 16:9
                // with integer math, so 1024 * 16 / 9 = 1820 with the remainder dropped, giving
                // 1820x1024 at 512,512; a wide frame gives 1280x720 at 640,360.
                effect.size = new Size(isSquareCrop ? (float) (width * 16 / 9) : width, height);
                effect.position = new Position(width / 2, height / 2);
            } else {
                // Other effects multiply the model's measured size and its position by the frame,
                // so a measured width of 0.25 on a 1280-wide frame gives 320.
                float itemWidth = item.getMeasuredWidth() * width;
                float itemHeight = item.getMeasuredHeight() * height;
                effect.size = new Size(itemWidth, itemHeight);

                float x = item.getX() * width;
                float y = item.getY() * height;
                effect.position = new Position(x, y);
            }

            if (item.hasAdditionalFile()) {
                // The extra file is written as a PNG under a new random name in internal storage,
                // and the effect keeps only the file name.
                String savePath = FileUtils.getInternalImagePath(context, Utils.generateUUID(true), "png");
                effect.tempFile = FileUtils.getFileNameFromPath(savePath);
                item.saveAdditionalFile(savePath);
            }

            if (!Utils.isEmpty(item.getTranslationList())) {
                Animation animation = new Animation();
                List<com.syteno.android.alive.studio.model.effect.Translation> translationList = item.getTranslationList();
                // A keyframe at 0,0 with time 0 is put first in the list that getTranslationList
                // returns, so every animation starts at the origin.
                com.syteno.android.alive.studio.model.effect.Translation translation =
                        new com.syteno.android.alive.studio.model.effect.Translation(0f, 0f, 0L);
                translationList.add(0, translation);

                for (int i = 0; i < translationList.size(); i++) {
                    translation = translationList.get(i);
                    float x = translation.getX() * width;
                    float y = translation.getY() * height;
                    // Each keyframe has unit scale and no rotation; only the translation, scaled
                    // to pixels, varies.
                    Value value = new Value(new Scale(1, 1), new Translation(x, y), 0f);

                    animation.values.add(value);
                    // Key times are fractions of the effect's duration, so 1,000,000 us of a
                    // 4,000,000 us effect gives 0.25. The division is in float, so a zero duration
                    // yields Infinity or NaN.
                    animation.keyTimes.add((float) translation.getTimeUs() / item.getDurationUs());
                }

                effect.animations = new ArrayList<>();
                effect.animations.add(animation);
            }

            effects.add(effect);
        }
    }

    private static final class BuilderAccessTag {
    }
}
