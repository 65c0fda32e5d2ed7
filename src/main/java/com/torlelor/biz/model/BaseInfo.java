/*
 * One shared, mutable record of the settings the biz package works with: app and user identity,
 * chain endpoint URLs, contract and wallet addresses, gas settings, an environment flag and the
 * SDK version. BizApi.init writes the identity and version fields, and unbindApp reads
 * walletAddress from it. Every field is public and also has a getter and setter, so writes through
 * either route change the same instance. clear returns most fields to their defaults but keeps
 * appId, secretKey and isProd.
 */
package com.torlelor.biz.model;

public class BaseInfo {

    /**
     * getInstance returns this eagerly created object. Because the field is public and not final,
     * reassigning it changes what getInstance returns.
     */
    public static BaseInfo baseInfo = new BaseInfo();

    /**
     * String fields start as empty strings rather than null, though the setters accept null.
     */
    public String privateKey = "";
    public String dappActionAddress = "";
    /**
     * Gas limits are stored as int, while gas prices are stored as text that starts at, and resets
     * to, "0".
     */
    public int uploadOperationLogGasLimit;
    public String uploadOperationLogGasPrice = "0";
    public String mainChainRPCUrl = "";
    public String sideChainRPCUrl = "";
    public String userId = "";
    public String appId = "";
    public String secretKey = "";
    public int gasLimit;
    public String gasPrice = "0";
    // for wallet
    public String individualAddress = "";
    public String walletAddress = "";
    // env
    public boolean isProd = true;
    // sdk version code
    public int sdkVersionCode;

    // acn contract address
    public String acnContractAddress = "";

    // exchange contract address
    public String exchangeContractAddress = "";


    public static BaseInfo getInstance() {
        return baseInfo;
    }

    /**
     * Resets fourteen fields: strings to empty, gas prices to "0" and numbers to 0. appId,
     * secretKey and isProd are kept, so a cleared instance still holds the app id and secret key
     * set by BizApi.init.
     */
    public void clear() {
        privateKey = "";
        dappActionAddress = "";
        uploadOperationLogGasLimit = 0;
        uploadOperationLogGasPrice = "0";
        mainChainRPCUrl = "";
        sideChainRPCUrl = "";
        userId = "";
        sdkVersionCode = 0;
        gasLimit = 0;
        gasPrice = "0";
        individualAddress = "";
        walletAddress = "";
        acnContractAddress = "";
        exchangeContractAddress = "";
    }

    public void setSdkVersionCode(int sdkVersionCode) {
        this.sdkVersionCode = sdkVersionCode;
    }

    public int getSdkVersionCode() {
        return sdkVersionCode;
    }

    public String getGasPrice() {
        return gasPrice;
    }

    public void setGasPrice(String gasPrice) {
        this.gasPrice = gasPrice;
    }

    public String getIndividualAddress() {
        return individualAddress;
    }

    public void setIndividualAddress(String individualAddress) {
        this.individualAddress = individualAddress;
    }

    public String getWalletAddress() {
        return walletAddress;
    }

    /**
     * unbindApp sends whatever value is stored here, which is the empty string when nothing has
     * been set.
     */
    public void setWalletAddress(String walletAddress) {
        this.walletAddress = walletAddress;
    }

    public String getPrivateKey() {
        return privateKey;
    }

    public void setPrivateKey(String privateKey) {
        this.privateKey = privateKey;
    }

    public String getDappActionAddress() {
        return dappActionAddress;
    }

    public void setDappActionAddress(String dappActionAddress) {
        this.dappActionAddress = dappActionAddress;
    }

    public int getUploadOperationLogGasLimit() {
        return uploadOperationLogGasLimit;
    }

    public void setUploadOperationLogGasLimit(int uploadOperationLogGasLimit) {
        this.uploadOperationLogGasLimit = uploadOperationLogGasLimit;
    }

    public String getUploadOperationLogGasPrice() {
        return uploadOperationLogGasPrice;
    }

    public void setUploadOperationLogGasPrice(String uploadOperationLogGasPrice) {
        this.uploadOperationLogGasPrice = uploadOperationLogGasPrice;
    }

    public String getMainChainRPCUrl() {
        return mainChainRPCUrl;
    }

    public void setMainChainRPCUrl(String mainChainRPCUrl) {
        this.mainChainRPCUrl = mainChainRPCUrl;
    }

    public String getSideChainRPCUrl() {
        return sideChainRPCUrl;
    }

    public void setSideChainRPCUrl(String sideChainRPCUrl) {
        this.sideChainRPCUrl = sideChainRPCUrl;
    }

    public String getUserId() {
        return userId;
    }

    /**
     * BizApi.init calls this with its userId argument unchecked, so null or empty values can land
     * here.
     */
    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getAppId() {
        return appId;
    }

    /**
     * BizApi.init calls this only with a non-empty value.
     */
    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getSecretKey() {
        return secretKey;
    }

    public void setSecretKey(String secretKey) {
        this.secretKey = secretKey;
    }

    public int getGasLimit() {
        return gasLimit;
    }

    public void setGasLimit(int gasLimit) {
        this.gasLimit = gasLimit;
    }

    public boolean isProd() {
        return isProd;
    }

    public void setProd(boolean prod) {
        isProd = prod;
    }

    public String getAcnContractAddress() {
        return acnContractAddress;
    }

    public void setAcnContractAddress(String acnContractAddress) {
        this.acnContractAddress = acnContractAddress;
    }

    public String getExchangeContractAddress() {
        return exchangeContractAddress;
    }

    public void setExchangeContractAddress(String exchangeContractAddress) {
        this.exchangeContractAddress = exchangeContractAddress;
    }
}
