package ch.ergon.bossard.arimsmobile.observer

import android.util.Log
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlin.coroutines.CoroutineContext

/**
 * Coroutine scope on the main thread that lives as long as the lifecycle it observes: its job is
 * cancelled when the owner is destroyed, and initJob gives it a fresh one.
 */
class CoroutineScopeObserver(private val name: String) : LifecycleEventObserver, CoroutineScope {
    private var job: Job = Job()

    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Main

    val isCancelled: Boolean
        get() = job.isCancelled

    fun initJob() {
        if (!job.isActive) {
            job = Job()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (event == Lifecycle.Event.ON_DESTROY) {
            Log.d(name, "cancelling coroutine job")
            job.cancel()
        }
    }
}
