/*
 * Describes a goal card: its text, its progress as goalQuantity against currentQuantity, a status,
 * a jump target, a card type and a nested BriefSticker.
 */
package com.syteno.android.alive.repository.data.DO.response.power;

public class PowerCard {
    public int goalType;
    public String goalDesc;
    public String goalRule;
    public String goalRemarks;
    public int goalQuantity;
    public int currentQuantity;
    public int status;
    public int cardId;
    public String icon;
    public int jumpType;
    public String jumpInfo;
    public int cardType;
    public BriefSticker stickerInfo;
    public String backgroundUrl;
    public String goalHelp;
    public int isLoopCard;

    /**
     * Sticker summary referenced by stickerInfo: category, effect id and icon path.
     */
    public static class BriefSticker {
        public int categoryId;
        public String categoryName;
        public int effectId;
        public String iconImagePath;
    }

    /**
     * Prints only the goal fields, status, cardId, icon and jumpType. currentQuantity, jumpInfo,
     * cardType, stickerInfo, backgroundUrl, goalHelp and isLoopCard are left out.
     */
    @Override
    public String toString() {
        return "PowerCard{" +
                "goalType=" + goalType +
                ", goalDesc='" + goalDesc + '\'' +
                ", goalRule='" + goalRule + '\'' +
                ", goalRemarks='" + goalRemarks + '\'' +
                ", goalQuantity=" + goalQuantity +
                ", status=" + status +
                ", cardId=" + cardId +
                ", icon='" + icon + '\'' +
                ", jumpType=" + jumpType +
                '}';
    }
}
