/*
 * Reports the profile's selection as presence, discarding failures; callable only within this
 * file.
 */
package com.bravito.tv

private suspend fun updatePresenceAlt(
    session: TvAuthSession,
    profile: TvViewerProfile,
    selection: TvMediaSelection
) {
    runCatching { ApiClient.updatePresence(session, profile.id, selection) }
}
