/*
 * createSyncAccount registers one fixed account and turns on syncing for it under the app
 * authority. The service gives the system a stub authenticator for that account type.
 * getSyncAccount builds an equal Account on each call, so callers can refer to the sync account
 * without storing an instance.
 */
package com.syteno.android.alive.service;

import android.accounts.AbstractAccountAuthenticator;
import android.accounts.Account;
import android.accounts.AccountAuthenticatorResponse;
import android.accounts.AccountManager;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;

import timber.log.Timber;

/**
 * Binds the account authenticator of the app's sync account. The account carries no credentials:
 * it only exists so that SyncAdapter requests (authority com.syteno.android.alive) have an
 * account to run for.
 */
public class AccountAuthenticatorService extends Service {

    private static final String ACCOUNT_TYPE = "com.syteno.android.alive";
    private static final String ACCOUNT_NAME = "sync";
    private static final String AUTHORITY = "com.syteno.android.alive";

    private Authenticator authenticator;

    public static Account getSyncAccount() {
        return new Account(ACCOUNT_NAME, ACCOUNT_TYPE);
    }

    /**
     * Adds the sync account if it is not there yet and lets the sync adapter run for it.
     */
    public static void createSyncAccount(Context context) {
        Account account = getSyncAccount();
        AccountManager accountManager = AccountManager.get(context);
        // Returns false when the account already exists, so a call on every start adds it only
        // once; the sync settings below are applied either way.
        if (accountManager.addAccountExplicitly(account, null, null)) {
            Timber.i("Sync account added");
        }
        // Marks the account as syncable for the authority; without this the system does not run
        // the sync adapter for it.
        ContentResolver.setIsSyncable(account, AUTHORITY, 1);
        // Lets the system start syncs for this account on its own, not only when one is requested
        // explicitly.
        ContentResolver.setSyncAutomatically(account, AUTHORITY, true);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Created once per service instance, so every bind gets the binder of the same
        // authenticator.
        authenticator = new Authenticator(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return authenticator.getIBinder();
    }

    /**
     * The sync account has no password or token, so there is nothing to add, confirm or issue.
     */
    private static class Authenticator extends AbstractAccountAuthenticator {

        Authenticator(Context context) {
            super(context);
        }

        @Override
        public Bundle editProperties(AccountAuthenticatorResponse response, String accountType) {
            // This method and the token, label, credential-update and feature methods throw, so a
            // caller asking for any of them gets UnsupportedOperationException.
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle addAccount(AccountAuthenticatorResponse response, String accountType, String authTokenType,
                                 String[] requiredFeatures, Bundle options) {
            return null;
        }

        @Override
        public Bundle confirmCredentials(AccountAuthenticatorResponse response, Account account, Bundle options) {
            return null;
        }

        @Override
        public Bundle getAuthToken(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                   Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public String getAuthTokenLabel(String authTokenType) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle updateCredentials(AccountAuthenticatorResponse response, Account account, String authTokenType,
                                        Bundle options) {
            throw new UnsupportedOperationException();
        }

        @Override
        public Bundle hasFeatures(AccountAuthenticatorResponse response, Account account, String[] features) {
            throw new UnsupportedOperationException();
        }
    }
}
