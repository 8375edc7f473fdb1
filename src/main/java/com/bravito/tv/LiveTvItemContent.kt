/*
 * Renders one live TV channel from items, picked by index, for a lazy list. It shows a focusable
 * card that passes the channel to onChannel, with a second card beneath it that toggles the
 * channel's favorite status. The toggle calls favoritesStore.toggle with username and the channel.
 * It then writes the entryId values of the returned entries into the shared favorites state.
 */
package com.bravito.tv

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.MutableState
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import androidx.tv.material3.Card
import androidx.tv.material3.CardDefaults
import androidx.tv.material3.Text

private class LiveTvItemContent(
    private val items: List<TvLiveChannel>,
    private val onChannel: (TvLiveChannel) -> Unit,
    private val favorites: MutableState<Set<String>>,
    private val favoritesStore: ChannelFavoritesStore,
    private val username: String,
    private val favoriteIds: Set<String>
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        // index must lie within items, or this lookup throws IndexOutOfBoundsException.
        val item = items[index]
        // Six dp separate the channel card from the favorite card below it.
        Column(verticalArrangement = Arrangement.spacedBy(6.dp)) {
            // Channel card
            Card(
                onClick = { onChannel(item) },
                modifier = Modifier.size(205.dp, 116.dp),
                colors = CardDefaults.colors(
                    containerColor = Color(0xFF19171F),
                    focusedContainerColor = Color(0xFFE82C78)
                ),
                scale = CardDefaults.scale(focusedScale = 1.06f)
            ) {
                Text(item.name)
            }
            // Favorite toggle below the channel card
            Card(
                onClick = { favorites.value = favoritesStore.toggle(username, item).map { it.entryId }.toSet() },
                modifier = Modifier.size(205.dp, 38.dp),
                colors = CardDefaults.colors(
                    containerColor = Color(0xFF29262E),
                    focusedContainerColor = Color(0xFF6E3150)
                )
            ) {
                // The label is chosen from favoriteIds, the set given at construction: an item
                // whose entryId is in it offers removal, and any other offers adding.
                Text(if (item.entryId in favoriteIds) "Remove favorite" else "Add favorite")
            }
        }
    }
}
