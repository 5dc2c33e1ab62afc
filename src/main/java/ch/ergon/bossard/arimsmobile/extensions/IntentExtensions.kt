package ch.ergon.bossard.arimsmobile.extensions

import android.content.Intent
import ch.ergon.bossard.arimsmobile.BundleParam
import java.io.Serializable

/**
 * Writes under the same fullName key as the Bundle variant, so both share one naming scheme.
 */
fun <T : Serializable> Intent.putParam(param: BundleParam<T>, value: T): Intent {
    this.putExtra(param.fullName, value)
    return this
}

fun <T : Serializable> Intent.getParam(param: BundleParam<T>): T? {
    // The cast is unchecked; a wrong type under this key fails later at the use site.
    @Suppress("UNCHECKED_CAST")
    return this.getSerializableExtra(param.fullName) as T?
}
