package com.bravito.tv

import org.json.JSONObject

internal suspend fun createProfile(token: String, name: String): TvViewerProfile {
    val response = ApiClient.request(
        path = "/api/v1/profiles",
        method = "POST",
        bearerToken = token,
        body = JSONObject().put("name", name),
    )
    // Throws if the response lacks a "profile" object, even when the POST itself succeeded.
    val profile = response.getJSONObject("profile")
    return TvViewerProfile(
        id = profile.getString("id"),
        name = profile.getString("name"),
        avatarColor = profile.optString("avatarColor", "#e82c78"),
        isKids = profile.optBoolean("isKids", false),
        hasPin = profile.optBoolean("hasPin", false),
    )
}
