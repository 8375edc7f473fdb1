/*
 * Suspends while the catalog is queried for movies matching query, using the session's access
 * token.
 */
package com.bravito.tv

internal suspend fun searchMovies(session: TvAuthSession, query: String): List<TvCatalogItem> {
    return ApiClient.catalog(session.accessToken, "movies", query)
}
