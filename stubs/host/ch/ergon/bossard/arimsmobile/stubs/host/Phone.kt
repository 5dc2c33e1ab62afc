// Stands in for the phone's activity manager: starts the activity an intent names, hands results back, pops finished ones.
package ch.ergon.bossard.arimsmobile.stubs.host

import android.app.Activity
import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.os.Looper
import ch.ergon.bossard.arimsmobile.api.Api
import ch.ergon.bossard.arimsmobile.api.Backend
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowActivity
import java.time.Duration

class Phone(val app: Application) {
    class Entry(val controller: ActivityController<out Activity>, val caller: Entry?, val request: Intent?, val requestCode: Int) {
        val activity: Activity get() = controller.get()
        var stopped = false
    }

    val stack = ArrayList<Entry>()
    val top: Entry? get() = stack.lastOrNull()

    /** Offered each intent only an app outside this one (camera, dialer, mail) could answer; true when a device stand-in takes it. */
    var onOutsideIntent: (Entry, ShadowActivity.IntentForResult) -> Boolean = { _, _ -> false }

    /** The launcher: starts the activity of the manifest's MAIN/LAUNCHER filter. */
    fun launch() {
        val main = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.packageName)
        val info = app.packageManager.queryIntentActivities(main, 0).first().activityInfo
        start(main.setComponent(ComponentName(app, info.name)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK), null, -1)
        pump()
    }

    /** The app's process ends: every screen goes, top first, without results; what the process held (Api's login token, its client and cookies) is gone. */
    fun kill() {
        // A real process death runs no callbacks and lets the task be restored. Here every screen
        // is paused, stopped and destroyed, and the stack is forgotten.
        stack.reversed().forEach { entry ->
            if (entry == top) entry.controller.pause()
            if (!entry.stopped) entry.controller.stop()
            entry.controller.destroy()
        }
        stack.clear()
        settle()
        Api.setLoginToken(null)
        Api.backend = Backend.defaultBackend
    }

    /** Lets the main looper and the network settle, then follows every start and finish until nothing changes. */
    fun pump() {
        while (true) {
            settle()
            val started = top?.let { shadowOf(it.activity).nextStartedActivityForResult }
            if (started != null) {
                route(top!!, started)
                continue
            }
            val finished = stack.lastOrNull { it.activity.isFinishing } ?: return
            pop(finished)
        }
    }

    private fun route(caller: Entry, started: ShadowActivity.IntentForResult) {
        val intent = Intent(started.intent)
        val component = intent.component?.takeIf { it.packageName == app.packageName }
            ?: intent.resolveActivityInfo(app.packageManager, 0)?.takeIf { it.packageName == app.packageName }
                ?.let { ComponentName(it.packageName, it.name) }
        if (component == null) {
            if (!onOutsideIntent(caller, started)) {
                val extras = intent.extras?.let { e -> e.keySet().joinToString { "$it=" + e.get(it).let { v -> if (v is Array<*>) v.contentToString() else v } } }
                println("-> to another app: ${intent.action} ${intent.data ?: ""} ${extras ?: ""}")
                // Where a phone would throw ActivityNotFoundException, this only prints, and a
                // caller waiting for a result gets RESULT_CANCELED.
                if (started.requestCode >= 0) shadowOf(caller.activity).receiveResult(started.intent, Activity.RESULT_CANCELED, null)
            }
            return
        }
        intent.component = component
        // Only intent flags count. Manifest launch modes are ignored, and all screens share one
        // task.
        val flags = intent.flags
        if (flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0 && flags and Intent.FLAG_ACTIVITY_NEW_TASK != 0) {
            stack.toList().forEach { it.activity.finish() }
        } else if (flags and Intent.FLAG_ACTIVITY_CLEAR_TOP != 0) {
            val index = stack.indexOfLast { it.activity.componentName == component }
            if (index >= 0) {
                stack.subList(index + 1, stack.size).forEach { it.activity.finish() }
                if (flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0) {
                    stack.drop(index + 1).reversed().forEach { pop(it) }
                    stack[index].controller.newIntent(intent)
                    return
                }
                stack[index].activity.finish()
            }
        } else if (flags and Intent.FLAG_ACTIVITY_SINGLE_TOP != 0 && caller.activity.componentName == component) {
            caller.controller.newIntent(intent)
            return
        }
        start(intent, caller, started.requestCode, started.intent)
    }

    private fun start(intent: Intent, caller: Entry?, requestCode: Int, request: Intent = intent) {
        @Suppress("UNCHECKED_CAST")
        val type = Class.forName(intent.component!!.className) as Class<out Activity>
        val below = top
        below?.controller?.pause()
        val controller = Robolectric.buildActivity(type, intent)
        if (caller != null && requestCode >= 0) shadowOf(controller.get()).setCallingActivity(caller.activity.componentName)
        stack += Entry(controller, caller, request, requestCode)
        controller.setup()
        below?.let { it.controller.stop(); it.stopped = true }
    }

    private fun pop(entry: Entry) {
        val wasTop = entry == top
        if (wasTop) entry.controller.pause()
        stack.remove(entry)
        val caller = entry.caller?.takeIf { it in stack }
        val next = top?.takeIf { wasTop }
        next?.let { it.controller.restart(); it.stopped = false }
        if (caller != null && entry.requestCode >= 0) {
            val child = shadowOf(entry.activity)
            shadowOf(caller.activity).receiveResult(entry.request, child.resultCode, child.resultIntent)
        }
        next?.controller?.resume()?.topActivityResumed(true)
        if (!entry.stopped) entry.controller.stop()
        entry.controller.destroy()
        if (stack.isEmpty()) println("(the app's last screen closed)")
    }

    /** Runs what is due on the main looper until it, the network calls and background work have been quiet a while. */
    fun settle(timeout: Duration = Duration.ofSeconds(30)) {
        val looper = shadowOf(Looper.getMainLooper())
        val deadline = System.nanoTime() + timeout.toNanos()
        var quiet = 0
        while (quiet < 3) {
            looper.idle()
            quiet = if (looper.isIdle && !backgroundBusy()) quiet + 1 else 0
            if (System.nanoTime() > deadline) {
                println("(still busy after ${timeout.seconds} s)")
                return
            }
            Thread.sleep(5)
        }
    }

    /** Lets N ms of phone time pass (delayed work runs), settling as it goes. */
    fun pass(ms: Long) {
        val looper = shadowOf(Looper.getMainLooper())
        var left = ms
        while (left > 0) {
            val step = minOf(left, 50)
            looper.idleFor(Duration.ofMillis(step))
            settle()
            left -= step
        }
    }

    /** A network call in flight, or a worker thread (coroutines, executors, the text-recognition stand-in) at work. */
    private fun backgroundBusy(): Boolean = Thread.getAllStackTraces().keys.any { t ->
        t.name.startsWith("OkHttp http") ||
            (WORKERS.any { t.name.startsWith(it) } && t.state == Thread.State.RUNNABLE)
    }

    private companion object {
        val WORKERS = listOf("DefaultDispatcher-worker", "pool-", "tesseract")
    }
}
