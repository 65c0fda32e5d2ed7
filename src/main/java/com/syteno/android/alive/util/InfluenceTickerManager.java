package com.syteno.android.alive.util;

/**
 * Remembers whether the studio was opened from a received privilege ticker, and which object
 * category the studio should then preselect.
 */
public class InfluenceTickerManager {

    private static final InfluenceTickerManager instance = new InfluenceTickerManager();

    private boolean fromReceive;
    private int selectedCategoryId;

    private InfluenceTickerManager() {
    }

    public static InfluenceTickerManager getInstance() {
        return instance;
    }

    public boolean isFromReceive() {
        return fromReceive;
    }

    public void setFromReceive(boolean fromReceive) {
        this.fromReceive = fromReceive;
    }

    public int getSelectedCategoryId() {
        return selectedCategoryId;
    }
}
