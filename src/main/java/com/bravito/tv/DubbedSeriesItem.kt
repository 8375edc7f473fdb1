/*
 * Renders a poster row from the series catalog state in reverse order, rebuilding the reversed
 * list on each recomposition; choosing a poster forwards the title and the selection, season and
 * episode states to openMedia.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

/**
 * Only catalogSeries feeds the row; the other six holders are just handed on to openMedia.
 */
class DubbedSeriesItem(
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
        // Só inverte a ordem da lista; não duplica nada.
        val series = catalogSeries.value.reversed()
        // No remember key is needed since the lambda keeps the state holders, never their values.
        val onOpen = remember { { title: PreviewTitle -> openMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode, title) } }
        // For example, a catalog of A, B, C is shown as C, B, A.
        PosterRow("Dubladas e legendadas", series, onOpen)
    }
}
