/*
 * Installs itself as the process-wide default uncaught-exception handler and keeps the previous
 * handler to pass other crashes on to. Two exception classes, matched by name, are reported to
 * Crashlytics. For those, VPNActivity is relaunched by an alarm set about 500 ms ahead, and then a
 * KillAndRestartTask is handed to runKillTask. install must run before any crash so that
 * application is set.
 */
package app.crash

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Handler
import android.os.Looper

import com.google.firebase.crashlytics.FirebaseCrashlytics
import com.valtavo.proxy.unblock.privatevpn.fastvpn.ApplicationClass
import com.valtavo.proxy.unblock.privatevpn.fastvpn.presentation_layer.core.activities.VPNActivity

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

object CrashHandler : Thread.UncaughtExceptionHandler {
    /**
     * Delegate for every exception that is not matched; if nothing was installed before, it stays
     * null and the safe call in the else branch does nothing.
     */
    var defaultHandler: Thread.UncaughtExceptionHandler? = null
    lateinit var application: ApplicationClass

    /** Remembers the handler in place and puts this one before it; called once at start. */
    fun install(app: ApplicationClass) {
        application = app
        val current = Thread.getDefaultUncaughtExceptionHandler()
        // The identity check stops a second install from saving this object as its own delegate,
        // which would make the else branch call itself forever.
        if (current !== this) defaultHandler = current
        Thread.setDefaultUncaughtExceptionHandler(this)
    }

    override fun uncaughtException(t: Thread, e: Throwable) {
        val exceptionName = e.javaClass.name

        // The match is on the exact fully qualified class name, so subclasses with other names
        // take the default path.
        if (exceptionName == "android.app.RemoteServiceException" || 
            exceptionName == "android.app.ForegroundServiceDidNotStartInTimeException"
        ) {

            e.toString()
            // Reporting is wrapped on its own, so a Crashlytics failure does not prevent the
            // restart from being scheduled.
            try {
                val crashlytics = FirebaseCrashlytics.getInstance()
                val timestamp = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()).format(Date())
                crashlytics.setCustomKey("CrashHandlerType", exceptionName)
                crashlytics.log("Handled by CrashHandler at $timestamp")
                crashlytics.recordException(e)
            } catch (ignored: Exception) {
            }

            try {
                val restartIntent = Intent(application, VPNActivity::class.java).apply {
                    addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP)
                }
                val pendingIntent = PendingIntent.getActivity(
                    application, 12345, restartIntent,
                    PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
                )
                val alarmManager = application.getSystemService(Context.ALARM_SERVICE) as AlarmManager
                // RTC_WAKEUP alarms take wall-clock time, so the trigger is the current millis
                // plus 500.
                val triggerTime = System.currentTimeMillis() + 500
                try {
                    // From API 31 (S), exact alarms need permission; without it the inexact set is
                    // used, and the system may deliver that later than 500 ms.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                        if (alarmManager.canScheduleExactAlarms()) {
                            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
                        } else {
                            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
                        }
                    } else {
                        alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
                    }
                } catch (e: SecurityException) {
                    try {
                        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent)
                    } catch (e2: Exception) {
                        application.startActivity(restartIntent)
                    }
                }

                // Kill task runs after a 100 ms delay, ahead of the 500 ms alarm; on the main
                // thread, whose loop has ended, it runs inline.
                runKillTask(KillAndRestartTask(0))
            } catch (restartEx: Exception) {
                // Any failure while building the restart still ends in a kill task, created with 1
                // instead of 0.
                try {
                    runKillTask(KillAndRestartTask(1))
                } catch (ex: Exception) {
                }
            }
        } else {
        
            e.toString()
            defaultHandler?.uncaughtException(t, e)
        }
    }

    /**
     * Both branches wait 100 ms; they differ only in whether the task blocks the current thread or
     * is queued on the main looper.
     */
    private fun runKillTask(task: Runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Thread.sleep(100)
            task.run()
        } else {
            Handler(Looper.getMainLooper()).postDelayed(task, 100)
        }
    }
}
