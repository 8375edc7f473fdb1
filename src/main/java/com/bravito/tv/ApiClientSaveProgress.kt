/*
 * Sends one profile's playback position for a title to the progress endpoint as a PUT, with
 * nothing returned.
 */
@file:JvmName("ApiClientSaveProgress")

package com.bravito.tv

import org.json.JSONObject

@Suppress("LongParameterList")
internal suspend fun ApiClient.saveProgress(
    session: TvAuthSession,
    profileId: String,
    media: TvMediaSelection,
    season: Int,
    episode: Int,
    positionSeconds: Long,
    durationSeconds: Long,
    entryId: String?
) {
    ApiClient.request(
        "/api/v1/progress",
        method = "PUT",
        accessToken = session.accessToken,
        body = JSONObject()
            .put("profileId", profileId)
            .put("mediaType", media.kind)
            .put("tmdbId", media.id)
            .put("title", media.title)
            .put("posterUrl", media.posterUrl ?: "")
            .put("season", if (media.kind == "serie") season else 0)
            .put("episode", if (media.kind == "serie") episode else 0)
            .put("positionSeconds", positionSeconds)
            .put("durationSeconds", durationSeconds)
            .put("entryId", entryId ?: "")
    )
}
