/*
 * Renders a poster row titled "Adicionados recentemente" from the movie catalog state and routes
 * each poster's open action through a RecentlyAddedRowOpenMedia handler. The six selection and
 * season states are not written here and are only passed on to that handler.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.remember

internal class RecentlyAddedRow(
    private val catalogMovies: MutableState<List<PreviewTitle>>,
    private val selectedMedia: MutableState<TvMediaSelection?>,
    private val availableSeasons: MutableState<List<TvSeason>>,
    private val seasonsLoading: MutableState<Boolean>,
    private val seasonsError: MutableState<String?>,
    private val selectedSeason: MutableState<Int>,
    private val selectedEpisode: MutableState<Int>,
) {
    
    /**
     * The handler is remembered without keys, so one instance is created for this composition slot
     * and then kept across recompositions.
     */
    @Composable
    operator fun invoke(itemScope: LazyItemScope) {
        // The items keep catalog order with no reversal, so [A, B, C] shows as A, B, C, and an
        // empty catalog gives an empty row.
        PosterRow(
            title = "Adicionados recentemente",
            items = readCatalogMovies(catalogMovies),
            onOpenMedia = remember { RecentlyAddedRowOpenMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode) }
        )
    }
}
