/*
 * Searches the catalog for one type, asking the server for 40 items, and maps each returned item
 * to a TvCatalogItem using movie or series field names.
 */
package com.bravito.tv

import java.net.URLEncoder

internal suspend fun ApiClient.catalog(token: String, type: String, query: String = ""): List<TvCatalogItem> {
    val encodedQuery = URLEncoder.encode(query, Charsets.UTF_8.name())
    val response = ApiClient.request(
        path = "/api/v1/catalog?type=$type&limit=40&q=$encodedQuery",
        accessToken = token,
    )
    val rawItems = response.getJSONArray("items")
    return buildList {
        for (index in 0 until rawItems.length()) {
            val item = rawItems.getJSONObject(index)
            val isMovie = type == "movies"
            // Any type other than "movies" reads the series keys "name" and "first_air_date".
            val dateKey = if (isMovie) "release_date" else "first_air_date"
            val poster = item.optString("poster_path").takeIf {
                it.isNotBlank() && it != "null"
            }
            // Year keeps the first four characters, so "2019-05-03" gives "2019" and a missing
            // date gives ""; posterUrl stays null for a blank or "null" path.
            add(
                TvCatalogItem(
                    id = item.getLong("id"),
                    title = item.optString(if (isMovie) "title" else "name"),
                    year = item.optString(dateKey).take(4),
                    posterUrl = poster?.let { "https://image.tmdb.org/t/p/w500$it" },
                    kind = if (isMovie) "filme" else "serie",
                )
            )
        }
    }
}
