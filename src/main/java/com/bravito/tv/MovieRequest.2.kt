package com.bravito.tv

/**
 * This fetches the catalog section keyed "movies" with the session's access token.
 */
private suspend fun movieRequest(session: TvAuthSession) =
    ApiClient.catalog(session.accessToken, "movies")
