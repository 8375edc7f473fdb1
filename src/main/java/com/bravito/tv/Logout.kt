/*
 * Hands the session to the API logout call; exceptions reach the caller.
 */
package com.bravito.tv

internal suspend fun logout(session: TvAuthSession) {
    ApiClient.logout(session)
}
