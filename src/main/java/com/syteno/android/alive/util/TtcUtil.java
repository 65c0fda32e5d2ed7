/*
 * Wraps the ACNAgent behaviour SDK: configure builds its settings from the stored server-enabled
 * preference, init applies them before starting the agent in the production environment, and
 * register binds a user key while keeping a success flag in PrefHelper. onEvent reads that flag to
 * send an event at once or to register first and send it from the success callback. After each
 * successful registration the bound wallet address is sent through InternalService.syncACN.
 */
package com.syteno.android.alive.util;

import android.annotation.SuppressLint;
import android.content.Context;

import com.torlelor.behavior.ACNAgent;
import com.torlelor.behavior.ACNConfigure;
import com.torlelor.behavior.IManager;
import com.syteno.android.alive.PrefHelper;
import com.syteno.android.alive.component.executor.SchedulerPolicy;
import com.syteno.android.alive.repository.service.InternalService;

import java.util.Calendar;
import java.util.Map;
import java.util.TimeZone;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class TtcUtil {

    private static final Logger logger = LoggerFactory.getLogger(TtcUtil.class);

    public static void configure() {
        boolean serverEnabled = PrefHelper.getInstance().isTtcServerEnabled();
        ACNConfigure configure = new ACNConfigure.Builder()
                .logEnabled(false)
                .serverEnabled(serverEnabled)
                .build();
        ACNAgent.configure(configure);
    }

    public static void init(Context activity) {
        configure();
        ACNAgent.init(activity);
        ACNAgent.setEnvProd(true);
        logger.info("ttc init");
    }

    /**
     * True when the stored last-open timestamp falls on a different GMT calendar day from now,
     * compared by year and day of year: 23:50 GMT one day and 00:10 GMT the next count as
     * different days. The default time zone is switched to GMT for the check and restored before
     * returning.
     */
    public static boolean isNeedUploadOpenBehavior() {
        final TimeZone currentDefaultTimeZone = TimeZone.getDefault();
        TimeZone GMTTimeZone = TimeZone.getTimeZone("GMT");
        TimeZone.setDefault(GMTTimeZone);

        final Calendar previousCal = Calendar.getInstance(GMTTimeZone);
        previousCal.setTimeInMillis(PrefHelper.getInstance().getLastOpenDappTimestamp());
        final Calendar currentCal = Calendar.getInstance(GMTTimeZone);
        currentCal.setTimeZone(GMTTimeZone);
        boolean isNeed = (currentCal.get(Calendar.YEAR) != previousCal.get(Calendar.YEAR)
                || currentCal.get(Calendar.DAY_OF_YEAR) != previousCal.get(Calendar.DAY_OF_YEAR));

        TimeZone.setDefault(currentDefaultTimeZone);
        return isNeed;
    }

    /**
     * When registration is recorded the SDK's result is returned; otherwise -1 comes back at once,
     * registration starts with the stored user key, the event is sent from the success callback
     * with its result dropped, and on error the event is lost.
     */
    public static int onEvent(int code, String extra) {
        logger.info("ttc onEvent code={}, extra={}", code, extra);
        if (PrefHelper.getInstance().isACNRegisterSuccess()) {
            return ACNAgent.onEvent(code, extra);
        } else {
            register(PrefHelper.getInstance().getUserKey(), new IManager.UserInfoCallback() {
                @Override
                public void error(String msg) {
                }

                @Override
                public void success(Map<String, String> userInfo) {
                    ACNAgent.onEvent(code, extra);
                }
            });
        }
        return -1;
    }

    public static void register(String userKey, IManager.UserInfoCallback callback) {
        // Clearing the flag first sends events arriving meanwhile down the register-first path; it
        // turns true only after callback.success has run.
        PrefHelper.getInstance().setACNRegisterSuccess(false).apply();
        ACNAgent.register(userKey, new IManager.UserInfoCallback() {
            @Override
            public void error(String msg) {
                callback.error(msg);
                PrefHelper.getInstance().setACNRegisterSuccess(false).apply();
            }

            @Override
            public void success(Map<String, String> info) {
                syncACN(ACNAgent.getBoundWalletAddress());
                callback.success(info);
                PrefHelper.getInstance().setACNRegisterSuccess(true).apply();
            }
        });

        logger.info("ttc userId={}", userKey);
    }

    @SuppressLint("CheckResult")
    public static void syncACN(String address) {
        logger.debug("syncACN walletAddress: {}", address);
        // The response is ignored and errors are only logged.
        InternalService.syncACN(address)
                .compose(SchedulerPolicy.apply())
                .subscribe(response -> {
                }, e -> logger.error("syncACN error", e));
    }

    public static void unregister() {
        ACNAgent.unregister();
        logger.info("ttc unregister");
    }

    public static int ratio() {
        return 2;
    }
}
