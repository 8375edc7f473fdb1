/*
 * Logs in with username and password, then opens a device session with the new access token, and
 * returns both tokens, that session and the profile names together.
 */
package com.bravito.tv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.json.JSONObject

/** Login via API Android/TV. */
internal suspend fun ApiClient.login(username: String, password: String): TvAuthSession = withContext(Dispatchers.IO) {
    val body = JSONObject().put("username", username).put("password", password)
    val data = ApiClient.request("/api/v1/auth/login", method = "POST", body = body)
    val access = data.getString("accessToken")
    val refresh = data.getString("refreshToken")
    val profile = data.getJSONObject("profile")
    // Must run after login because it needs the access token; if it throws, no session is
    // returned.
    val deviceSession = ApiClient.startScreen(access)
    TvAuthSession(
        accessToken = access,
        refreshToken = refresh,
        deviceSession = deviceSession,
        username = profile.getString("username"),
        displayName = profile.getString("displayName")
    )
}
