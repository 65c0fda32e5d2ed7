/*
 * Keeps small app flags and cached configuration in the "setting" SharedPreferences file, behind
 * one lazily created instance. init must run before any accessor, because every method uses
 * sharedPreferences, which stays null until then. Many keys append the current user key from
 * PrefHelper, so each account keeps its own flags. The cached configs, first launch, influence
 * guide, live activity and effect counts are shared by all accounts. Writes use apply, which
 * updates memory at once and writes to disk in the background.
 */
package com.syteno.android.alive.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.repository.data.DO.response.HeatFormulaConstant;
import com.syteno.android.alive.repository.data.DO.response.RecaptchaSwitch;

import java.util.Date;

public class SpManager {
    /**
     * FIRST is also the value getFirstLaunch returns when nothing has been stored.
     */
    public  static final int FIRST = 1;
    public static final int NON_FIRST = 2;
    private static SpManager instance;

    private SharedPreferences sharedPreferences;

    private SpManager(){
    }

    public static SpManager getInstance(){
        if (instance == null) {
            instance = new SpManager();
        }
        return instance;
    }

    public void init(Context context) {
        sharedPreferences = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
    }

    public boolean isCardSaw(int articleId) {
        String userKey = PrefHelper.getInstance().getUserKey();
        // String concatenation turns a null user key into the text "null", so reads and writes
        // made without a user key all share that one entry.
        return sharedPreferences.getBoolean("article_card:" + userKey + ":" + articleId , false);
    }

    public void setCardSaw(int articleId) {
        String userKey = PrefHelper.getInstance().getUserKey();
        sharedPreferences.edit().putBoolean("article_card:" + userKey + ":" + articleId , true).apply();
    }

    public boolean isChaBottomShown(){
        String userKey = PrefHelper.getInstance().getUserKey();
        return sharedPreferences.getBoolean("cha_bottom:" + userKey, false);
    }

    public void setChaBottomShown(boolean isChaBottomShown){
        String userKey = PrefHelper.getInstance().getUserKey();
        sharedPreferences.edit().putBoolean("cha_bottom:" + userKey , isChaBottomShown).apply();
    }

    public void setHeatConfig(HeatFormulaConstant config) {
        String string = JsonUtils.toJson(config);
        sharedPreferences.edit().putString("heat_config", string).apply();
        // Besides saving the config as JSON, this hands it to HeatConstants, so the running
        // process uses it without reading it back. getHeatConfig returns null until a config has
        // been stored.
        HeatConstants.setConfig(config);
    }

    public HeatFormulaConstant getHeatConfig() {
        String string = sharedPreferences.getString("heat_config", null);
        if (string == null) {
            return null;
        }
        return JsonUtils.toBean(string, HeatFormulaConstant.class);
    }


    public void setPickLimit(long time){
        String userKey = PrefHelper.getInstance().getUserKey();
        sharedPreferences.edit().putLong("pick_limit:" + userKey , time).apply();
    }

    public boolean isExceedPickLimit(){
        String userKey = PrefHelper.getInstance().getUserKey();
        long lastTime =  sharedPreferences.getLong("pick_limit:" + userKey, 0);
        // A stored time of 0 means no pick has been recorded, so the limit counts as not exceeded.
        // Otherwise the limit holds while Utils.dateInterval, taken between now and the stored
        // time, reports less than 1.
        if(lastTime == 0){
            return false;
        }
        int difference = Utils.dateInterval(new Date(), new Date(lastTime));
        return difference < 1;
    }

    public void setCaptcha(RecaptchaSwitch data){
        String string = JsonUtils.toJson(data);
        sharedPreferences.edit().putString("recaptcha", string).apply();
    }

    public RecaptchaSwitch getCaptchaConfig(){
        String string = sharedPreferences.getString("recaptcha", null);
        if(string == null){
            return null;
        }
        return JsonUtils.toBean(string, RecaptchaSwitch.class);
    }

    public int getFirstLaunch(){
        return sharedPreferences.getInt("firstLaunch", FIRST);
    }

    public void setFirstLaunch(int status){
        sharedPreferences.edit().putInt("firstLaunch" , status).apply();
    }

    public void setEmailNotVerifyLastTime(long time){
        String userKey = PrefHelper.getInstance().getUserKey();
        // Without a user key nothing is written. The getter below returns 0 in the same case,
        // which matches its default for a missing entry.
        if (TextUtils.isEmpty(userKey)) {
            return;
        }
        sharedPreferences.edit().putLong("email_not_verify:" + userKey, time).apply();
    }

    public long getEmailNotVerifyLastTime(){
        String userKey = PrefHelper.getInstance().getUserKey();
        if (TextUtils.isEmpty(userKey)) {
            return 0;
        }
        return sharedPreferences.getLong("email_not_verify:" + userKey, 0);
    }

    public boolean getMyACN(){
        String userKey = PrefHelper.getInstance().getUserKey();
        return sharedPreferences.getBoolean("ny_acn:" + userKey, false);
    }

    public void setMyACN(){
        String userKey = PrefHelper.getInstance().getUserKey();
        sharedPreferences.edit().putBoolean("ny_acn:" + userKey , true).apply();
    }

    public boolean isACNOnlineShow(){
        String userKey = PrefHelper.getInstance().getUserKey();
        return sharedPreferences.getBoolean("acn_online:" + userKey, false);
    }

    public void setACNOnlineShown(){
        String userKey = PrefHelper.getInstance().getUserKey();
        sharedPreferences.edit().putBoolean("acn_online:" + userKey , true).apply();
    }

    public void setInfluenceGuide(String liveId, boolean isShown){
        // This key uses the live id alone, so the flag is shared by every user on the device.
        sharedPreferences.edit().putBoolean("old_user_influence_guide:" + liveId , isShown).apply();
    }

    public boolean isInfluenceGuided(String liveId){
        return sharedPreferences.getBoolean("old_user_influence_guide:" + liveId, false);
    }

    public void setLiveActive(String articleId, int activeState) {
        sharedPreferences.edit().putInt("live_active:" + articleId, activeState).apply();
    }

    public int getLiveActive(String articleId) {
        // An article with no stored state returns 0.
        return sharedPreferences.getInt("live_active:" + articleId, 0);
    }

    public int geEffectCount(int effectId){
        return sharedPreferences.getInt("new_effect:" + effectId, 0);
    }

    public void setEffectCount(int effectId, int newCount){
        sharedPreferences.edit().putInt("new_effect:" + effectId, newCount).apply();
    }

    /**
     * This method takes the user key as a parameter instead of reading it from PrefHelper.
     */
    public boolean isNeverShowEmailWarn(String userKey){
        return sharedPreferences.getBoolean("email_warn_guide:" + userKey, false);
    }

    public void setNeverShowEmailWarn(String userKey, boolean isNotShow){
        sharedPreferences.edit().putBoolean("email_warn_guide:" + userKey , isNotShow).apply();
    }
}
