/*
 * Adapts a poster click into a call to openMedia, passing along the six shared selection and
 * season states that were fixed at construction.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState

/**
 * Implementing (PreviewTitle) -> Unit lets an instance be passed directly as a row's onOpenMedia
 * callback.
 */
internal class Movies4kRowOpenMedia(
    private val selectedMedia: MutableState<TvMediaSelection?>,
    private val availableSeasons: MutableState<List<TvSeason>>,
    private val seasonsLoading: MutableState<Boolean>,
    private val seasonsError: MutableState<String?>,
    private val selectedSeason: MutableState<Int>,
    private val selectedEpisode: MutableState<Int>,
) : (PreviewTitle) -> Unit {
    
    override fun invoke(title: PreviewTitle) {
        // The clicked title goes last, after the states.
        openMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode, title)
    }
}
