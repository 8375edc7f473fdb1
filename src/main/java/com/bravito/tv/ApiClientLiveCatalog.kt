/*
 * Fetches up to 100 live channels, optionally narrowed by category and search text, and turns the
 * JSON reply into a catalog of channels plus the category names used for navigation.
 */
package com.bravito.tv

import java.net.URLEncoder
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Busca canais ao vivo com filtros/categorias. */
internal suspend fun ApiClient.live(category: String?, query: String, token: String): TvLiveCatalog = withContext(Dispatchers.IO) {
    val cat = category?.let { "&category=${URLEncoder.encode(it, "UTF-8")}" } ?: ""
    // A blank or whitespace-only query adds no q parameter; for example "  news " is sent as
    // q=news.
    val q = query.trim().takeIf { it.isNotEmpty() }?.let { "&q=${URLEncoder.encode(it, "UTF-8")}" } ?: ""
    val data = ApiClient.request("/api/v1/live?limit=100$cat$q", accessToken = token)
    val items = data.getJSONArray("items")
    val cats = data.getJSONObject("categories")
    // Only the keys of the categories object are kept; their values are ignored.
    val navCategories = cats.keys().asSequence().toList()
    val channels = (0 until items.length()).map { idx ->
        val item = items.getJSONObject(idx)
        // A missing, blank or literal "null" logo becomes null.
        val logo = item.getJSONObject("tvg").optString("logo").takeIf { it.isNotBlank() && it != "null" }
        TvLiveChannel(
            entryId = item.getString("entryId"),
            name = item.getString("name"),
            category = item.getString("category"),
            logoUrl = logo
        )
    }
    TvLiveCatalog(channels, navCategories)
}
