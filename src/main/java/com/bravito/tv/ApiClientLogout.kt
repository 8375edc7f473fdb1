/*
 * Deletes the server-side session identified by the given tokens.
 */
package com.bravito.tv

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/** Encerra a sessão na API (best-effort). */
internal suspend fun ApiClient.logout(session: TvAuthSession) {
    withContext(Dispatchers.IO) {
        // Exceptions from the request are caught and discarded, so this returns normally even when
        // the call fails.
        runCatching {
            ApiClient.request(
                "/api/v1/sessions",
                method = "DELETE",
                accessToken = session.accessToken,
                deviceSession = session.deviceSession
            )
        }
    }
}
