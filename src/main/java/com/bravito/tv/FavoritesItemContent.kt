/*
 * Shows a profile's favorites as either an empty-list message or a "Minha lista" poster row,
 * converting each favorite into a PreviewTitle and passing a tapped poster to openMedia with the
 * shared selection and season state holders.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.sp
import androidx.tv.material3.Text

@Composable
fun LazyItemScope.FavoritesItemContent(profileFavorites: androidx.compose.runtime.MutableState<List<TvFavoriteMedia>>, selectedMedia: androidx.compose.runtime.MutableState<TvMediaSelection?>, availableSeasons: androidx.compose.runtime.MutableState<List<TvSeason>>, seasonsLoading: androidx.compose.runtime.MutableState<Boolean>, seasonsError: androidx.compose.runtime.MutableState<String?>, selectedSeason: androidx.compose.runtime.MutableState<Int>, selectedEpisode: androidx.compose.runtime.MutableState<Int>) {
    // Reading .value subscribes this composable, so replacing the list recomposes it.
    if (profileFavorites.value.isEmpty()) {
        Text("Sua lista ainda está vazia.", color = Color(0xFFAAA6B1), fontSize = 18.sp)
    } else {
        val favoriteTitles = profileFavorites.value.map { favorite ->
            PreviewTitle(
                favorite.title,
                favorite.year,
                if (favorite.mediaType == "serie") "SÉRIE" else "FILME",
                // Favorites have no own palette, so they borrow the first movie's colors
                movies.first().colors,
                favorite.posterUrl,
                favorite.tmdbId,
                favorite.mediaType
            )
        }
        // Every state holder goes to openMedia unchanged; this composable never writes any of them
        // itself.
        PosterRow("Minha lista", favoriteTitles) { item ->
            openMedia(selectedMedia, availableSeasons, seasonsLoading, seasonsError, selectedSeason, selectedEpisode, item)
        }
    }
}
