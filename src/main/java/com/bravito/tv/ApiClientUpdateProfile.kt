/*
 * Saves edits to a viewer profile with a PATCH and builds the returned TvViewerProfile from the
 * server's reply rather than from the argument.
 */
@file:JvmName("ApiClientUpdateProfile")

package com.bravito.tv

import java.net.URLEncoder

import org.json.JSONObject

internal suspend fun ApiClient.updateProfile(
    token: String,
    profile: TvViewerProfile,
    newPin: String?,
    clearPin: Boolean
): TvViewerProfile {
    val body =
        JSONObject()
            .put("name", profile.name)
            .put("avatarColor", profile.avatarColor)
            .put("isKids", profile.isKids)
    // clearPin takes precedence: it sends an explicit JSON null for the PIN. Otherwise a null
    // newPin leaves the "pin" key out of the body entirely.
    if (clearPin) {
        body.put("pin", JSONObject.NULL)
    } else {
        newPin?.let { body.put("pin", it) }
    }
    val saved =
        ApiClient.request(
            "/api/v1/profiles/${URLEncoder.encode(profile.id, "UTF-8")}",
            method = "PATCH",
            accessToken = token,
            body = body
        ).getJSONObject("profile")
    // A missing isKids or hasPin reads as false, while a missing id, name or avatarColor makes
    // getString throw.
    return TvViewerProfile(
        id = saved.getString("id"),
        name = saved.getString("name"),
        avatarColor = saved.getString("avatarColor"),
        isKids = saved.optBoolean("isKids"),
        hasPin = saved.optBoolean("hasPin", false)
    )
}
