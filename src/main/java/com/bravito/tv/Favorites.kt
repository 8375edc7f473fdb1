/*
 * Loads one profile's favorites and maps every returned item, in order, to TvFavoriteMedia.
 */
package com.bravito.tv

import java.net.URLEncoder

internal suspend fun ApiClient.favorites(token: String, profileId: String): List<TvFavoriteMedia> {
    val encodedProfileId = URLEncoder.encode(profileId, Charsets.UTF_8.name())
    val response = ApiClient.request(
        path = "/api/v1/favorites?profileId=$encodedProfileId",
        accessToken = token,
    )
    val rawItems = response.getJSONArray("items")
    // mediaType, tmdbId and title are required, so one bad item throws and fails the whole list;
    // year defaults to "" and posterUrl to null for blank or "null".
    return List(rawItems.length()) { index ->
        val item = rawItems.getJSONObject(index)
        TvFavoriteMedia(
            mediaType = item.getString("mediaType"),
            tmdbId = item.getLong("tmdbId"),
            title = item.getString("title"),
            year = item.optString("year"),
            posterUrl = item.optString("posterUrl").takeIf {
                it.isNotBlank() && it != "null"
            },
        )
    }
}
