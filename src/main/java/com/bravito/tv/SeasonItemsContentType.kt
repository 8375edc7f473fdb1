/*
 * Adapts a content-type function over seasons into the index-based form a lazy list expects.
 */
package com.bravito.tv

private fun seasonItemsContentType(
    items: List<TvSeason>,
    contentType: (TvSeason) -> Any?,
): (Int) -> Any? = { index -> contentType(items[index]) }
