package com.bravito.tv

/**
 * This is the same catalog call as movies, but for the section keyed "series".
 */
private suspend fun seriesRequest(session: TvAuthSession) =
    ApiClient.catalog(session.accessToken, "series")
