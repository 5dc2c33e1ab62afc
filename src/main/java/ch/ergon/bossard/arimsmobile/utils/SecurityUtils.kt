/*
 * Checks a permission against the permissions stored in PreferencesStorage. Holding Permission.ALL
 * grants every permission, so either match authorizes the user.
 */
package ch.ergon.bossard.arimsmobile.utils

import android.content.Context

import ch.ergon.bossard.arimsmobile.PreferencesStorage
import ch.ergon.bossard.arimsmobile.api.model.auth.Permission

import kotlin.jvm.JvmStatic

object SecurityUtils {

    @JvmStatic
    fun isUserAuthorized(permission: Permission, context: Context): Boolean {
        val permissions = PreferencesStorage.getPermissions(context)
        return permissions.contains(permission) || permissions.contains(Permission.ALL)
    }
}
