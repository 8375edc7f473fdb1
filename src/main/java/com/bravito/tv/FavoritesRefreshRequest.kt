/*
 * Fetches the given profile's favorites from ApiClient using the session's access token.
 */
package com.bravito.tv

internal suspend fun favoritesRefreshRequest(current: TvAuthSession, profile: TvViewerProfile) =
    ApiClient.favorites(current.accessToken, profile.id)
