/*
 * Queues Actions for upload. doWork(action) saves the action to ActionPersistent and schedules a
 * threshold check, while doWork() schedules a flush with no threshold. Both run on one
 * single-thread executor, so checks and flushes never overlap and run in the order they were
 * submitted. A flush reads up to LIMIT stored actions, sends them through AliveActionReq and
 * deletes them once the callback reports success. It repeats until the store is empty or a batch
 * fails.
 */
package com.syteno.android.alive.statistics.core

import com.syteno.android.alive.statistics.core.model.Action
import java.util.concurrent.Executor
import java.util.concurrent.Executors

class JobWorker private constructor() {
    private val executor: Executor = Executors.newSingleThreadExecutor()//保证按队列顺序进行执行
    private val actionReq: ActionReq = AliveActionReq()

    private val work = Work()

    object Holder {
        val jobDo = JobWorker()
    }

    companion object {

        // 批量发送 阈值
        const val THRESHOLD = 20
        // 批量发送 每次发送个数
        const val LIMIT = 500

        @JvmStatic
        val instance: JobWorker
            get() = Holder.jobDo

    }

    /**
     * 批量发送行为数据
     */
    private fun sendIfNeeded(){
        val count = ActionPersistent.actionCount
        // For example, with 19 stored actions nothing is sent, and storing the 20th triggers
        // sendAll.
        if(count >= THRESHOLD){
            sendAll()
        }
    }

    // Sends stored actions batch by batch until none remain or a request fails
    private fun sendAll(){
        var actionList = ActionPersistent.getActionList(LIMIT)
        while (actionList.isNotEmpty()){
            if(sendBatch(actionList)){
                // Success removed the previous batch, so the same query from offset 0 now returns
                // the next one.
                actionList = ActionPersistent.getActionList(LIMIT)
            }else{
                break //请求失败，退出循环
            }
        }
    }

    fun doWork(action: Action){
        ActionPersistent.putAction(action)//写入数据库
        executor.execute(work)
    }

    /**
     * 行为请求
     * @param list 需要发送的列表
     * @return 请求是否成功
     */
    private fun sendBatch(list : List<Action>) : Boolean{

        // Only the success callback sets this; the error callback leaves it false, which ends the
        // sendAll loop.
        var isSuccess : Boolean = false
        actionReq.doReq(list, object : ActionReq.ActionCallback{
            override fun success() {
                ActionPersistent.removeAction(list)//移除已发送成功的Action
                isSuccess = true
            }

            override fun error(e: Throwable) {
                //TODO error
            }
        })

        return isSuccess
    }

    fun doWork(){
        executor.execute(object : Runnable{
            override fun run() {
                sendAll()
            }
        })
    }

    inner class Work : Runnable {
        override fun run() {
            sendIfNeeded()
        }
    }
}
