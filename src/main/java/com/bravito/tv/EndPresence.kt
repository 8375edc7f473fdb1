package com.bravito.tv

internal suspend fun endPresence(session: TvAuthSession) {
    // Sends the device session so the server can end presence for this device only.
    ApiClient.request(
        path = "/api/v1/presence",
        method = "DELETE",
        bearerToken = session.accessToken,
        deviceSession = session.deviceSession,
    )
}
