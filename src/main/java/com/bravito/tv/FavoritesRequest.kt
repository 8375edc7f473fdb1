/*
 * Fetches the profile's favorites with the session token; loadProfileLists runs this alongside
 * progressRequest.
 */
package com.bravito.tv

internal suspend fun favoritesRequest(current: TvAuthSession, profile: TvViewerProfile) =
    ApiClient.favorites(current.accessToken, profile.id)
