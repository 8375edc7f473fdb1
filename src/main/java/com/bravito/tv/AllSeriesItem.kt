/*
 * Renders one lazy-list item: a poster row of the series in the catalog state, in the order stored
 * there, where picking a poster passes that title and the selection, season and episode states to
 * openMedia.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

// A linha de séries usa a ordem da lista como está, sem reordenar nada.
class AllSeriesItem(
    private val catalogSeries: MutableState<List<PreviewTitle>>,
    private val selectedMedia: MutableState<TvMediaSelection?>,
    private val availableSeasons: MutableState<List<TvSeason>>,
    private val seasonsLoading: MutableState<Boolean>,
    private val seasonsError: MutableState<String?>,
    private val selectedSeason: MutableState<Int>,
    private val selectedEpisode: MutableState<Int>,
) {
    @Composable
    operator fun LazyItemScope.invoke() {
        // Reading the value here ties this item to the catalog state, so a new list recomposes the
        // row.
        val series = catalogSeries.value
        // A keyless remember is enough because the lambda captures the state holders themselves,
        // not their current values.
        val onOpen = remember { { title: PreviewTitle -> openMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode, title) } }
        PosterRow("Todas as séries", series, onOpen)
    }
}
