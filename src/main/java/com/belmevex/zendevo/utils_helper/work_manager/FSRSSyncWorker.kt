package com.belmevex.zendevo.utils_helper.work_manager

import E2.N_2
import E2.d_2
import E2.v_2
import E2.x_2
import Mf.d0_2
import Mf.i_2
import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import di.WorkerEntryPoint
import re.b_2

class FSRSSyncWorker(
    context: Context,
    workerParams: WorkerParameters
) : Worker(context, workerParams) {

    companion object {
        fun enqueueSync(context: Context) {
            val constraints = d_2.a_2()
                .b(v_2.CONNECTED)
                .a()

            val syncWork = (x_2.a_2(FSRSSyncWorker::class.java)
                .i(constraints) as x_2.a_2).b() as x_2

            N_2.a(context).e(
                "FSRS_SYNC",
                E2.i_2.REPLACE,
                syncWork
            )
        }
    }

    /**
     * Any exception from the entry-point lookup or from the sync ends the run with
     * Result.failure(), which WorkManager does not retry. The stack trace is the only trace of it.
     */
    override fun doWork(): Result = try {
        val entryPoint = b_2.a(
            applicationContext,
            WorkerEntryPoint::class.java
        )
        val fsrsRepo = entryPoint.fsrsRepository()

        i_2.e(d0_2.b()) {
            fsrsRepo.sync(false)
        }

        Result.success()
    } catch (e: Exception) {
        e.printStackTrace()
        Result.failure()
    }

}
