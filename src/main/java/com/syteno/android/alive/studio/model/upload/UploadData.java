/*
 * Builds the payload that describes an edited video for upload: its filter, background music,
 * resolution and one Effect per drawing model. Builder collects the inputs, and build() runs
 * create, which converts each DrawingModel into seconds, radians and video-space sizes and
 * positions. When a model has been moved, create also adds a keyframe Animation. create reads
 * FilterManager's catalogue, so FilterManager.init must have run first. The drawing model list and
 * the resolution must both be set, because they are dereferenced without null checks.
 */
package com.syteno.android.alive.studio.model.upload;

import android.content.Context;
import android.text.TextUtils;

import com.syteno.android.alive.studio.model.effect.DrawingModel;
import com.syteno.android.alive.studio.model.effect.EffectModel;
import com.syteno.android.alive.studio.model.filter.FilterManager;
import com.syteno.android.alive.studio.model.filter.FilterModel;
import com.syteno.android.alive.util.FileUtils;
import com.syteno.android.alive.util.Utils;

import java.util.ArrayList;
import java.util.List;

public class UploadData {
    public List<Scene> scenes;
    public Bgm bgm;
    public Resolution resolution;
    public List<Effect> effects;
    public String filterId;
    /**
     * Boxed so that it can be null: 1 marks a grayscale filter, and otherwise the value is null.
     */
    public Integer grayscale;
    public List<TempFile> tempFiles;

    private UploadData() {
        this.scenes = new ArrayList<>();
    }

    /**
     * Hands the builder's inputs to create; scenes starts empty, and nothing in this class adds to
     * it.
     */
    private UploadData(Builder builder) {
        scenes = new ArrayList<>();
        create(builder.context, builder.filterId, builder.bgmId, builder.customAudioPath, builder.replaceOriginalAudio, builder.drawingModels, builder.resolution);
    }

    public static class Builder {
        private Context context;
        private String filterId;
        private String bgmId;
        private String customAudioPath;
        private int replaceOriginalAudio;
        private List<DrawingModel> drawingModels;
        private Resolution resolution;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setFilterId(String filterId) {
            this.filterId = filterId;

            return this;
        }

        public Builder setBgmId(String bgmId) {
            this.bgmId = bgmId;

            return this;
        }

        public Builder setCustomAudioPath(String customAudioPath) {
            this.customAudioPath = customAudioPath;

            return this;
        }

        public Builder setReplaceOriginalAudio(int replaceOriginalAudio) {
            this.replaceOriginalAudio = replaceOriginalAudio;

            return this;
        }

        public Builder setDrawingModelList(List<DrawingModel> drawingModels) {
            this.drawingModels = drawingModels;

            return this;
        }

        public Builder setResolution(Resolution resolution) {
            this.resolution = resolution;

            return this;
        }

        /**
         * Each call builds a new UploadData, so side effects such as saving additional files
         * happen again.
         */
        public UploadData build() {
            return new UploadData(this);
        }
    }

    /**
     * Create a UploadData object for uploading it to the server.
     *
     * @param filterId            The filter ID
     * @param bgmId               The BGM ID
     * @param customAudioPath     The custom audio path.
     * @param replaceOriginalAudio If currently selected custom audio should replace the original audio
     * @param drawingModelList    DrawingModel array
     * @param resolution          Resolution of video
     */
    private void create(Context context, String filterId, String bgmId, String customAudioPath, int replaceOriginalAudio, List<DrawingModel> drawingModelList, Resolution resolution) {

        // Only a real filter id is recorded; for an empty id or EMPTY_FILTER, filterId and
        // grayscale stay null.
        if (!TextUtils.isEmpty(filterId) && !FilterModel.EMPTY_FILTER.equals(filterId)) {
            this.filterId = filterId;

            List<FilterModel> modelList = FilterManager.getInstance().getFilterModelList();
            for (int i = 0; i < modelList.size(); i++) {
                // There is no break, so if several catalogue entries share the id, the last one
                // decides grayscale; the id may match either the square or the wide variant.
                if (modelList.get(i).filterId.square.equals(filterId) || modelList.get(i).filterId.wide.equals(filterId)) {
                    grayscale = modelList.get(i).isGrayscale() ? 1 : null;
                }
            }
        }

        // Both "normal" and an empty id mean no music, which leaves bgm null.
        if (!TextUtils.isEmpty(bgmId) && !"normal".equals(bgmId)) {
            bgm = new Bgm(bgmId, replaceOriginalAudio);

            // A custom track overrides the catalogue id: bgmId is nulled, and only the file name
            // extracted from the path is sent.
            if (!TextUtils.isEmpty(customAudioPath)) {
                bgm.bgmId = null;
                bgm.tempFile = FileUtils.getFileNameFromPath(customAudioPath);
            }
        }

        this.resolution = resolution;

        effects = new ArrayList<>(drawingModelList.size());

        for (DrawingModel drawingModel : drawingModelList) {
            EffectModel model = drawingModel.getEffectModel();
            Effect effect = new Effect();
            // Custom text leaves effectId null.
            if (!"CustomText".equals(model.effectId)) {
                effect.effectId = drawingModel.getEffectModel().effectId;
            }

            // Colour blending always uses multiply with the model's colour; without it, colorMix
            // stays null.
            if (model.isColorBlendingEnabled()) {
                effect.colorMix = new ColorMix("multiply", drawingModel.getColor());
            }

            // Opacity is fixed at fully opaque.
            effect.alpha = 1.0f;

            // Converts microseconds to seconds; for example, 2,500,000 becomes 2.5.
            effect.duration = (float) drawingModel.getDurationUs() / 1000000;
            effect.startTime = (float) drawingModel.getInitialTimeUs() / 1000000;

            // angle -> radian
            effect.rotation = (float) Math.toRadians(drawingModel.getRotation());

            float width, height;

            float videoWidth = resolution.width;
            float videoHeight = resolution.height;
            if (model.isFullscreen()) {
                width = videoWidth;
                height = videoHeight;

                // if this is a square video and drawing model is fullscreen,
                // sticker should be a wide size.
                if (videoWidth == videoHeight) {
                    // For a 1080 x 1080 video this gives a size of 1920 x 1080, a 16:9 sticker
                    // centred on the square frame.
                    width = resolution.width * 16 / 9;
                }
                effect.size = new Size(width, height);

                // center of video
                effect.position = new Position(resolution.width / 2, resolution.height / 2);
            } else {
                // Measured sizes are fractions of the video, so 0.25 on a video 1920 wide gives
                // 480.
                width = videoWidth * drawingModel.getMeasuredWidth();
                height = videoHeight * drawingModel.getMeasuredHeight();
                effect.size = new Size(width, height);

                // center
                float x = videoWidth * drawingModel.getX();
                float y = videoHeight * drawingModel.getY();

                effect.position = new Position(x, y);

            }

            // if an effect has additional file to upload
            if (drawingModel.hasAdditionalFile()) {
                // Creates a fresh UUID-named PNG path in internal storage; only its file name goes
                // into the payload, and the drawing model writes the file to that path.
                String tempPath = FileUtils.getInternalImagePath(context, Utils.generateUUID(true), "png");
                effect.tempFile = FileUtils.getFileNameFromPath(tempPath);

                drawingModel.saveAdditionalFile(tempPath);
            }

            // translated becomes true if any keyframe status is true; an empty status list leaves
            // it false.
            boolean translated = false;
            List<Boolean> booleanArray = drawingModel.getKeyFrameStatusList();
            if (!Utils.isEmpty(booleanArray)) {
                for (Boolean bool : booleanArray) {
                    if (bool) {
                        translated = true;
                        break;
                    }
                }
            }

            // With no translations or no active keyframe, the effect is static and gets no
            // animations.
            if (Utils.isEmpty(drawingModel.getTranslationList()) || !translated) {
                effects.add(effect);
            } else {
                Animation animation = new Animation();

                List<com.syteno.android.alive.studio.model.effect.Translation> drawingTranslationList = drawingModel.getTranslationList();
                // Prepends a Translation built from (0, 0, 0) so that the values start from it;
                // this inserts into the very list the model returned.
                drawingTranslationList.add(0, new com.syteno.android.alive.studio.model.effect.Translation(0, 0, 0));


                for (int j = 0; j < drawingTranslationList.size(); j++) { // key time
                    com.syteno.android.alive.studio.model.effect.Translation translation = drawingTranslationList.get(j);
                    // Fractions are scaled to video coordinates, in the same way as the position.
                    float x = videoWidth * translation.getX();
                    float y = videoHeight * translation.getY();
                    Value value = new Value(new Scale(1, 1), new com.syteno.android.alive.studio.model.upload.Translation(x, y), 0);
                    animation.values.add(value);

                    // The key time is normalised to the effect's length: 1,500,000 µs into a
                    // 3,000,000 µs effect gives 0.5.
                    animation.keyTimes.add((float) translation.getTimeUs() / (float) drawingModel.getDurationUs());
                }

                effect.animations = new ArrayList<>();
                effect.animations.add(animation);

                effects.add(effect);
            }
        }
    }
}
