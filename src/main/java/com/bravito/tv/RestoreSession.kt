/*
 * Turns a saved refresh token into a fresh session, then checks that the saved device session
 * still answers a heartbeat.
 */
package com.bravito.tv

import org.json.JSONObject

internal suspend fun ApiClient.restore(saved: SavedTvSession): TvAuthSession {
    val response = ApiClient.request(
        "/api/v1/auth/refresh",
        method = "POST",
        body = JSONObject().put("refreshToken", saved.refreshToken)
    )
    var session = TvAuthSession(
        accessToken = response.getString("accessToken"),
        refreshToken = response.getString("refreshToken"),
        deviceSession = saved.deviceSession,
        username = response.getJSONObject("profile").getString("username"),
        displayName = response.getJSONObject("profile").getString("displayName")
    )
    // A dead device session is replaced by a fresh screen session.
    if (!ApiClient.heartbeat(session)) {
        // startScreen receives the new access token, so this runs only after the refresh has
        // succeeded.
        session = session.copy(
            deviceSession = ApiClient.startScreen(session.accessToken)
        )
    }
    return session
}
