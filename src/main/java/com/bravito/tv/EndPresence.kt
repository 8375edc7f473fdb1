/*
 * Ends the device's presence with a DELETE; the wrapper swallows any failure, so its callers never
 * see an exception.
 */
package com.bravito.tv

internal suspend fun ApiClient.endPresence(session: TvAuthSession) {
    ApiClient.request(
        path = "/api/v1/presence",
        method = "DELETE",
        accessToken = session.accessToken,
        deviceSession = session.deviceSession,
    )
}

internal suspend fun endPresence(session: TvAuthSession) {
    runCatching { ApiClient.endPresence(session) }
}
