/*
 * Application entry point that, in onCreate, sets up crash reporting, Twitter login keys, logging,
 * preferences, networking, the ObjectBox store, a statistics session and other helpers in a fixed
 * order before any component runs. The shared context is stored first through AppDelegate so that
 * later steps can reach it. Network setup reads the OkHttpClient from NetworkManager only after
 * that manager's init has run. The statistics session is refreshed only after the ObjectBox store
 * is built. A Google Analytics tracker is created lazily on first request.
 */
package com.syteno.android.alive;

import android.content.Context;

import androidx.multidex.MultiDex;

import ch.qos.logback.classic.LoggerContext;
import ch.qos.logback.classic.joran.JoranConfigurator;
import ch.qos.logback.classic.util.ContextInitializer;
import ch.qos.logback.core.util.StatusPrinter;

import com.activeandroid.app.Application;
import com.syteno.android.alive.network.NetworkManager;
import com.syteno.android.alive.repository.Network;
import com.syteno.android.alive.statistics.AliveAgent;
import com.syteno.android.alive.util.KochavaUtil;
import com.syteno.android.alive.util.SpManager;
import com.syteno.android.alive.util.TtcUtil;
import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;
import com.twitter.sdk.android.core.Twitter;
import com.twitter.sdk.android.core.TwitterAuthConfig;
import com.twitter.sdk.android.core.TwitterConfig;

import io.fabric.sdk.android.Fabric;

import org.slf4j.LoggerFactory;

public class AliveApplication extends Application {

    private Tracker tracker;

    /**
     * Synchronized so that two threads asking at once on first use share one tracker instead of
     * each creating its own.
     */
    public synchronized Tracker getDefaultTracker() {
        if (tracker == null) {
            GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
            tracker = analytics.newTracker(R.xml.global_tracker);
        }
        return tracker;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        AppDelegate.holdContext(this);

        // disabled(false) keeps crash reporting switched on.
        Fabric.with(
                this,
                new Crashlytics.Builder().core(
                        new CrashlyticsCore.Builder().disabled(false).build())
                        .build());

        TwitterAuthConfig authConfig = new TwitterAuthConfig(
                getString(R.string.twitter_key),
                getString(R.string.twitter_secret));
        TwitterConfig config = new TwitterConfig.Builder(this)
                .twitterAuthConfig(authConfig)
                .build();
        Twitter.initialize(config);

        configureLogback();

        emptyInit();

        //init Pref
        PrefHelper.getInstance().init(this);
        NetworkManager.getInstance().init(this);
        Network.init(this, NetworkManager.getInstance().getOkHttpClient());

        TtcUtil.init(this);

        ObjectBox.getInstance().init(this);
        AliveAgent.refreshSession();
        
        initKochava();

        SpManager.getInstance().init(this);
    }

    private void emptyInit() {
    }

    private void initKochava() {
        KochavaUtil.init(this);
    }

    private void configureLogback() {
        LoggerContext context = (LoggerContext) LoggerFactory.getILoggerFactory();

        try {
            JoranConfigurator configurator = new JoranConfigurator();
            configurator.setContext(context);
            // reset drops any configuration already loaded, and then autoConfig reads the default
            // configuration again. A failure is only printed, so startup carries on with the
            // context in whatever state it was left.
            context.reset();
            new ContextInitializer(context).autoConfig();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // print any internal log failures messages
        StatusPrinter.printInCaseOfErrorsOrWarnings(context);
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs right after super so that classes in secondary dex files can be loaded before
        // onCreate.
        MultiDex.install(this);
    }
}
