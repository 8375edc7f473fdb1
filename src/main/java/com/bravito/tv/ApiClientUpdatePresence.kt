/*
 * Reports what a profile is watching to the presence endpoint, sending both the access token and
 * the device session.
 */
@file:JvmName("ApiClientUpdatePresence")

package com.bravito.tv

import org.json.JSONObject

internal suspend fun ApiClient.updatePresence(
    session: TvAuthSession,
    profileId: String,
    media: TvMediaSelection,
    state: String = "playing"
) {
    ApiClient.request(
        "/api/v1/presence",
        method = "PUT",
        accessToken = session.accessToken,
        deviceSession = session.deviceSession,
        body =
            JSONObject()
                .put("profileId", profileId)
                .put("mediaType", media.kind)
                .put("mediaId", media.id.toString())
                .put("title", media.title)
                .put("isAdult", media.kind == "adulto")
                .put("state", state)
    )
}
