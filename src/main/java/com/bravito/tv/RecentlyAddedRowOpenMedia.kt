/*
 * Turns a poster click from the recently added row into an openMedia call that carries the shared
 * selection, season-loading and episode states.
 */
package com.bravito.tv

import androidx.compose.runtime.MutableState

/**
 * Because it is a (PreviewTitle) -> Unit, an instance can be handed straight to PosterRow as
 * onOpenMedia.
 */
internal class RecentlyAddedRowOpenMedia(
    private val selectedMedia: MutableState<TvMediaSelection?>,
    private val availableSeasons: MutableState<List<TvSeason>>,
    private val seasonsLoading: MutableState<Boolean>,
    private val seasonsError: MutableState<String?>,
    private val selectedSeason: MutableState<Int>,
    private val selectedEpisode: MutableState<Int>,
) : (PreviewTitle) -> Unit {
    
    override fun invoke(title: PreviewTitle) {
        // The states come first and the clicked title comes last.
        openMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode, title)
    }
}
