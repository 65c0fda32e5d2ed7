/*
 * Sends user feedback, first uploading any attached files to the location given in the Data10701
 * upload info and then passing their new names to InternalService.feedback. Every file gets one
 * shared random prefix. The files are uploaded one after another, and UploadResultChecker checks
 * each upload result. The feedback request is subscribed only after every upload has completed.
 */
package com.syteno.android.alive.repository.service

import com.syteno.android.alive.repository.data.DO.response.Data10501
import com.syteno.android.alive.repository.data.DO.response.Data10701
import com.syteno.android.alive.repository.data.DO.response.Response
import io.reactivex.Observable
import io.reactivex.functions.Function
import java.util.UUID

/**
 * 提交意见反馈的流程：
 * 1. 判断文件列表是否为空
 *   1.1 不为空：开始生成UUID
 *       1.1.1 生成uuid
 *       1.1.2 以“path + uuid_原文件名”为文件名
 *       1.1.3 上传图片
 *       1.1.4 提交意见反馈
 *   1.2 为空: 提交意见反馈
 */
class UploadAndFeedback(private val files: Map<String, ByteArray>, private val feedbackType: String, private val feedbackContent: String) : Function<Data10701, Observable<Response<Data10501>>> {
    override fun apply(data: Data10701): Observable<Response<Data10501>> {
        // With no files, the upload step is skipped and feedback goes out with an empty name list.
        if(files.isEmpty()) {
            return InternalService.feedback(feedbackType, feedbackContent, listOf())
        }

        // 1.1.1 生成UUID
        val uuid = UUID.randomUUID().toString()
            .replace("-", "")
        // 1.1.2 以“path + uuid_原文件名”为文件名
        val convergedFileList = mutableMapOf<String, ByteArray>()
        for(f in files) {
            // All files share one dash-free UUID, so path "img/" and file "a.jpg" become "img/"
            // plus 32 hex characters plus "_a.jpg"; the keys stay distinct because the source keys
            // are.
            convergedFileList["${data.path}${uuid}_${f.key}"] = f.value
        }


        //1.1.3 上传图片
        return convergedFileList.map { e ->
            AliveService.upload(data.uploadUrl, data.policy, data.signature, data.accessKey,
                "jpg", e.key, e.value)
                .doOnNext(UploadResultChecker)
        }.let {
            // concat subscribes to the uploads in order, and ignoreElements turns them into a
            // completion signal, so andThen starts feedback only after all uploads succeed. Any
            // failure skips the feedback and errors the stream.
            Observable.concat(it).ignoreElements()
        }
            .andThen(InternalService.feedback(feedbackType, feedbackContent, convergedFileList.keys.toList()))
    }
}
