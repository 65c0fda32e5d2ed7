/*
 * Holds one transaction's hash and nonce. The constructor sets both, and the setters may replace
 * either afterwards.
 */
package com.torlelor.biz.model;

import java.math.BigInteger;

public class TransactionResult {

    public String transactionHash;
    /**
     * BigInteger holds nonce values of any size, including values beyond the range of long.
     */
    public BigInteger nonce;

    public TransactionResult(String transactionHash, BigInteger nonce) {
        this.transactionHash = transactionHash;
        this.nonce = nonce;
    }

    public BigInteger getNonce() {
        return nonce;
    }

    public String getTransactionHash() {
        return transactionHash;
    }

    public void setNonce(BigInteger nonce) {
        this.nonce = nonce;
    }

    public void setTransactionHash(String transactionHash) {
        this.transactionHash = transactionHash;
    }
}
