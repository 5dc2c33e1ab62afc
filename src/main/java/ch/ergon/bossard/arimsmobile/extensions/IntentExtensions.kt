package ch.ergon.bossard.arimsmobile.extensions

import android.content.Intent
import ch.ergon.bossard.arimsmobile.BundleParam
import java.io.Serializable

/**
 * Writes under the same fullName key as the Bundle variant, so both share one naming scheme.
 */
fun <T> Intent.putParam(param: BundleParam<T>, value: T?): Intent {
    this.putExtra(param.fullName, value as Serializable?)
    return this
}

fun <T> Intent.getParam(param: BundleParam<T>): T {
    // The cast is unchecked; a wrong type under this key fails later at the use site.
    @Suppress("UNCHECKED_CAST")
    return this.getSerializableExtra(param.fullName) as T
}
