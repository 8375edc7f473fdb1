/*
 * Loads the watch-progress entries of one profile and maps each to a progress record.
 */
package com.bravito.tv

import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Busca o progresso de exibição do perfil. */
internal suspend fun ApiClient.progress(token: String, profileId: String): List<TvWatchProgress> = withContext(Dispatchers.IO) {
    // The profile id is URL-encoded so that any characters survive as a query value.
    val encoded = URLEncoder.encode(profileId, "UTF-8")
    val data = ApiClient.request("/api/v1/progress?profileId=$encoded", accessToken = token)
    val items = data.getJSONArray("items")
    (0 until items.length()).map { idx ->
        val item = items.getJSONObject(idx)
        // A missing season or episode becomes 0. Positions arrive as doubles and are truncated, so
        // 93.7 becomes 93. A missing position or duration gives NaN, which toLong turns into 0.
        TvWatchProgress(
            mediaType = item.getString("mediaType"),
            tmdbId = item.getLong("tmdbId"),
            title = item.getString("title"),
            posterUrl = item.optString("posterUrl").takeIf { it.isNotBlank() && it != "null" },
            season = item.optInt("season"),
            episode = item.optInt("episode"),
            positionSeconds = item.optDouble("positionSeconds").toLong(),
            durationSeconds = item.optDouble("durationSeconds").toLong()
        )
    }
}
