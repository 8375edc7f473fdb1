/*
 * Fetches the movie catalog using the session's access token.
 */
package com.bravito.tv

suspend fun movieRequest(session: TvAuthSession): List<TvCatalogItem> = ApiClient.catalog(session.accessToken, "movies")
