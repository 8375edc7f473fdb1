/*
 * Turns a per-item key function into an index-based one over items.
 */
package com.bravito.tv

private class SearchItemKey(private val key: (TvCatalogItem) -> Any, private val items: List<TvCatalogItem>) :
    (Int) -> Any {
    override fun invoke(index: Int): Any =
        key.invoke(items[index])
}
