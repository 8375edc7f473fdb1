/*
 * Requests the opposite of the current favorite state for the selection, ignoring any failure.
 */
package com.bravito.tv

internal suspend fun toggleFavorite(
  session: TvAuthSession,
  profile: TvViewerProfile,
  selection: TvMediaSelection,
  exists: Boolean,
) {
  runCatching { ApiClient.setFavorite(session.accessToken, profile.id, selection, !exists) }
}
