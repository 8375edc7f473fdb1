/*
 * Turns a per-item content-type function into an index-based one over items.
 */
package com.bravito.tv

private class SearchItemContentType(
    private val contentType: (TvCatalogItem) -> Any?,
    private val items: List<TvCatalogItem>
) :
    (Int) -> Any? {
    override fun invoke(index: Int): Any? =
        contentType.invoke(items[index])
}
