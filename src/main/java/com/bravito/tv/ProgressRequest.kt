/*
 * Fetches the profile's watch progress with the session token; loadProfileLists runs this
 * concurrently.
 */
package com.bravito.tv

internal suspend fun progressRequest(current: TvAuthSession, profile: TvViewerProfile) =
    ApiClient.progress(current.accessToken, profile.id)
