/*
 * Renders one poster row titled "Filmes em 4K" from the movie catalog state and wires each
 * poster's open action to a Movies4kRowOpenMedia handler. The selection, season and episode states
 * are only handed on to that handler, and none of them is written here.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class Movies4kRow(
    private val catalogMovies: MutableState<List<PreviewTitle>>,
    private val selectedMedia: MutableState<TvMediaSelection?>,
    private val availableSeasons: MutableState<List<TvSeason>>,
    private val seasonsLoading: MutableState<Boolean>,
    private val seasonsError: MutableState<String?>,
    private val selectedSeason: MutableState<Int>,
    private val selectedEpisode: MutableState<Int>,
) {
    
    /**
     * The handler is wrapped in remember with no keys, so it is built once for this composition
     * slot and the same instance is reused on every recomposition.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // reversed() puts the last catalog entry first, so [A, B, C] shows as C, B, A, and an
        // empty catalog gives an empty row.
        PosterRow(
            title = "Filmes em 4K",
            items = readCatalogMovies(catalogMovies).reversed(),
            onOpenMedia = remember { Movies4kRowOpenMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode) }
        )
    }
}
