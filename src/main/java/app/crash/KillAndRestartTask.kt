/*
 * Kills its own process by pid, and the pid is read when run executes, not when the task is built.
 */
package app.crash

import android.os.Process
import kotlin.system.exitProcess

/**
 * Posted by CrashHandler 100 ms after the restart alarm is set: ends this process so the alarm
 * starts the app afresh. Kind 0 follows a scheduled alarm; kind 1 is the fallback when setting the
 * alarm failed, and also leaves the JVM.
 */
class KillAndRestartTask(private val kind: Int) : Runnable {
    override fun run() {
        Process.killProcess(Process.myPid())
        // exitProcess is reached only if killProcess has not already ended the process; every kind
        // other than 1 stops after the kill.
        if (kind == 1) {
            exitProcess(10)
        }
    }
}
