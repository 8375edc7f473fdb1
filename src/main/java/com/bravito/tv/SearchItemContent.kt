package com.bravito.tv

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

/**
 * Draws the catalog item at the index with ResultCard; the index must be within items.
 */
private class SearchItemContent(
    private val items: List<TvCatalogItem>,
    private val onSelect: (TvCatalogItem) -> Unit
) : @Composable LazyItemScope.(Int) -> Unit {
    @Composable
    override fun invoke(scope: LazyItemScope, index: Int) {
        val item = items[index]
        ResultCard(item, onSelect)
    }
}
