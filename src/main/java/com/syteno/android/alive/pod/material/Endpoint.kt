/*
 * Starts a material download after asking for write-storage permission, then builds and starts a
 * Task. The caller learns the outcome only through the optional listener, which the scheduler
 * calls on the main thread.
 */
package com.syteno.android.alive.pod.material

import android.Manifest
import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.widget.Toast
import com.syteno.android.alive.R
import com.syteno.android.alive.component.rxpermissions2.GrantResult
import com.syteno.android.alive.component.rxpermissions2.RxPermissions

object Endpoint {

    /**
     * 下载素材文件
     */
    internal fun download(downloadUrl: String, type: Int, listener: Listener?) {
        // The listener is attached before start so it is already registered when the STARTING
        // state is posted.
        val task = Task().apply {
            this.downloadUrl = downloadUrl
            this.type = type
        }.addListener(listener)
        task.start()
    }

    @SuppressLint("CheckResult")
    fun start(context: Context, type: Int, downloadUrl: String, listener: Listener? = null) {
        // The context is cast to Activity, so passing any other Context throws ClassCastException
        // here.
        RxPermissions(context as Activity)
                .request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .subscribe {
                    when (it) {
                        GrantResult.GRANTED -> download(downloadUrl, type, listener)
                        // Only the never-ask result shows a toast; any other result that is not
                        // GRANTED is ignored without feedback.
                        GrantResult.NEVER_ASK -> {
                            val toast = Toast.makeText(context, R.string.sdcard_permission, Toast.LENGTH_SHORT)
                            toast.show()
                        }
                        else -> {
                        }
                    }
                }
    }
}
