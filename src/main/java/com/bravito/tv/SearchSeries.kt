package com.bravito.tv

import androidx.compose.runtime.MutableState

/**
 * Same as the movie search, but asks the catalog for "series".
 */
private suspend fun searchSeries(session: TvAuthSession, query: MutableState<String>): List<TvCatalogItem> {
    return ApiClient.catalog(session.accessToken, "series", query.value)
}
