package com.bravito.tv

import androidx.compose.runtime.MutableState

/**
 * Reads the query once when called; later edits do not affect a running search.
 */
private suspend fun searchMovies(session: TvAuthSession, query: MutableState<String>): List<TvCatalogItem> {
    return ApiClient.catalog(session.accessToken, "movies", query.value)
}
