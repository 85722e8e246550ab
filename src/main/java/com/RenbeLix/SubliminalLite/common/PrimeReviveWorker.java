/*
 * Background WorkManager job that restarts TextPrimeService when it is no longer running but the
 * "was_running" flag in the "MBSubliminalSet" preferences says it was. The service is started as a
 * foreground service on Android O and later, and as a plain service before that. The job reports
 * success whatever it finds.
 */
package com.RenbeLix.SubliminalLite.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;

import androidx.work.ListenableWorker;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

public class PrimeReviveWorker extends Worker {
    SharedPreferences prefs;

    public PrimeReviveWorker(Context context, WorkerParameters workerParameters) {
        super(context, workerParameters);
    }

    /**
     * Scans the services that ActivityManager reports; on newer Android versions this list is
     * limited to the app's own services, which is enough for this check.
     */
    private boolean isServiceRunning() {
        // Services are matched by class name only.
        for (ActivityManager.RunningServiceInfo runningServiceInfo : ((ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE)).getRunningServices(Integer.MAX_VALUE)) {
            if (TextPrimeService.class.getName().equals(runningServiceInfo.service.getClassName())) {
                return true;
            }
        }
        return false;
    }

    private void startPrimeService() {
        Intent intent = new Intent(getApplicationContext(), TextPrimeService.class);
        // From Android O onward, background code must use startForegroundService, and the started
        // service must then call startForeground promptly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            getApplicationContext().startForegroundService(intent);
        } else {
            getApplicationContext().startService(intent);
        }
    }

    // Restarts the prime service if it was running before and is not running now.
    @Override
    public ListenableWorker.Result doWork() {
        this.prefs = getApplicationContext().getSharedPreferences("MBSubliminalSet", Context.MODE_PRIVATE);
        // The flag defaults to false, so if the preference was never written the service is never
        // restarted.
        if (!isServiceRunning() && this.prefs.getBoolean("was_running", false)) {
            startPrimeService();
        }
        // Success is returned even when nothing was started, so WorkManager never retries this
        // run.
        return ListenableWorker.Result.success();
    }
}
