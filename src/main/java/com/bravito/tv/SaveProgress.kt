/*
 * Reports a playback position and duration for a profile's selection, reading the season and
 * episode from Compose state at call time.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState

internal suspend fun saveProgress(
    session: TvAuthSession,
    profile: TvViewerProfile,
    selection: TvMediaSelection,
    position: Long,
    duration: Long,
    entryId: String,
    selectedSeason: MutableState<Int>,
    selectedEpisode: MutableState<Int>
) {
    // Failures are ignored; progress saving is best effort.
    runCatching {
        // Position and duration are passed unchanged, with no unit conversion here.
        ApiClient.saveProgress(
            session,
            profile.id,
            selection,
            selectedSeason.value,
            selectedEpisode.value,
            position,
            duration,
            entryId
        )
    }
}
