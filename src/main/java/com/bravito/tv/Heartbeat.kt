package com.bravito.tv

// Returns false instead of throwing when the session refresh fails.
internal suspend fun ApiClient.heartbeat(session: TvAuthSession): Boolean {
    return try {
        ApiClient.request(
            path = "/api/v1/sessions",
            method = "PUT",
            accessToken = session.accessToken,
            deviceSession = session.deviceSession,
        )
        true
    } catch (_: Throwable) {
        false
    }
}
