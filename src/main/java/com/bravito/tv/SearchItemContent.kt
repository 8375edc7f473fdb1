/*
 * The private class draws the catalog item at an index as a ResultCard wired to onSelect. The
 * extension function shows SearchScreen for the current session. On a pick, it stores the item's
 * fields as the selected media and empties availableSeasons.
 */
package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

private class SearchItemContent(
    private val items: List<TvCatalogItem>,
    private val onSelect: (TvCatalogItem) -> Unit
) : @Composable (LazyItemScope, Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        ResultCard(item, onSelect)
    }
}

@Composable
fun LazyItemScope.SearchItemContent(authSession: androidx.compose.runtime.MutableState<TvAuthSession?>, selectedMedia: androidx.compose.runtime.MutableState<TvMediaSelection?>, availableSeasons: androidx.compose.runtime.MutableState<List<TvSeason>>) {
    // Throws NullPointerException when authSession holds no session, so call this only after one
    // is set.
    val session = authSession.value!!
    SearchScreen(session) { item ->
        selectedMedia.value = TvMediaSelection(item.id, item.title, item.year, item.kind, item.posterUrl)
        availableSeasons.value = emptyList()
    }
}
