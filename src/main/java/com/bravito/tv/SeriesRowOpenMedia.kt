/*
 * Forwards a click on a series poster to openMedia along with the shared selection, season and
 * episode states given at construction.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState

/**
 * Implementing (PreviewTitle) -> Unit lets the series row pass an instance directly as its click
 * callback.
 */
internal class SeriesRowOpenMedia(
    private val selectedMedia: MutableState<TvMediaSelection?>,
    private val availableSeasons: MutableState<List<TvSeason>>,
    private val seasonsLoading: MutableState<Boolean>,
    private val seasonsError: MutableState<String?>,
    private val selectedSeason: MutableState<Int>,
    private val selectedEpisode: MutableState<Int>,
) : (PreviewTitle) -> Unit {
    
    override fun invoke(title: PreviewTitle) {
        // The clicked title follows the six states.
        openMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode, title)
    }
}
