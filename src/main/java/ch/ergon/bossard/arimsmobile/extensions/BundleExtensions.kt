/*
 * Stores and reads Bundle entries keyed by a BundleParam's fullName; a non-null value must be
 * Serializable, and a missing key reads back as null cast to T.
 */
package ch.ergon.bossard.arimsmobile.extensions

import android.os.Bundle
import ch.ergon.bossard.arimsmobile.BundleParam
import java.io.Serializable

fun <T> Bundle.putParam(param: BundleParam<T>, value: T?): Bundle {
    this.putSerializable(param.fullName, value as Serializable?)
    return this
}

fun <T> Bundle.getParam(param: BundleParam<T>): T {
    @Suppress("UNCHECKED_CAST")
    return this.getSerializable(param.fullName) as T
}
