/*
 * Renders the "Filmes em 4K" row from the same shared catalog list, in reverse order. A
 * FourKOpenMedia handler is created once through remember and passed to PosterRow for clicks.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember

// "Filmes em 4K" row: the catalog in reverse order.
internal class FourKMoviesItem(
    private val catalogMovies: androidx.compose.runtime.MutableState<List<PreviewTitle>>,
    private val selectedMedia: androidx.compose.runtime.MutableState<TvMediaSelection?>,
    private val availableSeasons: androidx.compose.runtime.MutableState<List<TvSeason>>,
    private val seasonsLoading: androidx.compose.runtime.MutableState<Boolean>,
    private val seasonsError: androidx.compose.runtime.MutableState<String?>,
    private val selectedSeason: androidx.compose.runtime.MutableState<Int>,
    private val selectedEpisode: androidx.compose.runtime.MutableState<Int>,
) {
    @Composable
    operator fun invoke(item: LazyItemScope) { val catalogMovies = readCatalogMovies(catalogMovies).reversed()
                        val onOpen = remember {
                            FourKOpenMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode)
                        }
                        PosterRow("Filmes em 4K", catalogMovies, onOpen) }
}
