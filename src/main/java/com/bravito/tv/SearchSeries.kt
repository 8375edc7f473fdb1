/*
 * Suspends while the catalog is queried for series matching query, using the session's access
 * token.
 */
package com.bravito.tv

internal suspend fun searchSeries(session: TvAuthSession, query: String): List<TvCatalogItem> {
    return ApiClient.catalog(session.accessToken, "series", query)
}
