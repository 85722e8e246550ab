/*
 * Checks that PrimeReviveWorker starts TextPrimeService only when the "was_running" preference is
 * true and ActivityManager does not list the service as running. The worker is built with
 * hand-made WorkerParameters and doWork is called directly on the test thread. Each case returns
 * success, and started services are read from the shadowed application.
 */
package com.RenbeLix.SubliminalLite.common

import android.app.ActivityManager
import android.app.Application
import android.content.ComponentName
import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.work.Data
import androidx.work.ListenableWorker
import androidx.work.WorkerFactory
import androidx.work.WorkerParameters
import androidx.work.impl.utils.futures.SettableFuture
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor
import com.RenbeLix.SubliminalLite.resetProcessState
import org.junit.After
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.util.UUID
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class PrimeReviveWorkerTest {
    @After
    fun tearDown() = resetProcessState()

    private val app = ApplicationProvider.getApplicationContext<Application>()

    // The parameters WorkManager would pass; the worker reads none of them.
    private fun work(): ListenableWorker.Result {
        // Runs each task on the calling thread.
        val direct = Executor { it.run() }
        // A random id, empty input data and no tags. Both update callbacks return futures that are
        // never completed.
        val params = WorkerParameters(UUID.randomUUID(), Data.EMPTY, emptyList(), WorkerParameters.RuntimeExtras(), 0, 0, direct,
            WorkManagerTaskExecutor(direct), WorkerFactory.getDefaultWorkerFactory(), { _, _, _ -> SettableFuture.create() }, { _, _, _ -> SettableFuture.create() })
        // Calls doWork synchronously, with no WorkManager scheduling.
        return PrimeReviveWorker(app, params).doWork()
    }

    @Test
    fun restartsTheServiceOnlyWhenItWasRunningAndIsGone() {
        val prefs = app.getSharedPreferences("MBSubliminalSet", Context.MODE_PRIVATE)
        // With the flag unset the worker succeeds and starts nothing.
        assertEquals(ListenableWorker.Result.success(), work())
        assertNull(shadowOf(app).nextStartedService)

        prefs.edit().putBoolean("was_running", true).apply()
        assertEquals(ListenableWorker.Result.success(), work())
        // With the flag set and nothing running, the worker starts TextPrimeService.
        assertEquals(TextPrimeService::class.java.name, shadowOf(app).nextStartedService.component!!.className)

        // Listing the service as running through the shadowed ActivityManager makes the worker
        // start nothing, though the flag is still true.
        val alive = ActivityManager.RunningServiceInfo().apply { service = ComponentName(app, TextPrimeService::class.java) }
        shadowOf(app.getSystemService(ActivityManager::class.java)).setServices(listOf(alive))
        work()
        assertNull(shadowOf(app).nextStartedService)
    }
}
