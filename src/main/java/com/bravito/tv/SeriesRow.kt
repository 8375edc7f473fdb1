/*
 * Renders a poster row titled "Séries para maratonar" from the series catalog state and hands
 * poster clicks to a SeriesRowOpenMedia handler. The six selection and season states are only
 * forwarded to that handler and are never changed here.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class SeriesRow(
    private val catalogSeries: MutableState<List<PreviewTitle>>,
    private val selectedMedia: MutableState<TvMediaSelection?>,
    private val availableSeasons: MutableState<List<TvSeason>>,
    private val seasonsLoading: MutableState<Boolean>,
    private val seasonsError: MutableState<String?>,
    private val selectedSeason: MutableState<Int>,
    private val selectedEpisode: MutableState<Int>,
) {
    
    /**
     * remember with no keys creates the handler once for this composition slot and returns that
     * same object on later recompositions.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // Series are read through readCatalogSeries and keep their list order, so [A, B, C] shows
        // as A, B, C, and an empty list gives an empty row.
        PosterRow(
            title = "Séries para maratonar",
            items = readCatalogSeries(catalogSeries),
            onOpenMedia = remember { SeriesRowOpenMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode) }
        )
    }
}
