/*
 * Fetches the series catalog using the session's access token.
 */
package com.bravito.tv

suspend fun seriesRequest(session: TvAuthSession): List<TvCatalogItem> = ApiClient.catalog(session.accessToken, "series")
