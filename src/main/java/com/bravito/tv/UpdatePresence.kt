/*
 * Reports a profile's current selection as presence, discarding any failure.
 */
package com.bravito.tv

internal suspend fun updatePresence(
    session: TvAuthSession,
    profile: TvViewerProfile,
    selection: TvMediaSelection
) {
    runCatching { ApiClient.updatePresence(session, profile.id, selection) }
}
