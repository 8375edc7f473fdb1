package com.bravito.tv

import androidx.compose.runtime.MutableState

/**
 * Opens a poster's title in the detail: the selection takes the preview and the season and episode
 * state starts over, so nothing of the previous title shows. The seasons of a series load once the
 * detail is shown.
 */
internal fun openMedia(
    selectedMedia: MutableState<TvMediaSelection?>,
    availableSeasons: MutableState<List<TvSeason>>,
    seasonsLoading: MutableState<Boolean>,
    seasonsError: MutableState<String?>,
    selectedSeason: MutableState<Int>,
    selectedEpisode: MutableState<Int>,
    preview: PreviewTitle,
) {
    selectedMedia.value = TvMediaSelection(preview.id, preview.title, preview.year, preview.kind, preview.posterUrl)
    availableSeasons.value = emptyList()
    // Loading is reset to false here. The detail's effect on the new selection sets it again for a
    // series.
    seasonsLoading.value = false
    seasonsError.value = null
    // Season 1, episode 1 is also the starting point for a film, where saveProgress sends 0 for
    // both anyway.
    selectedSeason.value = 1
    selectedEpisode.value = 1
}
