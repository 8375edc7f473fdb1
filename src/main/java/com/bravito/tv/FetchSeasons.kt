/*
 * Loads a series' episodes and maps each entry of the "seasons" array, in server order, to one
 * TvSeason.
 */
package com.bravito.tv

internal suspend fun ApiClient.seasons(token: String, itemId: Long): List<TvSeason> {
    val response = ApiClient.request("/api/v1/series/$itemId/episodes", accessToken = token)
    val seasons = response.getJSONArray("seasons")
    return List(seasons.length()) { seasonIdx ->
        val seasonJson = seasons.getJSONObject(seasonIdx)
        val episodes = seasonJson.getJSONArray("episodes")
        TvSeason(
            number = seasonJson.getInt("season"),
            episodes = List(episodes.length()) { ei -> episodes.getInt(ei) }
        )
    }
}
