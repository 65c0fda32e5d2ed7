/*
 * Pairs an effect id and an effect category, both strings set by the constructor and read through
 * getters; with no setters, an instance keeps its values after construction.
 */
package com.syteno.android.alive.statistics.bean;

public class Effect {

    private String effectID;

    private String effectCategory;

    public Effect(String effectID, String effectCategory) {
        this.effectID = effectID;
        this.effectCategory = effectCategory;
    }

    public String getEffectCategory() {
        return effectCategory;
    }

    public String getEffectID() {
        return effectID;
    }
}
