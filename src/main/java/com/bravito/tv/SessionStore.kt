/*
 * Persists only the refresh token and the device session under two keys. load returns null unless
 * both are present, and clear removes every key of the file. apply writes in the background, so
 * each call returns at once.
 */
package com.bravito.tv

import android.content.Context

/** Keeps the signed-in session in the private "session" preferences so a relaunch can restore it. */
class SessionStore(context: Context) {
    private val preferences = context.getSharedPreferences("session", Context.MODE_PRIVATE)

    fun save(session: TvAuthSession) {
        preferences.edit()
            .putString("refreshToken", session.refreshToken)
            .putString("deviceSession", session.deviceSession)
            .apply()
    }

    fun load(): SavedTvSession? {
        val refreshToken = preferences.getString("refreshToken", null) ?: return null
        val deviceSession = preferences.getString("deviceSession", null) ?: return null
        return SavedTvSession(refreshToken, deviceSession)
    }

    fun clear() {
        preferences.edit().clear().apply()
    }
}
