/*
 * Builds a lazy-list item body: the index picks a season from items, shown as a card labelled T
 * plus its number (2 gives T2), selected when that number equals selectedSeason.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private fun seasonItemContent(
    items: List<TvSeason>,
    selectedSeason: Int,
    onSeasonSelected: (Int) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val season = items[index]
    ChoiceCard(
        label = "T${season.number}",
        selected = season.number == selectedSeason,
        onClick = { onSeasonSelected(season.number) },
    )
}
