/*
 * Gson fills these fields from one catalogue entry, and fields absent from the JSON keep their
 * initializers or Java defaults. The curve, ETC and icon paths are all built under filters/<wide
 * id>/ from resourceName, so they require filterId and its wide id to be present.
 */
package com.syteno.android.alive.studio.model.filter;

import com.google.gson.annotations.SerializedName;

import java.io.File;

/**
 * FilterModel corresponds to FilterLibrary.json file
 * Each FilterModel object has its filter info such as blending type.
 */
public class FilterModel {

    /**
     * Marks the no-filter choice; FilterManager compares names against it, and UploadData compares
     * filter ids against it.
     */
    public static final String EMPTY_FILTER = "Original";

    @SerializedName("blendingOpacity")
    public float blendingOpacity;

    @SerializedName("blendingType")
    private String blendingType;

    @SerializedName("curve")
    private boolean curve = false;

    @SerializedName("filterId")
    public FilterId filterId;

    @SerializedName("grayscale")
    private boolean grayscale = false;

    @SerializedName("name")
    public String name;

    @SerializedName("resourceChunkSize")
    public int resourceChunkSize;

    @SerializedName("resourceCount")
    public int resourceCount;

    @SerializedName("resourceName")
    public String resourceName;

    @SerializedName("serverResourcePath")
    public String serverResourcePath;

    @SerializedName("downloadRequired")
    public boolean downloadRequired = false;

    @SerializedName("downloadInProgress")
    public boolean downloadInProgress = false;

    /**
     * Maps the JSON string to BlendingType, and both "none" and any unrecognised string give NONE.
     * blendingType must be non-null, because a switch on a null String throws
     * NullPointerException.
     */
    public BlendingType getBlendingType() {
        switch (blendingType) {
            case "addition":
                return BlendingType.ADDITION;
            case "screen":
                return BlendingType.SCREEN;
            case "lighten":
                return BlendingType.LIGHTEN;
            case "darken":
                return BlendingType.DARKEN;
            case "overlay" :
                return BlendingType.OVERLAY;
            case "multiply":
                return BlendingType.MULTIPLY;
            case "alpha":
                return BlendingType.ALPHA;
            case "softlight":
                return BlendingType.SOFT_LIGHT;
            case "hardlight":
                return BlendingType.HARD_LIGHT;
            case "none":
            default:
                return BlendingType.NONE;
        }
    }

    /**
     * With a wide id of w and a resourceName of sepia, this gives filters/w/sepia.acv where the
     * separator is /; the two methods below differ only in extension.
     */
    public String getCurveFilePath() {
        return "filters" + File.separator + filterId.wide + File.separator + resourceName + ".acv";
    }

    public String getETCPath() {
        return "filters" + File.separator + filterId.wide + File.separator + resourceName + ".etc";
    }

    public String getIconImagePath() {
        return "filters" + File.separator + filterId.wide + File.separator + resourceName + ".png";
    }

    /**
     * Appends serverResourcePath to a fixed base URL that already ends with a slash, so the stored
     * value is appended as is.
     */
    public String getServerResourcePath() {
        return "https://resource.example/appObject/filters/20160512/android/" + serverResourcePath;
    }

    public boolean isCurveEnabled() {
        return curve;
    }

    public boolean isGrayscale() {
        return grayscale;
    }

    /**
     * The pair of ids for one filter: getFilterId picks square or wide by aspect, and UploadData
     * matches a selected id against either.
     */
    public class FilterId {
        @SerializedName("square")
        public String square;
        @SerializedName("wide")
        public String wide;
    }
}
