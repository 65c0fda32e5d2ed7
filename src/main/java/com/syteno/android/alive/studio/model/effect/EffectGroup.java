package com.syteno.android.alive.studio.model.effect;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.text.TextUtils;

import com.syteno.android.alive.AppDelegate;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * One category of the effect library JSON: its effects and how its tab looks. init() must run
 * after deserializing, as for EffectModel.
 */
public class EffectGroup {

    /**
     * Remembers, per category, how many effects the group had when it was last selected.
     */
    private static final String PREF_SEEN_SIZES = "effect_group_seen_sizes";

    @SerializedName("name")
    private String name;
    @SerializedName("categoryId")
    private int categoryId;
    @SerializedName("effectModels")
    private List<EffectModel> effectModels;
    @SerializedName("groupBgColor")
    private String groupBgColor;           // "#RRGGBB" or "#AARRGGBB"
    @SerializedName("groupIcon")
    private String groupIcon;              // asset path or URL
    @SerializedName("new")
    private int newGroup = 0;              // 1 marks a group with new effects
    @SerializedName("lockedForReview")
    private int lockedForReview = 0;       // 1: unlocked by reviewing the app
    @SerializedName("lockedForInvites")
    private int lockedForInvites = 0;      // 1: unlocked by sending invitations

    public void init() {
        if (effectModels == null) {
            effectModels = new ArrayList<>();
        }
        for (EffectModel model : effectModels) {
            model.init();
        }
    }

    public EffectModel findEffectModel(String effectId) {
        if (effectModels == null || effectId == null) {
            return null;
        }
        for (EffectModel model : effectModels) {
            if (effectId.equals(model.effectId)) {
                return model;
            }
        }
        return null;
    }

    public String getName() {
        return name;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public List<EffectModel> getEffectModels() {
        return effectModels;
    }

    /**
     * A missing or unreadable colour gives transparent.
     */
    public int getGroupBgColor() {
        if (TextUtils.isEmpty(groupBgColor)) {
            return Color.TRANSPARENT;
        }
        try {
            return Color.parseColor(groupBgColor);
        } catch (IllegalArgumentException e) {
            return Color.TRANSPARENT;
        }
    }

    /**
     * A URL is used as is; anything else is a path inside the app's assets.
     */
    public String getGroupIconPath() {
        if (TextUtils.isEmpty(groupIcon)) {
            return null;
        }
        if (groupIcon.startsWith("http://") || groupIcon.startsWith("https://")) {
            return groupIcon;
        }
        return "file:///android_asset/" + groupIcon;
    }

    public boolean isLockedForReview() {
        return lockedForReview == 1;
    }

    public boolean isLockedForInvites() {
        return lockedForInvites == 1;
    }

    /**
     * A group flagged new stays new until it has been selected with its current number of
     * effects.
     */
    public boolean isNew() {
        return newGroup == 1 && getSeenSizes().getInt(String.valueOf(categoryId), 0) < getEffectCount();
    }

    /**
     * Records the group's current number of effects as seen.
     */
    public void setSize() {
        getSeenSizes().edit().putInt(String.valueOf(categoryId), getEffectCount()).apply();
    }

    private int getEffectCount() {
        return effectModels == null ? 0 : effectModels.size();
    }

    private static SharedPreferences getSeenSizes() {
        return AppDelegate.getAppContext().getSharedPreferences(PREF_SEEN_SIZES, Context.MODE_PRIVATE);
    }
}
