/*
 * Fetches the playable variants of a movie or series episode and maps each to a variant with an
 * absolute URL.
 */
package com.bravito.tv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Variantes de reprodução do filme ou episódio. */
internal suspend fun ApiClient.playback(
    session: TvAuthSession,
    id: Long,
    kind: String,
    season: Int,
    episode: Int
): List<TvPlaybackVariant> = withContext(Dispatchers.IO) {
    // Any kind other than "serie" is treated as a movie; season and episode are sent in every
    // case.
    val type = if (kind == "serie") "series" else "movies"
    val path = "/api/v1/playback?type=$type&id=$id&season=$season&episode=$episode"
    val data = ApiClient.request(path, accessToken = session.accessToken, deviceSession = session.deviceSession)
    val array = data.getJSONArray("variants")
    (0 until array.length()).map { idx ->
        val variant = array.getJSONObject(idx)
        var url = variant.getString("playbackUrl")
        // Relative playback URLs are made absolute with the API base URL.
        if (!url.startsWith("http")) url = ApiClient.baseUrl + url
        TvPlaybackVariant(
            id = variant.getString("id"),
            label = variant.optString("label", "Assistir"),
            url = url
        )
    }
}
