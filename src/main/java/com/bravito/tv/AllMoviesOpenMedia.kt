/*
 * Wraps the six shared selection and season states as a (PreviewTitle) -> Unit so a row can hand
 * it to PosterRow. Each call passes those states and the picked preview to openMedia.
 */
package com.bravito.tv

// Opens a title picked in the "Todos os filmes" row.
internal class AllMoviesOpenMedia(
    private val selectedMedia: androidx.compose.runtime.MutableState<TvMediaSelection?>,
    private val availableSeasons: androidx.compose.runtime.MutableState<List<TvSeason>>,
    private val seasonsLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val seasonsError: androidx.compose.runtime.MutableState<String?>,
    private val selectedSeason: androidx.compose.runtime.MutableState<Int>,
    private val selectedEpisode: androidx.compose.runtime.MutableState<Int>,
) : (PreviewTitle) -> Unit {
    /**
     * This class holds no state of its own; every effect of a pick comes from openMedia.
     */
    override fun invoke(preview: PreviewTitle) { openMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode, preview) }
}
