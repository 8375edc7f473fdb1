/*
 * Loads the viewer profiles for the account behind the token and maps each JSON entry to a
 * profile.
 */
package com.bravito.tv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Lista perfis do usuário na API. */
internal suspend fun ApiClient.profiles(token: String): List<TvViewerProfile> = withContext(Dispatchers.IO) {
    val data = ApiClient.request("/api/v1/profiles", accessToken = token)
    val array = data.getJSONArray("profiles")
    (0 until array.length()).map { idx ->
        val item = array.getJSONObject(idx)
        // The id and name are required and throw if absent; colour, kids flag and PIN flag fall
        // back to defaults.
        TvViewerProfile(
            id = item.getString("id"),
            name = item.getString("name"),
            avatarColor = item.optString("avatarColor", "#e82c78"),
            isKids = item.optBoolean("isKids", false),
            hasPin = item.optBoolean("hasPin", false)
        )
    }
}
