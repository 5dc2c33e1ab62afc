/*
 * Persists the customer, username, encrypted login token with its IV, and permissions in the app's
 * default shared preferences, each under its own key, through stateless functions that take a
 * Context. Writes go through apply, so they reach memory at once and disk later. Readers fall back
 * to -1, an empty string, null or an empty set when nothing usable is stored.
 */
package ch.ergon.bossard.arimsmobile

import android.content.Context
import android.util.Base64
import androidx.preference.PreferenceManager
import ch.ergon.bossard.arimsmobile.api.model.Customer
import ch.ergon.bossard.arimsmobile.api.model.auth.Permission

object PreferencesStorage {

    const val CUSTOMER_ID = "CUSTOMER_ID"
    const val CUSTOMER_NAME = "CUSTOMER_NAME"
    const val USERNAME = "USERNAME"
    const val LOGIN_TOKEN = "LOGIN_TOKEN"
    const val INITIALIZATION_VECTOR = "INITIALIZATION_VECTOR"

    @JvmStatic
    fun saveCustomer(customer: Customer, context: Context) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.putLong(CUSTOMER_ID, customer.customerId)
        edit.putString(CUSTOMER_NAME, customer.name)
        edit.apply()
    }

    @JvmStatic
    fun getCustomerId(context: Context): Long {
        val defaults = PreferenceManager.getDefaultSharedPreferences(context)
        return try {
            // A value stored under this key as another type makes getLong throw
            // ClassCastException, which is caught below and also mapped to -1.
            val id = defaults.getLong(CUSTOMER_ID, -1L) // -1 if no customer id previously stored
            // Any negative id, e.g. -5, is normalized to -1, so callers test a single sentinel.
            if (id < 0) -1L else id
        } catch (e: ClassCastException) {
            -1
        }
    }

    fun clearCustomer(context: Context) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.remove(CUSTOMER_ID)
        edit.remove(CUSTOMER_NAME)
        edit.apply()
    }

    fun getCustomer(context: Context): Customer {
        val defaults = PreferenceManager.getDefaultSharedPreferences(context)
        val id = getCustomerId(context)
        val name = defaults.getString(CUSTOMER_NAME, "")

        // With nothing saved, the id is -1 and the name is empty; the third field is always an
        // empty string.
        return Customer(id, name ?: "", "")
    }

    // TODO: Does it still make sense to store username in Shared Preferences?
    fun saveUsername(username: String?, context: Context) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        // A null username removes the key, so getUsername then returns an empty string.
        edit.putString(USERNAME, username)
        edit.apply()
    }

    fun getUsername(context: Context): String {
        val defaults = PreferenceManager.getDefaultSharedPreferences(context)
        return defaults.getString(USERNAME, "") ?: ""
    }

    fun saveEncryptedLoginToken(loginTokenEncrypted: ByteArray, iv: ByteArray, context: Context) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        // Token and IV are Base64-encoded into strings and written in one edit, so they are stored
        // together; clearAuthData removes them as a pair.
        edit.putString(LOGIN_TOKEN, Base64.encodeToString(loginTokenEncrypted, Base64.DEFAULT))
        edit.putString(INITIALIZATION_VECTOR, Base64.encodeToString(iv, Base64.DEFAULT))
        edit.apply()
    }

    fun getLoginToken(context: Context): ByteArray? {
        val defaults = PreferenceManager.getDefaultSharedPreferences(context)
        val loginToken = defaults.getString(LOGIN_TOKEN, null)
        // Null when no token is stored; otherwise the bytes passed to saveEncryptedLoginToken.
        return loginToken?.let { Base64.decode(it, Base64.DEFAULT) }
    }

    fun getIV(context: Context): ByteArray? {
        val defaults = PreferenceManager.getDefaultSharedPreferences(context)
        val iv = defaults.getString(INITIALIZATION_VECTOR, null)
        return iv?.let { Base64.decode(it, Base64.DEFAULT) }
    }

    fun clearAuthData(context: Context) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        edit.remove(LOGIN_TOKEN)
        edit.remove(INITIALIZATION_VECTOR)
        edit.apply()
    }

    const val PERMISSIONS = "PERMISSIONS"

    @JvmStatic
    fun savePermissions(permissions: Set<Permission>, context: Context) {
        val edit = PreferenceManager.getDefaultSharedPreferences(context).edit()
        // Stored as a set of enum constant names, with null entries dropped first.
        edit.putStringSet(PERMISSIONS, permissions.filterNotNull().map { it.name }.toSet())
        edit.apply()
    }

    fun getPermissions(context: Context): Set<Permission> {
        // The HashSet default keeps getStringSet non-null when the key is missing, and the mapping
        // builds a new set instead of changing the returned one.
        return PreferenceManager.getDefaultSharedPreferences(context).getStringSet(PERMISSIONS, HashSet())?.let {
            it.filterNotNull().mapNotNull { permString ->
                try {
                    // valueOf throws for a name that matches no Permission constant; such entries
                    // are skipped rather than failing the whole read.
                    Permission.valueOf(permString)
                } catch (e: Exception) {
                    null
                }
            }.toSet()
        } ?: emptySet()
    }
}
