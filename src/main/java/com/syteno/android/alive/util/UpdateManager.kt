/*
 * Fetches upgrade data from InternalService, decides whether to offer an update, and shows or
 * defers an update dialog. doWork starts a request only while isRunning and showing are both
 * false, and on success or error sets updateStatus and calls Coordination's release. handleUpdate
 * skips the dialog when there is no update, when the offered version is already installed, or when
 * an optional update's version was already stored in PrefHelper. If the last activity is missing
 * or is the splash screen, the data waits in a one-slot queue until checkShow is called; otherwise
 * showDialog opens the dialog at once.
 */
package com.syteno.android.alive.util

import android.annotation.SuppressLint
import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.syteno.android.alive.AppDelegate
import com.syteno.android.alive.PrefHelper
import com.syteno.android.alive.component.executor.SchedulerPolicy
import com.syteno.android.alive.repository.data.DO.response.Data10703
import com.syteno.android.alive.repository.service.InternalService
import com.syteno.android.alive.ui.activity.SplashScreenActivity
import com.syteno.android.alive.ui.activity.base.AppManager
import com.syteno.android.alive.ui.dialog.UpdateDialogFragment
import java.util.concurrent.ArrayBlockingQueue

class UpdateManager private constructor() {
    companion object {
        const val NO_UPDATE = 0
        const val SELECT = 1
        const val FORCE =2

        @JvmStatic
        val instance: UpdateManager
            get() = Holder.sInstance
    }

    object Holder {
        val sInstance = UpdateManager()
    }

    private var isRunning = false
    private var showing = false
    /**
     * Holds at most one deferred update until checkShow takes it.
     */
    private val pendingUpdates = ArrayBlockingQueue<Data10703>(1)

    @Volatile
    var updateStatus = UpdateStatus.NOT_SET

    private fun enqueue(data: Data10703) = pendingUpdates.put(data)

    private fun showDialog(data: Data10703) {
        if (showing) {
            return
        }
        UpdateDialogFragment.newInstance(data)
                .apply {
                    setOnDismissListener { this@UpdateManager.showing = false }
                    val lastActivity = AppManager.getInstance().lastActivity
                    show((lastActivity as FragmentActivity).supportFragmentManager, "")
                }
        // Set after show so later calls return early until the dismiss listener clears it.
        showing = true
    }

    private fun handleUpdate(data: Data10703): Boolean {
        if (data.updateType == NO_UPDATE) {
            return false
        }
        if (isInstalled(data.maxRelease)) {
            return false
        }
        val updateVersion = PrefHelper.getInstance().getUpdateVersion()
        // For an optional update, if 42 is already stored as maxRelease the user is not asked
        // again; otherwise 42 is stored and the dialog follows.
        if (data.updateType == SELECT) {
            if (updateVersion == data.maxRelease) {
                return false
            } else {
                PrefHelper.getInstance().setUpdateVersion(data.maxRelease).apply()
            }
        }
        var lastActivity: Activity? = AppManager.getInstance().lastActivity
        if (lastActivity == null || lastActivity is SplashScreenActivity) {
            enqueue(data)
        } else {
            showDialog(data)
        }
        return true
    }

    fun checkShow() {
        // Returns without effect when nothing was deferred.
        val pendingUpdate = pendingUpdates.poll() ?: return
        showDialog(pendingUpdate)
    }

    @SuppressLint("CheckResult")
    fun doWork() {
        if (!isRunning && !showing) {
            isRunning = true
            InternalService.upgrade()
                    .compose(SchedulerPolicy.apply())
                    .subscribe({
                        updateStatus = if (handleUpdate(it)) UpdateStatus.UPDATE else UpdateStatus.NO_UPDATE
                        Coordination.getInstance().release()
                        isRunning = false
                    }, {
                        updateStatus = UpdateStatus.NO_UPDATE
                        isRunning = false
                        Coordination.getInstance().release()
                    })
        }
    }

    private fun isInstalled(version: Int): Boolean {
        // A version of 0 or less never counts as installed, so it never suppresses the dialog.
        return version > 0 && AndroidUtil.getVersionCode(AppDelegate.getAppContext()) >= version
    }
}
