/*
 * Adds or removes a profile favorite on one endpoint: PUT when active is true, DELETE when false.
 */
package com.bravito.tv

import org.json.JSONObject

internal suspend fun ApiClient.setFavorite(
    token: String,
    profileId: String,
    media: TvMediaSelection,
    active: Boolean
) {
    ApiClient.request(
        path = "/api/v1/favorites",
        method = if (active) "PUT" else "DELETE",
        accessToken = token,
        body =
            JSONObject()
                .put("profileId", profileId)
                .put("mediaType", media.kind)
                .put("tmdbId", media.id)
                .put("title", media.title)
                .put("year", media.year)
                .put("posterUrl", media.posterUrl ?: "")
    )
}
