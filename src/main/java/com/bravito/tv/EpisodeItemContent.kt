/*
 * Builds a lazy-list item body: the index picks an episode number from items, shown as a card
 * labelled E plus that number (3 gives E3), selected when it equals selectedEpisode.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private fun episodeItemContent(
    items: List<Int>,
    selectedEpisode: Int,
    onEpisodeSelected: (Int) -> Unit,
): @Composable LazyItemScope.(Int) -> Unit = { index ->
    val episode = items[index]
    ChoiceCard(
        label = "E$episode",
        selected = episode == selectedEpisode,
        onClick = { onEpisodeSelected(episode) },
    )
}
