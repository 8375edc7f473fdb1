package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

internal class AllMoviesItem(
    private val catalogMovies: androidx.compose.runtime.MutableState<List<PreviewTitle>>,
    private val selectedMedia: androidx.compose.runtime.MutableState<TvMediaSelection?>,
    private val availableSeasons: androidx.compose.runtime.MutableState<List<TvSeason>>,
    private val seasonsLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val seasonsError: androidx.compose.runtime.MutableState<String?>,
    private val selectedSeason: androidx.compose.runtime.MutableState<Int>,
    private val selectedEpisode: androidx.compose.runtime.MutableState<Int>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) { val catalogMovies = readCatalogMovies(catalogMovies)
                            // remember keeps one handler across recompositions. It holds the state
                            // objects themselves, so a click still sees their current values.
                            val onOpen = remember {
                                AllMoviesOpenMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode)
                            }
                        PosterRow("Todos os filmes", catalogMovies, onOpen) }
}
