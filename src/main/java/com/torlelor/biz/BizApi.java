/*
 * Thin entry point that forwards each request, with the caller's callback, to BizService. Before
 * that, init puts the app, user and version settings into the shared BaseInfo instance. Binding
 * and unbinding go through the same operateApp call and are told apart by its first argument, 1 or
 * 2.
 */
package com.torlelor.biz;

import biz.sdk.internal.service.BizService;

import android.text.TextUtils;

import com.torlelor.biz.model.BaseInfo;
import com.torlelor.biz.model.BindSucData;

import java.util.Map;

public class BizApi {
    public static BizApi bizApi = new BizApi();

    public static BizApi getInstance() {
        return bizApi;
    }

    /**
     * An empty appId or secretKey leaves the stored value unchanged. userId and sdkVersionCode are
     * always overwritten, even by null or an empty string.
     */
    public void init(String appId, String secretKey, String userId, int sdkVersionCode) {
        if (!TextUtils.isEmpty(appId)) {
            BaseInfo.getInstance().setAppId(appId);
        }
        if (!TextUtils.isEmpty(secretKey)) {
            BaseInfo.getInstance().setSecretKey(secretKey);
        }
        BaseInfo.getInstance().setUserId(userId);
        BaseInfo.getInstance().setSdkVersionCode(sdkVersionCode);
    }

    public void userRegister(BizCallback<Map<String, String>> bizCallback) {
        BizService.userRegister(bizCallback);
    }

    public void updateUser(Map<String, String> headers, BizCallback<Map<String, String>> bizCallback) {
        BizService.updateUser(headers, bizCallback);
    }

    /**
     * 绑定地址
     *
     * @param walletAddress 钱包地址
     * @param bizCallback   回调
     */
    public void bindApp(String walletAddress, boolean isImportData, BizCallback<BindSucData> bizCallback) {
        BizService.operateApp(1, walletAddress, isImportData, bizCallback);
    }

    /**
     * 解绑
     *
     * @param bizCallback 回调
     */
    public void unbindApp(BizCallback<BindSucData> bizCallback) {
        // Takes the wallet address from BaseInfo rather than from the caller, and always passes
        // false for isImportData.
        BizService.operateApp(2, BaseInfo.getInstance().getWalletAddress(), false, bizCallback);
    }

    public void uploadAdsEvent(String action, String pageId, int exposureCount) {
        // No callback is passed, so this method reports no result to its caller.
        BizService.uploadAdsEvent(action, pageId, exposureCount, null);
    }

    public void getBaseInfo(BizCallback<BaseInfo> bizCallback) {
        BizService.getBaseInfo(bizCallback);
    }

    public void behaviour(int type, String message, String remark, long value, BizCallback<String> callback) {
        BizService.behaviour(type, message, remark, value, callback);
    }
}
