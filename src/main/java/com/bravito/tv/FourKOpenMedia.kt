package com.bravito.tv

// Opens a title picked in the "Filmes em 4K" row.
internal class FourKOpenMedia(
    private val selectedMedia: androidx.compose.runtime.MutableState<TvMediaSelection?>,
    private val availableSeasons: androidx.compose.runtime.MutableState<List<TvSeason>>,
    private val seasonsLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val seasonsError: androidx.compose.runtime.MutableState<String?>,
    private val selectedSeason: androidx.compose.runtime.MutableState<Int>,
    private val selectedEpisode: androidx.compose.runtime.MutableState<Int>,
) : (PreviewTitle) -> Unit {
    /**
     * Forwards every pick unchanged to the shared openMedia routine, so opening a title behaves
     * the same as in the other rows.
     */
    override fun invoke(preview: PreviewTitle) { openMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode, preview) }
}
